/*
 * Shows one renderer's tracks as checkable rows below a fixed header of a "none" row, a divider
 * and an "auto" row. Selection state is isDisabled plus a SparseArray of overrides keyed by group
 * index; every click goes through one ClickListener to onViewClicked, which changes that state and
 * then redraws all check marks. rebuildViews recreates the track rows from the MappedTrackInfo
 * given to init and runs again whenever a display setting changes. Callers read the result through
 * getIsDisabled and getOverrides; until init supplies track info, the header rows stay disabled.
 */
package jp.melrovio.streaksplayer.trackselection;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.melrovio.streaksplayer.R;
import jp.melrovio.streaksplayer.model.STRFormat;
import jp.melrovio.streaksplayer.widget.STRDefaultTrackNameProvider;
import jp.melrovio.streaksplayer.widget.STRTrackNameProvider;

/**
 * A view for making track selections.
 */
public class STRTrackSelectionView extends LinearLayout {

    /**
     * Resolved once from the theme; 0 when the theme defines no such attribute.
     */
    private final int selectableItemBackgroundResId;
    private final LayoutInflater inflater;
    private final CheckedTextView defaultView;
    private final CheckedTextView disableView;
    private final ClickListener clickListener;

    private boolean allowAdaptiveSelection;
    private boolean allowMultipleOverrides;
    private STRTrackNameProvider trackNameProvider;

    /**
     * Indexed as [groupIndex][trackIndex], parallel to trackGroups, and replaced on each rebuild.
     */
    private CheckedTextView[][] trackViews;
    private boolean isDisabled;
    private com.google.android.exoplayer2.source.TrackGroupArray trackGroups;
    private int rendererIndex;
    private MappingTrackSelector.MappedTrackInfo mappedTrackInfo;
    /**
     * At most one override per group index; when multiple overrides are off it holds at most one
     * entry.
     */
    private final SparseArray<DefaultTrackSelector.SelectionOverride> overrides;

    public STRTrackSelectionView(Context context) {
        this(context, null);
    }

    public STRTrackSelectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public STRTrackSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(VERTICAL);
        overrides = new SparseArray<>();
        // The view does not take part in its parent's saved-state restore, so check marks come
        // only from init and clicks.
        setSaveFromParentEnabled(false);
        TypedArray attributeArray = context
                .getTheme()
                .obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        selectableItemBackgroundResId = attributeArray.getResourceId(0, 0);
        attributeArray.recycle();

