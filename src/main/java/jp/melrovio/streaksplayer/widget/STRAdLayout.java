/*
 * Inflates a layout resource and exposes a nested overlay frame as the ExoPlayer ad view group,
 * reporting touches on that overlay to a listener. Each touch is copied, handed to the current
 * callback on a later UI-thread pass through post, and then recycled. The original event still
 * flows through normal dispatch. getAdOverlayInfos returns an empty list, so no overlay views are
 * declared.
 */
package jp.melrovio.streaksplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.common.collect.ImmutableList;

import java.util.List;

import jp.melrovio.streaksplayer.R;

public class STRAdLayout extends FrameLayout implements AdViewProvider {

    private final AdOverlayFrameLayout adOverlayFrameLayout;

    public interface Callback {
        void onAdViewTouchEvent(MotionEvent motionEvent);
    }

    public static class AdOverlayFrameLayout extends FrameLayout {
        public static final String TAG = "AdOverlayFrameLayout";

        private Callback callback = null;

        public AdOverlayFrameLayout(Context context) {
            this(context, null);
        }

        public AdOverlayFrameLayout(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public AdOverlayFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Notify the callback later on the UI thread, without consuming the event
            final MotionEvent copy = MotionEvent.obtain(event);
            // The copy is needed because the framework may recycle the original event once
            // dispatch returns; the runnable recycles the copy even when no callback is set.
            post(() -> {
                // The field is read once when the runnable runs, so a callback cleared after
                // posting is simply skipped.
                Callback callback = this.callback;
                if (callback != null) {
                    callback.onAdViewTouchEvent(copy);
                }
                copy.recycle();
            });
            return super.dispatchTouchEvent(event);
        }

        public void setCallback(Callback callback) {
            this.callback = callback;
        }
    }

    public STRAdLayout(Context context){
        this(context, null);
    }

    public STRAdLayout(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public STRAdLayout(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.str_ad_layout, this);

        // The inflated layout must contain an AdOverlayFrameLayout with id ad_overlay, because
        // getAdViewGroup and setCallback both rely on it.
        adOverlayFrameLayout = findViewById(R.id.ad_overlay);
    }

    @Override
    public ViewGroup getAdViewGroup() {
        return adOverlayFrameLayout;
    }

    @Override
    public List<com.google.android.exoplayer2.ui.AdOverlayInfo> getAdOverlayInfos() {
        return ImmutableList.of();
    }

    public void setCallback(Callback callback) {
        // Passing null also stops delivery of touches already posted but not yet run.
        adOverlayFrameLayout.setCallback(callback);
    }

}
