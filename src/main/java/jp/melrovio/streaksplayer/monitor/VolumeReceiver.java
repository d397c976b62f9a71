package jp.melrovio.streaksplayer.monitor;

public abstract class VolumeReceiver {
}
