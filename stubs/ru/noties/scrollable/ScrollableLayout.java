// Stand-in for the ru.noties scrollable library (not served here): a layout that scrolls its header
// away (up to maxScrollY) before the inner content scrolls, as its delegate reports.
package ru.noties.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class ScrollableLayout extends FrameLayout {
    private CanScrollVerticallyDelegate canScrollVerticallyDelegate;
    private OnScrollChangedListener onScrollChangedListener;
    private int maxScrollY;
    private float lastY;
    private boolean dragging;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        this.canScrollVerticallyDelegate = delegate;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    public void setMaxScrollY(int maxScrollY) {
        this.maxScrollY = maxScrollY;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The content is as tall as the layout plus the part that scrolls away.
        int height = MeasureSpec.getSize(heightMeasureSpec) + maxScrollY;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        int clamped = Math.max(0, Math.min(y, maxScrollY));
        int oldY = getScrollY();
        super.scrollTo(x, clamped);
        if (onScrollChangedListener != null && oldY != clamped) {
            onScrollChangedListener.onScrollChanged(clamped, oldY, maxScrollY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = lastY - event.getY();
            dragging = shouldScrollSelf(dy);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = lastY - event.getY();
            lastY = event.getY();
            // No fling when the finger lifts; the library's layout keeps scrolling on release.
            scrollBy(0, (int) dy);
        } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        }
        return true;
    }

    // Scrolling up moves the header away until it is gone; scrolling down brings it back once the
    // inner content is at its top.
    private boolean shouldScrollSelf(float dy) {
        if (dy > 0) {
            return getScrollY() < maxScrollY;
        }
        boolean innerCanScrollUp = canScrollVerticallyDelegate != null
                && canScrollVerticallyDelegate.canScrollVertically(-1);
        return dy < 0 && getScrollY() > 0 && !innerCanScrollUp;
    }
}
