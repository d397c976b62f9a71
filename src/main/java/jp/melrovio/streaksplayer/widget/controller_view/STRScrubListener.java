/*
 * Receives the start, moves and stop or cancel of a seek-bar scrub, each flagged with whether the
 * user caused it.
 */
package jp.melrovio.streaksplayer.widget.controller_view;

/**
 * シークバーのスクラブの通知先。
 */
public interface STRScrubListener {
    void onScrubStart(long startMs, boolean fromUser);

    void onScrubMove(long positionMs, boolean fromUser);

    void onScrubStop(boolean isCanceled, boolean fromUser);
}
