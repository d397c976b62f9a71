/*
 * Watches a live stream's position against the end of its seekable window and turns the gap into
 * playback-speed hints. It registers itself as an analytics listener on the wrapped player. It
 * keeps the window end from timeline changes and a latency estimate from completed loads, and
 * derives two thresholds from those and the current rate. Play-state changes run checkLiveEdge,
 * which reports reaching the edge once per entry, asks for a slow-down when close at above-normal
 * speed, and offers to restore the earlier speed once far enough behind. It then reposts itself on
 * the handler while playback stays active, until release stops it.
 */
package jp.melrovio.streaksplayer.player.inner;

import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;

import jp.melrovio.streaksplayer.monitor.MonitorPlayerEvents;
import jp.melrovio.streaksplayer.player.PlayerWrapper;

/**
 * ライブ再生の追従機能クラス
 */
public class LiveEdgeChecker implements AnalyticsListener, MonitorPlayerEvents {
    public interface onReachLiveEdgeListener {
        void onReachLiveEdge(long latencyMs);
    }

    public interface NeedSpeedDownListener {
        void needSpeedDown();
    }

    public interface CanResetRateListener {
        void canResetSpeed(float speed);
    }

    public static final String TAG = "LiveEdgeChecker";

    private final PlayerWrapper playerWrapper;

    private final Handler handler;

    /**
     * Latency requested by the caller; when zero or less the window falls back to the measured
     * segment length.
     */
    private long targetLatencyMs = 0L;

    /**
     * Length of the last accepted media load, end minus start, used as a latency estimate.
     */
    private long liveLatencyMs = 0L;

    /**
     * Distance from the live end within which the position counts as at the edge; zero makes
     * atLiveEdge return -1.
     */
    private long liveEdgeWindowMs = 0L;

    /**
     * Distance from the live end below which a slow-down is requested when playing faster than 1x;
     * it is 5 seconds scaled by the rate.
     */
    private long speedDownThresholdMs = 0L;

    /**
     * Set when the edge listener has fired, so it fires only once until the position leaves the
     * window again.
     */
    private boolean reachedLiveEdge = false;

    /**
     * Rate in effect when a slow-down was requested; 0 means there is nothing to restore.
     */
    private float speedBeforeDown;

    /**
     * End of the seekable range, taken from the player duration on each timeline change;
     * C.TIME_UNSET until then, which the checks treat as unknown because it is not positive.
     */
    private long liveEndPosition = C.TIME_UNSET;

    private float playbackRate = 1f;

    private onReachLiveEdgeListener liveEdgeListener;

    private NeedSpeedDownListener needSpeedDownListener;

    private CanResetRateListener canResetRateListener;

    /**
     * Held as one instance so removeCallbacks can find and cancel the posted check.
     */
    private final Runnable liveCheckTask = this::checkLiveEdge;

    private boolean released = false;

    /**
     * コンストラクタ
     */
    public LiveEdgeChecker(long targetLatMs, PlayerWrapper playerWrapper, Handler handler) {
        targetLatencyMs = targetLatMs;
        this.playerWrapper = playerWrapper;
        this.handler = handler;
        // Registering here is what makes the load, timeline and state callbacks below arrive;
        // release undoes it.
        this.playerWrapper.getVideoPlayer().addAnalyticsListener(this);
        updateLiveThresholds();
    }

    private long calculateCheckIntervalMs(float rate) {
        // One second of media at the given rate, then clamped: rate 2 gives 500 ms, rate 1.5 gives
        // 666 ms, and rate 0.25 gives 4000, which becomes 2000.
        long interval = (long) ((1.0f / rate) * 1000);
        // 最小0.5秒以上、かつ、最大2.0秒以下でチェックする。
        return Math.min(2000, Math.max(500, interval));
    }

