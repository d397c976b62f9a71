package jp.melrovio.streaksplayer.drm;

public class StreaksDrmCallback {
}
