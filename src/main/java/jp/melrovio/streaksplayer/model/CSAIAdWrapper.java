package jp.melrovio.streaksplayer.model;

public class CSAIAdWrapper {
}
