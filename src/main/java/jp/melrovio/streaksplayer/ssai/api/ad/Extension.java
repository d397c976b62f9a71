package jp.melrovio.streaksplayer.ssai.api.ad;

public class Extension {
}
