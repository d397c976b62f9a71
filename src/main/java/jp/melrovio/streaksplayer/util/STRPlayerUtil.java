/*
 * Reports whether an ExoPlayer is playing live content and collects the start times of ad groups
 * for a player wrapper. updateAdStatus chooses between the composite player's own ad list and a
 * scan of the ExoPlayer timeline. The scan walks windows, then their periods, then each period's
 * ad groups, adding up window durations so that times are absolute across the whole timeline. The
 * Window and Period passed in are used as scratch holders and are overwritten.
 */
package jp.melrovio.streaksplayer.util;

import android.util.Pair;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.C;

import java.util.Arrays;

import javax.annotation.Nullable;

import jp.melrovio.streaksplayer.player.CompositeVideoPlayer;
import jp.melrovio.streaksplayer.player.PlayerWrapper;

public class STRPlayerUtil {

    // CONSTANTS ///////////////////////////////////////////////////////////////
    public static final String TAG = "STRPlayerUtil";

    // PUBLIC METHODS //////////////////////////////////////////////////////////
    public static boolean isLive(@Nullable Player player) {
        if (player == null) {
            return false;
        }
        try {
            // Content counts as live when the current item is dynamic or its duration is unknown;
            // any exception thrown by the player is reported as not live.
            return player.isCurrentMediaItemDynamic() || player.getDuration() == C.TIME_UNSET;
        } catch (Exception e) {
            return false;
        }
    }

    public static AdStatus updateAdStatus(PlayerWrapper playerWrapper,
        Timeline.Window window, Timeline.Period period)
    {
        if (playerWrapper instanceof CompositeVideoPlayer) {
            return updateAdStatusForCompositePlayer((CompositeVideoPlayer) playerWrapper);
        } else {
            return updateAdStatusForSinglePlayer(playerWrapper, window, period);
        }
    }

    public static AdStatus updateAdStatusForCompositePlayer(CompositeVideoPlayer playerWrapper) {
        Pair<long[], boolean[]> adGroups = playerWrapper.getAdPlayingStatus();
        // Null or zero ad groups give null rather than an empty status, and the count then equals
        // the array length.
        if (adGroups == null || adGroups.first.length <= 0) {
            return null;
        }
        return new AdStatus(adGroups.first, adGroups.second, adGroups.first.length);
    }

    public static AdStatus updateAdStatusForSinglePlayer(PlayerWrapper videoPlayer,
        Timeline.Window window, Timeline.Period period)
    {
        // A missing wrapper or a missing inner player gives null, while a timeline without ads
        // gives an empty status with count 0.
        if (videoPlayer == null) {
            return null;
        }
        Player player = videoPlayer.getVideoPlayer();
        if (player == null) {
            return null;
        }
        long[] adGroupTimesMs;
        boolean[] playedAdGroups;
        int adGroupCount = 0;

        // Get the timeline and ensure it is non-empty.
        adGroupTimesMs = new long[0];
        playedAdGroups = new boolean[0];
        Timeline timeline = player.getCurrentTimeline();
        if (!timeline.isEmpty()) {
            int windowCount = timeline.getWindowCount();
            long windowStartPositionUs = 0;
            for (int windowIndex = 0; windowIndex < windowCount; windowIndex++) {
                timeline.getWindow(windowIndex, window);
                // The scan stops at the first window of unknown duration, because later window
                // start offsets cannot be computed; groups found in earlier windows are still
                // returned.
                if (window.durationUs == C.TIME_UNSET) {
                    break;
                }
                for (int periodIndex = window.firstPeriodIndex; periodIndex <= window.lastPeriodIndex; periodIndex++) {
                    timeline.getPeriod(periodIndex, period);
                    int adGroupIndexCount = period.getAdGroupCount();
                    for (int adGroupIndex = 0; adGroupIndex < adGroupIndexCount; adGroupIndex++) {
                        long adGroupTimeUs = period.getAdGroupTimeUs(adGroupIndex);
                        // ExoPlayer marks a postroll group with Long.MIN_VALUE
                        // (C.TIME_END_OF_SOURCE); it is placed at the period's end and skipped
                        // when that duration is unknown.
                        if (adGroupTimeUs == Long.MIN_VALUE) {
                            adGroupTimeUs = period.durationUs;
                            if (adGroupTimeUs == C.TIME_UNSET) {
                                continue;
                            }
                        }
                        long adGroupPositionUs = adGroupTimeUs + period.getPositionInWindowUs();
                        // Groups that fall before the window start, at a negative position, are
                        // left out.
                        if (adGroupPositionUs >= 0) {
                            // The arrays double when full, going from length 1 to 2 to 4, so three
                            // groups leave length 4 with count 3; only the first adGroupCount
                            // entries are meaningful.
                            if (adGroupCount == adGroupTimesMs.length) {
                                int newLength =
                                    adGroupTimesMs.length == 0 ? 1 : adGroupTimesMs.length * 2;
                                adGroupTimesMs = Arrays.copyOf(adGroupTimesMs, newLength);
                                playedAdGroups = Arrays.copyOf(playedAdGroups, newLength);
                            }
                            // Window start is added, so with a 10 s first window an ad 5 s into
                            // the second window is reported as 15000 ms.
                            adGroupTimesMs[adGroupCount] = C.usToMs(windowStartPositionUs + adGroupPositionUs);
                            playedAdGroups[adGroupCount] = period.hasPlayedAdGroup(adGroupIndex);
                            adGroupCount++;
                        }
                    }
                }
                windowStartPositionUs += window.durationUs;
            }
        }
        if (adGroupCount > adGroupTimesMs.length) {
            adGroupTimesMs = Arrays.copyOf(adGroupTimesMs, adGroupCount);
            playedAdGroups = Arrays.copyOf(playedAdGroups, adGroupCount);
        }
        return new AdStatus(adGroupTimesMs, playedAdGroups, adGroupCount);
    }

    // INTERNAL CLASSES ////////////////////////////////////////////////////////
    public final static class AdStatus {
        /**
         * May be longer than adGroupCount; entries past the count are unused zeros.
         */
        public long[] adGroupTimesMs;
        /**
         * Parallel to adGroupTimesMs: the entry at an index tells whether the group at that time
         * has been played.
         */
        public boolean[] playedAdGroups;
        public int adGroupCount;

        /**
         * Stores the array references as given, so later writes to those arrays are visible
         * through this object.
         */
        public AdStatus(long[] adGroupTimesMs, boolean[] playedAdGroups, int adGroupCount) {
            this.adGroupTimesMs = adGroupTimesMs;
            this.playedAdGroups = playedAdGroups;
            this.adGroupCount = adGroupCount;
        }
    }
}
