/*
 * Holds an immutable caption style, which the library's views turn back into ExoPlayer's
 * CaptionStyleCompat when they draw. An instance comes from the constructor, from ExoPlayer's
 * default style or from the system's captioning settings. Each of these copies the same six values
 * field by field.
 */
package jp.melrovio.streaksplayer.subtitle;

import android.graphics.Typeface;
import android.view.accessibility.CaptioningManager;

import com.google.android.exoplayer2.ui.CaptionStyleCompat;

/**
 * Caption colors, edge and typeface of the library's subtitle views; values as in ExoPlayer's
 * {@link CaptionStyleCompat}.
 */
public final class STRCaptionStyleCompat {
    /**
     * Built once, when the class loads, from ExoPlayer's default style.
     */
    public static final STRCaptionStyleCompat DEFAULT = from(CaptionStyleCompat.DEFAULT);

    public final int foregroundColor;
    public final int backgroundColor;
    public final int windowColor;
    public final int edgeType;
    public final int edgeColor;
    public final Typeface typeface;

    public STRCaptionStyleCompat(int foregroundColor, int backgroundColor, int windowColor, int edgeType, int edgeColor, Typeface typeface) {
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        this.windowColor = windowColor;
        this.edgeType = edgeType;
        this.edgeColor = edgeColor;
        this.typeface = typeface;
    }

    /**
     * Reads the user's system caption settings through ExoPlayer's converter, then copies the
     * result into a new instance.
     */
    public static STRCaptionStyleCompat createFromCaptionStyle(CaptioningManager.CaptionStyle captionStyle) {
        return from(CaptionStyleCompat.createFromCaptionStyle(captionStyle));
    }

    private static STRCaptionStyleCompat from(CaptionStyleCompat s) {
        return new STRCaptionStyleCompat(s.foregroundColor, s.backgroundColor, s.windowColor, s.edgeType, s.edgeColor, s.typeface);
    }
}
