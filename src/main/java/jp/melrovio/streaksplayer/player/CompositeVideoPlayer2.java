/*
 * Plays content on one ExoPlayer and client-side ad breaks (pre-roll, mid-roll and post-roll from
 * a VMAP and from configured CSAI entries) on a second one, and also follows a server-side ad
 * session when one exists. setup() stores media and parameters, starts the VMAP load and the SSAI
 * session load, and each path sets a readiness value that checkSetupFinished combines before
 * telling the parent. prepare() then starts a pre-roll slot or the content, and the first timeline
 * update builds a CSAIAdPositionChecker whose callbacks fetch, play, skip or cancel ad slots. A
 * 300 ms loop on the main handler drives the checker, the ad-pause timeouts and the SSAI expiry
 * count. switchPlayer is the one place that moves the surface and playWhenReady between the two
 * players.
 */
package jp.melrovio.streaksplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Surface;
import android.view.View;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.StreaksSegmentDateRanges;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;

import jp.melrovio.streaksplayer.hls.STRHlsTagSearcher;
import jp.melrovio.streaksplayer.imaad.AdCallback;
import jp.melrovio.streaksplayer.imaad.AdErrorEventWrapper;
import jp.melrovio.streaksplayer.imaad.AdPlayer;
import jp.melrovio.streaksplayer.imaad.VmapLoader;
import jp.melrovio.streaksplayer.imaad.VmapRequest;
import jp.melrovio.streaksplayer.imaad.model.vmap.AdBreak;
import jp.melrovio.streaksplayer.model.CSAIAdWrapper;
import jp.melrovio.streaksplayer.model.DateRangeParams;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRAdPodInfo;
import jp.melrovio.streaksplayer.model.STRCSAIAd;
import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.monitor.MonitorSink;
import jp.melrovio.streaksplayer.ssai.SsaiManager;
import jp.melrovio.streaksplayer.ssai.api.ad.Avail;
import jp.melrovio.streaksplayer.ssai.api.ad.AvailsResponse;
import jp.melrovio.streaksplayer.ssai.api.ad.TrackingEvent2;
import jp.melrovio.streaksplayer.ssai.api.ad.VastAd;
import jp.melrovio.streaksplayer.streaks_api.request.AdInfoRequest;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.request.StringRequest;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;
import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * Exoplayer自体ではなく、動画再生機能のラッパー。主にCSAIを使った広告対応。
 */
public class CompositeVideoPlayer2 implements PlayerWrapper, AdPlayer.AdEventListener {
    public static final String TAG = "CompositeVideoPlayer2";

    /**
     * 親インスタンスへのハンドラ
     */
    public interface CompositePlayerListener {
        /**
         * Posted on the main handler once VMAP loading and SSAI ad-info loading have both
         * finished; the media passed may be the one replaced by the SSAI session callback.
         */
        void onSetupFinish(STRMedia media);

        /**
         * Posted when content ends with no enabled post-roll, or when a post-roll slot ends, fails
         * or is filtered out.
         */
        void onAllCompleted();

        /**
         * Called directly from the progress tick, not posted, once accumulated stall time reaches
         * the SSAI expiry; it fires once, until prepare() resets the expiry state.
         */
        void onSsaiExpired();
    }

    /**
     * CSAI広告枠の再生状態。
     */
    private static class CSAIAdIndexes extends AdPlayer.AdIndexState {
        /**
         * Content position where the slot ends, taken from the first ad of the group in set(); -1
         * when the group is empty, which makes seekToAdEnd and isInCurrentAdRange do nothing.
         */
        public long endPositionMs = -1;
        /**
         * Lets seekToAdEnd seek at most once per slot; set() clears it when a new slot is loaded.
         */
        boolean endSeekRequested = false;
        /**
         * Makes onAdLoaded act only on its first call for a slot, so the checker is told about the
         * load once.
         */
        boolean loadFinished = false;
        /**
         * Set when the checker asks to play a slot before its ad has loaded; onAdLoaded then
         * switches to the ad player straight away.
         */
        boolean playRequested = false;
        String timeOffsetDesc;
        /**
         * Copied from the first ad: 0 marks a pre-roll, -1 a post-roll, -2 an empty group, and any
         * other value a mid-roll.
         */
        int offsetType;

        /**
         * Takes the base pod info and forces the pod index to -1 for post-roll and 0 for pre-roll;
         * mid-roll keeps the index given by the base class.
         */
        @Override
        public STRAdPodInfo getAdPodInfo() {
            STRAdPodInfo info = super.getAdPodInfo();

            if (isPostRoll()) {
                info.setPodIndex(-1);
            } else if (isPreRoll()) {
                info.setPodIndex(0);
            }
            return info;
        }

        public boolean isPreRoll() {
            return offsetType == 0;
        }

        public boolean isPostRoll() {
            return offsetType == -1;
        }

        public String getOffsetInfo() {
            // Text of the form "position:[30000-45000], event:<time offset>" built from the slot's
            // range and its time-offset description.
            return "position:[" + startPositionMs + "-" + endPositionMs + "], event:" + timeOffsetDesc;
        }

        /**
         * Fills the slot from its first ad tag and resets every per-slot value; the ad index goes
         * to -1 so the first requestNextAd increments it to 0 and requests the first ad.
         */
        @Override
        public void set(long startPositionMs, int adGroupIndex, List adTags) {
            super.set(startPositionMs, adGroupIndex, adTags);
            CSAIAdWrapper groupFirst = (CSAIAdWrapper) getAdTag(0);
            if (groupFirst != null) {
                endPositionMs = groupFirst.getEndOffsetMs();
                offsetType = groupFirst.ad.getOffsetType();
                timeOffsetDesc = groupFirst.ad.getTimeOffset();
            } else {
                endPositionMs = -1;
                offsetType = -2;
                timeOffsetDesc = null;
            }
            endSeekRequested = false;
            loadFinished = false;
            currentAdIndexInGroupIndex = -1;
            playRequested = false;
        }
    }

    /**
     * Used by checkAdPauseTimeout: if content was paused for an ad at monotonic time 10000 ms, a
     * tick at 14000 ms or later gives back the playWhenReady saved before the pause.
     */
    private static final long AD_PENDING_TIMEOUT_MS = 4000;

    private final Context context;
    /**
     * 動画再生等を担うexoplayer
     */
    private final ExoPlayer videoPlayer;
    /**
     * {@link #videoPlayer}のトラックセレクタ
     */
    final com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector;
    /**
     * 広告再生用のexoplayer
     */
    private final ExoPlayer adVideoPlayer;
    /**
     * {@link #adVideoPlayer}のトラックセレクタ
     */
    final com.google.android.exoplayer2.trackselection.DefaultTrackSelector adTrackSelector;
    /**
     * 各exoplayerから使うデータソースプロバイダ
     */
    final PlayerDataSourceProvider dataSourceProvider;
    /**
     * 広告再生に使う{@link AdPlayer}の実体
     */
    private AdPlayer adPlayer = null;
    /**
     * Vmapを読み取るローダー。vmapURLが無い場合は実行せず {@link #csaiAdsList} のみ利用。
     */
    private VmapLoader vmapLoader;
    /**
     * Null until the VMAP load succeeds or fails, or until setup decides there is no VMAP (EMPTY);
     * checkSetupFinished needs it non-null, and setupCsaiAds uses it up and sets it back to null.
     */
    private VmapLoader.VmapResult vmapResult;
    /**
     * {@link #adVideoPlayer}を使う場合はtrue
     */
    private boolean adPlayerActive;
    /**
     * SCTE ad entry picked from the CSAI list in setupCsaiAds; while it is null, updateScteAds
     * does nothing.
     */
    private STRCSAIAd scteAd;
    /**
     * Playerビューをセットするコンテナ
     */
    private View view;
    private Surface surface;

    private AdCallback adCallback;
    /**
     * Last state sent to onAdChanged, so notifyAdChanged skips repeats of the same state.
     */
    private AdCallback.AdChange lastAdChangeState;
    /**
     * 親に処理返送用に保持
     */
    private CompositePlayerListener listener;
    /**
     * Main-looper handler that runs the progress loop, the VMAP results and the parent
     * notifications.
     */
    private final Handler mainHandler;
    /**
     * Handler on the content player's application looper; fetchSsaiAdInfo runs its work there.
     */
    private final Handler playbackHandler;

    /**
     * SSAI動画再生に必要なアド準備までの情報取得を終えた場合、true.
     */
    private boolean setupFinished = false;
    /**
     * プリロール広告が無いか、再生し終えた場合にtrue。
     */
    private boolean noAds = false;

    /**
     * prerollの広告を用意済みの場合、true.
     */
    private boolean preRollLoaded = false;
    /**
     * 再生開始まで待避している広告枠
     */
    private CSAIAdIndexes pendingIndexes;
    /**
     * SSAIのセッション取得
     */
    private SsaiManager ssaiManager;
    /**
     * Server-side ad session id; a non-empty value changes the start-position logic and delays
     * prepare until noAds is true.
     */
    private String sessionId;
    private String apiClient;

    private AdParams adParams;
    private STRMedia media;
    private String projectId;
    private boolean playWhenReadyRequested;

    /**
     * プレイヤーのprepareを実行済みならtrue
     */
    private boolean prepared = false;
    /**
     * 一度でもタイムラインを作成し終えたらtrue。ライブ番組での初回の再生位置の決定を判別するためのフラグ
     */
    private boolean timelineInitialized = false;

    /**
     * Scratch objects that each getWindow/getPeriod call overwrites; read the needed values before
     * the next call that fills them.
     */
    private final Timeline.Period period = new Timeline.Period();
    private final Timeline.Window window = new Timeline.Window();
    /**
     * このマニフェストのhead部分のUTCを示すミリ秒
     */
    private long utcOffsetMs = 0;
    /**
     * 次回のシーク実行位置を保持(セットアップ初期化の段階ではExoPlayerにtimelineが設定されてないためシーク出来ない)
     */
    private long pendingSeekMs = -1;
    /**
     * ssai広告情報の取得を終えたらtrue
     */
    private boolean ssaiAdInfoReady = false;
    private CSAIAdPositionChecker adPositionChecker;
    private SSAIAdPositionChecker ssaiChecker;
    private MonitorSink monitor;
    private STRAd currentAd;
    private String adPodTimeOffset;
    /**
     * ssai広告リクエストインスタンス
     */
    private AdInfoRequest adInfoRequest;
    private StringRequest stringRequest;
    /**
     * 実行中のssai広告リクエスト
     */
    private BaseRequest.LoaderHandle adRequestHandle;
    /**
     * manifest等がLiveであればtrue
     */
    private boolean isLive = false;
    /**
     * 前回のPlaylist。実時間の計算に使う
     */
    private HlsMediaPlaylist previousPlaylist = null;

