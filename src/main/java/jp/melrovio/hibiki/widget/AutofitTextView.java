/*
 * Fits single-line text to the view's width inside its padding by lowering the text size in fixed
 * steps, never below a minimum. Both a size change and a text change call refit. Each refit starts
 * again from the size read at construction, so a wider view or a shorter text can grow the text
 * back.
 */
package jp.melrovio.hibiki.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import jp.melrovio.hibiki.R;

/**
 * A one-line text whose size shrinks, down to minTextSize, until it fits its width.
 */
public class AutofitTextView extends AppCompatTextView {
    private final float maxTextSize;
    private final float minTextSize;
    private final float precision;
    private final boolean sizeToFit;
    private final Paint paint = new Paint();

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The XML text size, read before any refit has run, is the ceiling that every refit starts
        // from.
        maxTextSize = getTextSize();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView);
        // Defaults to 8sp, converted to pixels for this display.
        minTextSize = a.getDimension(R.styleable.AutofitTextView_minTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics()));
        precision = a.getFloat(R.styleable.AutofitTextView_precision, 0.5f);
        sizeToFit = a.getBoolean(R.styleable.AutofitTextView_sizeToFit, true);
        a.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refit(w);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refit(getWidth());
    }

    private void refit(int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        // Returns before layout has given a width, or when fitting is turned off.
        if (!sizeToFit || available <= 0 || maxTextSize == 0f) {
            return;
        }
        String text = getText().toString();
        float size = maxTextSize;
        paint.set(getPaint());
        paint.setTextSize(size);
        // Example: with a maximum of 20px and a precision of 0.5, text that first fits at 18px
        // takes four steps. The clamp makes the last step land exactly on minTextSize, even if the
        // text still overflows.
        while (size > minTextSize && paint.measureText(text) > available) {
            size = Math.max(minTextSize, size - precision);
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
