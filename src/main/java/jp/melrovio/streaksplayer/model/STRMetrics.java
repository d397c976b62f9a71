package jp.melrovio.streaksplayer.model;

public class STRMetrics {
}
