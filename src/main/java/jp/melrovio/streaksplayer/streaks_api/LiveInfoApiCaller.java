package jp.melrovio.streaksplayer.streaks_api;

public interface LiveInfoApiCaller {
}
