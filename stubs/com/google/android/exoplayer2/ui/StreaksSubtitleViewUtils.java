// Stand-in for the player SDK's ExoPlayer fork: its public SubtitleViewUtils (stock keeps it package-private), for the SDK's STRCue.
package com.google.android.exoplayer2.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;

import com.google.android.exoplayer2.text.Cue;

import jp.melrovio.streaksplayer.model.STRCue;

public final class StreaksSubtitleViewUtils {

    private StreaksSubtitleViewUtils() {}

    /** Text size in pixels for a cue text size type and value, or Cue.DIMEN_UNSET. */
    public static float a(int textSizeType, float textSize, int rawViewHeight, int viewHeightMinusPadding) {
        if (textSize == Cue.DIMEN_UNSET) return Cue.DIMEN_UNSET;
        switch (textSizeType) {
            case Cue.TEXT_SIZE_TYPE_ABSOLUTE: return textSize;
            case Cue.TEXT_SIZE_TYPE_FRACTIONAL: return textSize * viewHeightMinusPadding;
            case Cue.TEXT_SIZE_TYPE_FRACTIONAL_IGNORE_PADDING: return textSize * rawViewHeight;
            default: return Cue.DIMEN_UNSET;
        }
    }

    /** Removes all embedded styling: spans and the cue's own text size. */
    public static void a(STRCue.Builder cue) {
        cue.setTextSize(Cue.DIMEN_UNSET, Cue.TYPE_UNSET);
        if (cue.getText() instanceof Spanned) {
            cue.setText(cue.getText().toString());
        }
    }

    /** Removes embedded font sizes only: size spans and the cue's own text size. */
    public static void b(STRCue.Builder cue) {
        cue.setTextSize(Cue.DIMEN_UNSET, Cue.TYPE_UNSET);
        if (cue.getText() instanceof Spanned) {
            SpannableString text = new SpannableString(cue.getText());
            for (Object span : text.getSpans(0, text.length(), Object.class)) {
                if (span instanceof AbsoluteSizeSpan || span instanceof RelativeSizeSpan) text.removeSpan(span);
            }
            cue.setText(text);
        }
    }
}
