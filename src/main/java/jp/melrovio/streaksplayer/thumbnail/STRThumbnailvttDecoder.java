package jp.melrovio.streaksplayer.thumbnail;

public class STRThumbnailvttDecoder {
}
