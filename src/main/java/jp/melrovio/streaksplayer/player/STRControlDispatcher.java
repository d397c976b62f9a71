/*
 * Receives play, pause, seek, skip and stop requests, for example from a notification. Each method
 * returns true once it has handled the request; seek positions are in milliseconds.
 */
package jp.melrovio.streaksplayer.player;

/**
 * 通知などからの再生操作の受け先。true を返すとその操作は処理済みです。
 */
public interface STRControlDispatcher {
    boolean dispatchPause(STRPlayBackController controller);

    boolean dispatchPlay(STRPlayBackController controller);

    boolean dispatchSeekTo(STRPlayBackController controller, long positionMs);

    boolean dispatchSkipNext();

    boolean dispatchSkipPrevious();

    boolean dispatchStop();
}
