/*
 * Reports each touch-down on this frame layout to an optional callback, and returns false from
 * every onTouchEvent call so the event is never consumed here.
 */
package jp.melrovio.streaksplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class STRThroughTouchEventView extends FrameLayout {

    private boolean isTouching;
    private Callback callback;

    public STRThroughTouchEventView(Context context) {
        super(context);
    }

    public STRThroughTouchEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public STRThroughTouchEventView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only DOWN and UP reach the check below; any other action returns false at once.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                isTouching = true;
            }
            break;
            case MotionEvent.ACTION_UP: {
                // Nothing to do.
            }
            break;
            default:
                return false;
        }

        // After a DOWN the flag is true here, so it is cleared and onClickArea fires during that
        // same DOWN; after an UP the flag is already false and nothing fires.
        if (isTouching) {
            isTouching = false;
            // No callback is required, since setCallback may never be called.
            if (callback != null) {
                callback.onClickArea();
            }
        }

        // Never consume the event so that it passes through to the views below.
        return false;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onClickArea();
    }
}
