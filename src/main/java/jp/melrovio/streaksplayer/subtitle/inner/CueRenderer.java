package jp.melrovio.streaksplayer.subtitle.inner;

import java.util.List;

import jp.melrovio.streaksplayer.subtitle.STRCaptionStyleCompat;

/**
 * A view that draws STRCues for ImageSubtitleView.
 */
public interface CueRenderer {
    /**
     * Takes a raw List, so the element type of cues is not checked at compile time.
     */
    void setCues(List cues, STRCaptionStyleCompat style, float textSize, int textSizeType, float bottomPaddingFraction, float displayInsetFraction);
}
