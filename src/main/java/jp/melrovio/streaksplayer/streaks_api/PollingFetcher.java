/*
 * Shared request scheduler for the EPG, live-info, playback and SSAI fetchers. start stores the
 * settings and interval and calls refresh, which cancels any in-flight request, issues a new one
 * through the subclass's request object and callback, and re-posts itself while the interval is
 * positive. Listeners live in a copy-on-write list, so they can be added or removed during
 * delivery.
 */
package jp.melrovio.streaksplayer.streaks_api;

import android.os.Handler;
import android.os.Looper;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;

public abstract class PollingFetcher {
    final CopyOnWriteArrayList callbacks = new CopyOnWriteArrayList();
    StreaksApiSettings settings;
    /**
     * Bound to the constructing thread's looper; creating a fetcher on a thread without one throws
     * NullPointerException.
     */
    final Handler handler = new Handler(Objects.requireNonNull(Looper.myLooper()));
    private BaseRequest fetcher;
    private BaseRequest.LoaderHandle activeRequest;
    abstract BaseRequest.ResultCallback getCallback();
    abstract BaseRequest createRequest();
    private final Runnable refreshTask = this::refresh;
    private long refreshIntervalMs = 30000;

    private void refresh() {
        handler.removeCallbacks(refreshTask);
        if (settings != null) {
            if (activeRequest != null) {
                activeRequest.cancel();
                activeRequest = null;
            }
            if (fetcher == null) {
                fetcher = createRequest();
            }
            activeRequest = fetcher.getModel(settings, getCallback());
        }
        // An interval of -1, as set by getOnce or stop, ends the loop after this request; 10000
        // re-runs refresh every 10 s.
        if (0 < refreshIntervalMs) handler.postDelayed(refreshTask, refreshIntervalMs);
    }

    public void start(StreaksApiSettings settings, long refreshIntervalMs) {
        if (settings == null) return;
        this.settings = settings;
        this.refreshIntervalMs = refreshIntervalMs;
        refresh();
    }

    public void removeCallback(StreaksApiCallback listener) {
        callbacks.remove(listener);
    }

    public void stop() {
        handler.removeCallbacks(refreshTask);
        refreshIntervalMs = -1;
        if (activeRequest != null) {
            activeRequest.cancel();
            activeRequest = null;
        }
        // Dropped so the next start builds a fresh request object through createRequest.
        fetcher = null;
    }

    public void addCallback(StreaksApiCallback listener) {
        callbacks.addIfAbsent(listener);
    }

    public void destroy() {
        stop();
    }

}
