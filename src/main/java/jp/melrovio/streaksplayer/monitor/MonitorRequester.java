/*
 * Sends monitor reports as HTTPS requests whose query string is built from a parameter map, using
 * ExoPlayer's Loader with a retry policy. startRequest builds the URL and starts a new Loader and
 * ParsingLoadable. Results go through notifyResult, which releases the loader and posts the
 * callback on the handler created in the constructor. Each call replaces the loader and callback,
 * and callbacks from an older loader release that loader instead of reporting. When disabled, no
 * request is made and success is reported at once. Map values become text through toParamString,
 * with arrays and nested maps rendered as JSON-like strings.
 */
package jp.melrovio.streaksplayer.monitor;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.upstream.Loader;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Set;

import jp.melrovio.streaksplayer.streaks_api.StreaksLoadErrorPolicy;

public class MonitorRequester {

    public static final int NO_ERROR_CODE = 0;

    /**
     * onSuccess has an empty default, so only onFailure must be implemented.
     */
    public interface RequestCallback {
        default void onSuccess() {
        }

        void onFailure();
    }

    /**
     * Reads the response body line by line, trimming each line and joining them with single
     * newlines, e.g. "  a " and " b" become "a\nb". I/O errors pass through, other exceptions are
     * wrapped in an IOException, and the reader is closed in every case.
     */
    static class BodyTextParser implements ParsingLoadable.Parser {
        @Override
        public String parse(Uri uri, InputStream inputStream) throws IOException {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            try {
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        return sb.toString();
                    }
                    String trim = line.trim();
                    if (sb.length() != 0) {
                        sb.append("\n");
                    }
                    sb.append(trim);
                }
            } catch (IOException e) {
                throw e;
            } catch (Exception e18) {
                throw new IOException("結果のパースに失敗しました。", e18);
            } finally {
                Util.closeQuietly(bufferedReader);
            }
        }
    }

    private final String host;
    private final String userAgent;
    private Loader loader;
    private StreaksLoadErrorPolicy retryPolicy;
    /**
     * new Handler() binds to the looper of the constructing thread, so callbacks run there and the
     * constructor needs a thread with a looper.
     */
    private final Handler handler;
    private MonitorRequester.RequestCallback callback;
    /**
     * When true, startRequest skips the network and reports success.
     */
    private boolean disabled = false;

    public MonitorRequester(String host, String userAgent, Context context) {
        this.host = host;
        this.userAgent = userAgent;
        this.handler = new Handler();
    }

    /**
     * Releasing the loader first stops any retries before the result is posted; with no callback
     * set the result is dropped.
     */
    private void notifyResult(final boolean z) {
        cancelLoad();
        final RequestCallback requestCallback = callback;
        if (requestCallback == null) {
            return;
        }
        handler.post(
                () -> {
                    if (z) {
                        requestCallback.onSuccess();
                    } else {
                        requestCallback.onFailure();
                    }
                });
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void startRequest(String str, Map map, RequestCallback requestCallback) {
        this.callback = requestCallback;
        // A new loader per request makes any earlier one stale; its completion and error handlers
        // compare against this.loader and release themselves.
        this.loader = new Loader("MonitorRequest-" + str);
        final Loader requestLoader = this.loader;
        this.retryPolicy = new StreaksLoadErrorPolicy(3);

        final Uri uri = Uri.parse(buildUrl(str, map));

        // The loader is created before this check, so the success path still releases it through
        // notifyResult.
        if (this.disabled) {
            notifyResult(true);
            return;
        }

        DefaultHttpDataSource factory = new DefaultHttpDataSource.Factory().setUserAgent(this.userAgent).createDataSource();
        // The same type value 10001 is passed to the retry policy below to get the minimum retry
        // count.
        ParsingLoadable loadable = new ParsingLoadable(factory, uri, 10001, new BodyTextParser());

        try {
            this.loader.startLoading(loadable, new Loader.Callback<ParsingLoadable<String>>() {
                @Override
                public void onLoadCanceled(ParsingLoadable<String> loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
                }

                @Override
                public void onLoadCompleted(ParsingLoadable<String> loadable, long elapsedRealtimeMs, long loadDurationMs) {
                    // A completion from a superseded request only frees its own loader.
                    if (MonitorRequester.this.loader != requestLoader) {
                        requestLoader.release();
                        return;
                    }
                    MonitorRequester.this.notifyResult(true);
                }

                @Override
                public Loader.LoadErrorAction onLoadError(ParsingLoadable<String> loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
                    LoadEventInfo loadEventInfo = new LoadEventInfo(loadable.loadTaskId, loadable.dataSpec, loadable.getUri(), loadable.getResponseHeaders(), elapsedRealtimeMs, loadDurationMs, loadable.bytesLoaded());
                    MediaLoadData mediaLoadData = new MediaLoadData(loadable.type);
                    // The policy returns C.TIME_UNSET to stop retrying, mapped to
                    // DONT_RETRY_FATAL; otherwise the load is retried after the returned delay
                    // without resetting the error count.
                    long retryDelayMs = retryPolicy.getRetryDelayMsFor(new LoadErrorHandlingPolicy.LoadErrorInfo(loadEventInfo, mediaLoadData, error, errorCount));
                    boolean noRetry = retryDelayMs == C.TIME_UNSET;
                    // After 100 ms the loader is asked to rethrow any error it holds; if it throws
                    // and this is still the current loader the failure is reported, otherwise the
                    // stale loader is released.
                    handler.postDelayed(() -> {
                        try {
                            requestLoader.maybeThrowError();
                        } catch (Exception e) {
                            if (loader == requestLoader) {
                                notifyResult(false);
                            } else {
                                requestLoader.release();
                            }
                        }
                    }, 100);
                    return noRetry ? Loader.DONT_RETRY_FATAL : Loader.createRetryAction(false, retryDelayMs);
                }
            }, this.retryPolicy.getMinimumLoadableRetryCount(10001));
        } catch (Exception unused) {
            // A startLoading call that throws at once is reported as failure.
            notifyResult(false);
        }
    }

    /**
     * Returns null when the value cannot be converted, e.g. a primitive array failing the Object[]
     * cast or a non-String object failing the String cast.
     */
    private String toParamString(Object data) {
        try {
            if ((data instanceof Integer) || (data instanceof Long) || (data instanceof Boolean) || (data instanceof Float) || (data instanceof Double)) {
                return String.valueOf(data);
            }
            if (data.getClass().isArray()) {
                return joinArray((Object[]) data);
            }
            if (data instanceof Map) {
                return mapToJson((Map) data);
            }
            return (String) data;
        } catch (Exception unused) {
            return null;
        }
    }

    private void cancelLoad() {
        Loader loader = this.loader;
        if (loader != null) {
            loader.release();
        }
    }

    public String buildUrl(String str, Map map) {
        Uri.Builder buildUpon = Uri.parse("https://" + this.host).buildUpon();
        buildUpon.appendPath(str);
        if (map != null) {
            for (String key : (Set<String>) map.keySet()) {
                Object data = map.get(key);
                if (isParamValue(data)) {
                    String param = toParamString(data);
                    if (!TextUtils.isEmpty(param)) {
                        buildUpon.appendQueryParameter(key, param);
                    }
                } else if (data instanceof String) {
                    buildUpon.appendQueryParameter(key, (String) data);
                } else {
                }
            }
        }
        return buildUpon.build().toString();
    }

    /**
     * Quotes every non-empty element and wraps them in brackets, e.g. {"x", "", "y"} gives
     * ["x","y"]; with no usable element the result is empty, so buildUrl drops the parameter.
     */
    private String joinArray(Object[] object) {
        StringBuilder sb = new StringBuilder();
        for (Object data : object) {
            String param = toParamString(data);
            if (!TextUtils.isEmpty(param)) {
                if (sb.length() == 0) {
                    sb.append("[");
                } else {
                    sb.append(",");
                }
                sb.append('"');
                sb.append(param);
                sb.append('"');
            }
        }
        if (sb.length() != 0) {
            sb.append("]");
        }
        return sb.toString();
    }

    /**
     * Values that begin with { or [ are inserted unquoted as nested JSON, others are quoted; e.g.
     * {"a": 1, "b": {"c": "x"}} gives {"a":"1","b":{"c":"x"}}. Non-String keys and values that
     * convert to null are skipped, and a map with no entries left returns null.
     */
    private String mapToJson(Map map) {
        StringBuilder sb = new StringBuilder();
        for (Object key : map.keySet()) {
            // Keys in JSON should always be strings
            if (key instanceof String) {
                String keyString = (String) key;
                Object data = map.get(keyString);
                String param = toParamString(data);
                if (param != null) {
                    if (sb.length() != 0) {
                        sb.append(",");
                    }
                    boolean z = !param.startsWith("{") && !param.startsWith("[");
                    sb.append('\"');
                    sb.append(keyString);
                    sb.append('\"');
                    sb.append(":");
                    if (z) {
                        sb.append('\"');
                    }
                    sb.append(param);
                    if (z) {
                        sb.append('\"');
                    }
                }
            }
        }
        if (sb.length() == 0) {
            return null;
        }
        return "{" + sb.toString() + "}";
    }

    /**
     * Plain String is not listed here; buildUrl appends it directly in its own branch.
     */
    private boolean isParamValue(Object data) {
        return (data instanceof Integer) || (data instanceof Long) || (data instanceof Boolean) || (data instanceof Float) || (data instanceof Double) || (data instanceof String[]) || (data instanceof Map);
    }
}