    private void updateLiveThresholds() {
        // Zero thresholds make atLiveEdge return -1 for non-live content.
        if (!playerWrapper.isLive()) {
            liveEdgeWindowMs = 0L;
            speedDownThresholdMs = 0L;
            return;
        }

        // With no target, three measured segment lengths are used, or 15 seconds when nothing is
        // measured yet; a 6000 ms segment at rate 1.5 gives a base of 18000 and a window of 27000
        // ms.
        long latencyBase = targetLatencyMs > 0L ?
                targetLatencyMs : (liveLatencyMs > 0L ? liveLatencyMs * 3 : 15000L);

        float rate = playerWrapper.getRate();
        playbackRate = rate;
        long fasterLatencyMs = (long) (latencyBase * rate);
        liveEdgeWindowMs = fasterLatencyMs;
        long marginSec = 5L;

        // At rate 2 this is 10000 ms; after slowing to 1x it drops to 5000.
        speedDownThresholdMs = (long) (marginSec * rate * 1000.0f);
    }

    private boolean isPlaybackActive() {
        // A released or missing player counts as inactive, which ends the polling loop.
        if (!released && playerWrapper.getVideoPlayer() != null) {
            int playbackState = playerWrapper.getVideoPlayer().getPlaybackState();
            // バッファリング中(2)または再生準備完了(3)の場合のみ対象
            return playerWrapper.isLive() && playerWrapper.getVideoPlayer().getPlayWhenReady() &&
                    (playbackState == 2 || playbackState == 3);
        }
        return false;
    }

    private void cancelLiveCheck() {
        handler.removeCallbacks(liveCheckTask);
    }

    /**
     * ライブエッジ到達状態を返す
     *
     * @return -1：判定不可、1：ライブエッジ外、2：ライブエッジ到達
     */
    public int atLiveEdge() {
        // -1 covers an end that is still unset and content that is not live.
        if (liveEndPosition <= 0L || liveEdgeWindowMs <= 0L) {
            return -1;
        }
        long currentPosition = playerWrapper.getCurrentPosition();
        // Remaining distance to the live end: end 60000, position 40000 and window 27000 give
        // 20000, which is inside the window, so 2.
        long atLiveEdgeThreshold = liveEndPosition - currentPosition;
        if (atLiveEdgeThreshold < liveEdgeWindowMs) {
            return 2;
        }
        return 1;
    }

    /**
     * setRate()が呼ばれた場合、
     * 倍速制御の状態を初期化する
     */
    @Override
    public void callSetRate(float rate, long positionMs) {
        // 自動リセット対象済みと見做す。
        speedBeforeDown = 0.0f;
    }

    public long getSeekableEnd() {
        if(!playerWrapper.isLive()) {
            return playerWrapper.getDuration();
        }
        if (liveEndPosition <= 0L) {
            return 0L;
        }
        // Keeps the seekable end at least at the current position: end 60000, window 27000 and
        // position 40000 give 40000; position 30000 gives 33000.
        return Math.max(playerWrapper.getCurrentPosition(), liveEndPosition - liveEdgeWindowMs);
    }

