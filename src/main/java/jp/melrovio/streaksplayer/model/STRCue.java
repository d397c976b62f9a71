/*
 * Immutable cue made through its Builder. The Builder starts every numeric field at ExoPlayer's
 * unset markers, its setters change them, and build() copies them all into final fields.
 * buildUpon() goes the other way: it fills a fresh Builder from an existing cue, so one value can
 * be changed without touching the cue. Text and bitmap are shared by reference between a cue, its
 * builders and any cue built from them.
 */
package jp.melrovio.streaksplayer.model;

import android.graphics.Bitmap;
import android.text.Layout;

import com.google.android.exoplayer2.text.Cue;

/**
 * A subtitle cue (text or image) of the library's own subtitle views. Positions, anchors and
 * sizes mean what they mean on an ExoPlayer {@link Cue}, with the same unset values.
 */
public final class STRCue {
    public final CharSequence text;
    public final Layout.Alignment textAlignment;
    public final Bitmap bitmap;
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    public final float position;
    public final int positionAnchor;
    public final float size;
    public final float bitmapHeight;
    public final int textSizeType;
    public final float textSize;
    public final int verticalType;

    /**
     * Private, so a cue can only come from Builder.build(). Every value is copied here, so later
     * Builder changes never reach a cue already built.
     */
    private STRCue(Builder b) {
        text = b.text;
        textAlignment = b.textAlignment;
        bitmap = b.bitmap;
        line = b.line;
        lineType = b.lineType;
        lineAnchor = b.lineAnchor;
        position = b.position;
        positionAnchor = b.positionAnchor;
        size = b.size;
        bitmapHeight = b.bitmapHeight;
        textSizeType = b.textSizeType;
        textSize = b.textSize;
        verticalType = b.verticalType;
    }

    /**
     * Paired values go back through the same two-argument setters they were built with, so line
     * stays with lineType and textSize with textSizeType.
     */
    public Builder buildUpon() {
        return new Builder()
                .setText(text).setTextAlignment(textAlignment).setBitmap(bitmap)
                .setLine(line, lineType).setLineAnchor(lineAnchor)
                .setPosition(position).setPositionAnchor(positionAnchor)
                .setSize(size).setBitmapHeight(bitmapHeight)
                .setTextSize(textSize, textSizeType).setVerticalType(verticalType);
    }

    public static final class Builder {
        private CharSequence text;
        private Layout.Alignment textAlignment;
        private Bitmap bitmap;
        /**
         * Every float starts at DIMEN_UNSET and every int at TYPE_UNSET, while text, alignment and
         * bitmap start null. A cue built without calling a setter therefore carries ExoPlayer's
         * own unset values.
         */
        private float line = Cue.DIMEN_UNSET;
        private int lineType = Cue.TYPE_UNSET;
        private int lineAnchor = Cue.TYPE_UNSET;
        private float position = Cue.DIMEN_UNSET;
        private int positionAnchor = Cue.TYPE_UNSET;
        private float size = Cue.DIMEN_UNSET;
        private float bitmapHeight = Cue.DIMEN_UNSET;
        private int textSizeType = Cue.TYPE_UNSET;
        private float textSize = Cue.DIMEN_UNSET;
        private int verticalType = Cue.TYPE_UNSET;

        /**
         * The only getter on the Builder; the other values can be read only after build().
         */
        public CharSequence getText() { return text; }
        public Builder setText(CharSequence text) { this.text = text; return this; }
        public Builder setTextAlignment(Layout.Alignment textAlignment) { this.textAlignment = textAlignment; return this; }
        public Builder setBitmap(Bitmap bitmap) { this.bitmap = bitmap; return this; }
        /**
         * A line position and its type are set together, so one cannot be changed without
         * restating the other.
         */
        public Builder setLine(float line, int lineType) { this.line = line; this.lineType = lineType; return this; }
        public Builder setLineAnchor(int lineAnchor) { this.lineAnchor = lineAnchor; return this; }
        public Builder setPosition(float position) { this.position = position; return this; }
        public Builder setPositionAnchor(int positionAnchor) { this.positionAnchor = positionAnchor; return this; }
        public Builder setSize(float size) { this.size = size; return this; }
        public Builder setBitmapHeight(float bitmapHeight) { this.bitmapHeight = bitmapHeight; return this; }
        public Builder setTextSize(float textSize, int textSizeType) { this.textSize = textSize; this.textSizeType = textSizeType; return this; }
        public Builder setVerticalType(int verticalType) { this.verticalType = verticalType; return this; }

        public STRCue build() {
            return new STRCue(this);
        }
    }
}
