package jp.melrovio.streaksplayer.model;

import jp.melrovio.streaksplayer.imaad.model.vmap.AdBreak;

/**
 * A client-side ad placed on the timeline: offsets are in seconds, -1 marks the post-roll.
 */
public class CSAIAdWrapper {
    public final STRCSAIAd ad;
    public AdBreak adBreak;
    public float startOffset;
    public float endOffset;

    public CSAIAdWrapper(STRCSAIAd ad) {
        this.ad = ad;
    }

    public long getStartOffsetMs() {
        return toMs(startOffset);
    }

    public long getEndOffsetMs() {
        return toMs(endOffset);
    }

    private static long toMs(float offsetSec) {
        // -1 stays -1; other values become whole ms, cut not rounded: 2.5009 s gives 2500 ms.
        return offsetSec == -1f ? -1L : (long) (offsetSec * 1000);
    }
}
