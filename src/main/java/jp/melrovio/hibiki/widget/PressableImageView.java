/*
 * Sets the view's alpha from its state on each drawable state change: 0.3 when disabled, even
 * while pressed, 0.5 while pressed, and fully opaque otherwise.
 */
package jp.melrovio.hibiki.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button that dims while pressed and when disabled.
 */
public class PressableImageView extends AppCompatImageView {
    public PressableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(!isEnabled() ? 0.3f : isPressed() ? 0.5f : 1f);
    }
}
