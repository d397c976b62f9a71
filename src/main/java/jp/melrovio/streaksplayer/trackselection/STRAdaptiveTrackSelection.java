/*
 * Subclasses ExoPlayer's AdaptiveTrackSelection with a constructor that forwards every argument
 * unchanged to the superclass. The nested Factory overrides the creation hook, so each selection
 * it builds gets fixed tuning values instead of any values held by the factory.
 */
package jp.melrovio.streaksplayer.trackselection;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.util.Clock;
import com.google.common.collect.ImmutableList;

import java.util.List;

public class STRAdaptiveTrackSelection extends com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection {

    public STRAdaptiveTrackSelection(TrackGroup group, int[] tracks, int type, BandwidthMeter bandwidthMeter, long minDurationForQualityIncreaseMs, long maxDurationForQualityDecreaseMs, long minDurationToRetainAfterDiscardMs, int maxWidthHint, int maxHeightHint, float bandwidthFraction, float bufferedFractionToLiveEdge, List clockMs, Clock discardNS) {
        super(group, tracks, type, bandwidthMeter, minDurationForQualityIncreaseMs, maxDurationForQualityDecreaseMs, minDurationToRetainAfterDiscardMs, maxWidthHint, maxHeightHint, bandwidthFraction, bufferedFractionToLiveEdge, clockMs, discardNS);
    }

    /**
     * Factory for {@link STRAdaptiveTrackSelection}s.
     */
    public static class Factory extends com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory {

        /**
         * The fork's switch for adaptive HLS selection; stock AdaptiveTrackSelection has no such option.
         */
        public boolean adaptiveSwitchEnabled = false;
        @Override
        protected STRAdaptiveTrackSelection createAdaptiveTrackSelection(
                com.google.android.exoplayer2.source.TrackGroup group,
                int[] tracks,
                int type,
                BandwidthMeter bandwidthMeter,
                ImmutableList adaptationCheckpoints){
            // Values in the superclass order: 10000 ms minimum duration for a quality increase,
            // 25000 ms maximum duration for a decrease, 25000 ms retained after discard, width and
            // height hints 1279 and 719, bandwidth fraction 0.7 and buffered fraction to live edge
            // 0.75. The adaptation checkpoints and the default clock fill the last two parameters.
            return new STRAdaptiveTrackSelection(
                    group,
                    tracks,
                    type,
                    bandwidthMeter,
                    10000L,
                    25000L,
                    25000L,
                    1279,
                    719,
                    0.7F,
                    0.75F,
                    adaptationCheckpoints,
                    Clock.DEFAULT);
        }
    }}
