/*
 * Tracks one playback session for analytics and reports it as named events ("init", "start",
 * "join", "view", "ping", "pause", "resume", "seekEnd", "bufferEnd", "error", ad events and
 * "stop") to a host supplied by the info adapter. Player callbacks write values into a shared
 * parameter builder and timers, and each report builds a map from the builder and sends it through
 * a fresh requester. Each report also hands a copy of that map to every registered listener. A
 * session opens with changeSource, which sends init; start needs init to have been sent, and
 * reportView fills in init, start and join when they are missing. Failed init and start requests
 * are queued and resent before later events. Reports are dropped unless the monitor is active and
 * a source with metrics is set, and a session that is too old or idle is stopped and restarted
 * before the next event.
 */
package jp.melrovio.streaksplayer.monitor;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.StreaksPlaybackException;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.util.Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.enums.DeliveryMethod;
import jp.melrovio.streaksplayer.enums.DrmType;
import jp.melrovio.streaksplayer.enums.LifecycleEvent;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.monitor.MonitorLoader.MonitorEventListener;
import jp.melrovio.streaksplayer.monitor.MonitorLoader.MonitorInfoAdapter;
import jp.melrovio.streaksplayer.player.PlayerWrapper;
import jp.melrovio.streaksplayer.player.STRPlayerListener;
import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * Subclasses answer the player-specific questions through the abstract hooks, such as isPlaying,
 * isLive, reportPlayhead and reportDurations. This class owns the session, the gating and the
 * sending.
 */
public abstract class Monitor implements STRPlayerListener {

    private static final String TAG = Monitor.class.getSimpleName();

    @NonNull
    private final CopyOnWriteArrayList<MonitorEventListener> listeners;
    @NonNull
    protected final MonitorState state;
    @NonNull
    protected final MonitorParamBuilder paramBuilder;
    @NonNull
    protected final TimeAccumulator videoTime = new TimeAccumulator();
    @NonNull
    protected final TimeAccumulator playTime = new TimeAccumulator();
    /**
     * Started by reportStart and read by reportJoin, so "joinDuration" spans from start to the
     * first view.
     */
    @NonNull
    protected final TimeAccumulator joinTimer = new TimeAccumulator();
    @NonNull
    protected final TimeAccumulator bufferTimer = new TimeAccumulator();
    @NonNull
    protected final TimeAccumulator pauseTimer = new TimeAccumulator();
    @NonNull
    protected final TimeAccumulator seekTimer = new TimeAccumulator();

    /**
     * Null means no periodic pings. It is created lazily by schedulePing and set back to null by
     * cancelPing, and updateQosParams does nothing while it is null.
     */
    protected PingScheduler pingScheduler;
    /**
     * True between startAdBreak and endAdBreak.
     */
    protected boolean inAdBreak = false;
    protected Timeline timeline;
    /**
     * Created once in the constructor and kept as reusable holders.
     */
    protected final Timeline.Window window;
    protected final Timeline.Period period;

    private final Context context;
    private final String userAgent;
    private MonitorInfoAdapter infoAdapter;
    private STRSource source;
    /**
     * Built lazily by getSessionId and cleared by resetSession, so the first call after a reset
     * produces a new id.
     */
    private String sessionId;
    /**
     * Set when an init request succeeds. Zero means the session-age check is skipped.
     */
    private long sessionStartTime;
    /**
     * Updated after every successful request. Zero means the idle-expiry check is skipped.
     */
    private long lastActivityTime;
    /**
     * Armed by onSeekRequested and cleared by onSeeked. While it is false, onSeeking and onSeeked
     * ignore player seek callbacks.
     */
    private boolean seeking = false;
    @NonNull
    private final HashMap<String, Map<String, Object>> pendingRequests = new HashMap<>();
    private AudioManager audioManager;
    /**
     * Bytes loaded since the last QoS update. It is reported and zeroed in updateQosParams.
     */
    private long throughputBytes = 0;
    /**
     * Non-null means a receiver has been registered, which makes registerVolumeReceiver
     * idempotent.
     */
    private VolumeReceiver volumeReceiver;

    public Monitor(
            @NonNull @MainThread Context context,
            @NonNull @MainThread MonitorInfoAdapter infoAdapter,
            @NonNull @MainThread String userAgent) {
        this.context = context;
        this.infoAdapter = infoAdapter;

        this.listeners = new CopyOnWriteArrayList<>();
        this.state = new MonitorState();
        this.paramBuilder = new MonitorParamBuilder();
        this.userAgent = userAgent;

        // The lifecycleObserver field initializer runs before this constructor body, so the
        // observer is already non-null here. release removes it again.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);

        window = new Timeline.Window();
        period = new Timeline.Period();
    }

    /**
     * Registers a broadcast receiver for system volume changes, at most once while the field is
     * set. Failures during registration are swallowed.
     */
    private void registerVolumeReceiver() {
        if (volumeReceiver != null || context == null) {
            return;
        }

        try {
            volumeReceiver = new VolumeReceiver((streamType, volume) -> {
                // The "volumechange" timestamp is stamped only when the reported volume differs
                // from the stored one, so repeated broadcasts of the same level add nothing.
                if (paramBuilder.putIfChanged("volume", volume)) {
                    paramBuilder.setParam("volumechange", System.currentTimeMillis());
                }
            });
            IntentFilter intentFilter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
            context.registerReceiver(volumeReceiver, intentFilter);
        } catch (Exception e) {

        }
    }

    /**
     * Clears the session-level data: state flags, id, both session clocks, the throughput count
     * and all builder params. Timers, the ping scheduler and pendingRequests are left alone;
     * callers that need those cleared do it themselves.
     */
    private void resetSession() {
        state.reset();
        sessionId = null;
        lastActivityTime = 0;
        sessionStartTime = 0;
        throughputBytes = 0;
        paramBuilder.reset();
    }

