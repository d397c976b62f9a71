/*
 * Lays out and paints one subtitle cue inside the box given by left, top, right and bottom. draw
 * takes the image path when the cue has a bitmap, otherwise the text path when it has text.
 * anchored turns a position and an anchor into a start coordinate for both paths. The paints are
 * reused across calls, so the text path first clears the shadow and finally restores the fill
 * style it changed.
 */
package jp.melrovio.streaksplayer.subtitle.inner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;

import jp.melrovio.streaksplayer.model.STRCue;
import jp.melrovio.streaksplayer.subtitle.STRCaptionStyleCompat;

/**
 * Draws one STRCue for SubtitleCueView: an image cue into the box its position, line, size and
 * bitmap height give; a text cue as lines on the style's background, with its outline or shadow
 * edge, at its line or above the bottom padding.
 */
final class CuePainter {
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final float edgeWidth;

    CuePainter(Context context) {
        // The edge is 2 dp in pixels, for example 4 px at a density of 2.0.
        edgeWidth = 2 * context.getResources().getDisplayMetrics().density;
    }

    void draw(STRCue cue, STRCaptionStyleCompat style, float defaultTextSizePx, float cueTextSizePx, float bottomPaddingFraction,
              Canvas canvas, int left, int top, int right, int bottom) {
        if (cue.bitmap != null) {
            drawBitmap(cue, canvas, left, top, right, bottom);
        } else if (!TextUtils.isEmpty(cue.text)) {
            drawText(cue, style, cueTextSizePx > 0 ? cueTextSizePx : defaultTextSizePx, bottomPaddingFraction, canvas, left, top, right, bottom);
        }
    }

    private void drawBitmap(STRCue cue, Canvas canvas, int left, int top, int right, int bottom) {
        int parentWidth = right - left, parentHeight = bottom - top;
        // Width is size as a fraction of the parent width, or else the bitmap's own width. When
        // bitmapHeight is unset, height keeps the bitmap's aspect ratio: a 200x100 bitmap drawn at
        // width 400 gets height 200.
        float width = cue.size != Cue.DIMEN_UNSET ? parentWidth * cue.size : cue.bitmap.getWidth();
        float height = cue.bitmapHeight != Cue.DIMEN_UNSET ? parentHeight * cue.bitmapHeight
                : width * cue.bitmap.getHeight() / cue.bitmap.getWidth();
        float x = anchored(left + parentWidth * (cue.position != Cue.DIMEN_UNSET ? cue.position : 0.5f),
                cue.position != Cue.DIMEN_UNSET ? cue.positionAnchor : Cue.ANCHOR_TYPE_MIDDLE, width);
        // Only a fractional line places the image vertically; otherwise the image sits on the
        // bottom edge. Unlike text, images are not clamped to the box.
        float y = cue.line != Cue.DIMEN_UNSET && cue.lineType == Cue.LINE_TYPE_FRACTION
                ? anchored(top + parentHeight * cue.line, cue.lineAnchor, height)
                : bottom - height;
        canvas.drawBitmap(cue.bitmap, null, new RectF(x, y, x + width, y + height), paint);
    }

