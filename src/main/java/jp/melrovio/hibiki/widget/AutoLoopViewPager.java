/*
 * Pages a LoopViewPager forward on a timer, and pauses the timer while the user touches the pager.
 * A single-thread scheduled executor fires loopRunner every intervalMillis. loopRunner hands
 * pageRunner to the Handler created at construction, and pageRunner advances one item with a
 * smooth scroll. Touch down stops the timer and touch up or cancel restarts it. Lifecycle
 * callbacks start the timer on resume, stop it on pause, and release the runners and adapter on
 * destroy. At construction the pager's scroller is swapped by reflection so that every page change
 * takes a fixed duration.
 */
package jp.melrovio.hibiki.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AutoLoopViewPager extends LoopViewPager implements LifecycleObserver {

    private static final String TAG = "AutoLoopViewPager";
    private static final long DEFAULT_INTERVAL = 5000L;
    boolean isSwipeHold_ = false;


    private ScheduledExecutorService executorService;
    private long intervalMillis;
    private Handler handler;
    /**
     * Runs on the executor's thread, so it only posts; the view work in pageRunner runs on the
     * Handler's thread.
     */
    private Runnable loopRunner = new Runnable() {
        @Override
        public void run() {
            handler.post(pageRunner);
        }
    };
    private Runnable pageRunner = new Runnable() {
        @Override
        public void run() {
            // Checking isLooping turns a post that was already queued before stopPagerLoop into a
            // no-op. With fewer than two pages there is nothing to move to.
            if (!isLooping || getAdapter() == null || getAdapter().getCount() < 2) return;
            int index = getCurrentItem() + 1;
            setCurrentItem(index, true);
        }
    };

    private boolean isLooping;

    /**
     * Holds (ignores) swipe actions of the user.
     *
     * @param isSwipeHold true:Do not accept swipes false:accept swipes
     */
    public void setSwipeHold(boolean isSwipeHold) {
        this.isSwipeHold_ = isSwipeHold;
    }

    public AutoLoopViewPager(Context context) {
        super(context);
        init();
    }

    public AutoLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The Handler binds to the looper of the thread that builds the view, and pageRunner runs
        // on that thread.
        this.handler = new Handler();
        this.intervalMillis = DEFAULT_INTERVAL;
        try {
            // If the private field is missing or cannot be set, the exceptions are swallowed and
            // the default scroller stays in use.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Interpolator interpolator = new DecelerateInterpolator();
            FixedSpeedScroller scroller = new FixedSpeedScroller(getContext(), interpolator);
            mScroller.set(this, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // An adapter with zero or one pages makes the pager ignore touch and leaves the timer
        // alone. A null adapter falls through to normal handling.
        if (getAdapter() != null && getAdapter().getCount() < 2) return false; // Do nothing.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: // AUTO LOOP OFF
                this.stopAutoLoop();
                break;
            case MotionEvent.ACTION_CANCEL: // AUTO LOOP ON
            case MotionEvent.ACTION_UP: // AUTO LOOP ON
                this.startAutoLoop();
                break;
        }
        // The timer is stopped and restarted before the swipe-hold check, so a held pager still
        // pauses its loop while touched.
        return isSwipeHold_ ? false : super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Mirrors onTouchEvent for the intercept pass. Both handlers can see the same DOWN and UP,
        // which is harmless because stopping is idempotent and starting first stops any running
        // timer.
        if (getAdapter() != null && getAdapter().getCount() < 2) return false; // Do nothing.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: // AUTO LOOP OFF
                this.stopAutoLoop();
                break;
            case MotionEvent.ACTION_CANCEL: // AUTO LOOP ON
            case MotionEvent.ACTION_UP: // AUTO LOOP ON
                this.startAutoLoop();
                break;
        }
        return isSwipeHold_ ? false : super.onInterceptTouchEvent(ev);
    }

    /**
     * (Re)start slideshow timer.
     */
    public void startAutoLoop() {
        startPagerLoop();
    }

    /**
     * Stop slideshow timer.
     */
    public void stopAutoLoop() {
        stopPagerLoop();
    }

    private void startPagerLoop() {
        // Shutting down any previous executor first keeps at most one timer alive, even when
        // starts repeat.
        stopPagerLoop();
        executorService = Executors.newSingleThreadScheduledExecutor();
        // The first tick comes a full interval after the start. With the default, a page turns
        // 5000 ms after touch up and then every 5000 ms.
        executorService.scheduleAtFixedRate(loopRunner,
                intervalMillis,
                intervalMillis,
                TimeUnit.MILLISECONDS);
        isLooping = true;
    }

    public void stopPagerLoop() {
        if (executorService != null) {
            // shutdown cancels further periodic runs. A pageRunner already posted to the Handler
            // is stopped by the isLooping check instead.
            executorService.shutdown();
            executorService = null;
        }
        isLooping = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        startAutoLoop();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        stopAutoLoop();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        stopAutoLoop();
        // This must run before pageRunner is nulled, or the queued callback could not be matched
        // and removed.
        handler.removeCallbacks(pageRunner);
        loopRunner = null;
        pageRunner = null;
        setAdapter(null);
    }

    /**
     * A Scroller that ignores the requested duration and always scrolls for mDuration, which is
     * 300 ms.
     */
    public class FixedSpeedScroller extends Scroller {
        private int mDuration = 300;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The caller's duration is discarded in favour of mDuration.
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }
}
