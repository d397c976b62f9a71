package jp.melrovio.streaksplayer.model;

public abstract class STRApiObject {
}
