package jp.melrovio.streaksplayer.util;

public class MetricsParser {
}
