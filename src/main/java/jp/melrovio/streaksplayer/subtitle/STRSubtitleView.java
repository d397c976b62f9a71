package jp.melrovio.streaksplayer.subtitle;

public class STRSubtitleView {
}
