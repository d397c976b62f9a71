package jp.melrovio.streaksplayer.util;

public abstract class IterableNodeList {
}
