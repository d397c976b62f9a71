package jp.melrovio.streaksplayer.streaks_api;

import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.settings.PlaybackApiSettings;

/**
 * Fetches the media of the playback API once or repeatedly (refreshInterval in milliseconds).
 */
public interface PlaybackApiCaller {

    void getOnce(PlaybackApiSettings settings);

    /**
     * refreshInterval is in milliseconds; for example, 5000 fetches the playback API every 5
     * seconds.
     */
    void getRepeatedly(PlaybackApiSettings settings, long refreshInterval);

    void stopGetModel();

    void addCallback(StreaksApiCallback.PlaybackApiCallback callback);

    void removeCallback(StreaksApiCallback.PlaybackApiCallback callback);

    void destroy();
}
