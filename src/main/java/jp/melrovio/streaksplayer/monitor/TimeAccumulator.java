package jp.melrovio.streaksplayer.monitor;

import android.os.SystemClock;

/**
 * A stopwatch that adds up the time between start() and stop(), in milliseconds.
 */
class TimeAccumulator {
    /**
     * -1 means not counting. elapsedRealtime is never negative, so any value of 0 or more is the
     * start of the current run.
     */
    private long runningSince = -1L;
    private long total;
    private long last;

    /** Starts counting; does nothing while already counting. */
    void start() {
        if (runningSince < 0L) {
            runningSince = SystemClock.elapsedRealtime();
        }
    }

    /** Stops counting, keeping the time counted so far. */
    void stop() {
        getElapsed();
        runningSince = -1L;
    }

    /** Adds the time since the last start or read to the total and returns it; keeps counting. */
    long getElapsed() {
        if (runningSince < 0L) {
            return 0L;
        }
        long now = SystemClock.elapsedRealtime();
        last = now - runningSince;
        total += last;
        // Moving the start to now makes the next read count only the time after this one, so no
        // span is added to the total twice.
        runningSince = now;
        return last;
    }

    /** The time added by the last stop or read. */
    long getLast() {
        return last;
    }

    /** All time counted, including the current run. */
    long getTotal() {
        return runningSince < 0L ? total : total + SystemClock.elapsedRealtime() - runningSince;
    }
}