    /**
     * Resends queued requests in the fixed order init then start, so the server sees init before
     * start. The method returns at once when inactive or nothing is queued, and a null requester
     * stops the loop with the remaining entries left queued.
     */
    private void sendPendingRequests() {
        if (!state.active || pendingRequests.isEmpty()) {
            return;
        }

        String[] requests = {"init", "start"};
        for (String key : requests) {
            MonitorRequester requester = createRequester();
            if (requester == null) {
                return;
            }
            // The entry is removed before sending, so a second call made while this request is in
            // flight does not send it again. onFailure puts it back for the next attempt.
            Map<String, Object> pending = pendingRequests.remove(key);
            if (pending == null || pending.isEmpty()) {
                continue;
            }

            requester.startRequest(
                    key,
                    pending,
                    new MonitorRequester.RequestCallback() {
                        @Override
                        public void onSuccess() {
                            // Util.areEqual compares the two keys. On success the
                            // session clock starts from this retry, which makes the age check
                            // measure from the moment init actually reached the server.
                            if (Util.areEqual("init", key)) {
                                sessionStartTime = System.currentTimeMillis();
                                state.setInitSent(true);
                            } else if (Util.areEqual("start", key)) {
                                state.setStarted(true);
                            }
                        }

                        @Override
                        public void onFailure() {
                            pendingRequests.put(key, pending);
                        }
                    }
            );
        }
    }

    /**
     * The total is read into "bufferDuration" before the timer is stopped.
     */
    private void endBuffering() {
        paramBuilder.setParam("bufferDuration", bufferTimer.getTotal());
        stopTimer(bufferTimer);
    }

    /**
     * Subclass hook, called after params change: after first play, join, format change and
     * activate.
     */
    abstract void updateState();

    abstract void attach(PlayerWrapper player);

    abstract void updatePlaybackState();

    abstract boolean isPlaying();

    /**
     * Tags the error with the current session id and the time the error was reported.
     */
    private void addErrorFields() {
        paramBuilder.setParam("session", getSessionId());
        paramBuilder.setParam("error", System.currentTimeMillis());
    }

    /**
     * Fills the common session, device, user, content and source params from the adapter and the
     * current source. reportInit and reportStart both call it, and each call re-stamps
     * "loadstart". It returns without changes when the adapter is null.
     */
    private void addSessionInfo() {
        if (infoAdapter == null) {

            return;
        }

        paramBuilder.setParam("session", getSessionId());
        paramBuilder.setParam("os", infoAdapter.getOS());
        paramBuilder.setParam("catalog", infoAdapter.getCatalog());
        paramBuilder.setParam("osVersion", infoAdapter.getOsVersion());
        paramBuilder.setParam("deviceType", infoAdapter.getDeviceType());
        paramBuilder.setParam("deviceCode", infoAdapter.getDeviceCode());
        paramBuilder.setParam("deviceVendor", infoAdapter.getDeviceVendor());
        paramBuilder.setParam("deviceBrand", infoAdapter.getDeviceBrand());
        paramBuilder.setParam("deviceModel", infoAdapter.getDeviceModel());
        paramBuilder.setParam("deviceUUID", infoAdapter.getDeviceUUID());
        paramBuilder.setParam("ua", infoAdapter.getUserAgent());
        paramBuilder.setParam("vpn", infoAdapter.isVPN());
        paramBuilder.setParam("tor", infoAdapter.isTOR());
        paramBuilder.setParam("hosting", infoAdapter.isHosting());
        paramBuilder.setParam("publicProxy", infoAdapter.isPublicProxy());
        paramBuilder.setParam("country", infoAdapter.getCountry());
        paramBuilder.setParam("page", infoAdapter.getPage());
        paramBuilder.setParam("referer", infoAdapter.getReferer());
        paramBuilder.setParam("userId", infoAdapter.getUserId());
        paramBuilder.setParam("userType", infoAdapter.getUserType());
        paramBuilder.setParam("pingTime", infoAdapter.getPingTime());
        paramBuilder.setParam("title", infoAdapter.getTitle());
        paramBuilder.setParam("contentId", infoAdapter.getContentId());
        paramBuilder.setParam("contentType", infoAdapter.getContentType());
        paramBuilder.setParam("tags", infoAdapter.getTags());
        paramBuilder.setParam("appName", infoAdapter.getAppName());
        paramBuilder.setParam("appVersion", infoAdapter.getAppVersion());
        paramBuilder.setParam("playerName", infoAdapter.getPlayerName());
        paramBuilder.setParam("playerVersion", infoAdapter.getPlayerVersion());
        paramBuilder.setParam("obfuscateIp", infoAdapter.isObfuscateIp());
        paramBuilder.setParam("loadstart", System.currentTimeMillis());

        if (source != null && !TextUtils.isEmpty(source.getEpg())) {
            paramBuilder.setParam("epgId", source.getEpg());
        }

        paramBuilder.setParam("project", infoAdapter.getProject());
        paramBuilder.setParam("mediaId", infoAdapter.getMediaId());
        paramBuilder.setParam("mediaRefId", infoAdapter.getMediaRefId());
        paramBuilder.setParam("mediaType", infoAdapter.getMediaType());
        paramBuilder.setParam("session", getSessionId());

        if (source != null) {

            String sourceId = source.getSourceId();

            if (!TextUtils.isEmpty(sourceId)) {
                paramBuilder.setParam("sourceId", sourceId);
            }

            String resource = source.getVideoUrl();

            if (!TextUtils.isEmpty(resource)) {
                paramBuilder.setParam("resource", resource);
            }

            String epgId = source.getEpg();

            if (!TextUtils.isEmpty(epgId)) {
                paramBuilder.setParam("epgId", epgId);
            }

            String playbackPolicy = source.getPlaybackPolicy();

            if (!TextUtils.isEmpty(playbackPolicy)) {
                paramBuilder.setParam("playbackPolicy", playbackPolicy);
            }

            // Maps the delivery method to a short name. Any value not listed leaves streamingType
            // null, and then the key is not set.
            String streamingType = null;
            DeliveryMethod deliveryMethod = source.getDeliveryMethod();

            if (deliveryMethod != null) {
                switch (deliveryMethod) {
                    case HLS:
                        streamingType = "hls";
                        break;
                    case MP4:
                        streamingType = "mp4";
                        break;
                    case MPEG_DASH:
                        streamingType = "dash";
                        break;
                    case SMOOTH_STREAMING:
                        streamingType = "mss";
                        break;
                }
            }

            if (streamingType != null) {
                paramBuilder.setParam("streamingType", streamingType);
            }

            String cdn = source.getCdn();

            if (!TextUtils.isEmpty(cdn)) {
                paramBuilder.setParam("cdn", cdn);
            }

            DrmType drmType = source.getDrmType();

            if (drmType != null) {
                // A DRM type not listed leaves drm empty, so "drmType" is not set.
                String drm = "";
                switch (drmType) {
                    case PLAY_READY:
                        drm = "playready";
                        break;
                    case WIDE_VINE:
                        drm = "widevine";
                        break;
                }

                if (!TextUtils.isEmpty(drm)) {
                    paramBuilder.setParam("drmType", drm);
                }
            }

            // putIfChanged's result is ignored here; it only stores the value when it differs.
            paramBuilder.putIfChanged("channel", source.getChannel());
            paramBuilder.putIfChanged("program", source.getProgram());
        } else {
            // Without a source, every source-derived key is cleared so values from an earlier
            // source are not sent with this session.
            paramBuilder.setParam("streamingType", null);
            paramBuilder.setParam("cdn", null);
            paramBuilder.setParam("drmType", null);
            paramBuilder.setParam("sourceId", null);
            paramBuilder.setParam("resource", null);
            paramBuilder.setParam("epgId", null);
            paramBuilder.setParam("playbackPolicy", null);

            paramBuilder.putIfChanged("channel", null);
            paramBuilder.putIfChanged("program", null);
        }

        // Copies the twenty adapter-defined custom parameters unchanged.
        paramBuilder.setParam("param1", infoAdapter.getParam1());
        paramBuilder.setParam("param2", infoAdapter.getParam2());
        paramBuilder.setParam("param3", infoAdapter.getParam3());
        paramBuilder.setParam("param4", infoAdapter.getParam4());
        paramBuilder.setParam("param5", infoAdapter.getParam5());
        paramBuilder.setParam("param6", infoAdapter.getParam6());
        paramBuilder.setParam("param7", infoAdapter.getParam7());
        paramBuilder.setParam("param8", infoAdapter.getParam8());
        paramBuilder.setParam("param9", infoAdapter.getParam9());
        paramBuilder.setParam("param10", infoAdapter.getParam10());
        paramBuilder.setParam("param11", infoAdapter.getParam11());
        paramBuilder.setParam("param12", infoAdapter.getParam12());
        paramBuilder.setParam("param13", infoAdapter.getParam13());
        paramBuilder.setParam("param14", infoAdapter.getParam14());
        paramBuilder.setParam("param15", infoAdapter.getParam15());
        paramBuilder.setParam("param16", infoAdapter.getParam16());
        paramBuilder.setParam("param17", infoAdapter.getParam17());
        paramBuilder.setParam("param18", infoAdapter.getParam18());
        paramBuilder.setParam("param19", infoAdapter.getParam19());
        paramBuilder.setParam("param20", infoAdapter.getParam20());
    }

