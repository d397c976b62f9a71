package jp.melrovio.streaksplayer.streaks_api;

import jp.melrovio.streaksplayer.model.STREPGEvent;
import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.settings.EPGSettings;

/**
 * Fetches the EPG once or repeatedly and, with a video player set, reports program changes.
 */
public interface EPGChecker {

    /**
     * The playback position the program watch reads, as UTC milliseconds.
     */
    interface VideoPlayer {
        long getCurrentPositionAsUtc();
    }

    void getOnce(EPGSettings settings);

    void getRepeatedly(EPGSettings settings, long refreshInterval);

    /**
     * Fetching and the program watch stop separately, so ending both takes both calls.
     */
    void stopGetModel();

    void stopWatchEventChange();

    STREPGEvent getCurrentProgram();

    /**
     * Program changes are reported only while a video player is set. Its position is read in UTC
     * milliseconds.
     */
    void setVideoPlayer(VideoPlayer videoPlayer);

    void addCallback(StreaksApiCallback.EPGCallback callback);

    void removeCallback(StreaksApiCallback.EPGCallback callback);

    void destroy();
}
