package jp.melrovio.streaksplayer.model;

public enum DashSkipOption {
}
