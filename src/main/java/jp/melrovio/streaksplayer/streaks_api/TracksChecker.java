/*
 * Fetches thumbnail track data for the given settings, either once or every refreshInterval
 * milliseconds, and reports the results to the added callbacks. stopGetModel halts fetching, and
 * destroy ends the checker's use.
 */
package jp.melrovio.streaksplayer.streaks_api;

import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.settings.TracksSettings;

/**
 * Fetches the thumbnail tracks once or repeatedly (refreshInterval in milliseconds).
 */
public interface TracksChecker {

    void getOnce(TracksSettings settings);

    void getRepeatedly(TracksSettings settings, long refreshInterval);

    void stopGetModel();

    void addCallback(StreaksApiCallback.TracksCallback callback);

    void removeCallback(StreaksApiCallback.TracksCallback callback);

    void destroy();
}
