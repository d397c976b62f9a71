package jp.melrovio.streaksplayer.monitor;

/**
 * What a monitor has reported in the current session. {@link #active} is kept across sessions;
 * {@link #reset()} clears everything else.
 */
class MonitorState {

    /**
     * Ad side of the session: whether an ad view is open and whether an ad has started.
     */
    static class AdTracker {
        private boolean active;
        private boolean started;

        boolean isActive() {
            return active;
        }

        /**
         * Once true, started stays true. Only reset() clears it; setActive(false) does not.
         */
        void setActive(boolean active) {
            this.active = active;
            if (active) {
                started = true;
            }
        }

        boolean isStarted() {
            return started;
        }
    }

    /**
     * Starts true and is not touched by reset(), so it carries over from one session to the next.
     */
    boolean active = true;
    final AdTracker adTracker = new AdTracker();

    private boolean initSent;
    private boolean started;
    private boolean joinSent;
    private boolean contentViewed;
    private boolean adMode;
    private boolean buffering;
    private boolean pauseSent;
    private boolean resumed;
    private boolean ended;
    private boolean errored;

    /**
     * Any new per-session flag must be cleared here, or it leaks into the next session.
     */
    void reset() {
        // Writes the tracker fields directly, because setActive(true) would also set started.
        adTracker.active = false;
        adTracker.started = false;
        initSent = false;
        started = false;
        joinSent = false;
        contentViewed = false;
        adMode = false;
        buffering = false;
        pauseSent = false;
        resumed = false;
        ended = false;
        errored = false;
    }

    boolean isInitSent() { return initSent; }
    void setInitSent(boolean initSent) { this.initSent = initSent; }

    boolean isPlayStarted() { return started; }
    void setStarted(boolean started) { this.started = started; }

    boolean isJoinSent() { return joinSent; }
    void setJoinSent(boolean joinSent) { this.joinSent = joinSent; }

    boolean isContentViewed() { return contentViewed; }
    void setContentViewed(boolean contentViewed) { this.contentViewed = contentViewed; }

    boolean isAdMode() { return adMode; }
    void setAdMode(boolean adMode) { this.adMode = adMode; }

    boolean isBuffering() { return buffering; }
    void setBuffering(boolean buffering) { this.buffering = buffering; }

    /** True from a reported pause until the resume that follows it. */
    boolean isPaused() { return pauseSent; }
    void setPauseSent(boolean pauseSent) { this.pauseSent = pauseSent; }

    /** setPaused(true) marks the resume after a pause, setPaused(false) a new pause. */
    void setPaused(boolean resumed) { this.resumed = resumed; }
    /**
     * Reads the flag that setPaused writes, not the pauseSent flag that isPaused reads.
     */
    boolean isResumed() { return resumed; }

    boolean isEnded() { return ended; }
    void setEnded(boolean ended) { this.ended = ended; }

    boolean isErrored() { return errored; }
    void setErrored(boolean errored) { this.errored = errored; }
}
