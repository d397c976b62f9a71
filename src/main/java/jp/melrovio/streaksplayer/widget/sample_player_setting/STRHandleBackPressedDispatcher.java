/*
 * A screen that may take a back press; it returns true when it does.
 */
package jp.melrovio.streaksplayer.widget.sample_player_setting;

/**
 * 戻る操作を受け取る画面。true を返すと処理済みです。
 */
public interface STRHandleBackPressedDispatcher {
    boolean handleBackPressed();
}