    /**
     * データのロード完了イベント
     * <p>
     * 読み込んだメディア区間の長さからライブ遅延を更新する
     */
    @Override
    public void onLoadCompleted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        // Only loads with data type 1 and track type 2 or 0 update the latency estimate.
        if (mediaLoadData.dataType != 1) {
            return;
        }
        if (mediaLoadData.trackType != 2 && mediaLoadData.trackType != 0) {
            return;
        }
        long startTimeMs = mediaLoadData.mediaStartTimeMs;
        long endTimeMs = mediaLoadData.mediaEndTimeMs;
        if (0L <= startTimeMs && 0L < endTimeMs && startTimeMs < endTimeMs) {
            long mediaLatencyMs = endTimeMs - startTimeMs;
            // Changes of 1000 ms or less are ignored, so small segment jitter does not recompute
            // the thresholds: with 6000 stored, a new 6500 is skipped and a new 10000 is taken.
            if (1000L < Math.abs(mediaLatencyMs - liveLatencyMs)) {
                liveLatencyMs = mediaLatencyMs;
                updateLiveThresholds();
            }
        }
    }

    /**
     * 再生フラグ変更イベント
     */
    @Override
    public void onPlayWhenReadyChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int reason) {
        // Any change of play intent or state restarts the check loop, which then either reposts
        // itself or stops.
        checkLiveEdge();
    }

    /**
     * 再生レート変更イベント
     */
    @Override
    public void onPlaybackParametersChanged(AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {
        // For live content, updateLiveThresholds reads the rate back from the wrapper and
        // overwrites this value.
        playbackRate = playbackParameters.speed;
        updateLiveThresholds();
    }

    /**
     * プレーヤー状態変更イベント
     */
    @Override
    public void onPlaybackStateChanged(AnalyticsListener.EventTime eventTime, int state) {
        checkLiveEdge();
    }

    /**
     * タイムライン変更イベント
     */
    @Override
    public void onTimelineChanged(AnalyticsListener.EventTime eventTime, int reason) {
        final Timeline timeline = eventTime.timeline;
        // An empty timeline leaves the previous live end in place.
        if (timeline != null && 0 < timeline.getPeriodCount()) {
            liveEndPosition = playerWrapper.getDuration();
        }
    }

    /**
     * プレーヤーの解放処理
     */
    public void release() {
        // Set first so a check run by a late callback sees playback as inactive.
        released = true;
        cancelLiveCheck();
        if (playerWrapper.getVideoPlayer() != null) {
            playerWrapper.getVideoPlayer().removeAnalyticsListener(this);
        }
        liveEdgeListener = null;
        needSpeedDownListener = null;
        canResetRateListener = null;
    }

    public void setCanResetRateListener(CanResetRateListener listener) {
        canResetRateListener = listener;
    }

    public void setNeedSpeedDownListener(NeedSpeedDownListener listener) {
        needSpeedDownListener = listener;
    }

    public void setOnReachLiveEdgeListener(onReachLiveEdgeListener listener) {
        liveEdgeListener = listener;
    }

    private void checkLiveEdge() {
        // Removing any pending run first keeps at most one check queued, whichever callback
        // triggered this one.
        cancelLiveCheck();
        if (isPlaybackActive()) {
            long currentPosition = playerWrapper.getCurrentPosition();
            long atLiveEdgeThreshold = liveEndPosition - currentPosition;

            if (0L < liveEndPosition) {
                int atLiveEdge = atLiveEdge();
                if (atLiveEdge == 2) {
                    if (!reachedLiveEdge) {
                        reachedLiveEdge = true;
                        if (liveEdgeListener != null) {
                            // Receives the remaining distance to the live end, not the target
                            // latency.
                            liveEdgeListener.onReachLiveEdge(atLiveEdgeThreshold);
                        }
                    }
                } else {
                    reachedLiveEdge = false;
                }

                // Near the edge at above-normal speed, the current rate is remembered and a
                // slow-down is requested on every tick while the condition holds.
                if (0L < speedDownThresholdMs &&
                        atLiveEdgeThreshold < speedDownThresholdMs) {
                    if (1.0f < playbackRate) {
                        speedBeforeDown = playbackRate;
                        if (needSpeedDownListener != null) {
                            needSpeedDownListener.needSpeedDown();
                        }
                    }
                } else {
                    // A restore is offered only after a slow-down was recorded and the rate has
                    // since changed, and only once the gap exceeds four thresholds: at 1x after
                    // slowing from 2x, that is more than 20000 ms.
                    if (0.0f != speedBeforeDown && speedBeforeDown != playbackRate) {
                        // 各倍速時の時間閾値を4倍程度の幅を取りリセットする。
                        if (speedDownThresholdMs * 4 < atLiveEdgeThreshold) {
                            if (canResetRateListener != null) {
                                canResetRateListener.canResetSpeed(speedBeforeDown);
                            }
                            // Cleared so the restore is offered once per slow-down.
                            speedBeforeDown = 0.0f;
                        }
                    }
                }
            }
            if (isPlaybackActive()) {
                // The interval follows the current rate, so faster playback is checked more often.
                handler.postDelayed(liveCheckTask, calculateCheckIntervalMs(playbackRate));
            }
        }
    }
}
