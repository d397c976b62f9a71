package jp.melrovio.streaksplayer.imaad;

public interface AdCallback {
}
