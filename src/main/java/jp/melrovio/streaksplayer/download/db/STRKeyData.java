package jp.melrovio.streaksplayer.download.db;

public class STRKeyData {
}
