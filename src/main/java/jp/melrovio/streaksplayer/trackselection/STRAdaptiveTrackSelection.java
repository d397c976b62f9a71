package jp.melrovio.streaksplayer.trackselection;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.Clock;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Objects;

public class STRAdaptiveTrackSelection extends com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection {

    public STRAdaptiveTrackSelection(TrackGroup group, int[] tracks, int type, BandwidthMeter bandwidthMeter, long minDurationForQualityIncreaseMs, long maxDurationForQualityDecreaseMs, long minDurationToRetainAfterDiscardMs, int maxWidthHint, int maxHeightHint, float bandwidthFraction, float bufferedFractionToLiveEdge, List clockMs, Clock discardNS, boolean hlsOn, com.google.android.exoplayer2.trackselection.a track) {
        super(group, tracks, type, bandwidthMeter, minDurationForQualityIncreaseMs, maxDurationForQualityDecreaseMs, minDurationToRetainAfterDiscardMs, maxWidthHint, maxHeightHint, bandwidthFraction, bufferedFractionToLiveEdge, clockMs, discardNS, hlsOn, track);
    }

    /**
     * Returns the index of the track matching y by id, bitrate, width, height and pathway, or -1.
     * Codecs match when both are null, or when y's codecs string contains this track's codecs, so
     * "avc1.64001f,mp4a.40.2" matches "avc1.64001f".
     */
    @Override
    protected int l() {
        if (y == null) {
            return -1;
        }
        for (int i = 0; i < this.b_3; i++) {
            Format dstFormat = a(i);
            if (dstFormat != null && Util.areEqual((Object) dstFormat.id, (Object) y.id) && Util.a(Integer.valueOf(dstFormat.bitrate), Integer.valueOf(y.bitrate)) &&
                ((y.codecs == null && dstFormat.codecs == null) || (y.codecs != null && dstFormat.codecs != null && y.codecs.contains(dstFormat.codecs)))
                && Util.a(Integer.valueOf(dstFormat.width), Integer.valueOf(y.width)) && Util.a(Integer.valueOf(dstFormat.height), Integer.valueOf(y.height)) && Util.areEqual((Object) dstFormat.pathWayId, (Object) w.b())) {
                Objects.toString(y);
                dstFormat.toString();
                return i;
            }
        }
        return -1;
    }

    /**
     * Factory for {@link STRAdaptiveTrackSelection}s.
     */
    public static class Factory2 extends com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory {

        /**
         * Passed through as the hlsOn constructor argument.
         */
        public boolean adaptiveSwitchEnabled = false;
        @Override
        protected STRAdaptiveTrackSelection a(
                com.google.android.exoplayer2.source.TrackGroup group,
                int[] tracks,
                int type,
                BandwidthMeter bandwidthMeter,
                ImmutableList adaptationCheckpoints,
                com.google.android.exoplayer2.trackselection.a adaptiveTrackSelectionEvaluator){
            // Fixed tuning: 10 s minimum before raising quality, 25 s maximum before lowering it,
            // and 25 s retained after a discard. Size hints are 1279x719, the bandwidth fraction
            // is 0.7, and the buffered fraction to live edge is 0.75.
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
                    d.a, adaptiveSwitchEnabled, adaptiveTrackSelectionEvaluator);
        }
    }}