    private void drawText(STRCue cue, STRCaptionStyleCompat style, float textSizePx, float bottomPaddingFraction,
                          Canvas canvas, int left, int top, int right, int bottom) {
        int parentWidth = right - left, parentHeight = bottom - top;
        // The padding is an eighth of the text size, for example 4 px for 32 px text.
        float padding = textSizePx * 0.125f;
        // Both paddings are taken off before size is applied. A parent width of 1000, text size 32
        // and size 0.5 give (1000 - 8) * 0.5 = 496.
        int boxWidth = Math.round((parentWidth - 2 * padding) * (cue.size != Cue.DIMEN_UNSET ? cue.size : 1f));
        // A zero or negative width cannot be laid out, so nothing is drawn.
        if (boxWidth <= 0) return;
        textPaint.setTextSize(textSizePx);
        textPaint.setTypeface(style.typeface);
        // Clears any shadow left on the shared paint by an earlier drop-shadow cue.
        textPaint.setShadowLayer(0, 0, 0, 0);
        Layout.Alignment alignment = cue.textAlignment != null ? cue.textAlignment : Layout.Alignment.ALIGN_CENTER;
        StaticLayout layout = new StaticLayout(cue.text, textPaint, boxWidth, alignment, 1f, 0f, true);
        int textHeight = layout.getHeight();

        float x = cue.position != Cue.DIMEN_UNSET
                ? anchored(left + parentWidth * cue.position, cue.positionAnchor, boxWidth)
                : left + (parentWidth - boxWidth) / 2f;
        // Keeps the box within the horizontal bounds. When the box is wider than the area, max is
        // taken last, so the box starts at left.
        x = Math.max(left, Math.min(x, right - boxWidth));
        float y;
        if (cue.line == Cue.DIMEN_UNSET) {
            // With no line set, the text's bottom sits above the bottom padding. For example, a
            // height of 500 and a fraction of 0.08 raise it by 40 px.
            y = bottom - textHeight - parentHeight * bottomPaddingFraction;
        } else if (cue.lineType == Cue.LINE_TYPE_FRACTION) {
            y = anchored(top + parentHeight * cue.line, cue.lineAnchor, textHeight);
        } else {
            // Line numbers count in first-line heights: 0 or above counts from the top, a negative
            // number from the bottom. So -1 puts the text's last line on the bottom edge.
            int lineHeight = layout.getLineBottom(0) - layout.getLineTop(0);
            y = cue.line >= 0 ? top + cue.line * lineHeight : bottom + (cue.line + 1) * lineHeight - textHeight;
        }
        // Clamps vertically the same way; a text taller than the area ends up at top.
        y = Math.max(top, Math.min(y, bottom - textHeight));

        canvas.save();
        canvas.translate(x, y);
        // The window covers the whole box plus its padding, while the background covers each
        // line's own extent. Each is drawn only when its color is not fully transparent.
        if (Color.alpha(style.windowColor) > 0) {
            paint.setColor(style.windowColor);
            canvas.drawRect(-padding, 0, boxWidth + padding, textHeight, paint);
        }
        if (Color.alpha(style.backgroundColor) > 0) {
            paint.setColor(style.backgroundColor);
            for (int i = 0; i < layout.getLineCount(); i++) {
                canvas.drawRect(layout.getLineLeft(i) - padding, layout.getLineTop(i), layout.getLineRight(i) + padding, layout.getLineBottom(i), paint);
            }
        }
        // The outline draws the text once, stroked in the edge color, and the fill pass below then
        // covers its middle.
        if (style.edgeType == CaptionStyleCompat.EDGE_TYPE_OUTLINE) {
            textPaint.setStrokeJoin(Paint.Join.ROUND);
            textPaint.setStrokeWidth(edgeWidth);
            textPaint.setColor(style.edgeColor);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            layout.draw(canvas);
        } else if (style.edgeType == CaptionStyleCompat.EDGE_TYPE_DROP_SHADOW) {
            // A drop shadow rides on the fill pass rather than a pass of its own, offset down and
            // to the right by the edge width.
            textPaint.setShadowLayer(edgeWidth, edgeWidth, edgeWidth, style.edgeColor);
        }
        textPaint.setColor(style.foregroundColor);
        // Restores FILL after an outline pass, since the paint keeps its style for the next cue.
        textPaint.setStyle(Paint.Style.FILL);
        layout.draw(canvas);
        canvas.restore();
    }

    /** Start of a box of the given extent whose anchor (start, middle or end) lies at position. */
    private static float anchored(float position, int anchor, float extent) {
        return anchor == Cue.ANCHOR_TYPE_END ? position - extent : anchor == Cue.ANCHOR_TYPE_MIDDLE ? position - extent / 2 : position;
    }
}