    /**
     * コンテンツの長さ(ms)
     */
    private long contentDurationOffsetMs;

    /**
     * Content period position captured when the CSAI checker is built and handed to it; cleared to
     * 0 when a seek moves more than 5 s away from it.
     */
    private long contentOffsetMs = 0;
    /**
     * Ads merged from VMAP and CSAI entries, keyed by content position; updateRateAds rebuilds it
     * once a live timeline stops being live.
     */
    private SortedMap adMap;
    /**
     * Ranges produced from DATERANGE ad breaks in updateScteAds, returned as-is by getAdPositions.
     */
    private long[][] adPositions = null;
    /**
     * Configured CSAI ads kept until setupCsaiAds merges them with the VMAP result and clears the
     * field.
     */
    private List csaiAdsList = null;
    /**
     * True while a live timeline holds ads of type 3, which cannot be placed until a duration is
     * known; updateRateAds settles them.
     */
    private boolean rateAdPending = false;

    /**
     * Slot currently being requested or played; clear() marks it inactive, and most ad callbacks
     * read it to find out whether it is a pre-roll, mid-roll or post-roll.
     */
    private final CSAIAdIndexes currentIndexes = new CSAIAdIndexes();
    /**
     * Pending ad error; notifyAdLoadError delivers it once and sets it back to null.
     */
    private AdsMediaSource.AdLoadException loadException;

    /**
     * 広告終了時のシーク先
     */
    private long seekTargetMs = -2147483648L;
    /**
     * 広告枠の開始位置の一覧
     */
    private List csaiPositions = null;
    private final Runnable progressRunnable;
    /**
     * Once true, the current tick runs and then does not schedule the next one.
     */
    private boolean progressStopped = false;
    private final STRHlsTagSearcher dateRangeTagSearcher;

    /**
     * Monotonic time in ms at which content was paused to wait for an ad, or -1; playAd, skipAd
     * and the timeout all read it to decide the playWhenReady to restore.
     */
    private long pendingAdPauseMs = -1;
    /**
     * playWhenReady the content had before pauseForAd, restored by resumeAfterAdPause or the
     * timeout.
     */
    private boolean playWhenReadyBeforeAd = false;
    /**
     * Monotonic time at which an ad-off notice was held back because the position was inside an ad
     * range, or -1 when none is held.
     */
    private long pendingRequestMs = -1;

    /**
     * Allowed stall time in seconds; -1 until the session gives a positive value or
     * seekToLiveStartPosition works one out from the DVR window.
     */
    private int ssaiExpirySeconds = -1;
    /**
     * UTC of the window start, subtracted from the UTC position to get the position that the SSAI
     * checker works with.
     */
    private long windowStartMs;
    /**
     * SSAIの有効期限の判定状態。0=再生中 1=停止中 2=期限切れ
     */
    private int ssaiExpiryState = 0;
    /**
     * Position seen at the previous expiry check; no change between ticks counts as stalled even
     * while ready and playing.
     */
    private long lastSsaiPositionMs = -1;
    /**
     * Time at which the current stall began, in ms; during playback it follows each tick, so a
     * stall is counted from the last tick that showed progress.
     */
    private long ssaiStallStartMs = 0;
    private long ssaiStallTotalMs = 0;

    /**
     * Both outcomes are posted to the main thread, switch off the loading indicator and set
     * vmapResult; a failure uses EMPTY, so setup still finishes without VMAP ads after the error
     * is reported.
     */
    private final VmapLoader.LoadListener vmapListener = new VmapLoader.LoadListener() {
        @Override
        public void onSucceed(final VmapLoader.VmapResult vmapResult) {
            mainHandler.post(() -> {
                if (adCallback != null) {
                    adCallback.onAdLoadingChanged(false, 1);
                }
                CompositeVideoPlayer2.this.vmapResult = vmapResult;
                CompositeVideoPlayer2.this.checkSetupFinished();
            });
        }

        @Override
        public void onFailure(final AdErrorEventWrapper adErrorEvent) {
            mainHandler.post(() -> {
                final AdError adError = adErrorEvent.getError();
                if (adCallback != null) {
                    adCallback.onAdLoadingChanged(false, 1);
                }
                vmapResult = VmapLoader.VmapResult.EMPTY;
                loadException = AdsMediaSource.AdLoadException.createForAllAds(adError);
                notifyAdLoadError();
                checkSetupFinished();
            });
        }
    };

    private final CSAIAdPositionChecker.Callback csaiCallback = new CSAIAdPositionChecker.Callback() {
        @Override
        public void cancelAd(long adStartPositionMs, final int indexInArray) {
            currentIndexes.clear();
            if (pendingIndexes != null && pendingIndexes.startPositionMs == adStartPositionMs) {
                pendingIndexes = null;
            }
            if (adPlayer != null) {
                adPlayer.destroyAdsManager();
            }
            if (isPlayingAd()) {
                switchPlayer(false, true);
            }
        }

        @Override
        public void fetchAd(final long adPositionMs, final int activeIndex, final List<CSAIAdWrapper> adTags) {
            pendingIndexes = new CSAIAdIndexes();
            pendingIndexes.set(
                    adPositionMs,
                    adPositionMs == -1 ?
                            -1 /*postroll*/ : (activeIndex + 1),
                    adTags
            );
            // 再生中でなければ再生開始まで保留
            if (videoPlayer.getPlayWhenReady() || pendingAdPauseMs != -1) {
                startPendingAd();
            }
        }

        @Override
        public void noAdAtPositionDiscontinuity() {
            resumeAfterAdPause();
        }

        @Override
        public void playAd(final long adPositionMs, final int indexInArray) {
            boolean isPlayWhenReady;
            long adPausedMs = pendingAdPauseMs;
            if (currentIndexes.startPositionMs == adPositionMs && currentIndexes.isActive()) {
                if (currentIndexes.isPreRoll() || currentIndexes.isPostRoll()) {
                    isPlayWhenReady = true;
                } else if (adPausedMs != -1) {
                    isPlayWhenReady = playWhenReadyBeforeAd;
                } else {
                    isPlayWhenReady = isPlayingNow();
                }
                switchPlayer(true, isPlayWhenReady);
                if (isPlayWhenReady && adPositionChecker != null) {
                    adPositionChecker.onAdPlayStart(adPositionMs);
                }
            } else if (pendingIndexes != null
                    && pendingIndexes.startPositionMs == adPositionMs) {
                pendingIndexes.playRequested = true;
            }
            pendingAdPauseMs = -1;
        }

        @Override
        public void skipAd(final long adPositionMs, final long newContentPositionMs,
                           final int j) {
            boolean isPlayWhenReady;
            if (pendingAdPauseMs != -1) {
                isPlayWhenReady = playWhenReadyBeforeAd;
            } else {
                isPlayWhenReady = isPlayingNow();
            }
            switchPlayer(false, isPlayWhenReady);
            pendingAdPauseMs = -1;
            seekToContentPosition(newContentPositionMs);

            currentIndexes.clear();
            if (adPlayer != null) {
                adPlayer.destroyAdsManager();
            }
        }
    };

    private final SSAIAdPositionChecker.AdEventListener ssaiEventListener = new SSAIAdPositionChecker.AdEventListener() {
        // Monotonic ms of the last refresh that this listener triggered, used to throttle some
        // event types to one refresh per 30 s.
        long lastFetchMs;

        @Override
        public void onFireAdEvent(STRAd.STRAdEventType type, STRAd ad) {
            // イベント種別の序数で分岐し、必要なら広告情報を再取得する
            boolean refresh;
            // Three ordinals always refresh or never refresh; the three grouped ordinals refresh
            // only after 30000 ms: with the last fetch at 100000 ms, an event at 120000 ms does
            // not refresh but one at 131000 ms does.
            switch (type.ordinal()) {
                case 3:
                    trackAdEnd(ad);
                    refresh = true;
                    break;
                case 15:
                    refresh = true;
                    break;
                case 7:
                case 10:
                case 19:
                    refresh = 30000L < System.nanoTime() / 1000L / 1000L - lastFetchMs;
                    break;
                case 23:
                    trackAdBreakStart(ad);
                    refresh = false;
                    break;
                case 24:
                    trackAdBreakEnd(ad);
                    refresh = false;
                    break;
                case 27:
                    trackAdStart(ad);
                    refresh = false;
                    break;
                default:
                    refresh = false;
                    break;
            }
            if (refresh) {
                lastFetchMs = System.nanoTime() / 1000L / 1000L;
                fetchSsaiAdInfo();
            }
            if (adCallback != null) {
                adCallback.onAdEvent(ad);
            }
        }

        @Override
        public void onFireDiscontinuity(VastAd vastAd) {
            fetchSsaiAdInfo();
        }

        @Override
        public void onFireTrackingEvent(TrackingEvent2 trackingEvent2) {
            for (String beaconUrl : (List<String>) trackingEvent2.beaconUrls) {
                if (stringRequest == null) {
                    continue;
                }
                StreaksApiSettings apiSettings = new StreaksApiSettings(beaconUrl, projectId, null);
                stringRequest.getModel(apiSettings, null);
            }
        }

        @Override
        public void onVideoChanged(boolean b) {
            CompositeVideoPlayer2.this.notifyAdChanged(b, -1, -1);
        }
    };

