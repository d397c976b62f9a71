package jp.melrovio.streaksplayer.monitor;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the ping task every interval on the thread that created the scheduler.
 */
class PingScheduler {
    /**
     * A thread without a Looper falls back to the main looper, and pings then run there.
     */
    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final long intervalMs;
    private final Runnable task;
    private long startTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            task.run();
            // Rescheduled only after the task returns. Each interval is counted from the end of
            // the previous run, and if the task throws, the chain stops.
            handler.postDelayed(this, intervalMs);
        }
    };

    /**
     * @param intervalSeconds seconds between pings
     */
    PingScheduler(int intervalSeconds, Runnable task) {
        // Multiplying by 1000L keeps large second counts from overflowing int.
        this.intervalMs = intervalSeconds * 1000L;
        this.task = task;
    }

    void start() {
        startTime = getCurrentTime();
        // The first ping comes one interval after start. A pending tick is not removed here, so
        // call start once, or call cancel first.
        handler.postDelayed(tick, intervalMs);
    }

    /** Starts the interval again from now, keeping the start time. */
    void restart() {
        // Removing first keeps exactly one tick pending.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, intervalMs);
    }

    void cancel() {
        handler.removeCallbacks(tick);
    }

    long getStartTime() {
        return startTime;
    }

    long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
