package jp.melrovio.streaksplayer.trackselection;

import com.google.android.exoplayer2.StreaksFormat;
import com.google.android.exoplayer2.source.H;
import com.google.android.exoplayer2.upstream.c;
import com.google.android.exoplayer2.util.I;
import com.google.android.exoplayer2.util.d;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Objects;

public class STRAdaptiveTrackSelection extends com.google.android.exoplayer2.trackselection.b {

    public STRAdaptiveTrackSelection(H group, int[] tracks, int type, c bandwidthMeter, long minDurationForQualityIncreaseMs, long maxDurationForQualityDecreaseMs, long minDurationToRetainAfterDiscardMs, int maxWidthHint, int maxHeightHint, float bandwidthFraction, float bufferedFractionToLiveEdge, List clockMs, d discardNS, boolean hlsOn, com.google.android.exoplayer2.trackselection.a track) {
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
            StreaksFormat dstFormat = a(i);
            if (dstFormat != null && I.a((Object) dstFormat.id, (Object) y.id) && I.a(Integer.valueOf(dstFormat.bitrate), Integer.valueOf(y.bitrate)) &&
                ((y.codecs == null && dstFormat.codecs == null) || (y.codecs != null && dstFormat.codecs != null && y.codecs.contains(dstFormat.codecs)))
                && I.a(Integer.valueOf(dstFormat.width), Integer.valueOf(y.width)) && I.a(Integer.valueOf(dstFormat.height), Integer.valueOf(y.height)) && I.a((Object) dstFormat.pathWayId, (Object) w.b())) {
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
    public static class Factory2 extends com.google.android.exoplayer2.trackselection.b.b_2 {

        /**
         * Passed through as the hlsOn constructor argument.
         */
        public boolean adaptiveSwitchEnabled = false;
        @Override
        protected STRAdaptiveTrackSelection a(
                com.google.android.exoplayer2.source.H group,
                int[] tracks,
                int type,
                c bandwidthMeter,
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
