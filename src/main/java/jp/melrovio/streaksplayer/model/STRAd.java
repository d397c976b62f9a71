package jp.melrovio.streaksplayer.model;

public class STRAd {
    public enum STRAdEventType {}

    public enum STRAdRoll {}
}
