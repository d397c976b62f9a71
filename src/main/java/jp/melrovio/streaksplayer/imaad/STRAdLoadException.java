package jp.melrovio.streaksplayer.imaad;

public class STRAdLoadException {
}
