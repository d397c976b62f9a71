/*
 * Fetches live information for the given settings, either once or every refreshInterval
 * milliseconds, and reports the results to the callbacks that have been added. stopGetModel stops
 * fetching, and destroy ends the caller's use.
 */
package jp.melrovio.streaksplayer.streaks_api;

import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.settings.LiveInfoSettings;

/**
 * Fetches the live information once or repeatedly (refreshInterval in milliseconds).
 */
public interface LiveInfoApiCaller {

    void getOnce(LiveInfoSettings settings);

    void getRepeatedly(LiveInfoSettings settings, long refreshInterval);

    void stopGetModel();

    void addCallback(StreaksApiCallback.LiveInfoCallback callback);

    void removeCallback(StreaksApiCallback.LiveInfoCallback callback);

    void destroy();
}