    abstract void reportDurations();

    private void refreshQos() {
        updateQosParams();
    }

    /**
     * Refreshes the QoS fields sent with ping, pause, resume and stop. diffTime is the scheduler's
     * current time minus its start time, clamped at zero. For example, start 1000 and current
     * 31000 give 30000, and an unset start (0) gives 0.
     */
    private void updateQosParams() {
        if (pingScheduler == null || infoAdapter == null) {

            return;
        }

        paramBuilder.setParam("session", getSessionId());

        long start = pingScheduler.getStartTime();
        long diff = 0;

        if (0 < start) {
            diff = pingScheduler.getCurrentTime() - start;
        }

        if (diff < 0) {
            diff = 0;
        }

        paramBuilder.setParam("diffTime", diff);
        paramBuilder.setParam("pingTime", infoAdapter.getPingTime());

        reportPlayhead();

        paramBuilder.setParam("vt", videoTime.getTotal());
        paramBuilder.setParam("pt", playTime.getTotal());
        paramBuilder.setParam("live", isLive());
        paramBuilder.setParam("fullscreen", infoAdapter.isFullScreen());
        paramBuilder.setParam("playerSize", infoAdapter.getPlayerSize());

        // "bufferDuration" is refreshed only while content is buffering, not during ads.
        if (state.isBuffering() && !state.isAdMode()) {
            paramBuilder.setParam("bufferDuration", bufferTimer.getTotal());
        }

        paramBuilder.setParam("pip", infoAdapter.isPip());

        reportDurations();

        // Each reported value covers the bytes loaded since the previous update, because the
        // counter is zeroed after it is written. A zero count writes nothing.
        if (0 < throughputBytes) {
            paramBuilder.setParam("throughput", throughputBytes);
            throughputBytes = 0;
        }
    }

    abstract void reportPlayhead();

    /**
     * Refreshes QoS before recording "pauseDuration", so the resume event carries both up to date.
     */
    private void endPause() {
        updateQosParams();
        paramBuilder.setParam("pauseDuration", pauseTimer.getTotal());
        stopTimer(pauseTimer);
    }

    /**
     * Records the seek time into "seekDuration" before stopping the timer, like endBuffering.
     */
    private void endSeek() {
        paramBuilder.setParam("seekDuration", seekTimer.getTotal());
        stopTimer(seekTimer);
    }

    private void refreshQosForStop() {
        updateQosParams();
    }

    /**
     * Called only from reportView, after the requester check has confirmed the adapter is
     * non-null, so these direct adapter calls are reached only with an adapter present.
     * "firstplay" is stamped only for content, never for ads.
     */
    private void addFirstPlayParams() {
        if (!state.isAdMode()) {
            paramBuilder.setParam("firstplay", System.currentTimeMillis());
        }

        paramBuilder.setParam("session", getSessionId());
        paramBuilder.setParam("mediaId", infoAdapter.getMediaId());
        paramBuilder.setParam("mediaRefId", infoAdapter.getMediaRefId());
        paramBuilder.setParam("contentId", infoAdapter.getContentId());

        updateState();
    }

