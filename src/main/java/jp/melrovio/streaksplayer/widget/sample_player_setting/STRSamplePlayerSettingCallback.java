/*
 * Receives what was chosen on the sample settings screen: speed and pitch as list indexes, and the
 * track groups to apply.
 */
package jp.melrovio.streaksplayer.widget.sample_player_setting;

import jp.melrovio.streaksplayer.model.STRSwitchableTrackGroup;

/**
 * サンプルの設定画面で選ばれた値の受け先 (親フラグメントまたはアクティビティ)。
 */
public interface STRSamplePlayerSettingCallback {
    void onFinishSpeedSettings(int speedSelectIndex);

    void onFinishPitchSettings(int pitchSelectIndex);

    void onFinishTrackSettings(STRSwitchableTrackGroup[] trackGroupArray);
}
