/*
 * Polling fetcher for playback media: it supplies a PlaybackRequest on the handler's looper, and
 * its callback hands each STRMedia result, or each failure, to all registered listeners.
 */
package jp.melrovio.streaksplayer.streaks_api;

import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.request.PlaybackRequest;

public class PlaybackFetcher extends PollingFetcher {
    private final BaseRequest.ResultCallback fetchCallback = new BaseRequest.ResultCallback() {
        @Override
        public void onFail(Exception e) {
            // Every listener type receives failures, iterated as the base callback and called
            // directly on the thread that runs the result callback.
            for (StreaksApiCallback component : (CopyOnWriteArrayList<StreaksApiCallback>) callbacks) {
                component.onGetModelFailed(e);
            }
        }

        public void handleMedia(final STRMedia media) {
            for (StreaksApiCallback.PlaybackApiCallback callback : (CopyOnWriteArrayList<StreaksApiCallback.PlaybackApiCallback>) callbacks) {
                // Every listener receives the same STRMedia instance, not a copy.
                callback.onGetMedia(media);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(Object result) {
            handleMedia((STRMedia) result);
        }
    };

    @Override
    BaseRequest.ResultCallback getCallback() {
        return fetchCallback;
    }

    @Override
    BaseRequest createRequest() {
        return new PlaybackRequest(handler.getLooper());
    }
}