    /**
     * The field is cleared only when unregistering succeeds.
     */
    private void unregisterVolumeReceiver() {
        if (context == null || volumeReceiver == null) {
            return;
        }

        try {
            context.unregisterReceiver(volumeReceiver);
            volumeReceiver = null;
        } catch (Exception e) {

        }
    }

    /**
     * Every report method below follows the same gate. It needs a requester (a source with metrics
     * and an adapter) and an active monitor. If the session has expired, resetIfExpired restarts
     * it and this event is dropped. Queued init and start requests are resent before the new
     * event. A TurnBackTimeException from the builder also sends control to resetIfExpired and
     * drops the event.
     */
    private void reportAdBreakEnd() {

        if (createRequester() == null || !state.active) {

            return;
        }

        if (resetIfExpired()) {

            return;
        }

        sendPendingRequests();
        Map<String, Object> params;
        try {
            params = paramBuilder.buildBreakParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            resetIfExpired();
            return;
        }

        reportEvent("adBreakStop", params);

        for (MonitorEventListener listener : listeners) {
            if (listener == null) {
                continue;
            }

            // Each listener gets its own copy, including nested maps, so one listener's changes
            // reach neither the others nor the sent map.
            listener.onAdBreakEnd(copyMap(params));
        }
    }

    private void reportAdBreakStart() {

        if (createRequester() == null || !state.active) {

            return;
        }

        if (resetIfExpired()) {

            return;
        }

        sendPendingRequests();
        Map<String, Object> params;
        try {
            params = paramBuilder.buildBreakParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            resetIfExpired();
            return;
        }

        reportEvent("adBreakStart", params);

        for (MonitorEventListener listener : listeners) {
            if (listener == null) {
                continue;
            }

            listener.onAdBreakStart(copyMap(params));
        }
    }

    private void reportAdEnd() {

        if (createRequester() == null || !state.active) {

            return;
        }

        if (resetIfExpired()) {

            return;
        }

        sendPendingRequests();
        // Clearing the ad tracker lets the next reportView in ad mode send a fresh "adView".
        state.adTracker.setActive(false);
        Map<String, Object> params;
        try {
            params = paramBuilder.buildAdParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            resetIfExpired();
            return;
        }

        reportEvent("adStop", params);

        for (MonitorEventListener listener : listeners) {
            if (listener == null) {
                continue;
            }

            listener.onAdEnd(copyMap(params));
        }
    }

    private void reportAdError() {

        if (createRequester() == null || !state.active) {

            return;
        }

        if (resetIfExpired()) {

            return;
        }

        sendPendingRequests();
        // As in reportAdEnd, the tracker is cleared so a following ad can send its own "adView".
        state.adTracker.setActive(false);
        Map<String, Object> params;
        try {
            params = paramBuilder.buildAdErrorParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            resetIfExpired();
            return;
        }

        reportEvent("adError", params);

        for (MonitorEventListener listener : listeners) {
            if (listener == null) {
                continue;
            }

            listener.onAdError(copyMap(params));
        }
    }

    private void reportAdStart() {

        if (createRequester() == null || !state.active) {

            return;
        }

        if (resetIfExpired()) {

            return;
        }

        sendPendingRequests();
        Map<String, Object> params;
        try {
            params = paramBuilder.buildAdParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            resetIfExpired();
            return;
        }

        reportEvent("adStart", params);

        for (MonitorEventListener listener : listeners) {
            if (listener == null) {
                continue;
            }

            listener.onAdStart(copyMap(params));
        }
    }

    private void reportError() {

        if (createRequester() == null || !state.active) {

            return;
        }

        if (resetIfExpired()) {

            return;
        }

        sendPendingRequests();
        // The errored flag blocks onBufferEnd until onResume clears it, and cancelling the ping
        // stops periodic reports after an error.
        state.setErrored(true);

        cancelPing();
        addErrorFields();

        Map<String, Object> params;
        try {
            params = paramBuilder.buildErrorParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            resetIfExpired();
            return;
        }

        reportEvent("error", params);

        for (MonitorEventListener listener : listeners) {
            if (listener == null) {
                continue;
            }

            listener.onError(copyMap(params));
        }
    }