        inflater = LayoutInflater.from(context);
        clickListener = new ClickListener();
        trackNameProvider = new STRDefaultTrackNameProvider(getResources());
        trackGroups = TrackGroupArray.EMPTY;
        // The first three children are disableView, a divider and defaultView; rebuildViews relies
        // on this and removes only children from index 3 on.
        disableView =
                (CheckedTextView)
                        inflater.inflate(
                                android.R.layout.simple_list_item_single_choice, this, false);
        disableView.setBackgroundResource(selectableItemBackgroundResId);
        disableView.setText(R.string.str_track_selection_none);
        // Stays disabled until rebuildViews has track info to work with.
        disableView.setEnabled(false);
        disableView.setFocusable(true);
        disableView.setOnClickListener(clickListener);
        disableView.setVisibility(View.GONE);
        addView(disableView);
        addView(inflater.inflate(R.layout.str_list_divider, this, false));
        defaultView =
                (CheckedTextView)
                        inflater.inflate(
                                android.R.layout.simple_list_item_single_choice, this, false);
        defaultView.setBackgroundResource(selectableItemBackgroundResId);
        defaultView.setText(R.string.str_track_selection_auto);
        defaultView.setEnabled(false);
        defaultView.setFocusable(true);
        defaultView.setOnClickListener(clickListener);
        addView(defaultView);
    }

    /**
     * Returns whether the renderer is disabled.
     */
    public boolean getIsDisabled() {
        return isDisabled;
    }

    /**
     * Returns the list of selected track selection overrides. There will be at most one override
     * set by the user for each track group.
     */
    public List<DefaultTrackSelector.SelectionOverride> getOverrides() {
        // SparseArray keeps its keys sorted, so the list is ordered by ascending group index; it
        // is a new list, and editing it does not change the view.
        List<DefaultTrackSelector.SelectionOverride> overridesList = new ArrayList<>(overrides.size());
        for (int i = 0; i < overrides.size(); i++) {
            overridesList.add(overrides.valueAt(i));
        }
        return overridesList;
    }

    /**
     * Sets whether adaptive selections (consisting of more than one track) can be made using this
     * selection view.
     *
     * <p>For the view to enable adaptive selection it is necessary both for this feature to be
     * enabled, and for the target renderer to support adaptation between the available tracks.
     *
     * @param allowAdaptiveSelections Whether adaptive selection is enabled.
     */
    public void setAllowAdaptiveSelections(boolean allowAdaptiveSelections) {
        if (allowAdaptiveSelection != allowAdaptiveSelections) {
            allowAdaptiveSelection = allowAdaptiveSelections;
            rebuildViews();
        }
    }

    /**
     * Sets whether tracks from multiple track groups can be selected.
     *
     * @param allowMultipleOverrides Whether tracks from multiple track groups can be selected.
     */
    public void setAllowMultipleOverrides(boolean allowMultipleOverrides) {
        if (this.allowMultipleOverrides != allowMultipleOverrides) {
            this.allowMultipleOverrides = allowMultipleOverrides;
            if (!allowMultipleOverrides && overrides.size() > 1) {
                // Keeps only the entry at position 0, the lowest group index: keys {0, 2, 5}
                // become {0}.
                for (int i = overrides.size() - 1; i > 0; i--) {
                    overrides.remove(i);
                }
            }
            rebuildViews();
        }
    }

    /**
     * Sets whether an option is available for disabling the renderer.
     *
     * @param showDisableOption Whether the disable option is shown.
     */
    public void setShowDisableOption(boolean showDisableOption) {
        // Only visibility changes, so no rebuild is needed.
        this.disableView.setVisibility(showDisableOption ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the {@link STRTrackNameProvider} used to generate the user visible name of each track and
     * updates the view with track names queried from the specified provider.
     *
     * @param trackNameProvider The {@link STRTrackNameProvider} to use.
     */
    public void setTrackNameProvider(STRTrackNameProvider trackNameProvider) {
        this.trackNameProvider = (STRTrackNameProvider) com.google.android.exoplayer2.util.Assertions.checkNotNull(trackNameProvider);
        rebuildViews();
    }

    /**
     * Shows the tracks of one renderer.
     *
     * @param mappedTrackInfo The {@link MappingTrackSelector.MappedTrackInfo} of the tracks.
     * @param rendererIndex   The index of the renderer whose tracks are shown.
     * @param isDisabled      Whether the renderer is disabled.
     * @param overrides       The overrides that are checked; without multiple overrides only the
     *                        first is kept.
     */
    public void init(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex,
                     boolean isDisabled, List<DefaultTrackSelector.SelectionOverride> overrides) {
        this.mappedTrackInfo = mappedTrackInfo;
        this.rendererIndex = rendererIndex;
        this.isDisabled = isDisabled;
        this.overrides.clear();
        // With multiple overrides off, only overrides.get(0) is kept, whatever the list's length.
        int maxOverrides = allowMultipleOverrides ? overrides.size() : Math.min(overrides.size(), 1);
        for (int i = 0; i < maxOverrides; i++) {
            // Two overrides with the same groupIndex collapse to the later one.
            this.overrides.put(overrides.get(i).groupIndex, overrides.get(i));
        }
        rebuildViews();
    }


    // Internal methods.

    private void disableSelection() {
        isDisabled = true;
        overrides.clear();
    }

    private void onViewClicked(View view) {
        if (view == disableView) {
            disableSelection();
        } else if (view == defaultView) {
            selectDefault();
        } else {
            onTrackClicked(view);
        }
        // Runs after every click, whichever row handled it.
        updateCheckedStates();

    }

    private void rebuildViews() {
        // Remove previous item views.
        for (int i = getChildCount() - 1; i >= 3; i--) {
            this.removeViewAt(i);
        }

        if (mappedTrackInfo == null) {
            disableView.setEnabled(false);
            defaultView.setEnabled(false);
            return;
        }
        disableView.setEnabled(true);
        defaultView.setEnabled(true);
        // Read here rather than in init so a settings change also refreshes the group array.
        trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
        trackViews = new CheckedTextView[trackGroups.length][];

        // Computed once for the whole rebuild, since it depends only on the group count.
        boolean enableMultiTracks = isMultiTrackSelectable();
        for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
            TrackGroup group = trackGroups.get(groupIndex);

            boolean enableAdaptiveSelections = canAdaptTrack(groupIndex);
            trackViews[groupIndex] = new CheckedTextView[group.length];
            for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                if (trackIndex == 0) {
                    // A divider goes before each group that has at least one track.
                    this.addView(inflater.inflate(R.layout.str_list_divider, this, false));
                }
                // Multiple-choice rows are used when this group can adapt or when several groups
                // can be selected together.
                int trackViewLayoutId =
                        enableAdaptiveSelections || enableMultiTracks
                                ? android.R.layout.simple_list_item_multiple_choice
                                : android.R.layout.simple_list_item_single_choice;
                CheckedTextView trackView =
                        (CheckedTextView) inflater.inflate(trackViewLayoutId, this, false);
                trackView.setBackgroundResource(selectableItemBackgroundResId);
                STRFormat orgFormat = new STRFormat(group.getFormat(trackIndex));
                trackView.setText(trackNameProvider.getTrackName(orgFormat));
                // Only tracks whose support value equals 4 get a tag and a click listener; all
                // others are shown disabled and cannot be picked.
                if (mappedTrackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex)
                        == 4) {
                    trackView.setFocusable(true);
                    // The (group, track) pair is read back by onTrackClicked.
                    trackView.setTag(Pair.create(groupIndex, trackIndex));
                    trackView.setOnClickListener(clickListener);
                } else {
                    trackView.setFocusable(false);
                    trackView.setEnabled(false);
                }
                trackViews[groupIndex][trackIndex] = trackView;
                this.addView(trackView);
            }
        }
        updateCheckedStates();
    }

    private void updateCheckedStates() {
        disableView.setChecked(isDisabled);
        // "Auto" is checked only when the renderer is enabled and no override exists.
        defaultView.setChecked(!isDisabled && overrides.size() == 0);
        for (int groupIndex = 0; groupIndex < trackViews.length; groupIndex++) {
            // SparseArray returns null for a group with no override, which leaves all its rows
            // unchecked.
            DefaultTrackSelector.SelectionOverride override = overrides.get(groupIndex);
            for (int trackIndex = 0; trackIndex < trackViews[groupIndex].length; trackIndex++) {
                trackViews[groupIndex][trackIndex].setChecked(override != null && override.containsTrack(trackIndex));
            }
        }
    }

    /**
     * Example with an adaptive group 0 holding tracks [1]: clicking unchecked track 2 gives [1,
     * 2]; clicking track 1 then gives [2]; clicking track 2 removes the override, so "auto"
     * becomes checked if no other group has one.
     */
    private void onTrackClicked(View view) {
        isDisabled = false;
        Pair<Integer, Integer> tag = (Pair<Integer, Integer>) view.getTag();
        int groupIndex = tag.first;
        int trackIndex = tag.second;
        DefaultTrackSelector.SelectionOverride override = overrides.get(groupIndex);

        com.google.android.exoplayer2.util.Assertions.checkNotNull(mappedTrackInfo);
        if (override == null) {
            // Selecting in a new group without multiple overrides drops every other group's
            // override.
            if (!allowMultipleOverrides && overrides.size() > 0) {
                overrides.clear();
            }
            overrides.put(groupIndex, new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex));
        } else {
            int trackGroupLength = override.length;
            int[] overrideTracks = override.tracks;
            // Reads the check mark set before this click, because updateCheckedStates runs only
            // after this method returns.
            boolean isCurrentlySelected = ((CheckedTextView) view).isChecked();
            boolean isAdaptiveAllowed = canAdaptTrack(groupIndex);
            boolean isMultiTrackAllowed = isMultiTrackSelectable();
            // Removing a checked track needs only adaptation or multi-group selection, but adding
            // one needs adaptation; in a non-adaptive group an unchecked click replaces the
            // selection, and a checked click changes nothing.
            boolean isAdaptiveEnabled = isAdaptiveAllowed || isMultiTrackAllowed;

            if (isCurrentlySelected && isAdaptiveEnabled) {
                // Remove the track from the override.
                if (trackGroupLength == 1) {
                    // The last track is being removed, so the override becomes empty.
                    overrides.remove(groupIndex);
                } else {
                    int[] tracks = removeTrack(overrideTracks, trackIndex);
                    overrides.put(groupIndex, new DefaultTrackSelector.SelectionOverride(groupIndex, tracks));
                }
            } else if (!isCurrentlySelected) {
                if (isAdaptiveAllowed) {
                    // Add new track to adaptive selection.
                    int[] tracks = appendTrack(overrideTracks, trackIndex);
                    overrides.put(groupIndex, new DefaultTrackSelector.SelectionOverride(groupIndex, tracks));
                } else {
                    // Replace existing track selection.
                    overrides.put(groupIndex, new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex));
                }
            }
        }
    }

    private void selectDefault() {
        isDisabled = false;
        overrides.clear();
    }

    /**
     * Requires the view's adaptive flag, more than one track in the group, and nonzero adaptive
     * support reported by the track info.
     */
    private boolean canAdaptTrack(int groupIndex) {
        return allowAdaptiveSelection
                && trackGroups.get(groupIndex).length > 1
                && mappedTrackInfo.getAdaptiveSupport(rendererIndex, groupIndex, false)
                != 0;
    }

    /**
     * True only when several groups may be selected and this renderer has more than one group.
     */
    private boolean isMultiTrackSelectable() {
        return allowMultipleOverrides && trackGroups.length > 1;
    }

    private static int[] appendTrack(int[] tracks, int newTrack) {
        // Returns a new array, so the old override's array is left as it was: [1] with 3 appended
        // gives [1, 3].
        tracks = Arrays.copyOf(tracks, tracks.length + 1);
        tracks[tracks.length - 1] = newTrack;
        return tracks;
    }

    private static int[] removeTrack(int[] tracks, int removedTrack) {
        // The caller passes only a track held once in the array, so the result is one shorter: [1,
        // 2, 3] without 2 gives [1, 3].
        int[] newTracks = new int[tracks.length - 1];
        int trackCount = 0;
        for (int track : tracks) {
            if (track != removedTrack) {
                newTracks[trackCount++] = track;
            }
        }
        return newTracks;
    }

    /**
     * One instance serves the header rows and every track row; onViewClicked tells them apart.
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            onViewClicked(view);
        }
    }


}
