/*
 * Playback-media front end that forwards every call to one PlaybackFetcher. getOnce starts it with
 * an interval of -1, so one request is made; getRepeatedly passes its refreshInterval and
 * re-requests on that period until stopGetModel or destroy. The fetcher keeps listeners without
 * duplicates.
 */
package jp.melrovio.streaksplayer.streaks_api;

import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.settings.PlaybackApiSettings;

public class PlaybackApi implements PlaybackApiCaller {

    private final PlaybackFetcher core = new PlaybackFetcher();

    @Override
    public void destroy() {
        core.destroy();
    }

    @Override
    public void stopGetModel() {
        core.stop();
    }

    @Override
    public void addCallback(StreaksApiCallback.PlaybackApiCallback listener) {
        core.addCallback(listener);
    }

    @Override
    public void getOnce(PlaybackApiSettings settings) {
        core.start(settings, -1);
    }

    @Override
    public void getRepeatedly(PlaybackApiSettings settings, long refreshInterval) {
        core.start(settings, refreshInterval);
    }

    @Override
    public void removeCallback(StreaksApiCallback.PlaybackApiCallback listener) {
        core.removeCallback(listener);
    }
}
