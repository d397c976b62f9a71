package jp.melrovio.streaksplayer.streaks_api;

public class SsaiSessionApi {
}
