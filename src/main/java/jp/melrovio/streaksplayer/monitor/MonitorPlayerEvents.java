package jp.melrovio.streaksplayer.monitor;

/**
 * Player controls passed on to monitors as they are called, each with the time of the call in
 * milliseconds.
 */
public interface MonitorPlayerEvents {

    /**
     * The defaults do nothing, so a monitor overrides only the calls it reports.
     */
    default void callPlay(long timeMs) {
    }

    default void callPause(long timeMs) {
    }

    default void callSeekTo(long toPositionMs, long timeMs) {
    }

    default void callSetRate(float rate, long timeMs) {
    }
}
