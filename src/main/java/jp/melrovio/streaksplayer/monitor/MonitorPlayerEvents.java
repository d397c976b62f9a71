package jp.melrovio.streaksplayer.monitor;

public interface MonitorPlayerEvents {
}
