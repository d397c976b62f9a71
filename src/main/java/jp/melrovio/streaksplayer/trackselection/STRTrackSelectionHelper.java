/*
 * Converts between the player's current tracks and the library's STRSwitchableTrackGroup model.
 * buildTrackGroups walks three fixed track-type codes in order, collects the current groups whose
 * getType matches each code, and wraps them with that type's disabled flag from the selector's
 * parameters. applyTrackGroups goes the other way: for each model group it sets the disabled flag,
 * clears overrides of that type, re-adds overrides matched to live TrackGroups, and pushes the
 * result to the player.
 */
package jp.melrovio.streaksplayer.trackselection;

import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import jp.melrovio.streaksplayer.model.STRSelectionOverride;
import jp.melrovio.streaksplayer.model.STRSwitchableTrackGroup;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.util.STRUtil;

public class STRTrackSelectionHelper {
    private final DefaultTrackSelector trackSelector;
    private final ExoPlayer player;

    public STRTrackSelectionHelper(ExoPlayer player, DefaultTrackSelector trackSelector) {
        this.player = player;
        this.trackSelector=trackSelector;
    }
    public void applyTrackGroups(final STRSwitchableTrackGroup[] switchableTrackGroups) {
        // A null array is a no-op, so the player keeps its current parameters.
        if (switchableTrackGroups == null)return; // トラックグループがセットされていなければ処理する必要なし
        if (trackSelector == null ||
                player == null) {
            return;
        } // セットされていなければ何もしない

        // トラック選択
        final TrackSelectionParameters.Builder builder = trackSelector.getParameters().buildUpon();
        final ImmutableList<Tracks.Group> treeNodeAry = player.getCurrentTracks().getGroups();

            for (final STRSwitchableTrackGroup trackGroup : switchableTrackGroups) {
            if (trackGroup == null) continue;
            int rendererType = STRUtil.convertRendererTypeRev(trackGroup.rendererType);
            builder.setTrackTypeDisabled(rendererType, trackGroup.disable);
            // Clearing before adding makes the input replace, not merge with, earlier overrides of
            // this type; a group with no selection ends with no override.
            builder.clearOverridesOfType(rendererType);

            final STRSelectionOverride[] overrideList = trackGroup.getSelection();
            if (overrideList == null) continue;
            for (final STRSelectionOverride override : overrideList) {
                if (override == null || override.trackGroup == null) continue;
                for (final Tracks.Group treeNode : treeNodeAry) {
                    final TrackGroup vGroup = treeNode.getMediaTrackGroup();
                    // Overrides are matched to live groups by comparing hashCode with orgHashCode;
                    // one whose group is no longer current is dropped silently, and the first
                    // match ends the search.
                    if (vGroup.hashCode() != override.trackGroup.orgHashCode) continue;

                    builder.addOverride(new TrackSelectionOverride(vGroup, override.tracks));
                    break;
                }
            }
        }
        player.setTrackSelectionParameters(builder.build());
    }

    public STRSwitchableTrackGroup[] buildTrackGroups() {
        final TrackSelectionParameters parameters = trackSelector.getParameters();
        if (parameters == null) return null;
        if (player == null) return null;
        final Tracks mappedTrackInfo = player.getCurrentTracks();
        if (mappedTrackInfo == null)return null;
        final List<STRSwitchableTrackGroup> switchableTrackGroupList = new ArrayList<>();

        // RenderTypeの解析
        final int[] rendererTypeAry = getRendererTypes();
        // Each code yields at most one STRSwitchableTrackGroup, and codes with no matching groups
        // are skipped, so the result can be an empty array.
        for (int r = 0; r < rendererTypeAry.length; r++) {
            final int rendererType = rendererTypeAry[r];
            int type = STRUtil.convertRendererType(rendererType);

            // グループの解析
            final List<STRTrackGroupArray.Group> trackGroupArrayList = new ArrayList<>();
            for (final Tracks.Group treeNode : mappedTrackInfo.getGroups()) {
                if (treeNode == null) continue;
                if (rendererType != treeNode.getType()) continue;

                STRTrackGroupArray.Group group = STRUtil.convertTrackGroup(treeNode);
                trackGroupArrayList.add(group);
            }

            if (!trackGroupArrayList.isEmpty()) {
                final STRTrackGroupArray trackGroupArray =
                        new STRTrackGroupArray(trackGroupArrayList.toArray(new STRTrackGroupArray.Group[0]));
                final STRSwitchableTrackGroup switchableTrackGroup =
                        new STRSwitchableTrackGroup(
                                type, parameters.disabledTrackTypes.contains(rendererType), trackGroupArray);

                switchableTrackGroupList.add(switchableTrackGroup);
            }
        }
        return switchableTrackGroupList.toArray(new STRSwitchableTrackGroup[0]);
    }

    /**
     * The order of these codes fixes the order of the groups returned by buildTrackGroups.
     */
    private int[] getRendererTypes() {
        return new int[] {
                2, 1, 3
        };
    }

}