    /**
     * Both outcomes clear the handle and mark ad info ready, so a failed request does not hold up
     * setup; on success the ads of all avails are joined into one list for the SSAI checker.
     */
    private final BaseRequest.Callback<AvailsResponse> adInfoCallback = new BaseRequest.Callback<AvailsResponse>() {
        @Override
        public void onFail(Exception e) {
            adRequestHandle = null;
            ssaiAdInfoReady = true;
            checkSetupFinished();
        }

        @Override
        public void onSuccess(AvailsResponse response) {
            adRequestHandle = null;
            List ads = new ArrayList<>();
            if (response != null && response.avails != null) {
                for (Avail avail : (List<Avail>) response.avails) {
                    ads.addAll(avail.ads);
                }
            }
            // ssaiChecker was made by initSsaiRequests before this request was sent.
            ssaiChecker.updateAds(ads);
            ssaiAdInfoReady = true;
            checkSetupFinished();
        }
    };

    private final Player.Listener playerListener = new Player.Listener() {
        // Content that is ready and set to play with no ad active means any ad has ended;
        // updateAdChangedState may still hold back or drop that notice.
        private void checkAdStarted(boolean playWhenReady, int playbackState) {
            if (playbackState == 3 && !isPlayingAd() && playWhenReady) {
                updateAdChangedState(false);
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            if (!playWhenReady) {
                // A held-back ad-off notice is dropped when playback is paused, so it is not sent
                // while content is stopped.
                clearPendingRequest();
            }
            checkAdStarted(playWhenReady, videoPlayer.getPlaybackState());
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // 4 = 再生終了
            if (playbackState == 4) {
                // The end of content starts an enabled post-roll; the parent hears of completion
                // only after that slot ends.
                if (adPositionChecker != null && adPositionChecker.hasEnablePostRoll()) {
                    adPositionChecker.execPostRoll();
                } else {
                    notifyAllCompleted();
                }
            }
            checkAdStarted(videoPlayer.getPlayWhenReady(), playbackState);
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            updateLive(timeline);
            updateUtcOffset(timeline);
            CompositeVideoPlayer2.this.timeline = timeline;
            contentDurationOffsetMs = getContentDurationMs(timeline);
            if (timeline != null && !timeline.isEmpty() && reason == 1) {
                seekToPendingPosition();
                if (!timelineInitialized) {
                    seekToLiveStartPosition();
                }
                setupCsaiAds();
                timelineInitialized = true;
            }
            updateRateAds();
            updateScteAds();
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition,
                                            int reason) {
            // 1 = シークによる位置の変化
            if (reason == 1 && !adPlayerActive && isPlayingNow()) {
                AdPlayer.ContentProgress contentProgress = getContentProgress();
                if (contentProgress != null) {
                    if (Math.abs(contentProgress.positionMs - seekTargetMs) >= 500L) {
                        pauseForAd(false);
                    }
                    resetContentOffsetIfJumped(contentProgress.positionMs);
                }
                seekTargetMs = -2147483648L;
            }
        }
    };

    private Timeline timeline;

    /**
     * @param context            コンテキスト
     * @param videoPlayer        動画再生に使うプレイヤー
     * @param trackSelector      トラックセレクタ
     * @param adPlayer           広告再生に使うプレイヤー
     * @param adTrackSelector    トラックセレクタ
     * @param dataSourceProvider プレイヤーごとにdataSourceを管理
     * @param view               SurfaceViewのセット用
     * @param surface            SurfaceViewのセット用
     * @param adCallback         広告イベントをクライアントへそのまま流す用
     * @param listener           親インスタンスへのイベント通知送信用
     * @param monitor            計測用
     */
    public CompositeVideoPlayer2(
            Context context,
            ExoPlayer videoPlayer, com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector,
            ExoPlayer adPlayer, com.google.android.exoplayer2.trackselection.DefaultTrackSelector adTrackSelector,
            PlayerDataSourceProvider dataSourceProvider,
            View view, Surface surface,
            AdCallback adCallback,
            CompositePlayerListener listener, MonitorSink monitor) {
        // The ad ExoPlayer may be null; it is the only player argument not checked.
        Assertions.checkNotNull(context);
        Assertions.checkNotNull(videoPlayer);
        Assertions.checkNotNull(trackSelector);
        Assertions.checkNotNull(dataSourceProvider);
        Assertions.checkNotNull(adTrackSelector);

        this.context = context;
        this.videoPlayer = videoPlayer;
        this.trackSelector = trackSelector;
        this.adVideoPlayer = adPlayer;
        this.adTrackSelector = adTrackSelector;
        this.dataSourceProvider = dataSourceProvider;
        this.view = view;
        this.surface = surface;
        this.adCallback = adCallback;
        this.listener = listener;
        this.monitor = monitor;
        mainHandler = new Handler(Looper.getMainLooper());
        playbackHandler = new Handler(videoPlayer.getApplicationLooper());
        contentDurationOffsetMs = C.TIME_UNSET;
        progressRunnable = this::onProgressTick;
        dateRangeTagSearcher = new STRHlsTagSearcher(new String[]{"#EXT-X-DATERANGE"}, true, this::onDateRangeTags);
        videoPlayer.addListener(playerListener);
        // Sets adPlayerActive and pauses content, giving the surface to the ad player if there is
        // one, until setup or prepare decides which player starts.
        switchPlayer(true, false);
    }

    /**
     * 事前にセットアップが必要かどうかを返す。
     */
    public boolean needSetUp() {
        // True until both readiness conditions are met, and again after release().
        return !setupFinished;
    }

    /**
     * Counts only an active intent to play while buffering (2) or ready (3); idle or ended states
     * with playWhenReady set do not count.
     */
    private boolean isPlayingNow() {
        boolean playWhenReady = videoPlayer.getPlayWhenReady();
        int playbackState = videoPlayer.getPlaybackState();
        return playWhenReady && (playbackState == 2 || playbackState == 3);
    }

    /**
     * 保留していた位置にシークする
     */
    private void seekToPendingPosition() {
        if (!hasSessionId()) {
            long seekMs = pendingSeekMs;
            if (0 <= seekMs) {
                seekTo(seekMs);
                pendingSeekMs = -1;
            }
        }
    }

    /**
     * SSAIのライブ再生開始位置を決めてシークする
     */
    private void seekToLiveStartPosition() {
        if (!hasSessionId()) {
            return;
        }
        getCurrentPositionAsUTC();
        timeline.getWindow(videoPlayer.getCurrentMediaItemIndex(), window);
        windowStartMs = window.windowStartTimeMs;
        Object manifest = window.manifest;
        long manifestStartTimeMs = 0;
        long dvrWindowMs = 0;
        if (manifest instanceof HlsManifest) {
            HlsManifest hlsManifest = (HlsManifest) manifest;
            dvrWindowMs = window.getDefaultPositionMs();
            List segments = hlsManifest.mediaPlaylist.segments;
            if (!segments.isEmpty()) {
                dispatch:
                {
                    // 開始のDATERANGEを持つ最初のセグメントを起点とする
                    for (Object item : segments) {
                        HlsMediaPlaylist.Segment segment = (HlsMediaPlaylist.Segment) item;
                        boolean hasStart = false;
                        for (Object tag : StreaksSegmentDateRanges.of(segment)) {
                            DateRangeParams propertyParams = (DateRangeParams) tag;
                            if (propertyParams != null && propertyParams.isStart()) {
                                hasStart = true;
                                break;
                            }
                        }
                        if (!hasStart) {
                            continue;
                        }
                        if (0 <= segment.relativeStartTimeUs) {
                            manifestStartTimeMs = segment.relativeStartTimeUs / 1000;
                        }
                        break dispatch;
                    }
                    // 見つからない場合は末尾から3セグメント目を起点とする
                    int startIdx = Math.max(0, segments.size() - 3);
                    HlsMediaPlaylist playlist = hlsManifest.mediaPlaylist;
                    if (0 < playlist.durationUs && 0 < playlist.targetDurationUs) {
                        long limitUs = playlist.durationUs - playlist.targetDurationUs * 2;
                        while (0 < startIdx
                                && ((HlsMediaPlaylist.Segment) segments.get(startIdx)).relativeStartTimeUs > limitUs) {
                            startIdx--;
                        }
                    }
                    manifestStartTimeMs = ((HlsMediaPlaylist.Segment) segments.get(startIdx)).relativeStartTimeUs / 1000;
                }
            }
        }
        // SSAIの有効期限が未設定ならDVR範囲から算出する
        if (ssaiExpirySeconds <= 0 && 0 < dvrWindowMs) {
            long remainMs = dvrWindowMs - manifestStartTimeMs - 2000;
            if (0 < remainMs) {
                ssaiExpirySeconds = (int) (remainMs / 1000);
            }
        }
        seekTo(manifestStartTimeMs);
    }

    /**
     * 得られたtimelineをもとに{@link #contentOffsetMs}の算出を行う。
     */
    private void updateContentOffset() {
        if (adParams == null || adParams.ignoreContentOffset || timeline == null || timeline.isEmpty()) {
            return;
        }
        contentOffsetMs = PlayerWrapper.getContentPeriodPositionMs(videoPlayer, timeline, period);
    }

    /**
     * Creates each SSAI helper only once, so repeated fetches reuse the same checker and requests.
     */
    private void initSsaiRequests() {
        if (ssaiChecker == null) {
            ssaiChecker = new SSAIAdPositionChecker();
            ssaiChecker.setListener(ssaiEventListener);
        }
        if (adInfoRequest == null) {
            adInfoRequest = new AdInfoRequest(mainHandler.getLooper());
        }
        if (stringRequest == null) {
            stringRequest = new StringRequest(mainHandler.getLooper());
        }
    }

    /**
     * The session callback stores the id, a positive expiry and any replacement media, then
     * fetches ad info; with no session id that fetch marks ad info ready, which is also how setup
     * finishes for content without SSAI.
     */
    private void loadSsaiSession() {
        ssaiManager = new SsaiManager();
        ssaiManager.setListener((media, sessionId, ssaiExpirySeconds) -> {
            this.sessionId = sessionId;
            if (0 < ssaiExpirySeconds) {
                this.ssaiExpirySeconds = ssaiExpirySeconds;
            }
            if (media != null) {
                this.media = media;
            }
            this.fetchSsaiAdInfo();
        });
        windowStartMs = 0;
        ssaiManager.load(this.media, this.projectId,
                this.adParams == null ? null : this.adParams.ssaiAdBaseUrl,
                this.apiClient);
    }

    /**
     * 再生位置の監視ループを開始する。
     */
    private void startProgressLoop() {
        progressStopped = false;
        mainHandler.removeCallbacks(progressRunnable);
        mainHandler.postDelayed(progressRunnable, 300);
    }

    /**
     * Sets the stop value and posts one more tick; that tick runs its checks and then does not
     * schedule the next one.
     */
    private void stopProgressLoop() {
        progressStopped = true;
        mainHandler.postDelayed(progressRunnable, 300);
    }

    /**
     * No-op unless content is paused for an ad; restores the saved playWhenReady and clears the
     * pause time.
     */
    private void resumeAfterAdPause() {
        if (pendingAdPauseMs == -1) {
            return;
        }
        pendingAdPauseMs = -1;
        videoPlayer.setPlayWhenReady(playWhenReadyBeforeAd);
    }

    /**
     * 広告のための一時停止が一定時間続いた場合、再生状態を戻す。
     */
    private void checkAdPauseTimeout() {
        if (adPositionChecker != null && pendingAdPauseMs != -1) {
            long now = System.nanoTime() / 1000 / 1000;
            if (AD_PENDING_TIMEOUT_MS <= now - pendingAdPauseMs) {
                pendingAdPauseMs = -1;
                videoPlayer.setPlayWhenReady(playWhenReadyBeforeAd);
            }
        }
    }

    private void clearPendingRequest() {
        if (pendingRequestMs == -1) {
            return;
        }
        pendingRequestMs = -1;
    }

    /**
     * 保留から一定時間経過していれば、広告終了を通知する。
     */
    private void checkPendingRequest() {
        if (pendingRequestMs == -1) {
            return;
        }
        long now = System.nanoTime() / 1000 / 1000;
        if (now - pendingRequestMs < 500) {
            return;
        }
        clearPendingRequest();
        notifyAdChanged(false, -1, -1);
    }

    /**
     * プレイリストのDATERANGEからSCTE広告枠を反映する。
     */
    private void updateScteAds() {
        if (scteAd == null || timeline == null || timeline.isEmpty() || adPositionChecker == null) {
            return;
        }
        timeline.getWindow(videoPlayer.getCurrentMediaItemIndex(), window);
        if (window.manifest == null) {
            return;
        }
        if (!(window.manifest instanceof HlsManifest)) {
            // Hlsのみの実装
            return;
        }
        long now = getFirstPeriodOffsetMs();
        HlsMediaPlaylist pl = ((HlsManifest) window.manifest).mediaPlaylist;
        List adBreakOffsets = new ArrayList<>();
        SortedMap<Long, List<CSAIAdWrapper>> onceMap = AdPositionHelper.convertDateRangeToCSAIAd(adBreakOffsets,
                pl.segments, now, pl.hasEndTag, scteAd);
        adPositionChecker.insertAdsForOncue(onceMap, contentOffsetMs);
        adPositions = new long[adBreakOffsets.size()][];
        for (int i = 0; i < adPositions.length; i++) {
            adPositions[i] = (long[]) adBreakOffsets.get(i);
        }
    }

    /**
     * Stamped with monotonic ms; checkPendingRequest measures its 500 ms from here.
     */
    private void markPendingRequest() {
        pendingRequestMs = System.nanoTime() / 1000 / 1000;
    }

    /**
     * 広告のクリックを通知する。
     */
    public void onTapVideoClicks() {
        if (adPlayer == null) {
            return;
        }
        adPlayer.onTapVideoClicks();
    }

    /**
     * 広告読み込み状態からpostrollの状態を返す。
     *
     * @return -1=postrollなし・エラー 1=未再生 2=再生待機中 3=再生済み
     */
    public int isPostRollFinished() {
        if (adPositionChecker != null) {
            int state = adPositionChecker.getAdState(-1L);
            if (state == -1) {
                return -1;
            }
            if (5 <= state) {
                return 3;
            }
            if (4 == state) {
                return 2;
            }
            return 1;
        }
        return -1;
    }

    /**
     * Window duration minus the first period's offset in the window, e.g. 120000 ms and offset
     * 2000 ms give 118000 ms; C.TIME_UNSET for a missing or empty timeline.
     */
    private long getContentDurationMs(Timeline timeline) {
        if (timeline != null && !timeline.isEmpty()) {
            return Util.usToMs(timeline.getWindow(videoPlayer.getCurrentMediaItemIndex(), window).durationUs) - getFirstPeriodOffsetMs();
        }
        return C.TIME_UNSET;
    }

    /**
     * Reports the ad player while a CSAI ad is shown, otherwise the content player.
     */
    public boolean isPlayingOrBuffering() {
        if (adPlayerActive && adPlayer != null) {
            return adPlayer.isPlayingOrBuffering();
        }
        return PlayerWrapper.isPlayingOrBuffering(videoPlayer);
    }

    /**
     * Only the built-in CSAI loader has a display container; other loaders and no loader give
     * null.
     */
    public AdDisplayContainer getAdDisplayContainer() {
        if (adPlayer instanceof CSAIAdsLoaderImpl) {
            return ((CSAIAdsLoaderImpl) adPlayer).getAdDisplayContainer();
        }
        return null;
    }

    @Override
    public boolean isPlayingAd() {
        return adPlayerActive || (ssaiChecker != null && ssaiChecker.isPlayingAd());
    }

    /**
     * 広告の再生期間の配列。
     */
    public long[][] getAdPositions() {
        return adPositions;
    }

    /**
     * @return 広告枠の位置と、その枠を再生済みかどうか
     */
    public Pair<long[], boolean[]> getAdPlayingStatus() {
        if (csaiPositions == null || csaiPositions.isEmpty()) {
            return null;
        }
        int len = csaiPositions.size();
        long[] timeKeys = new long[len];
        boolean[] status = new boolean[len];
        int i = 0;
        Iterator iterator = csaiPositions.iterator();
        while (iterator.hasNext()) {
            long timeOffset = (long) iterator.next();
            timeKeys[i] = timeOffset;
            // プリロールの場合。広告再生中も判定
            if (timeOffset == 0) {
                status[i] = noAds || isPlayingAd();
            } else {
                status[i] = adPositionChecker != null && adPositionChecker.isFinished(timeOffset);
            }
            i++;
        }
        return Pair.create(timeKeys, status);
    }

    /**
     * 広告再生中であれば、その進捗を返す。
     */
    public long getAdCurrentPosition() {
        if (adPlayer != null && currentIndexes.isActive()) {
            Pair p = adPlayer.getAdProgress();
            if (p == null) {
                return C.TIME_UNSET;
            }
            return (long) p.first;
        }
        if (ssaiChecker != null) {
            return ssaiChecker.getAdCurrentPosition();
        }
        return -2147483648L;
    }

    public long getAdDuration() {
        if (adPlayer != null && currentIndexes.isActive()) {
            Pair p = adPlayer.getAdProgress();
            if (p == null) {
                return C.TIME_UNSET;
            }
            return (long) p.second;
        }
        if (ssaiChecker != null) {
            return ssaiChecker.getAdDuration();
        }
        return -2147483648L;
    }

    public ExoPlayer getAdPlayer() {
        return adVideoPlayer;
    }

    public com.google.android.exoplayer2.trackselection.DefaultTrackSelector getAdTrackSelector() {
        return adTrackSelector;
    }

    @Override
    public long getContentPosition() {
        return videoPlayer.getContentPosition();
    }

    /**
     * Null before the first timeline; an unknown duration is given as -1 so the checker has a
     * number.
     */
    @Override
    public AdPlayer.ContentProgress getContentProgress() {
        if (timeline == null) {
            return null;
        }
        long contentPeriodMs = PlayerWrapper.getContentPeriodPositionMs(videoPlayer, timeline, period);
        return new AdPlayer.ContentProgress(contentPeriodMs,
                contentDurationOffsetMs == C.TIME_UNSET ? -1 : contentDurationOffsetMs);
    }

    @Override
    public long getCurrentPosition() {
        return videoPlayer.getCurrentPosition();
    }

    @Override
    public long getCurrentPositionAsUTC() {
        if (utcOffsetMs <= 0) {
            return 0;
        }
        long contentPositionMs = videoPlayer.getContentPosition();
        return utcOffsetMs + contentPositionMs;
    }

    @Override
    public STRTrackGroupArray getCurrentTrackGroupArray() {
        return STRUtil.convertTracks(videoPlayer.getCurrentTracks());
    }

    public STRHlsTagSearcher getDateRangeTagSearcher() {
        return dateRangeTagSearcher;
    }

    @Override
    public long getDuration() {
        return videoPlayer.getDuration();
    }

    @Override
    public float getPitch() {
        return videoPlayer.getPlaybackParameters().pitch;
    }

    @Override
    public boolean getPlayWhenReady() {
        if (adPlayerActive && adPlayer != null) {
            return adPlayer.getPlayWhenReady();
        }
        return videoPlayer.getPlayWhenReady();
    }

    @Override
    public float getRate() {
        return videoPlayer.getPlaybackParameters().speed;
    }

    @Override
    public int getRendererType(int index) {
        return videoPlayer.getRendererType(index);
    }

    @Override
    public com.google.android.exoplayer2.trackselection.DefaultTrackSelector getTrackSelector() {
        return trackSelector;
    }

    @Override
    public ExoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    @Override
    public int getVolume() {
        Player player = videoPlayer;
        if (player.isCommandAvailable(22)) {
            return (int) (player.getVolume() * 100f);
        } else {
            return player.getCurrentTracks().containsType(1) ? 100 : 0;
        }
    }

    /**
     * 動画のtimelineがライブの場合、{@code true}
     */
    @Override
    public boolean isLive() {
        return isLive;
    }

    @Override
    public boolean isPlaying() {
        if (adPlayerActive && adPlayer != null) {
            return adPlayer.isPlaying();
        }
        return videoPlayer.isPlaying();
    }

    /**
     * 広告再生中であれば、広告再生を終了させる。
     */
    public void finishAd() {
        if (isPlayingAd() && adPlayer != null && currentIndexes.isActive()) {
            adPlayer.finishAd();
        }
    }

    @Override
    public void onAdError(Exception e) {
        if (loadException == null) {
            loadException = AdsMediaSource.AdLoadException.createForAllAds(e);
        }
        notifyAdLoadError();
    }

    /**
     * @param adPlayEvent 広告及びContentPause/Resumeのイベント
     */
    @Override
    public void onAdEvent(STRAd adPlayEvent) {
        switch (adPlayEvent.getEventType()) {
            case AD_BREAK_FETCH_ERROR: {
                long startPositionMs = currentIndexes.startPositionMs;
                float durationSec;
                if (startPositionMs == -1) {
                    durationSec = startPositionMs;
                } else {
                    durationSec = startPositionMs / 1000.0F;
                }
                onAdError(0 <= durationSec ? new RuntimeException(durationSec + "秒の広告取得に失敗しました。adGroupIndex:"
                        + currentIndexes.currentAdGroupIndex)
                        : new RuntimeException("広告取得に失敗しました。"));
                onAdFinish(false);
                break;
            }
            case CONTENT_PAUSE_REQUESTED:
                trackAdBreakStart(adPlayEvent);
                break;
            case STARTED:
            case RESUMED:
                currentIndexes.isLoading = false;
                trackAdStart(adPlayEvent);
                break;
            case COMPLETED:
            case PAUSED:
                trackAdEnd(adPlayEvent);
                break;
            case ALL_ADS_COMPLETED:
                if (currentIndexes.isPostRoll()) {
                    notifyAllCompleted();
                }
                if (currentIndexes.isFinishAllAdsInOffset() && !currentIndexes.isLoading) {
                    // 枠に対して、すべての広告分完了済でローディング中広告がない場合は後始末
                    releaseAdsLoaderIfNeeded();
                }
                break;
            case CONTENT_RESUME_REQUESTED:
                trackAdBreakEnd(adPlayEvent);
                if (!requestNextAd()) {
                    if (adPositionChecker != null && !currentIndexes.isPreRoll()) {
                        adPositionChecker.onAdFinish(currentIndexes.startPositionMs);
                    }
                    if (currentIndexes.isPreRoll()) {
                        noAds = true;
                        preparePlayer();
                    }
                    currentIndexes.clear();
                    resumeContent();
                }
                break;
            default:
                break;
        }
        // Events reach the client only when the parameters ask for them, and only after the
        // internal handling above.
        if (adCallback != null && adParams != null && adParams.needAdEventCallback) {
            adCallback.onAdEvent(adPlayEvent);
        }
    }

    /**
     * 広告の完了/失敗を受け、次の広告かコンテンツ再生に進める。
     *
     * @param completed 広告が完了した場合はtrue。
     */
    @Override
    public void onAdFinish(boolean completed) {
        if (completed) {
            if (!requestNextAd()) {
                if (adPositionChecker != null && !currentIndexes.isPreRoll()) {
                    adPositionChecker.onAdFinish(currentIndexes.startPositionMs);
                }
                if (currentIndexes.isPreRoll()) {
                    noAds = true;
                    preparePlayer();
                }
                currentIndexes.clear();
                resumeContent();
                if (currentIndexes.isPostRoll()) {
                    notifyAllCompleted();
                }
                releaseAdsLoaderIfNeeded();
            }
        } else {
            currentIndexes.isLoading = false;
            if (!requestNextAd()) {
                if (currentIndexes.isPreRoll()) {
                    noAds = true;
                    preparePlayer();
                }
                failCurrentAd();
                if (adPlayerActive) {
                    resumeContent();
                } else {
                    if (isInCurrentAdRange()) {
                        // 広告枠内にいる場合は枠の終わりへ移動する
                        seekToAdEnd();
                    }
                    resumeAfterAdPause();
                }
                if (currentIndexes.isPostRoll()) {
                    notifyAllCompleted();
                }
            }
        }
    }

    @Override
    public void onAdLoaded(String adTagUrl) {
        if (currentIndexes.loadFinished) {
            return;
        }
        currentIndexes.loadFinished = true;
        if (adPositionChecker != null && !currentIndexes.isPreRoll()) {
            adPositionChecker.onAdLoadFinish(currentIndexes.startPositionMs);
        }
        if (currentIndexes.playRequested) {
            pendingAdPauseMs = -1;
            switchPlayer(true, true);
            if (adPositionChecker != null) {
                adPositionChecker.onAdPlayStart(currentIndexes.startPositionMs);
            }
        }
    }

    @Override
    public void onAdStarted() {
        updateAdChangedState(true);
    }

    /**
     * Keeps the current pitch and replaces only the speed.
     */
    @Override
    public void setRate(float rate) {
        videoPlayer.setPlaybackParameters(new PlaybackParameters(rate, videoPlayer.getPlaybackParameters().pitch));
    }

    @Override
    public void setPitch(float pitch) {
        videoPlayer.setPlaybackParameters(new PlaybackParameters(videoPlayer.getPlaybackParameters().speed, pitch));
    }

    @Override
    public void prepare() {
        prepared = false;
        resetSsaiExpiry();
        prepareAds();
        preparePlayer();
    }

    /**
     * Tells the checker (mid-roll and post-roll only), may release the loader after a post-roll,
     * and clears the slot.
     */
    private void failCurrentAd() {
        if (adPositionChecker != null && !currentIndexes.isPreRoll()) {
            adPositionChecker.onAdFail(currentIndexes.startPositionMs);
        }
        releaseAdsLoaderIfNeeded();
        currentIndexes.clear();
    }

    /**
     * Puts the stall count back to playing state with nothing counted, so each prepare gets a full
     * expiry period.
     */
    private void resetSsaiExpiry() {
        ssaiExpiryState = 0;
        ssaiStallTotalMs = 0;
        lastSsaiPositionMs = -1;
        ssaiStallStartMs = 0;
    }

    private ExoPlayer getActivePlayer() {
        return adPlayerActive && adVideoPlayer != null ? adVideoPlayer : videoPlayer;
    }

    @Override
    public void release() {
        if (vmapLoader != null) {
            vmapLoader.removeListener(vmapListener);
            vmapLoader.stop();
            vmapLoader = null;
        }
        if (adPlayer != null) {
            adPlayer.release();
            adPlayer = null;
        }
        stopProgressLoop();

        videoPlayer.release();
        videoPlayer.removeListener(playerListener);
        if (adVideoPlayer != null) {
            adVideoPlayer.release();
        }

        if (ssaiChecker != null) {
            mainHandler.post(() -> {
                ssaiChecker.release();
                ssaiChecker = null;
            });
        }
        sessionId = null;
        if (adPositionChecker != null) {
            adPositionChecker.release();
            adPositionChecker = null;
        }
        if (ssaiManager != null) {
            ssaiManager.release();
            ssaiManager = null;
        }

        if (adRequestHandle != null) {
            adRequestHandle.cancel();
            adRequestHandle = null;
        }
        currentIndexes.clear();
        monitor = null;
        setupFinished = false;
        ssaiAdInfoReady = false;
        preRollLoaded = false;
        timelineInitialized = false;
        view = null;
        surface = null;
        utcOffsetMs = 0;
        previousPlaylist = null;
        adMap = null;
        adInfoRequest = null;
        stringRequest = null;
        isLive = false;
        rateAdPending = false;
    }

    /**
     * ライブ番組のDVR末端を意味する
     */
    @Override
    public void seekToDefaultPosition() {
        videoPlayer.seekToDefaultPosition();
    }

    /**
     * UTC時刻の位置へシークする
     *
     * @param utcMs UTC時刻(ms)
     * @return シークした場合true
     */
    @Override
    public boolean seekToUtc(long utcMs) {
        long utcPeriodOffset = convertUtcToPosition(utcMs, timeline, window);
        if (0 <= utcPeriodOffset && getVideoPlayer().getDuration() >= utcPeriodOffset) {
            seekTo(utcPeriodOffset);
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param position 開始位置。nullなら既定の位置
     */
    @Override
    public void setMediaSource(MediaSource mediaSource, Long position) {
        if (position != null) {
            pendingSeekMs = position;
            videoPlayer.setMediaSource(mediaSource, position.longValue());
        } else {
            videoPlayer.setMediaSource(mediaSource);
        }
    }

    @Override
    public void setPlayWhenReady(boolean b) {
        if (!videoPlayer.getPlayWhenReady() && b) {
            startPendingAd();
        }
        if (adPlayerActive && adPlayer != null) {
            adPlayer.setPlayWhenReady(b);
        } else {
            videoPlayer.setPlayWhenReady(b);
        }
        playWhenReadyRequested = b;
    }

    @Override
    public void setSurfaceView() {
        setVideoView(getActivePlayer(), view, surface);
    }

    @Override
    public void setSurfaceViewClear() {
        videoPlayer.clearVideoSurface();
        if (adVideoPlayer != null) {
            adVideoPlayer.clearVideoSurface();
        }
    }

    @Override
    public void setVolume(float volume) {
        videoPlayer.setVolume(volume);
        if (adVideoPlayer != null) {
            adVideoPlayer.setVolume(volume);
        }
    }

    /**
     * 待避していた広告枠を現在の枠にして読み込みを始める。
     */
    private boolean startPendingAd() {
        if (pendingIndexes == null) {
            return false;
        }
        if (currentIndexes.startPositionMs != pendingIndexes.startPositionMs) {
            currentIndexes.clear();
            if (adPlayer != null) {
                adPlayer.destroyAdsManager();
            }
        }
        currentIndexes.set(
                pendingIndexes.startPositionMs,
                pendingIndexes.currentAdGroupIndex,
                (List) pendingIndexes.getAllAdTags()
        );
        currentIndexes.playRequested = pendingIndexes.playRequested;
        pendingIndexes = null;
        return requestNextAd();
    }

    /**
     * Parameter CSAI ads fall back to those of the media's current source. Without a VMAP URL or
     * usable CSAI ads, content gets the screen at once with noAds set; otherwise the ad loader is
     * created and the VMAP loads. The SSAI session is loaded on both paths.
     */
    public void setup(STRMedia media, String projectId, AdParams params, boolean playWhenReady) {
        this.media = media;
        this.projectId = projectId;
        apiClient = STRUtil.getStreaksApiStreaksClient(context);
        this.adParams = params;
        this.playWhenReadyRequested = playWhenReady;
        if (params != null) {
            if (params.csaiAds == null || params.csaiAds.isEmpty()) {
                if (media.getCurrentSource() != null) {
                    List<STRCSAIAd> csaiAds = media.getCurrentSource().getCsaiAds();
                    if (csaiAds != null && !csaiAds.isEmpty()) {
                        params.csaiAds = csaiAds;
                    }
                }
            }
        }
        String vmapUrl = getVmapUrl(params);

        List csaiAds = selectCsaiAds(params == null ? null : params.csaiAds);
        if (TextUtils.isEmpty(vmapUrl) && csaiAds.isEmpty()) { // 広告なし
            noAds = true;
            vmapResult = VmapLoader.VmapResult.EMPTY;
            switchPlayer(false, playWhenReady);
            loadSsaiSession();
            return;
        }
        this.adPlayer = createAdPlayer();
        if (!csaiAds.isEmpty()) {
            csaiAdsList = csaiAds;
        }
        if (!TextUtils.isEmpty(vmapUrl)) {
            String userAgent = STRUtil.getWebViewDefaultUserAgent(context.getApplicationContext());
            vmapLoader = new VmapLoader();
            vmapLoader.addListener(vmapListener);
            VmapRequest request = new VmapRequest(userAgent);
            request.setUrl(vmapUrl);
            vmapLoader.load(request, null);
            if (adCallback != null) {
                adCallback.onAdLoadingChanged(true, 1);
            }
        } else {
            vmapResult = VmapLoader.VmapResult.EMPTY;
        }
        loadSsaiSession();
    }

    /**
     * paramsからvmapUrlを取得する。
     *
     * @return vmapUrl。無ければnull
     */
    private String getVmapUrl(AdParams params) {
        if (params == null) {
            return null;
        }
        if (!TextUtils.isEmpty(params.adTagUrl)) {
            return params.adTagUrl;
        }
        List csaiAds = params.csaiAds;
        if (csaiAds == null || csaiAds.isEmpty()) {
            return null;
        }
        Iterator vmapItr = csaiAds.iterator();
        while (vmapItr.hasNext()) {
            STRCSAIAd ad = (STRCSAIAd) vmapItr.next();
            // The first enabled type 1 entry provides the VMAP URL when params.adTagUrl is empty.
            if (ad.getTypeFlg() == 1 && ad.isEnable()) {
                return ad.getSrc();
            }
        }
        return null;
    }

    /**
     * 有効なCSAI広告を抽出する。
     */
    private List selectCsaiAds(List ads) {
        if (ads != null && !ads.isEmpty()) {
            List selected = new ArrayList<>();
            for (STRCSAIAd ad : (List<STRCSAIAd>) ads) {
                if (ad == null || ad.getTypeFlg() != 0) {
                    continue;
                }
                if (ad.isEnable()) {
                    selected.add(ad);
                    continue;
                }
                if (ad.getOffsetType() == 1) {
                    selected.add(ad);
                }
            }
            return selected;
        }
        return Collections.EMPTY_LIST;
    }

    /**
     * 広告種別に応じたAdPlayerを生成する。
     *
     * @return 広告パラメータが無い場合や未対応の種別の場合はnull
     */
    private AdPlayer createAdPlayer() {
        if (adParams == null) {
            return null;
        }
        int loaderType = adParams.adLibraryType;
        if (loaderType == 0) {
            return new CSAIAdsLoaderImpl(context, adVideoPlayer, dataSourceProvider,
                    adParams, adCallback, this);
        }
        if (loaderType == 1) {
            try { // 拡張モジュールはリフレクションで読み込む
                final Class<? extends AdPlayer> adsLoaderClass =
                        Class.forName("jp.melrovio.streaksplayer.ext.voxx.VoxxAdsLoaderImpl").asSubclass(AdPlayer.class);
                final Constructor<? extends AdPlayer> adsLoaderCls = adsLoaderClass.getConstructor(
                        Context.class,
                        AdParams.class, AdCallback.class, AdPlayer.AdEventListener.class);
                return adsLoaderCls.newInstance(context,
                        adParams, adCallback, this);
            } catch (final ClassNotFoundException e) {
                throw new RuntimeException(e);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    /**
     * Forwarded to the ad loader if one exists; it has no effect on server-side ads.
     */
    public void skipAd() {
        if (adPlayer != null) {
            adPlayer.skipAd();
        }
    }

    @Override
    public void updatePlayerView(View view, Surface surface) {
        this.view = view;
        this.surface = surface;
        setSurfaceView();
    }

    /**
     * Vmapの読み込みとSSAI広告情報の取得が終わっていればセットアップ完了を通知する。
     */
    private void checkSetupFinished() {
        if (!setupFinished && ssaiAdInfoReady && vmapResult != null) {
            if (adPlayer == null || adPlayer.isSetupFinished()) {
                setupFinished = true;
                mainHandler.post(() -> {
                    CompositePlayerListener l = listener;
                    if (l != null) {
                        l.onSetupFinish(media);
                    }
                });
            }
        }
    }

    /**
     * 条件が揃っていればプレイヤーのprepareを行う。
     */
    private void preparePlayer() {
        if (prepared) {
            return;
        }
        if (!setupFinished) {
            return;
        }
        if (hasSessionId() && !noAds) {
            return;
        }
        prepared = true;
        videoPlayer.prepare();
        startProgressLoop();
    }

    /**
     * 現在の枠の次の広告を要求する。
     *
     * @return 広告を要求中または要求した場合はtrue。枠内の広告が無ければfalse。
     */
    private boolean requestNextAd() {
        if (currentIndexes.isLoading) {
            return true;
        }
        currentIndexes.incrementAdIndexInGroupIndex();
        CSAIAdWrapper current = (CSAIAdWrapper) currentIndexes.getCurrentAdTag();
        if (currentIndexes.isFinishAllAdsInOffset() || current == null) {
            return false;
        }
        if (adPlayer == null) {
            return false;
        }
        if (currentIndexes.currentAdIndexInGroupIndex == 0
                && !shouldPlayAd(currentIndexes.startPositionMs, current.ad)) {
            if (currentIndexes.isPreRoll()) {
                noAds = true;
                preparePlayer();
            }
            failCurrentAd();
            switchPlayer(false, true);
            updateAdChangedState(false);
            if (currentIndexes.isPostRoll()) {
                notifyAllCompleted();
            }
            return false;
        }
        if (pendingAdPauseMs == -1 && isPlayingNow()) {
            // 広告の読み込み中はコンテンツを一時停止する
            if (!currentIndexes.isPreRoll()) {
                if (!currentIndexes.isPostRoll()) {
                    if (timeline != null && currentIndexes.startPositionMs
                            <= PlayerWrapper.getContentPeriodPositionMs(videoPlayer, timeline, period)) {
                        pauseForAd(false);
                    }
                }
            } else {
                pauseForAd(false);
            }
        }
        currentIndexes.isLoading = true;
        STRAdPodInfo adMediaInfo = currentIndexes.getAdPodInfo();
        adPlayer.requestAd(adMediaInfo, current.ad.getSrc());
        if (adPositionChecker != null && !currentIndexes.isPreRoll()) {
            adPositionChecker.requestAdCalled(currentIndexes.startPositionMs);
        }
        return true;
    }

    /**
     * postroll後、設定に応じて広告ローダーを破棄する。
     */
    private void releaseAdsLoaderIfNeeded() {
        if (adParams != null) {
            boolean releaseFlag = adParams.resetAfterPostroll;
        }
        currentIndexes.isPostRoll();
        if (adParams != null && adParams.resetAfterPostroll && currentIndexes.isPostRoll()) {
            if (adPlayer != null) {
                adPlayer.releaseAdsLoader();
                adPlayer.releaseAdDisplayContainer();
            }
        }
    }

    /**
     * Sends the break-end event with the time offset saved at break start, then clears the current
     * ad and that offset.
     */
    private void trackAdBreakEnd(STRAd adPlayEvent) {
        if (monitor == null) {
            return;
        }
        CSAIAdWrapper cur = (CSAIAdWrapper) currentIndexes.getCurrentAdTag();
        AdBreak adBreak = cur == null ? null : cur.adBreak;
        monitor.sendCustomEvent(adBreak == null ? null : adBreak.breakId,
                adPodTimeOffset, adBreak == null ? null : adBreak.brakeTypeStr);
        currentAd = null;
        adPodTimeOffset = null;
    }

    /**
     * The time offset is worked out here and kept so that the break-end event reports the same
     * value.
     */
    private void trackAdBreakStart(STRAd ad) {
        if (monitor == null) {
            return;
        }
        CSAIAdWrapper cur = (CSAIAdWrapper) currentIndexes.getCurrentAdTag();
        AdBreak adBreak = cur == null ? null : cur.adBreak;
        adPodTimeOffset = getAdTimeOffset(ad);
        monitor.sendEvent(adBreak == null ? null : adBreak.breakId,
                adPodTimeOffset, adBreak == null ? null : adBreak.brakeTypeStr);
    }

    private void trackAdEnd(STRAd ad) {
        if (ad != null && monitor != null) {
            monitor.endAd(ad);
        }
    }

    private void trackAdStart(STRAd ad) {
        currentAd = ad;
        if (ad != null && monitor != null) {
            monitor.startAd(ad);
        }
    }

    /**
     * 広告読み込みエラーを通知する。
     */
    private void notifyAdLoadError() {
        AdsMediaSource.AdLoadException exception = loadException;
        if (exception == null) {
            return;
        }
        loadException = null;
        if (adCallback != null) {
            adCallback.onAdError(exception);
        }
        if (monitor != null) {
            CSAIAdWrapper cur = (CSAIAdWrapper) currentIndexes.getCurrentAdTag();
            String breakId = cur != null && cur.adBreak != null ? cur.adBreak.breakId : null;
            monitor.sendMetric(exception.getMessage(), breakId, currentAd != null ? currentAd.getAdId() : null);
        }
    }

    /**
     * 広告用とコンテンツ用のプレイヤーを切り替える。
     *
     * @param isPlayingAd           広告再生中フラグ
     * @param exoPlayWhenReadyState 切り替え先のplayWhenReady
     */
    private void switchPlayer(boolean isPlayingAd, boolean exoPlayWhenReadyState) {
        final boolean prevAdPlayerActive = adPlayerActive;
        adPlayerActive = isPlayingAd;
        if (adPlayerActive) {
            if (adPlayer != null) {
                adPlayer.setPlayWhenReady(exoPlayWhenReadyState);
            }
            if (adVideoPlayer != null && prevAdPlayerActive != adPlayerActive) {
                videoPlayer.clearVideoSurface();
                setVideoView(adVideoPlayer, view, surface);
            }
            videoPlayer.setPlayWhenReady(false);
        } else {
            if (prevAdPlayerActive != adPlayerActive) {
                if (adVideoPlayer != null) {
                    adVideoPlayer.clearVideoSurface();
                }
                setVideoView(videoPlayer, view, surface);
            }
            if (adPlayer != null) {
                adPlayer.setPlayWhenReady(false);
            }
            videoPlayer.setPlayWhenReady(exoPlayWhenReadyState);
        }
    }

    /**
     * コンテンツの指定位置にシークする。現在位置より前にはシークしない。
     *
     * @param contentSeekPositionMs 0を基準とするcontent動画のミリ秒
     */
    private void seekToContentPosition(long contentSeekPositionMs) {
        long firstPeriodOffsetMs = getFirstPeriodOffsetMs();
        long durationLeftMs = videoPlayer.getDuration() - firstPeriodOffsetMs;
        if (contentSeekPositionMs < PlayerWrapper.getContentPeriodPositionMs(videoPlayer, timeline, period)) {
            return;
        }
        if (isLive() && 0 <= durationLeftMs && durationLeftMs <= contentSeekPositionMs) {
            // ライブで末端を越える場合はdefaultPositionに任せる。
            seekToDefaultPosition();
        } else {
            seekTargetMs = contentSeekPositionMs + firstPeriodOffsetMs;
            getVideoPlayer().seekTo(seekTargetMs);
        }
    }

    /**
     * 広告のためにコンテンツを一時停止し、再開時の状態を保持する。
     *
     * @param forcePlay 再開時に必ず再生する場合true
     */
    private void pauseForAd(boolean forcePlay) {
        if (adPositionChecker == null) {
            return;
        }
        boolean isPlayWhenReady = forcePlay || (pendingAdPauseMs == -1 ? videoPlayer.getPlayWhenReady()
                : playWhenReadyBeforeAd);
        pendingAdPauseMs = System.nanoTime() / 1000 / 1000;
        playWhenReadyBeforeAd = isPlayWhenReady;
        videoPlayer.setPlayWhenReady(false);
    }

    /**
     * @return ウィンドウ開始からの再生位置(ms)。timelineが無ければ-1
     */
    private long getSsaiPositionMs() {
        if (timeline != null && !timeline.isEmpty()) {
            long positionMs = getCurrentPositionAsUTC() - windowStartMs;
            if (positionMs < 0) {
                return 0;
            }
            return positionMs;
        }
        return -1;
    }

    /**
     * Position of period 0 in its window, or 0 without a timeline; used to convert between content
     * time and window time.
     */
    private long getFirstPeriodOffsetMs() {
        if (timeline != null && !timeline.isEmpty()) {
            return timeline.getPeriod(0, period).getPositionInWindowMs();
        }
        return 0;
    }

    /**
     * ライブで保留していたrate広告を反映する。
     */
    private void updateRateAds() {
        if (rateAdPending && !isLive && adPositionChecker != null) {
            SortedMap currentMap = adMap;
            if (currentMap != null) {
                rateAdPending = false;
                SortedMap<Long, List<CSAIAdWrapper>> updatedMap = AdPositionHelper.updateRateAd(currentMap,
                        contentDurationOffsetMs);
                adMap = updatedMap;
                SortedMap<Long, List<CSAIAdWrapper>> rateAds = AdPositionHelper.selectAds(updatedMap, new int[]{3});
                AdPlayer.ContentProgress contentProgress = getContentProgress();
                adPositionChecker.insertAds(rateAds, contentProgress.positionMs);
                SortedMap positionAds = AdPositionHelper.selectAds(updatedMap, new int[]{0, 2, 3, -1});
                csaiPositions = new ArrayList<>(positionAds.keySet());
            }
        }
    }

    /**
     * Runs the merge once: the VMAP result and CSAI list are used up, live type 3 ads wait for
     * updateRateAds, and the checker gets types 2 and -1 (and 3 when not deferred). No checker is
     * built when there are no position ads, no SCTE entry and no type 3 ads.
     */
    private void setupCsaiAds() {
        if (adParams == null || vmapResult == null || timeline == null || timeline.isEmpty()) {
            return;
        }
        SortedMap<Long, List<CSAIAdWrapper>> mergedAds = AdPositionHelper.mergeAds(vmapResult, csaiAdsList,
                contentDurationOffsetMs);
        scteAd = AdPositionHelper.selectScteAd(csaiAdsList);
        adMap = mergedAds;
        csaiAdsList = null;
        vmapResult = null;
        SortedMap<Long, List<CSAIAdWrapper>> rateAds = AdPositionHelper.selectAds(mergedAds, new int[]{3});
        rateAdPending = isLive && !rateAds.isEmpty();
        if (rateAdPending) {
        }
        SortedMap positionAds = AdPositionHelper.selectAds(mergedAds,
                rateAdPending ? new int[]{2, -1} : new int[]{2, 3, -1});
        if (positionAds.isEmpty() && scteAd == null && rateAds.isEmpty()) {
            return;
        }
        List positions = csaiPositions = new ArrayList<>(positionAds.keySet());
        if (preRollLoaded) {
            positions.add(0, Long.valueOf(0L));
        }
        updateContentOffset();
        adPositionChecker = new CSAIAdPositionChecker(positionAds, adParams.reuseMode, contentOffsetMs,
                adParams.csaiCheckerOption);
        AdsRenderingSettings renderingSettings = adParams.adsRenderingSettings;
        adPositionChecker.setPrefetchMs(renderingSettings.loadVideoTimeoutMillis, (int) renderingSettings.prefetchMillis);
        adPositionChecker.setCallback(csaiCallback);
    }

    /**
     * プリロールがあれば読み込みを始め、無ければコンテンツを再生する。
     */
    private void prepareAds() {
        VmapLoader.VmapResult result = vmapResult;
        if (result == null) {
            return;
        }
        if (preRollLoaded) {
            return;
        }
        if (adParams != null && !adParams.skipPreRoll) {
            List<CSAIAdWrapper> preRolls = AdPositionHelper.selectPriRolls(result, csaiAdsList);
            if (!preRolls.isEmpty()) {
                preRollLoaded = true;
                csaiPositions = new ArrayList<>();
                csaiPositions.add(Long.valueOf(0L));
                pendingIndexes = new CSAIAdIndexes();
                pendingIndexes.set(0L, 0, preRolls);
                if (!playWhenReadyRequested || startPendingAd()) {
                    switchPlayer(true, playWhenReadyRequested);
                }
                return;
            }
        }
        noAds = true;
        switchPlayer(false, playWhenReadyRequested);
    }

    /**
     * The ad's own pod offset comes first, then the current break's offset as a float, and an
     * empty string when neither is known.
     */
    private String getAdTimeOffset(STRAd ad) {
        if (ad != null && ad.getAdPodInfo() != null) {
            return String.valueOf(ad.getAdPodInfo().getTimeOffset());
        }
        CSAIAdWrapper cur = (CSAIAdWrapper) currentIndexes.getCurrentAdTag();
        if (cur == null || cur.adBreak == null) {
            return "";
        }
        return String.valueOf(cur.adBreak.timeOffset.getFloatOffset());
    }

    /**
     * Only mid-rolls with a real range (end not negative and not equal to start) seek to their
     * end, and only once per slot.
     */
    private void seekToAdEnd() {
        if (currentIndexes.isPreRoll() || currentIndexes.isPostRoll()) {
            return;
        }
        if (currentIndexes.endPositionMs < 0 || currentIndexes.endPositionMs == currentIndexes.startPositionMs) {
            return;
        }
        if (currentIndexes.endSeekRequested) {
            // 同じ枠で複数回シークしない
            return;
        }
        currentIndexes.endSeekRequested = true;
        seekToContentPosition(currentIndexes.endPositionMs);
    }

    /**
     * If an ad is on screen and content is still within an ad range (500 ms tolerance), content
     * stays paused with a play-on-resume intent and the players are not switched; otherwise
     * content takes the screen and plays.
     */
    private void resumeContent() {
        seekToAdEnd();
        if (isPlayingAd() && adPositionChecker != null) {
            AdPlayer.ContentProgress contentProgress = getContentProgress();
            if (contentProgress != null
                    && adPositionChecker.isInAdRangeWithDuration(contentProgress.positionMs, 500)) {
                pauseForAd(true);
                return;
            }
        }
        switchPlayer(false, true);
    }

    /**
     * Strict on both ends: for a slot 30000–45000, position 30000 or 45000 is outside and 30001 is
     * inside.
     */
    private boolean isInCurrentAdRange() {
        AdPlayer.ContentProgress contentProgress = getContentProgress();
        return contentProgress != null
                && currentIndexes.startPositionMs < contentProgress.positionMs
                && contentProgress.positionMs < currentIndexes.endPositionMs;
    }

    /**
     * 300msごとの再生位置の監視
     */
    private void onProgressTick() {
        mainHandler.removeCallbacks(progressRunnable);
        if (adPositionChecker != null && noAds) {
            int playbackState = videoPlayer.getPlaybackState();
            AdPlayer.ContentProgress contentProgress = getContentProgress();
            if (contentProgress != null && (playbackState == 3 || playbackState == 2 || playbackState == 4)) {
                adPositionChecker.task(contentProgress.positionMs, contentProgress.durationMs);
            }
        }
        checkAdPauseTimeout();
        checkPendingRequest();
        if (ssaiChecker != null) {
            long positionMs = getSsaiPositionMs();
            if (videoPlayer.isPlaying() && 0 <= positionMs) {
                ssaiChecker.onProgress(positionMs);
            }
            checkSsaiExpiry(positionMs);
        }
        if (progressStopped) {
            return;
        }
        mainHandler.postDelayed(progressRunnable, 300);
    }

    /**
     * Posted so the parent runs after the current ad or player callback has returned.
     */
    private void notifyAllCompleted() {
        if (listener == null) {
            return;
        }
        mainHandler.post(() -> listener.onAllCompleted());
    }

    @Override
    public void onSetupFinished() {
        checkSetupFinished();
    }

    private boolean hasSessionId() {
        return sessionId != null && !TextUtils.isEmpty(sessionId);
    }

    /**
     * SSAIの広告情報を取得する。セッションが無ければ取得済み扱いにする。
     */
    private void fetchSsaiAdInfo() {
        playbackHandler.post(() -> {
            if (sessionId == null) {
                ssaiAdInfoReady = true;
                checkSetupFinished();
                return;
            }
            if (!shouldFetchAdInfo()) {
                return;
            }
            if (adRequestHandle != null) {
                adRequestHandle.cancel();
            }
            initSsaiRequests();
            adRequestHandle = adInfoRequest.getModel(new StreaksApiSettings(sessionId, projectId, apiClient),
                    adInfoCallback);
        });
    }

    /**
     * With no parameters no CSAI ad plays; with parameters and no predicate every ad plays.
     */
    private boolean shouldPlayAd(long positionMs, STRCSAIAd ad) {
        if (adParams != null) {
            AdParams.AdParamsBiPredicate filter = adParams.execLoadCsaiPredicate;
            return filter == null || filter.apply(positionMs, ad);
        }
        return false;
    }

    /**
     * 再生位置が大きく離れた場合はコンテンツのオフセットを破棄する。
     */
    private void resetContentOffsetIfJumped(long positionMs) {
        long offsetMs = contentOffsetMs;
        if (offsetMs > 0 && positionMs >= 0 && 5000 < Math.abs(positionMs - offsetMs)) {
            contentOffsetMs = 0;
        }
    }

    /**
     * 再生が止まっている時間を積算し、SSAIの有効期限を越えたら通知する。
     */
    private void checkSsaiExpiry(long positionMs) {
        if (ssaiExpiryState != 2 && !isPlayingAd() && positionMs >= 0 && ssaiExpirySeconds > 0) {
            int playbackState = videoPlayer.getPlaybackState();
            boolean playWhenReady = videoPlayer.getPlayWhenReady();
            long prevPositionMs = lastSsaiPositionMs;
            lastSsaiPositionMs = positionMs;
            if (playbackState == 3 && playWhenReady && prevPositionMs != positionMs) {
                long now = System.nanoTime() / 1000 / 1000;
                if (ssaiExpiryState == 1) {
                    ssaiStallTotalMs += now - ssaiStallStartMs;
                }
                ssaiStallStartMs = now;
                ssaiExpiryState = 0;
                return;
            }
            ssaiExpiryState = 1;
            long now = System.nanoTime() / 1000 / 1000;
            if (ssaiStallStartMs <= 0) {
                ssaiStallStartMs = now;
            }
            if (ssaiExpirySeconds <= (ssaiStallTotalMs + (now - ssaiStallStartMs)) / 1000) {
                ssaiExpiryState = 2;
                CompositePlayerListener l = listener;
                if (l != null) {
                    l.onSsaiExpired();
                }
            }
        }
    }

    /**
     * A state equal to the last one sent, by equals, is not sent again, so repeated ad-off checks
     * give one notice.
     */
    private void notifyAdChanged(boolean isPlayingAd, int adGroupIndex, int adIndexInGroup) {
        if (adCallback != null) {
            AdCallback.AdChange state = new AdCallback.AdChange(isPlayingAd, adGroupIndex, adIndexInGroup);
            if (!state.equals(lastAdChangeState)) {
                lastAdChangeState = state;
                adCallback.onAdChanged(isPlayingAd, adGroupIndex, adIndexInGroup);
            }
        }
    }

    /**
     * HLS is live without an end tag, DASH when dynamic with a set minimum update period, any
     * other manifest as the player reports; an empty timeline is not live.
     */
    private void updateLive(Timeline timeline) {
        if (timeline != null && !timeline.isEmpty()) {
            timeline.getWindow(videoPlayer.getCurrentMediaItemIndex(), window);
            Object manifest = window.manifest;
            if (manifest == null) {
                return;
            }
            if (manifest instanceof HlsManifest) {
                HlsMediaPlaylist playlist = ((HlsManifest) manifest).mediaPlaylist;
                isLive = playlist != null && !playlist.hasEndTag;
                return;
            }
            if (manifest instanceof DashManifest) {
                DashManifest dashManifest = (DashManifest) manifest;
                isLive = dashManifest.dynamic && dashManifest.minUpdatePeriodMs != C.TIME_UNSET;
                return;
            }
            isLive = videoPlayer.isCurrentMediaItemLive();
            return;
        }
        isLive = false;
    }

    /**
     * マニフェストから{@link #utcOffsetMs}を算出する。
     */
    private void updateUtcOffset(Timeline timeline) {
        StringBuffer buffer = new StringBuffer();
        long startTimeUs = 0L;
        if (timeline != null && !timeline.isEmpty()) {
            timeline.getWindow(videoPlayer.getCurrentMediaItemIndex(), window);
            Object manifest = window.manifest;
            if (manifest instanceof HlsManifest) {
                HlsManifest hlsManifest = (HlsManifest) manifest;
                long playlistStartTimeUs;
                if (hlsManifest.mediaPlaylist != null) {
                    buffer.append("【新playlist】日付タグを持つか:")
                            .append(hlsManifest.mediaPlaylist.hasProgramDateTime).append(", 連番:").append(hlsManifest.mediaPlaylist.mediaSequence)
                            .append(", 開始時刻:").append(hlsManifest.mediaPlaylist.startTimeUs);
                    if (previousPlaylist != null) {
                        buffer.append("【古playlist】日付タグを持つか:")
                                .append(hlsManifest.mediaPlaylist.hasProgramDateTime).append(", 連番:").append(previousPlaylist.mediaSequence)
                                .append(", 開始時刻:").append(previousPlaylist.startTimeUs);
                    }
                    playlistStartTimeUs = hlsManifest.mediaPlaylist.startTimeUs;
                } else {
                    playlistStartTimeUs = 0L;
                }
                startTimeUs = PlayerWrapper.getStartTimeUsFromHLSPlaylist(previousPlaylist, hlsManifest.mediaPlaylist);
                if (buffer.length() != 0) {
                    buffer.append(", ");
                }
                buffer.append("計算された時刻:").append(startTimeUs);
                if (0L < playlistStartTimeUs) {
                    buffer.append(" 差分:").append(playlistStartTimeUs - startTimeUs);
                }
                if (0L < startTimeUs) {
                    HlsMediaPlaylist playlist = hlsManifest.mediaPlaylist;
                    previousPlaylist = playlist.copyWith(startTimeUs, playlist.discontinuitySequence);
                }
            } else if (manifest instanceof DashManifest) {
                long startTimeMs = ((DashManifest) manifest).availabilityStartTimeMs;
                buffer.append("SupplementalPropertyの値セット:").append(startTimeMs);
                if (startTimeMs < 0L) {
                    startTimeMs = window.windowStartTimeMs;
                    if (buffer.length() > 0) {
                        buffer.append(", ");
                    }
                    buffer.append("window.windowStartTimeMsセット:").append(startTimeMs);
                }
                startTimeUs = 0L <= startTimeMs ? startTimeMs * 1000L : startTimeMs;
            } else {
                buffer.append("想定外のManifest型 ").append(window.manifest);
            }
        }
        utcOffsetMs = Util.usToMs(startTimeUs);
    }

    /**
     * 広告の再生状態の変化を通知する。
     */
    private void updateAdChangedState(boolean adStarted) {
        if (!adStarted) {
            if (adPositionChecker != null) {
                AdPlayer.ContentProgress contentProgress = getContentProgress();
                if (contentProgress != null && adPositionChecker.isInAdRangeWithDuration(contentProgress.positionMs, 0L)) {
                    markPendingRequest();
                    return;
                }
            }
            if (ssaiChecker != null) {
                long positionMs = getSsaiPositionMs();
                if (ssaiChecker.isInAdRange(positionMs)) {
                    return;
                }
            }
            notifyAdChanged(false, -1, -1);
            return;
        }
        notifyAdChanged(true, currentIndexes.currentAdGroupIndex, currentIndexes.currentAdIndexInGroupIndex);
    }

    /**
     * 広告挿入のDATERANGEタグを検出したら広告情報を再取得する。
     */
    private void onDateRangeTags(List tags) {
        if (tags == null || tags.isEmpty()) {
            return;
        }
        for (String tag : (List<String>) tags) {
            if (TextUtils.isEmpty(tag)) {
                continue;
            }
            DateRangeParams params = new DateRangeParams(tag);
            if (params.id != null && params.isAdInsertion()) {
                fetchSsaiAdInfo();
                return;
            }
        }
    }

    /**
     * 最後の広告イベントがプレイリストの範囲から外れていなければ広告情報を取得する。
     */
    private boolean shouldFetchAdInfo() {
        if (timeline != null && !timeline.isEmpty() && ssaiChecker != null) {
            long latestEventMs = ssaiChecker.getLatestEventMs();
            if (latestEventMs <= 0L) {
                return true;
            }
            timeline.getWindow(videoPlayer.getCurrentMediaItemIndex(), window);
            long windowPositionUs = window.durationUs;
            if (windowPositionUs <= 0L) {
                return true;
            }
            return latestEventMs < utcOffsetMs - windowStartMs + windowPositionUs / 1000L + 60000L;
        }
        return true;
    }
}
