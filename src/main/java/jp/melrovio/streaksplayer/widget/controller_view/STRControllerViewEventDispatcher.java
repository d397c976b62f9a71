/*
 * Receives the user actions from the controller view. The default methods pass pause, play, seek
 * and reload to the STRPlayBackController and return true. The size, visibility, skip, settings
 * and close events return false, meaning they are not handled, until an implementation overrides
 * them.
 */
package jp.melrovio.streaksplayer.widget.controller_view;

import jp.melrovio.streaksplayer.player.STRPlayBackController;

/**
 * コントローラービューの操作の受け先。true を返すとその操作は処理済みです。
 * 既定では再生操作をコントローラーに渡し、それ以外は何もしません。
 */
public interface STRControllerViewEventDispatcher {

    default boolean dispatchPause(STRPlayBackController controller) {
        controller.pause();
        return true;
    }

    default boolean dispatchPlay(STRPlayBackController controller) {
        controller.play();
        return true;
    }

    default boolean dispatchSeekTo(STRPlayBackController controller, long positionMs) {
        controller.seekTo(positionMs);
        return true;
    }

    default boolean dispatchReload(STRPlayBackController controller) {
        // Reload calls prepare on the controller, not play or seek.
        controller.prepare();
        return true;
    }

    default boolean onClickSizeChange(boolean isFullScreen) {
        return false;
    }

    default boolean onControllerVisibilityChange(boolean isShow) {
        return false;
    }

    default boolean dispatchSkipPrevious() {
        return false;
    }

    default boolean dispatchSkipNext() {
        return false;
    }

    default boolean onClickSettings() {
        return false;
    }

    default boolean onClickClose() {
        return false;
    }
}
