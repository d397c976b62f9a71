package jp.melrovio.streaksplayer.monitor;

public class PingScheduler {
}
