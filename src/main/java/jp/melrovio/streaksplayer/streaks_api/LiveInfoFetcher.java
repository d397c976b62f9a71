/*
 * Polling fetcher for live information: PollingFetcher schedules the requests, and this class
 * supplies a LiveInfoRequest bound to the handler's looper and the callback that hands results to
 * every registered listener.
 */
package jp.melrovio.streaksplayer.streaks_api;

import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.model.STRLiveInfo;
import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.request.LiveInfoRequest;

public class LiveInfoFetcher extends PollingFetcher {
    private final BaseRequest.ResultCallback fetchCallback = new BaseRequest.ResultCallback() {
        @Override
        public void onFail(Exception e) {
            // Failures reach every listener through the base callback type; unlike EpgFetcher,
            // listeners are called directly instead of being posted to the handler.
            for (StreaksApiCallback callback : (CopyOnWriteArrayList<StreaksApiCallback>) callbacks) {
                callback.onGetModelFailed(e);
            }
        }

        public void handleInfo(final STRLiveInfo result) {
            for (StreaksApiCallback.LiveInfoCallback callback : (CopyOnWriteArrayList<StreaksApiCallback.LiveInfoCallback>) callbacks) {
                callback.onGetInfo(result);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(Object result) {
            // The response is cast to STRLiveInfo and the same instance is given to each listener.
            handleInfo((STRLiveInfo) result);
        }
    };

    @Override
    BaseRequest.ResultCallback getCallback() {
        return fetchCallback;
    }

    @Override
    BaseRequest createRequest() {
        return new LiveInfoRequest(handler.getLooper());
    }

}
