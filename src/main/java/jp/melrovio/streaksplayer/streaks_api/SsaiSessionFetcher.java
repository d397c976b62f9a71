/*
 * Polls SSAI sessions and passes on only those whose id equals the settings' custom data, each
 * with a tracking URL extended by query parameters from the same ContentSettings, which start must
 * therefore receive. Listeners get the rebuilt list through onResult, or a failure when the
 * request failed or no session matched.
 */
package jp.melrovio.streaksplayer.streaks_api;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.ssai.api.session.SsaiSessionResponse;
import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.request.SsaiSessionRequest;
import jp.melrovio.streaksplayer.streaks_api.settings.ContentSettings;

public class SsaiSessionFetcher extends PollingFetcher {
    private final BaseRequest.ResultCallback fetchCallback = new BaseRequest.ResultCallback() {
        @Override
        public void onFail(Exception e) {
            notifyFailure(e);
        }

        public void handleSessions(List result) {
            int sessionCount = result.size();
            SsaiSessionResponse session;
            List<SsaiSessionResponse> list = new ArrayList<>();

            for (int i = 0; i < sessionCount; i++) {
                session = (SsaiSessionResponse) result.get(i);
                if (session == null) continue;
                // Util.areEqual treats two nulls as equal, so with no custom data only sessions
                // with a null id pass, and the id parameter below is then left out.
                if (!Util.areEqual(session.id, ((ContentSettings) settings).getCustomData())) continue;
                Uri.Builder builder = Uri.parse(session.trackingUrl).buildUpon();
                String loginId = ((ContentSettings) settings).getCustomData();
                if (!TextUtils.isEmpty(loginId)) {
                    // Only matching sessions reach here, so this value equals session.id.
                    builder.appendQueryParameter("id", loginId);
                }
                // Extras follow the map's key order, with null values written as empty strings.
                // Example: custom data abc, extras {k=v, n=null} and custom tag t append
                // id=abc&k=v&n=&token=t to any query already in the URL.
                Map<String, String> params = ((ContentSettings) settings).getExtras();
                String value;
                if (params != null) {
                    for (String name : params.keySet()) {
                        value = params.get(name);
                        builder.appendQueryParameter(name, value == null ? "" : value);
                    }
                }
                String token = ((ContentSettings) settings).getCustomTag();
                if (!TextUtils.isEmpty(token)) {
                    builder.appendQueryParameter("token", token);
                }
                // A new response object is built so the received one keeps its tracking URL; id,
                // query and expiresIn are copied across.
                SsaiSessionResponse newSession = new SsaiSessionResponse();
                newSession.id = session.id;
                newSession.query = session.query;
                newSession.trackingUrl = builder.build().toString();
                newSession.expiresIn = session.expiresIn;
                list.add(newSession);
            }
            // No match, including an empty response list, is reported as a failure rather than an
            // empty onResult.
            if (list.isEmpty()) {
                notifyFailure(new IllegalStateException("sourceId\u304c\u5408\u81f4\u3059\u308b\u7d50\u679c\u304c\u5f97\u3089\u308c\u307e\u305b\u3093\u3067\u3057\u305f"));
                return;
            }
            for (StreaksApiCallback.ListCallback callback : (CopyOnWriteArrayList<StreaksApiCallback.ListCallback>) callbacks) {
                callback.onResult(list);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(Object result) {
            handleSessions((List) result);
        }
    };

    @Override
    BaseRequest.ResultCallback getCallback() {
        return fetchCallback;
    }

    private void notifyFailure(Exception e) {
        for (StreaksApiCallback.ListCallback callback : (CopyOnWriteArrayList<StreaksApiCallback.ListCallback>) callbacks) {
            callback.onGetModelFailed(e);
        }
    }

    @Override
    BaseRequest createRequest() {
        return new SsaiSessionRequest(handler.getLooper());
    }
}
