/*
 * Tracks front end that forwards each call to one ThumbnailTracksApi instance. getOnce and
 * getRepeatedly both go through startPolling and differ only in the interval passed to start: -1
 * from getOnce, refreshInterval from getRepeatedly. Stopping, destroying and listener registration
 * are passed through unchanged.
 */
package jp.melrovio.streaksplayer.streaks_api;

import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.settings.TracksSettings;

public class TracksApi implements TracksChecker {
    private final ThumbnailTracksApi core = new ThumbnailTracksApi();

    private void startPolling(TracksSettings settings, long refreshInterval) {
        core.start(settings, refreshInterval);
    }

    @Override
    public void destroy() {
        core.destroy();
    }

    @Override
    public void stopGetModel() {
        core.stop();
    }

    @Override
    public void addCallback(StreaksApiCallback.TracksCallback callback) {
        core.addCallback(callback);
    }

    @Override
    public void getOnce(TracksSettings settings) {
        startPolling(settings, -1);
    }

    @Override
    public void getRepeatedly(TracksSettings settings, long refreshInterval) {
        startPolling(settings, refreshInterval);
    }

    @Override
    public void removeCallback(StreaksApiCallback.TracksCallback callback) {
        core.removeCallback(callback);
    }

}
