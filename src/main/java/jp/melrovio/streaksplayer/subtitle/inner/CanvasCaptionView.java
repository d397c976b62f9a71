/*
 * Renders STRCues by turning each one into an ExoPlayer Cue. It then hands the list, the style,
 * the text size and the bottom padding to a SubtitleView child that fills this view. Each call
 * replaces the previous cues and settings.
 */
package jp.melrovio.streaksplayer.subtitle.inner;

import android.content.Context;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.SubtitleView;

import java.util.ArrayList;
import java.util.List;

import jp.melrovio.streaksplayer.model.STRCue;
import jp.melrovio.streaksplayer.subtitle.STRCaptionStyleCompat;

/**
 * A CueRenderer that draws the cues with ExoPlayer's canvas SubtitleView.
 */
final class CanvasCaptionView extends FrameLayout implements CueRenderer {
    private final SubtitleView subtitleView;

    CanvasCaptionView(Context context) {
        super(context);
        subtitleView = new SubtitleView(context);
        addView(subtitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The raw list must hold only STRCue elements; any other element makes the cast throw a
     * ClassCastException.
     */
    @Override
    public void setCues(List cues, STRCaptionStyleCompat style, float textSize, int textSizeType, float bottomPaddingFraction, float displayInsetFraction) {
        List<Cue> exoCues = new ArrayList<>();
        for (Object o : cues) {
            STRCue cue = (STRCue) o;
            // A cue with neither image nor text would draw nothing, so it is left out.
            if (cue.bitmap == null && cue.text == null) continue;
            exoCues.add(new Cue.Builder()
                    .setText(cue.bitmap == null ? cue.text : null)
                    .setBitmap(cue.bitmap)
                    .setTextAlignment(cue.textAlignment)
                    .setLine(cue.line, cue.lineType)
                    .setLineAnchor(cue.lineAnchor)
                    .setPosition(cue.position)
                    .setPositionAnchor(cue.positionAnchor)
                    .setSize(cue.size)
                    .setBitmapHeight(cue.bitmapHeight)
                    .setTextSize(cue.textSize, cue.textSizeType)
                    .setVerticalType(cue.verticalType)
                    .build());
        }
        subtitleView.setStyle(new CaptionStyleCompat(style.foregroundColor, style.backgroundColor, style.windowColor,
                style.edgeType, style.edgeColor, style.typeface));
        // Absolute sizes are in pixels. Any other type, including an unset one, is taken as a
        // fraction of the view's height. ignorePadding is true only for
        // TEXT_SIZE_TYPE_FRACTIONAL_IGNORE_PADDING, so plain fractional sizes are measured with
        // the padding taken out.
        if (textSizeType == Cue.TEXT_SIZE_TYPE_ABSOLUTE) {
            subtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else {
            subtitleView.setFractionalTextSize(textSize, textSizeType == Cue.TEXT_SIZE_TYPE_FRACTIONAL_IGNORE_PADDING);
        }
        subtitleView.setBottomPaddingFraction(bottomPaddingFraction);
        // The cues are set last, after the style and sizes they are drawn with.
        subtitleView.setCues(exoCues);
    }
}