    /**
     * Sends the session's first event. It does no expiry check and resends no queued requests.
     * initSent is set before sending, so repeated calls never send init twice even while the
     * request is in flight. On failure the params are queued for sendPendingRequests.
     */
    private void reportInit() {

        if (createRequester() == null || state.isInitSent() || !state.active) {

            return;
        }

        state.setInitSent(true);

        addSessionInfo();
        Map<String, Object> params;
        try {
            params = paramBuilder.buildCommonParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {

            return;
        }

        reportEvent(
                "init",
                params,
                new MonitorRequester.RequestCallback() {

                    @Override
                    public void onSuccess() {
                        // A successful init starts the clock that isSessionAgeExceeded measures
                        // against.
                        sessionStartTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onFailure() {
                        pendingRequests.put("init", params);
                    }
                }
        );

        for (MonitorEventListener listener : listeners) {
            if (listener == null) {
                continue;
            }

            listener.onInit(copyMap(params));
        }
    }

    /**
     * Sent at most once per session. The join timer started by reportStart is read here, so
     * "joinDuration" spans from start to this call.
     */
    private void reportJoin() {

        if (createRequester() == null || state.isJoinSent() || !state.active) {

            return;
        }

        sendPendingRequests();
        state.setJoinSent(true);
        getElapsedTime(joinTimer);

        paramBuilder.setParam("joinDuration", joinTimer.getTotal());
        updateState();

        Map<String, Object> params;
        try {
            params = paramBuilder.buildJoinParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {

            return;
        }

        reportEvent("join", params);

        for (MonitorEventListener listener : listeners) {
            if (listener == null) {
                continue;
            }

            listener.onJoin(copyMap(params));
        }
    }

    abstract boolean isLive();

    /**
     * Runs on the ping scheduler's interval. QoS fields are refreshed first, and the build is told
     * whether content is buffering and whether an ad is playing.
     */
    private void reportPing() {

        if (createRequester() == null || !state.active) {

            return;
        }

        if (resetIfExpired()) {

            return;
        }

        sendPendingRequests();
        updateQosParams();
        Map<String, Object> params;
        try {
            params = paramBuilder.buildParams(state.isBuffering(), state.isAdMode());
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            resetIfExpired();
            return;
        }

        reportEvent("ping", params);

        for (MonitorEventListener listener : listeners) {
            if (listener == null) {
                continue;
            }

            listener.onPing(copyMap(params));
        }
    }

    /**
     * Requires init to have been sent and start not yet sent. started is set before sending, so a
     * failed start is recovered only through the queued retry, which is why only onFailure is
     * supplied.
     */
    private void reportStart() {

        if (createRequester() == null || !state.isInitSent() || state.isPlayStarted() || !state.active) {

            return;
        }

        sendPendingRequests();
        state.setStarted(true);
        startTimer(joinTimer);
        addSessionInfo();

        Map<String, Object> params;
        try {
            params = paramBuilder.buildBasicParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {

            return;
        }

        reportEvent(
                "start",
                params,
                new MonitorRequester.RequestCallback() {
                    @Override
                    public void onFailure() {
                        pendingRequests.put("start", params);
                    }
                }
        );

        for (MonitorEventListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onStart(copyMap(params));
        }
    }

    /**
     * Builds a new requester for each call. The null return when the source lacks metrics or the
     * adapter is gone is the check every report uses to decide whether to run. Debug mode disables
     * the requester.
     */
    private MonitorRequester createRequester() {
        if (source == null || source.getMetrics() == null) {
            return null;
        }

        if (infoAdapter == null) {
            return null;
        }

        MonitorRequester requester = new MonitorRequester(
                infoAdapter.getHost(), userAgent, context);
        requester.setDisabled(infoAdapter.isDebug());
        return requester;
    }

    /**
     * Combines the adapter's session value with the current time in milliseconds, for example
     * "abc" at 12345 gives "abc_12345". The result is cached until resetSession clears it.
     */
    private String getSessionId() {
        if (sessionId == null && infoAdapter != null) {
            sessionId = infoAdapter.getSession() + "_" + System.currentTimeMillis();
        }
        return sessionId;
    }

    abstract boolean isPlayingAd();

    /**
     * Returns true only when the session is too old or idle and an id exists. It then sends stop
     * without the abort stamp, resets the session, cancels the ping and stops every timer. If the
     * player is still playing, it opens a new session at once: the old queue is cleared, then
     * init, start and view are sent and the timers restarted. True tells the caller to drop its
     * own event.
     */
    private boolean resetIfExpired() {
        if (!isSessionAgeExceeded() && !isSessionExpired()) {

            return false;
        }

        if (sessionId == null) {

            return false;
        }

        reportStop(false);
        resetSession();
        cancelPing();
        stopTimer(videoTime);
        stopTimer(playTime);
        stopTimer(joinTimer);
        stopTimer(bufferTimer);
        stopTimer(pauseTimer);
        stopTimer(seekTimer);

        if (isPlaying()) {
            pendingRequests.clear();
            reportInit();
            reportStart();
            startTimer(playTime);
            if (!isPlayingAd()) {
                startTimer(videoTime);
            }
            reportView();
        }

        return true;
    }

    /**
     * Stops reporting while keeping the session state, so activate can resume it.
     */
    public void deactivate() {
        if (!state.active) {
            return;
        }

        state.active = false;
        unregisterVolumeReceiver();
        cancelPing();
    }

    /**
     * Stop is sent before resetSession so it still carries this session's id and params, and it is
     * marked as aborted unless the content ended. Listeners are cleared only after onStop reaches
     * them. Nulling the adapter makes createRequester return null, so every later report is
     * dropped.
     */
    public void release() {
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleObserver);
        unregisterVolumeReceiver();
        reportStop(!state.isEnded());
        resetSession();
        detachListeners();
        getElapsedTime(videoTime);
        getElapsedTime(playTime);
        getElapsedTime(joinTimer);
        getElapsedTime(bufferTimer);
        getElapsedTime(pauseTimer);
        getElapsedTime(seekTimer);
        cancelPing();
        listeners.clear();
        pendingRequests.clear();
        state.active = false;
        infoAdapter = null;
    }

    public void reset() {
        resetSession();
    }

    /**
     * Pings resume only if playback had already started before deactivation.
     */
    public void activate() {
        if (state.active) {
            return;
        }

        state.active = true;
        registerVolumeReceiver();
        updateState();

        if (state.isPlayStarted()) {
            schedulePing();
        }
    }

    public void onStartPlayback() {
        reportStart();
    }

    abstract void detachListeners();

    /**
     * Requires an active monitor, a sent init and a positive ping interval from the adapter. An
     * existing scheduler is restarted rather than replaced.
     */
    protected void schedulePing() {
        if (!state.active) {
            return;
        }

        if (!state.isInitSent()) {
            return;
        }

        if (infoAdapter == null || infoAdapter.getPingTime() <= 0) {
            return;
        }

        if (pingScheduler == null) {
            pingScheduler = new PingScheduler(infoAdapter.getPingTime(), this::reportPing);
            pingScheduler.start();
        } else {
            pingScheduler.restart();
        }
    }

    /**
     * Nulling the scheduler makes updateQosParams skip until schedulePing creates a new one.
     */
    protected void cancelPing() {
        if (pingScheduler == null) {
            return;
        }

        pingScheduler.cancel();
        pingScheduler = null;
    }

    /**
     * The ad fields stay in the builder and are also carried by later builds.
     */
    public void onAdError(@Nullable String msg, @Nullable String breakId, @Nullable String adId) {
        paramBuilder.setParam("msg", msg);
        paramBuilder.setParam("breakId", breakId);
        paramBuilder.setParam("adId", adId);
        reportAdError();
    }

    @Override
    public void onAdModeChanged(boolean inAdMode, int contentPosition, int adBreakDurationMs) {

    }

    /**
     * Returns -1 for a null timer, otherwise the timer's own elapsed value.
     */
    protected long getElapsedTime(@Nullable TimeAccumulator timer) {
        if (timer == null) {
            return -1L;
        }
        return timer.getElapsed();
    }

    /**
     * Ends a buffering period only after a view or adView has been sent: the second check returns
     * when not buffering, when errored, or when neither content has been viewed nor an ad is
     * active.
     */
    protected void onBufferEnd() {

        if (createRequester() == null || !state.active) {

            return;
        }

        if (!state.isBuffering() || state.isErrored() ||
                !state.isContentViewed() && !state.adTracker.isActive()) {
            return;
        }

        if (resetIfExpired()) {

            return;
        }

        sendPendingRequests();
        endBuffering();
        state.setBuffering(false);

        Map<String, Object> params;
        try {
            params = paramBuilder.buildBufferParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            resetIfExpired();
            return;
        }

        reportEvent("bufferEnd", params);

        for (MonitorEventListener listener : listeners) {
            if (listener == null) {
                continue;
            }

            listener.onBufferEnd(copyMap(params));
        }
    }

    /**
     * Starts the pause timer before the QoS refresh; onResume reads and stops it. pauseSent is set
     * here and cleared in onResume.
     */
    protected void reportPause() {
        if (createRequester() == null || state.isPaused() || !state.active) {

            return;
        }

        if (resetIfExpired()) {

            return;
        }

        sendPendingRequests();
        state.setPauseSent(true);
        state.setPaused(false);
        startTimer(pauseTimer);
        refreshQos();

        Map<String, Object> params;
        try {
            params = paramBuilder.buildPlayheadParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            resetIfExpired();
            return;
        }

        reportEvent("pause", params);

        for (MonitorEventListener listener : listeners) {
            if (listener == null) {
                continue;
            }

            listener.onPause(copyMap(params));
        }
    }

    /**
     * The message comes from the exception's cause. Without a cause, "msg" is not updated here.
     */
    @Override
    public void onPlayerError(StreaksPlaybackException error) {
        Throwable cause = error.getCause();
        if (cause != null) {
            paramBuilder.setParam("msg", cause.getMessage());
        }

        reportError();
    }

    /**
     * ALL_COMPLETE reads the final play time. CONTENT_COMPLETE stamps "ended", sets the ended flag
     * that keeps release from marking the stop as aborted, and reads the final content time.
     */
    @Override
    public void onReceiveLifecycleEvent(LifecycleEvent event) {
        if (event == LifecycleEvent.ALL_COMPLETE) {

            getLastElapsed(playTime);

        } else if (event == LifecycleEvent.CONTENT_COMPLETE) {
            paramBuilder.setParam("ended", System.currentTimeMillis());
            state.setEnded(true);
            getLastElapsed(videoTime);
        }
    }

    protected void onResume() {

        if (createRequester() == null) {

            return;
        }

        // The errored flag is cleared before the gates, so even a resume that sends nothing
        // re-enables onBufferEnd.
        state.setErrored(false);

        if (!state.isPaused() || state.isResumed() || !state.active) {

            return;
        }

        if (resetIfExpired()) {

            return;
        }

        sendPendingRequests();
        state.setPaused(true);
        state.setPauseSent(false);
        // The pause timer is read before endPause records and stops it.
        getElapsedTime(pauseTimer);
        endPause();

        Map<String, Object> params;
        try {
            params = paramBuilder.buildPauseParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            resetIfExpired();
            return;
        }

        reportEvent("resume", params);

        for (MonitorEventListener listener : listeners) {
            if (listener == null) {
                continue;
            }

            listener.onResume(copyMap(params));
        }
    }

    /**
     * Called by onSeeked after the seek timestamps and timer have been updated.
     */
    protected void onSeekEnd() {

        if (createRequester() == null || !state.active) {

            return;
        }

        if (resetIfExpired()) {

            return;
        }

        sendPendingRequests();
        endSeek();

        Map<String, Object> params;
        try {
            params = paramBuilder.buildSeekParams();
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            resetIfExpired();
            return;
        }

        reportEvent("seekEnd", params);

        for (MonitorEventListener listener : listeners) {
            if (listener == null) {
                continue;
            }

            listener.onSeekEnd(copyMap(params));
        }
    }

    /**
     * Sends the first content view, or one adView per ad. If init was never sent, it clears stale
     * queued requests and sends init and start; otherwise it resends queued ones. Join is sent
     * once. It then stops any buffering, starts pings and adds first-play params before building
     * the view.
     */
    protected void reportView() {
        if (createRequester() == null) {
            return;
        }


        // Nothing is sent while content has already been viewed and an ad is still marked active.
        if (state.isContentViewed() && state.adTracker.isActive()) {

            return;
        }
        if (!state.active) {

            return;
        }

        if (resetIfExpired()) {

            return;
        }

        if (!state.isInitSent()) {
            pendingRequests.clear();
            reportInit();
            reportStart();
        } else {
            sendPendingRequests();
        }

        if (!state.isJoinSent()) {
            reportJoin();
        }

        if (state.isAdMode()) {
            if (state.adTracker.isActive()) {

                return;
            }

            state.adTracker.setActive(true);
        } else {
            // The content view is sent once per session; resetSession clears the flag.
            if (state.isContentViewed()) {

                return;
            }

            state.setContentViewed(true);
        }
        // Buffering is stopped without recording a duration, so buffering before the first view is
        // not reported as a buffer event.
        stopBuffering();
        schedulePing();
        addFirstPlayParams();

        String eventType;
        Map<String, Object> params;
        try {
            if (state.isAdMode()) {
                eventType = "adView";
                params = paramBuilder.buildAdBreakParams();
            } else {
                eventType = "view";
                params = paramBuilder.buildContentParams();
            }
        } catch (MonitorParamBuilder.TurnBackTimeException e) {
            resetIfExpired();
            return;
        }

        reportEvent(eventType, params);

        for (MonitorEventListener listener : listeners) {
            if (listener == null) {
                continue;
            }

            if (state.isAdMode()) {
                listener.onAdView(copyMap(params));
            } else {
                listener.onView(copyMap(params));
            }
        }
    }

    /**
     * Caches the AudioManager on first use and returns the current music-stream volume, or -1
     * without a context.
     */
    protected int getVolume() {
        AudioManager audioManager;

        if (context == null) {

            return -1;
        }

        if (this.audioManager == null) {
            this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        audioManager = this.audioManager;

        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Acts only after onSeekRequested armed the flag. It stamps "seeked", reads the seek timer and
     * sends seekEnd.
     */
    protected void onSeeked() {
        if (!seeking) {
            return;
        }

        seeking = false;
        paramBuilder.setParam("seeked", System.currentTimeMillis());
        getElapsedTime(seekTimer);
        onSeekEnd();
    }

    /**
     * Leaves the flag set, so the matching onSeeked can still close the seek.
     */
    protected void onSeeking() {
        if (!seeking) {
            return;
        }

        paramBuilder.setParam("seeking", System.currentTimeMillis());
        startTimer(seekTimer);
    }

    /**
     * Compares session age in whole seconds with the adapter's limit. For example, start 10000 ms
     * and now 3610500 ms give 3600 s, which meets a limit of 3600. A non-positive limit or no
     * successful init disables the check.
     */
    private boolean isSessionAgeExceeded() {
        if (infoAdapter == null) {
            return false;
        }

        int maxAge = infoAdapter.getSessionMaxAge();

        if (maxAge <= 0) {

            return false;
        }

        if (sessionStartTime <= 0) {

            return false;
        }

        long age = (System.currentTimeMillis() - sessionStartTime) / 1000L;

        if (age >= maxAge) {

            return true;
        }

        return false;
    }

    public void removeListener(MonitorEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * The break fields are stored before the report so adBreakStart carries them.
     */
    public void startAdBreak(String breakId, String breakTimeOffset, String breakType) {
        inAdBreak = true;
        paramBuilder.setParam("breakId", breakId);
        paramBuilder.setParam("breakTimeOffset", breakTimeOffset);
        paramBuilder.setParam("breakType", breakType);
        reportAdBreakStart();
    }

    /**
     * The new source must be non-null. Pings are cancelled even when the source has no metrics; in
     * that case the old source is kept and nothing is sent. Otherwise a session that already sent
     * init is reset, the adapter starts a new session, all params are cleared and init is sent for
     * the new source.
     */
    public void changeSource(STRSource source, boolean isSourceChangeFromPlayer) {

        if (infoAdapter == null) {

            return;
        }

        cancelPing();

        if (source.getMetrics() == null) {

            return;
        }

        registerVolumeReceiver();

        if (state.isInitSent()) {
            resetSession();
        }

        this.source = source;
        infoAdapter.changeSession();
        infoAdapter.setParamBySource(source);
        paramBuilder.reset();

        if (isSourceChangeFromPlayer) {
            paramBuilder.setParam("srcchange", System.currentTimeMillis());
        }

        reportInit();
    }

    protected void startTimer(@Nullable TimeAccumulator timer) {
        if (timer == null) {
            return;
        }
        timer.start();
    }

    /**
     * A backward clock jump of over a minute ends the session: with last activity 100000 and now
     * 39000, 39000 is below 40000. Otherwise an idle limit applies. A limit of 60000 with last
     * activity 100000 expires at now 160000. A non-positive limit disables it.
     */
    private boolean isSessionExpired() {
        if (infoAdapter == null) {
            return false;
        }

        if (lastActivityTime <= 0) {
            return false;
        }

        long now = System.currentTimeMillis();

        // the clock went back by more than a minute
        if (now < lastActivityTime - 60 * 1000L) {

            return true;
        }

        long duration = infoAdapter.getSessionExpired();
        long lag = now - lastActivityTime;

        if (0 < duration && duration <= lag) {

            return true;
        }

        return false;
    }

    /**
     * A null ad keeps the previous ad's fields in the builder.
     */
    public void startAd(STRAd strAd) {
        if (strAd != null) {
            paramBuilder.setParam("adId", strAd.getAdId());
            paramBuilder.setParam("adTitle", strAd.getTitle());
            paramBuilder.setParam("adSystem", strAd.getAdSystem());
            paramBuilder.setParam("adDescription", strAd.getDescription());
            paramBuilder.setParam("adContentType", strAd.getContentType());
            paramBuilder.setParam("adCreativeId", strAd.getCreativeId());
        }

        reportAdStart();
    }

    /**
     * Play timestamps are recorded only after start has been sent.
     */
    public void onPlay(long timestamp) {
        if (!state.isPlayStarted()) {
            return;
        }

        paramBuilder.setParam("play", timestamp);
    }

    /**
     * -1 is ExoPlayer's Format.NO_VALUE, so unknown fields are skipped. A 1920 by 1080 format
     * gives "1920x1080". Every call stamps "renditionswitch".
     */
    private void addVideoFormatParams(Format format) {

        int width = format.width;
        int height = format.height;

        if (width != -1 && height != -1) {
            paramBuilder.setParam("resolution", width + "x" + height);
        }

        int bitrate = format.bitrate;

        if (bitrate != -1) {
            paramBuilder.setParam("bitrate", bitrate);
        }

        String videoCodec = format.codecs;

        if (!TextUtils.isEmpty(videoCodec)) {
            paramBuilder.setParam("videoCodec", videoCodec);
        }

        paramBuilder.setParam("renditionswitch", System.currentTimeMillis());
    }

    /**
     * addIfAbsent keeps a listener from being registered twice.
     */
    public void addListener(MonitorEventListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void endAdBreak(String breakId, String breakTimeOffset, String breakType) {
        inAdBreak = false;
        paramBuilder.setParam("breakId", breakId);
        paramBuilder.setParam("breakTimeOffset", breakTimeOffset);
        paramBuilder.setParam("breakType", breakType);
        // The break-end report goes out before the subclass updates its playback state.
        reportAdBreakEnd();
        updatePlaybackState();
    }

    public void endAd(STRAd strAd) {
        if (strAd != null) {
            paramBuilder.setParam("adId", strAd.getAdId());
            paramBuilder.setParam("adTitle", strAd.getTitle());
            paramBuilder.setParam("adSystem", strAd.getAdSystem());
            paramBuilder.setParam("adDescription", strAd.getDescription());
            paramBuilder.setParam("adContentType", strAd.getContentType());
            paramBuilder.setParam("adCreativeId", strAd.getCreativeId());
        }

        reportAdEnd();

    }

    /**
     * Unlike endBuffering, this records no duration.
     */
    protected void stopBuffering() {
        if (!state.isBuffering()) {

            return;
        }
        state.setBuffering(false);
        stopTimer(bufferTimer);
    }

    protected void stopTimer(@Nullable TimeAccumulator timer) {
        if (timer == null) {
            return;
        }

        timer.stop();
    }

    /**
     * The abort stamp is set even when no requester exists. There is no expiry check here, because
     * resetIfExpired itself calls this. Sending still requires an active monitor through
     * reportEvent.
     */
    private void reportStop(boolean isInterrupted) {
        if (isInterrupted) {
            paramBuilder.setParam("abort", System.currentTimeMillis());
        }

        if (createRequester() == null) {
            return;
        }

        sendPendingRequests();
        refreshQosForStop();

        Map<String, Object> params = paramBuilder.buildPlayerParams();

        reportEvent("stop", params);

        for (MonitorEventListener listener : listeners) {
            if (listener == null) {
                continue;
            }

            listener.onStop(copyMap(params));
        }
    }

    public void onPause(long timestamp) {
        if (!state.isPlayStarted()) {

            return;
        }

        paramBuilder.setParam("pause", timestamp);
    }

    /**
     * Only arms the seeking flag, and only after start has been sent.
     */
    public void onSeekRequested(long requestTimestamp, long target) {
        if (!state.isPlayStarted()) {

            return;
        }

        seeking = true;
    }

    /**
     * Negative counts are ignored. Bytes accumulate until the next QoS update reports them.
     */
    public void onBytesLoaded(int trackType, long bytesLoaded, long loadDurationMs) {
        if (bytesLoaded < 0) {
            return;
        }
        throughputBytes += bytesLoaded;
    }

    /**
     * A real change, for example 1.0 to 1.5, stamps "ratechange" and restarts the ping. The same
     * speed again does nothing.
     */
    protected void onPlaybackSpeedChanged(PlaybackParameters playbackParameters) {
        if (paramBuilder.putIfChanged("playrate", playbackParameters.speed)) {
            paramBuilder.setParam("ratechange", System.currentTimeMillis());
            schedulePing();
        }
    }

    protected void onRetryableError(StreaksPlaybackException error) {
        if (STRUtil.isRetryableError(error)) {
            paramBuilder.setParam("stalled", System.currentTimeMillis());
        }
    }

    /**
     * Format changes for other track types are ignored but still trigger updateState.
     */
    protected void onFormatChanged(int trackType, @Nullable Format format) {

        if (format == null) {

            return;
        }

        // track type 1 is audio, 2 is video
        if (trackType == 1) {
            addAudioFormatParams(format);
        } else if (trackType == 2) {
            addVideoFormatParams(format);
        }

        updateState();
    }

    /**
     * -1 marks unknown sample rate or channel count, so those keys are skipped.
     */
    private void addAudioFormatParams(Format format) {

        String audioCodec = format.codecs;

        if (!TextUtils.isEmpty(audioCodec)) {
            paramBuilder.setParam("audioCodec", audioCodec);
        }

        int sampleRate = format.sampleRate;

        if (sampleRate != -1) {
            paramBuilder.setParam("audioSamplingRate", sampleRate);
        }

        int channels = format.channelCount;

        if (channels != -1) {
            paramBuilder.setParam("channels", channels);
        }

        paramBuilder.setParam("renditionswitch", System.currentTimeMillis());
    }

    /**
     * Returns -1 for a null timer, otherwise the timer's last recorded value.
     */
    protected long getLastElapsed(@Nullable TimeAccumulator timer) {
        if (timer == null) {
            return -1L;
        }
        return timer.getLast();
    }

    /**
     * Copies the map, and nested maps recursively, so a listener cannot change the sent params.
     * Other values are shared. A null source gives an immutable empty map.
     */
    private Map copyMap(Map<String, Object> source) {
        if (source == null) {
            return Collections.emptyMap();
        }

        Map<String, Object> copy = new HashMap<>(source);

        for (String key : source.keySet()) {
            Object value = source.get(key);
            if (value instanceof Map) {
                copy.put(key, copyMap((Map<String, Object>) value));
            }
        }

        return copy;
    }

    private void reportEvent(String url, Map<String, Object> params) {
        reportEvent(url, params, null);
    }

    /**
     * The idle clock advances only on success, so expiry is measured from the last request the
     * server accepted. The caller's callback runs after that update.
     */
    private void reportEvent(String url, Map<String, Object> params,
                             MonitorRequester.RequestCallback callback) {
        MonitorRequester requester = createRequester();
        if (requester == null || !state.active) {
            return;
        }

        requester.startRequest(url, params, new MonitorRequester.RequestCallback() {
            @Override
            public void onSuccess() {
                lastActivityTime = System.currentTimeMillis();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Tracks whether the app is in the foreground. putIfChanged keeps a repeated state from
     * stamping "visibilitychange" twice, and the ping is rescheduled on every transition.
     */
    private final LifecycleObserver lifecycleObserver = new LifecycleObserver() {

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        private void onStart(LifecycleOwner owner) {
            if (paramBuilder.putIfChanged("background", false)) {
                paramBuilder.setParam("visibilitychange", System.currentTimeMillis());
            }

            schedulePing();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        private void onStop(LifecycleOwner owner) {
            if (paramBuilder.putIfChanged("background", true)) {
                paramBuilder.setParam("visibilitychange", System.currentTimeMillis());
            }

            schedulePing();
        }
    };
}
