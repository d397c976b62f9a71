/*
 * Public EPG interface that forwards every call to one EpgFetcher, which owns the polling, the
 * parsed schedule and the current-program tracking. getOnce and getRepeatedly differ only in the
 * interval passed to the fetcher: -1 makes a single request, and a positive value repeats the
 * request on that period.
 */
package jp.melrovio.streaksplayer.streaks_api;

import jp.melrovio.streaksplayer.model.STREPGEvent;
import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.settings.EPGSettings;

public class EpgApi implements EPGChecker {
    private final EpgFetcher core = new EpgFetcher();

    /**
     * Goes through EpgFetcher.startPolling rather than the plain start, so the playback-position
     * watch also begins once the settings are stored.
     */
    private void startPolling(final EPGSettings settings, final long time) {
        core.startPolling(settings, time);
    }

    @Override
    public void destroy() {
        core.destroy();
    }

    @Override
    public STREPGEvent getCurrentProgram() {
        return core.getCurrentProgram();
    }

    @Override
    public void setVideoPlayer(VideoPlayer videoPlayer) {
        core.setVideoPlayer(videoPlayer);
    }

    @Override
    public void stopGetModel() {
        core.stop();
    }

    @Override
    public void stopWatchEventChange() {
        core.stopWatchEventChange();
    }

    @Override
    public void addCallback(StreaksApiCallback.EPGCallback callback) {
        core.addCallback(callback);
    }

    @Override
    public void getOnce(EPGSettings settings) {
        startPolling(settings, -1);
    }

    @Override
    public void getRepeatedly(EPGSettings settings, long refreshInterval) {
        startPolling(settings, refreshInterval);
    }

    @Override
    public void removeCallback(StreaksApiCallback.EPGCallback callback) {
        core.removeCallback(callback);
    }
}
