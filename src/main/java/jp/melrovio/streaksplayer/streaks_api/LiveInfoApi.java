/*
 * Live-information front end that passes every call to one LiveInfoFetcher. getOnce and
 * getRepeatedly both call start and differ only in the interval: -1 makes a single request, while
 * a positive refreshInterval repeats it until stopGetModel or destroy.
 */
package jp.melrovio.streaksplayer.streaks_api;

import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.settings.LiveInfoSettings;

public class LiveInfoApi implements LiveInfoApiCaller {
    private final LiveInfoFetcher core = new LiveInfoFetcher();

    @Override
    public void destroy() {
        core.destroy();
    }

    @Override
    public void stopGetModel() {
        core.stop();
    }

    @Override
    public void addCallback(StreaksApiCallback.LiveInfoCallback callback) {
        core.addCallback(callback);
    }

    @Override
    public void getOnce(LiveInfoSettings settings) {
        core.start(settings, -1);
    }

    @Override
    public void getRepeatedly(LiveInfoSettings settings, long refreshInterval) {
        core.start(settings, refreshInterval);
    }

    @Override
    public void removeCallback(StreaksApiCallback.LiveInfoCallback callback) {
        core.removeCallback(callback);
    }

}
