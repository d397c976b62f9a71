/*
 * Plays a live stream whose ads are stitched server-side, optionally preceded by client-side
 * pre-roll ads. setup collects pre-roll entries from the ad parameters and plays them one at a
 * time through requestAds, while an SsaiManager load supplies the content id used to fetch ad
 * avails. Content is prepared only after both the pre-roll phase and setup have finished. The
 * fetched VAST ads go into the nested AdPositionChecker, which a 300 ms loop on mainHandler feeds
 * with the content position measured from the timeline window start, so it can fire impression,
 * quartile, completion, break and beacon events for the stitched ads. Those events, HLS date-range
 * ad-insertion tags and timeline updates trigger refetches of the schedule, and the same loop
 * reports onSsaiExpired once enough time passes without the position advancing.
 */
package jp.melrovio.streaksplayer.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Surface;
import android.view.View;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.StreaksSegmentDateRanges;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.melrovio.streaksplayer.hls.STRHlsTagSearcher;
import jp.melrovio.streaksplayer.imaad.AdCallback;
import jp.melrovio.streaksplayer.monitor.MonitorSink;
import jp.melrovio.streaksplayer.model.DateRangeParams;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRCSAIAd;
import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.ssai.SsaiManager;
import jp.melrovio.streaksplayer.ssai.api.ad.Avail;
import jp.melrovio.streaksplayer.ssai.api.ad.AvailsResponse;
import jp.melrovio.streaksplayer.ssai.api.ad.TrackingEvent2;
import jp.melrovio.streaksplayer.ssai.api.ad.VastAd;
import jp.melrovio.streaksplayer.streaks_api.request.AdInfoRequest;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.request.StringRequest;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;
import jp.melrovio.streaksplayer.util.STRAdUtil;
import jp.melrovio.streaksplayer.util.STRUtil;

@Deprecated
public class CompositeSSAIPlayer extends CompositeVideoPlayer {

    public static final String TAG = "CompositeSSAIPlayer";
    /**
     * Receives the avails for the current content id. Both outcomes clear the in-flight handle and
     * report setup finished, which only takes effect the first time after each reset.
     */
    private final BaseRequest.ResultCallback<AvailsResponse> adRequestListener = new BaseRequest.ResultCallback<AvailsResponse>() {

        @Override
        public void onFail(Exception e) {
            adRequest = null;
            notifySetupFinished();
        }

        @Override
        public void onSuccess(AvailsResponse result) {
            adRequest = null;

            // The ads of every avail are flattened into one list. A null response or null avail
            // list gives an empty list, which rebuilds the checker's schedules as empty, while ads
            // kept from earlier responses stay in the position table.
            List<VastAd> ss = new ArrayList<>();
            List<Avail> avails = result != null ? result.avails : null;
            if (avails != null) {
                for (Avail avail : avails) {
                    ss.addAll(avail.ads);
                }
            }

            // Rows of start, end and duration in ms, later returned by getAdPositions.
            adPositions = adPositionChecker.updateAds(ss);
            notifySetupFinished();
        }
    };
    /**
     * Sends tracking beacon URLs without a result callback.
     */
    private final StringRequest streaksApiGetter;
    private final AdInfoRequest streaksApiRequest;
    /**
     * Kept as one instance so updateProgress can remove its own pending post before posting again.
     */
    private final Runnable contentProgressRunnable;
    private final AdPositionChecker adPositionChecker;
    /**
     * 広告ログ送信に使う広告情報
     */
    private STRAd currentStrAd = null;
    /**
     * Finds EXT-X-DATERANGE tags and hands each batch to refreshAdsForTags; other components reach
     * it through getDateRangeTagSearcher.
     */
    private final STRHlsTagSearcher dateRangeTagSearcher;
    /**
     * Seconds of accumulated non-advancing time allowed before onSsaiExpired. A value of 0 or less
     * counts as unset: it disables the expiry check and lets seekToSsaiStart derive a value.
     */
    private int ssaiDurationSec = -1;
    /**
     * Timeline window start time, subtracted from the UTC position so that ad and tracking times
     * are compared on a window-relative scale; startSsaiTracking resets it to 0.
     */
    private long adStartOffsetMs;
    private STRMedia media;
    private String projectId;
    private String streaksClient;
    private SsaiPlayerListener ssaiListener;
    private SsaiManager ssaiManager;
    private String contentId;
    /**
     * In-flight avails request, cancelled before a new one is issued and on reset, so only the
     * latest response is applied.
     */
    private BaseRequest.LoaderHandle adRequest;
    /**
     * Null until the first successful avails response.
     */
    private long[][] adPositions = null;
    /**
     * Set once per setup by notifySetupFinished or by the no-tracking path, and cleared by
     * resetSsaiState. Together with preRollDone it gates prepareIfReady.
     */
    private boolean setupFinished = false;
    private boolean preRollDone = false;
    /**
     * Makes seekToSsaiStart run once until resetSsaiState clears it.
     */
    private boolean seekPending = false;
    private Ad currentAd = null;
    /**
     * Pre-roll queue that waits until the ad player wants to play while idle; resumePendingAdBreak
     * moves it into adIndexes.
     */
    private AdIndexes pendingAdIndexes = null;
    private final AdIndexes adIndexes = new AdIndexes();
    /**
     * Position seen on the previous tick, used to tell whether playback advanced.
     */
    private long lastPlaybackPosition = -1L;
    private long playStartTimeMs = 0L;
    private long accumulatedPlayMs = 0L;
    /**
     * 0 while the position advances, 1 while it does not, and 2 once expiry has been reported,
     * which stops further checks until resetPlaybackCounters.
     */
    private int playState = 0;
    /**
     * Bridges checker callbacks to monitor logging, schedule refreshes, beacon sending and the
     * app's AdCallback.
     */
    private final AdPositionChecker.AdEventListener adPositionListener = new AdPositionChecker.AdEventListener() {

        // Monotonic ms of the last refresh started from this listener, used to throttle refreshes
        // triggered by quartiles.
        long adEventInterval;

        @Override
        public void onFireAdEvent(STRAd.STRAdEventType eventType, STRAd ad) {
            switch (eventType) {
                case IMPRESSION -> notifyAdImpression(ad);
                case COMPLETED -> {
                    notifyAdCompleted(ad);
                    // Dividing nanoTime by 1000 twice gives monotonic ms, unaffected by changes to
                    // the wall clock.
                    adEventInterval = System.nanoTime() / 1000 / 1000;
                    refreshAdsAsync();
                }
                case STARTED -> {
                    adEventInterval = System.nanoTime() / 1000 / 1000;
                    refreshAdsAsync();
                }
                case FIRST_QUARTILE, MIDPOINT, THIRD_QUARTILE -> {
                    // A quartile refreshes only when more than 30 s have passed since the last
                    // recorded refresh. For example, a start at 0 s and a midpoint at 20 s send no
                    // request, but a third quartile at 31 s does.
                    if (30000 < System.nanoTime() / 1000 / 1000 - adEventInterval) {
                        adEventInterval = System.nanoTime() / 1000 / 1000;
                        refreshAdsAsync();
                    }
                }
                case AD_BREAK_STARTED -> notifyAdBreakStarted(ad);
                case AD_BREAK_ENDED -> notifyAdBreakEnded(ad);
            }
            // Every event type, including those with no case above, is also forwarded to the
            // AdCallback.
            if (strAdListener != null) {
                strAdListener.onAdEvent(ad);
            }
        }

        @Override
        public void onFireDiscontinuity(VastAd ad) {
            // A discontinuity near an ad's end refetches the schedule so that ads which follow are
            // known in time.
            refreshAdsAsync();
        }

        @Override
        public void onFireTrackingEvent(TrackingEvent2 e) {
            List<String> beaconUrls = e.beaconUrls;
            // Each URL is requested separately with a null callback, so responses and failures are
            // not observed here.
            for (String u : beaconUrls) {
                streaksApiGetter.getModel(
                        new StreaksApiSettings(u, projectId, null), null);
            }
        }

        @Override
        public void onVideoChanged(boolean adPlaying) {
            if (strAdListener == null) {
                return;
            }
            strAdListener.onAdChanged(adPlaying, -1, -1);
        }
    };
    /**
     * Whether the last setup found pre-roll entries; only isPreRollFinished reads it.
     */
    private boolean hasPreRollAds = false;
    /**
     * Registered on contentPlayer in the constructor. Both callbacks read adPlayer's playWhenReady
     * and state, and start a waiting pre-roll queue when adPlayer wants to play but is idle.
     */
    private final Player.Listener contentPlayerListener = new Player.Listener() {

        private void handleStateChange(boolean playWhenReady, int state) {

            if (!playWhenReady) {
                return;
            }
            // State 1 is Player.STATE_IDLE.
            if (state != 1) {
                return;
            }
            resumePendingAdBreak();
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            handleStateChange(playWhenReady, adPlayer.getPlaybackState());
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            handleStateChange(adPlayer.getPlayWhenReady(), playbackState);
        }
    };
    /**
     * May be null; every use checks it first.
     */
    private final AdCallback strAdListener;

    /**
     * Wires the tag searcher, progress runnable and checker, and creates both request objects on
     * the main looper. It starts with setAdPlaying(true, false); setup later calls setAdPlaying
     * again with the requested playWhenReady.
     */
    public CompositeSSAIPlayer(Context context,
                               View videoView,
                               Surface surface,
                               ExoPlayer adPlayer,
                               DefaultTrackSelector adTrackSelector,
                               PlayerDataSourceProvider dataSourceProvider,
                               ExoPlayer contentPlayer,
                               DefaultTrackSelector contentTrackSelector,
                               final AdCallback strAdListener,
                               MonitorSink monitorListener,
                               ImaSdkSettings imaSdkSettings) {
        super(context, adPlayer, adTrackSelector, contentPlayer, contentTrackSelector, dataSourceProvider, videoView, surface,
                strAdListener, monitorListener, imaSdkSettings);
        this.strAdListener = strAdListener;

        dateRangeTagSearcher = new STRHlsTagSearcher(new String[]{"#EXT-X-DATERANGE"}, true,
                this::refreshAdsForTags);
        contentProgressRunnable = this::updateProgress;
        adPositionChecker = new AdPositionChecker();
        adPositionChecker.setListener(adPositionListener);
        streaksApiRequest = new AdInfoRequest(this.mainHandler.getLooper());
        streaksApiGetter = new StringRequest(this.mainHandler.getLooper());

        contentPlayer.addListener(contentPlayerListener);
        // Stays unset until a duration is known.
        contentDurationMs = C.TIME_UNSET;

        setAdPlaying(true, false);
    }

    /**
     * Does nothing when no queue is waiting. The waiting queue is cleared before its first ad is
     * requested, so repeated idle callbacks start it only once.
     */
    private void resumePendingAdBreak() {

        if (pendingAdIndexes == null) {
            return;
        }
        adIndexes.setItems(pendingAdIndexes.getItems());
        pendingAdIndexes = null;
        tryPlayQueuedAd();
    }

    /**
     * 広告位置の進捗を定期的に確認する
     */
    private void updateProgress() {

        if (contentId == null) {
            return;
        }

        // Removing any queued post first keeps a single loop alive when this is called directly
        // while a tick is still pending.
        mainHandler.removeCallbacks(contentProgressRunnable);

        long contentPosition = getContentPositionForAds();
        // The checker is fed only while the player is playing and a timeline exists, but the
        // expiry tracker below sees every tick, including paused ones.
        if (videoPlayer.isPlaying() && 0L <= contentPosition) {
            adPositionChecker.onProgress(contentPosition);
        }

        trackPlaybackProgress(contentPosition);
        mainHandler.postDelayed(contentProgressRunnable, 300L);
    }

    /**
     * Tells the AdCallback that no ad is showing, but only when setup finished without a content
     * id.
     */
    private void notifyAdStopped2() {

        if (!isSetupWithoutContent()) {
            return;
        }
        if (strAdListener == null) {
            return;
        }
        strAdListener.onAdChanged(false, -1, -1);
    }

    /**
     * One-shot per setup. The flag is set synchronously, so later calls from the request callbacks
     * or refreshAdsAsync do nothing. The listener is read when the post runs, so one cleared by
     * release is not called.
     */
    private void notifySetupFinished() {
        if (setupFinished) {
            return;
        }
        setupFinished = true;
        mainHandler.post(() -> {
            if (ssaiListener == null) {
                return;
            }
            ssaiListener.onSetupFinish(media);
        });
    }

    /**
     * Called from prepare and from the end of the pre-roll phase; finishing setup alone does not
     * call it. Content is prepared only when both flags hold, and the progress loop is started
     * with it.
     */
    private void prepareIfReady() {

        if (!setupFinished) {
            return;
        }

        if (!preRollDone) {
            return;
        }

        super.prepare();
        updateProgress();
    }

    /**
     * Advances adIndexes before reading the item, then requests that pre-roll. Returns false when
     * the queue is exhausted or the item is null, which callers treat as the end of the pre-roll
     * phase.
     */
    private boolean tryPlayQueuedAd() {

        adIndexes.advance();
        STRCSAIAd ad = (STRCSAIAd) adIndexes.getCurrentItem();
        if (adIndexes.isExhausted() || ad == null) {
            return false;
        }

        requestAds(ad.getOffsetType(), ad.getSrc());
        return true;
    }

    /**
     * Also leaves state 2, so expiry can be reported again after the next prepare.
     */
    private void resetPlaybackCounters() {
        playState = 0;
        accumulatedPlayMs = 0L;
        lastPlaybackPosition = -1L;
        playStartTimeMs = 0L;
    }

    /**
     * Runs once per setup on a source update. It picks a content start point in the live HLS
     * window, records the window start as the zero point for ad times, fills in ssaiDurationSec
     * when unset, and seeks.
     */
    private void seekToSsaiStart() {

        if (seekPending) {
            return;
        }

        if (contentTimeline == null || contentTimeline.isEmpty()) {
            return;
        }
        seekPending = true;

        getCurrentPositionAsUTC();
        contentTimeline.getWindow(videoPlayer.getCurrentMediaItemIndex(), timelineWindow);
        adStartOffsetMs = timelineWindow.windowStartTimeMs;

        com.google.android.exoplayer2.Timeline.Window w = timelineWindow;

        long seek = 0L;
        long durationMs = 0L;

        Object o = w.manifest;
        // For non-HLS manifests both seek and durationMs stay 0, so the duration fallback below is
        // skipped and playback seeks to 0.
        if (o instanceof HlsManifest) {
            HlsManifest m = (HlsManifest) o;
            // This is the window's default position, not its full duration.
            durationMs = w.getDefaultPositionMs();

            HlsMediaPlaylist p = m.mediaPlaylist;
            List<HlsMediaPlaylist.Segment> ss = p.segments;
            boolean useLast3 = true;

            if (!ss.isEmpty()) {

                // 最初の開始タグを持つセグメントを探す
                search:
                for (HlsMediaPlaylist.Segment s : ss) {

                    // The first segment carrying a start date range wins. A negative relative
                    // start keeps seek at 0 but still ends the search.
                    for (DateRangeParams params : StreaksSegmentDateRanges.of(s)) {
                        if (params != null && params.isStart()) {
                            if (0L <= s.relativeStartTimeUs) {
                                seek = s.relativeStartTimeUs / 1000L;
                            }
                            useLast3 = false;
                            break search;
                        }
                    }
                }

                // Without a start tag, playback begins near the live edge: normally at the
                // third-to-last segment.
                if (useLast3) {

                    int start = Math.max(0, ss.size() - 3);

                    long segT = p.durationUs;
                    long segD = p.targetDurationUs;

                    if (0 < segT && 0 < segD) {
                        // 少し早めに接続する
                        long segTT = segT - segD * 2;
                        // Steps back while a segment starts later than the duration minus two
                        // target durations. Example: a 60 s duration and 6 s target give 48 s;
                        // with 2 s segments at 0 to 58 s, start moves from index 27 (54 s) back to
                        // 24 (48 s) and stops there, because 48 s is not later than 48 s.
                        while (0 < start && segTT < ss.get(start).relativeStartTimeUs) {
                            start--;
                        }
                    }
                    seek = ss.get(start).relativeStartTimeUs / 1000L;
                }
            }
        }

        // Example: a default position of 50000 ms and a seek of 42000 ms leave 50000 − 44000 =
        // 6000 ms, so 6 s. A result of 0 or less leaves the value unset.
        if (ssaiDurationSec <= 0) {
            // 設定が無い場合は、尺をコンポーネントから取得
            if (0 < durationMs) {
                durationMs -= seek + 2000L;
                if (0 < durationMs) {
                    ssaiDurationSec = (int) (durationMs / 1000L);
                }
            }
        }
        seekTo(seek);
    }

    /**
     * SSAI のトラッキングを実行して広告状況を更新する
     */
    private void startSsaiTracking() {

        ssaiManager = new SsaiManager();
        ssaiManager.setListener((m, contentId, ssaiValidDuration) -> {
            this.contentId = contentId;
            // A duration of 0 or less keeps the current value, which may be one that
            // seekToSsaiStart derived.
            if (0 < ssaiValidDuration) {
                this.ssaiDurationSec = ssaiValidDuration;
            }
            if (m != null) {
                this.media = m;
            }
            // With a null content id this finishes setup without content, which is the case in
            // which notifyAdStopped2 reports that no ad is playing. Before the pre-roll phase
            // ends, the end of that phase makes the report instead.
            refreshAdsAsync();
            if (preRollDone) {
                notifyAdStopped2();
            }
        });
        adStartOffsetMs = 0L;

        ssaiManager.load(media, projectId, adParams == null ? null : adParams.ssaiAdBaseUrl, streaksClient);
    }

    /**
     * True whenever anything needed for the comparison is missing. Otherwise it refreshes only
     * while the latest known tracking event lies before the window end plus one minute.
     */
    private boolean shouldRefreshAds() {

        if (contentTimeline == null || contentTimeline.isEmpty()) {
            return true;
        }

        if (adPositionChecker == null) {
            return true;
        }

        long latestEventMs = adPositionChecker.getLatestEventMs();
        if (latestEventMs <= 0L) {
            return true;
        }

        contentTimeline.getWindow(videoPlayer.getCurrentMediaItemIndex(), timelineWindow);
        long end = timelineWindow.durationUs;
        if (end <= 0L) {
            return true;
        }
        // 1分 の猶予
        return latestEventMs < utcStartTimeMs - adStartOffsetMs + (end / 1000L) + (60L * 1000L);
    }

    /**
     * Releases the manager, cancels any request, clears the setup and seek flags and stops the
     * progress loop. A null contentId also makes any tick that is already queued stop
     * rescheduling.
     */
    private void resetSsaiState() {

        contentId = null;
        if (ssaiManager != null) {
            ssaiManager.release();
            ssaiManager = null;
        }
        if (adRequest != null) {
            adRequest.cancel();
            adRequest = null;
        }
        setupFinished = false;
        seekPending = false;
        mainHandler.removeCallbacks(contentProgressRunnable);
    }

    private boolean isSetupWithoutContent() {

        return setupFinished && contentId == null;
    }

    /**
     * Runs on playbackHandler. Without a content id it only finishes setup; otherwise it replaces
     * any in-flight request with a new one.
     */
    private void refreshAdsAsync() {

        playbackHandler.post(() -> {
            if (contentId == null) {
                notifySetupFinished();
                return;
            }
            if (!shouldRefreshAds()) {
                return;
            }

            if (adRequest != null) {
                adRequest.cancel();
            }
            adRequest = streaksApiRequest.getModel(
                    new StreaksApiSettings(contentId, projectId, streaksClient),
                    adRequestListener);
        });
    }

    /**
     * アセットに対する再生位置を返す
     */
    private long getContentPositionForAds() {

        if (contentTimeline == null || contentTimeline.isEmpty()) {
            return -1L;
        }

        long elapsed = getCurrentPositionAsUTC() - adStartOffsetMs;
        return elapsed < 0L ? 0L : elapsed;
    }

    /**
     * pre-roll の広告を返す
     */
    private List collectPreRollAds() {

        List<STRCSAIAd> preRollAds = new ArrayList<>();

        if (adParams != null && adParams.csaiAds != null && !adParams.skipPreRoll) {
            int N = adParams.csaiAds.size();
            for (int i = 0; i < N; i++) {
                STRCSAIAd ad = (STRCSAIAd) adParams.csaiAds.get(i);
                if (ad.getOffsetType() == 0) {
                    preRollAds.add(ad);
                }
            }
        }
        return preRollAds;
    }

    @Override
    public long getAdCurrentPosition() {
        // VAST再生の形式が複数あるので分けて呼ぶ
        if (playingAd) {
            // playingAd covers client-side pre-rolls. Otherwise the checker reports the stitched
            // ad's position, or -1 when none has started.
            return super.getAdCurrentPosition();
        }
        return adPositionChecker.getAdCurrentPosition();
    }

    @Override
    public long getAdDuration() {
        // VAST再生の形式が複数あるので分けて呼ぶ
        if (playingAd) {
            return super.getAdDuration();
        }
        return adPositionChecker.getAdDuration();
    }

    @Override
    public long[][] getAdPositions() {
        return adPositions;
    }

    @Override
    public Pair<long[], boolean[]> getAdPlayingStatus() {
        return null;
    }

    public STRHlsTagSearcher getDateRangeTagSearcher() {
        return dateRangeTagSearcher;
    }

    @Override
    public boolean isPlayingAd() {

        return playingAd || adPositionChecker.isPlayingAd();
    }

    /**
     * -1 when setup found no pre-roll, 3 once the pre-roll phase ended, and 2 while it is still
     * pending.
     */
    @Override
    public int isPreRollFinished() {

        if (!hasPreRollAds) {
            return -1;
        }

        if (preRollDone) {
            return 3;
        }

        return 2;
    }

    @Override
    public int isPostRollFinished() {
        // Always -1, since only offset type 0 entries are queued.
        return -1;
    }

    public boolean needSetUp() {
        return !setupFinished;
    }

    /**
     * Resets expiry tracking on every call; the content is prepared only if setup and the pre-roll
     * phase are both done.
     */
    @Override
    public void prepare() {
        resetPlaybackCounters();
        prepareIfReady();
    }

    @Override
    public void skipAd() {
    }

    @Override
    public void finishAd() {
    }

    @Override
    public void release() {
        // The superclass is released first, then the SSAI request and manager are dropped.
        super.release();
        resetSsaiState();

        // この辺のタイマーはメインスレッドから
        mainHandler.post(adPositionChecker::release);
        // Clearing the listener stops any pending setup notification from reaching it.
        ssaiListener = null;
        adPlayer.removeListener(contentPlayerListener);
    }

    public void setListener(SsaiPlayerListener listener) {
        ssaiListener = listener;
    }

    /**
     * Records the inputs, then either queues pre-rolls or goes straight to content, and finally
     * either starts SSAI tracking or finishes setup at once when tracking is disabled.
     */
    public void setup(STRMedia media, String projectId, AdParams adParams, boolean playWhenReady) {

        this.media = media;
        this.projectId = projectId;
        this.streaksClient = STRUtil.getStreaksApiStreaksClient(context);
        this.adParams = adParams;
        playWhenReadyRequested = playWhenReady;

        hasPreRollAds = false;
        List preRollAds = collectPreRollAds();
        if (!preRollAds.isEmpty()) {
            preRollDone = false;
            hasPreRollAds = true;
            // The superclass progress updates started here are stopped by stopProgressUpdates when
            // the pre-roll phase ends.
            initialize();
            startProgressUpdates();
            pendingAdIndexes = new AdIndexes();
            pendingAdIndexes.setItems(preRollAds);
            // Without playWhenReady the queue waits for contentPlayerListener to see adPlayer idle
            // with playWhenReady set.
            if (playWhenReady) {
                resumePendingAdBreak();
            }
            setAdPlaying(true, playWhenReady);
        } else {
            preRollDone = true;
            setAdPlaying(false, playWhenReady);
        }

        if (media == null ||
                media.getCurrentSource() == null ||
                !media.getCurrentSource().isSsaiTrackingEnabled()) {
            // Clears any earlier manager, request and progress loop before marking setup done, so
            // isSetupWithoutContent becomes true here.
            resetSsaiState();
            setupFinished = true;
            mainHandler.post(() -> {
                if (ssaiListener == null) {
                    return;
                }
                ssaiListener.onSetupFinish(media);
            });
            return;
        }
        startSsaiTracking();
    }

    /**
     * Forwards each consumed load error as a metric, tagged with the ad id from the last break
     * start when one was recorded.
     */
    @Override
    AdsMediaSource.AdLoadException consumeAdLoadException() {
        AdsMediaSource.AdLoadException exception = super.consumeAdLoadException();
        if (exception == null) {
            return null;
        }
        if (adBreakMonitor != null) {
            adBreakMonitor.sendMetric(
                    exception.getMessage(),
                    null,
                    (currentStrAd == null ? null : currentStrAd.getAdId()));
        }
        return exception;
    }

    /**
     * 広告ブレイク開始の通知
     */
    private void notifyAdBreakStarted(STRAd ad) {

        // Needs a monitor, an ad and pod info. It remembers the ad so that the break end and
        // load-error metrics can use its data.
        if (adBreakMonitor == null) {
            // ログ送信の準備ができていない場合は何もしない
            return;
        }
        if (ad == null) {
            return;
        }
        AdPodInfo myPod = ad.getAdPodInfo();
        if (myPod == null) {
            return;
        }
        // 広告ログ送信のためにタグ情報を保持する
        currentStrAd = ad;
        adBreakMonitor.sendEvent(
                null,
                String.valueOf(myPod.getTimeOffset()),

                null);
    }

    /**
     * Prefers the ad remembered at break start over the given ad, so the end event reports the
     * same pod time offset.
     */
    private void notifyAdBreakEnded(STRAd ad) {
        if (adBreakMonitor == null) {
            return;
        }

        STRAd data = (currentStrAd != null) ? currentStrAd : ad;
        if (data == null) {
            return;
        }
        AdPodInfo myPod = data.getAdPodInfo();
        if (myPod == null) {
            return;
        }
        adBreakMonitor.sendCustomEvent(
                null,
                String.valueOf(myPod.getTimeOffset()),

                null);
    }

    /**
     * Begins per-ad monitoring when the checker fires an impression.
     */
    private void notifyAdImpression(STRAd ad) {
        if (adBreakMonitor == null) {
            return;
        }
        if (ad == null) {
            return;
        }
        adBreakMonitor.startAd(ad);
    }

    /**
     * Ends per-ad monitoring on completion.
     */
    private void notifyAdCompleted(STRAd ad) {
        if (adBreakMonitor == null) {
            return;
        }
        if (ad == null) {
            return;
        }
        adBreakMonitor.endAd(ad);
    }

    /**
     * Handles IMA events for the client-side pre-roll queue.
     */
    @Override
    void onAdEvent2(AdEvent adEvent) {
        switch (adEvent.getType()) {
            case AD_BREAK_FETCH_ERROR -> {
                handleAdLoadFailure(new RuntimeException("pre-rollのAdBreak取得に失敗しました。"),
                        "pre-rollのAdBreak取得に失敗しました。");
            }
            case CONTENT_PAUSE_REQUESTED -> adPlaybackState = 0;
            // Content resuming means the current pre-roll ended. The next queued one starts, or
            // the pre-roll phase is closed.
            case CONTENT_RESUME_REQUESTED -> {

                // 後続の広告があれは開始
                if (!tryPlayQueuedAd()) {
                    // 広告終了
                    stopProgressUpdates();
                    // The no-ad notice is sent only on the first transition, before preRollDone is
                    // set.
                    if (!preRollDone) {
                        notifyAdStopped2();
                    }
                    preRollDone = true;
                    prepareIfReady();

                    setAdPlaying(false, true);
                }
            }
            default -> {
            }
        }
    }

    /**
     * Records the failure, moves on to the next queued pre-roll or ends the phase, then makes sure
     * an exception exists so that consuming it sends a metric.
     */
    @Override
    void onAdError2(AdErrorEvent adErrorEvent) {

        AdError error = adErrorEvent.getError();
        AdError.AdErrorCode code = error.getErrorCode();
        if (code == AdError.AdErrorCode.VAST_EMPTY_RESPONSE) {
            handleAdLoadFailure(error, "VASTが空で取得できませんでした。");
        } else if (code == AdError.AdErrorCode.VAST_MEDIA_LOAD_TIMEOUT) {
            handleAdLoadFailure(error, "VAST取得にタイムアウトしました。");
        } else {
            handleAdLoadFailure(error, null);
        }

        if (adLoadException == null) {
            adLoadException = AdsMediaSource.AdLoadException.createForAllAds(error);
        }
        consumeAdLoadException();
    }

    /**
     * Reports an ad to the AdCallback when playback becomes ready with playWhenReady set.
     */
    @Override
    void onPlaybackReady(boolean playWhenReady) {

        if (!playWhenReady) {
            return;
        }
        if (strAdListener == null) {
            return;
        }

        strAdListener.onAdChanged(playWhenReady, -1, -1);
    }

    @Override
    void onAdPlay(AdMediaInfo adMediaInfo) {
    }

    @Override
    void onContentComplete2() {
    }

    @Override
    void onTimelineChanged2(com.google.android.exoplayer2.Timeline timeline, int reason) {
        super.onTimelineChanged2(timeline, reason);
        // Reason 1 is Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE, which fires when the manifest
        // has loaded or refreshed.
        if (reason == 1) {
            seekToSsaiStart();
        }
    }

    @Override
    long getContentDurationMs(com.google.android.exoplayer2.Timeline timeline) {
        // Live streams report an unset duration.
        return isLive() ? C.TIME_UNSET : videoPlayer.getDuration();
    }

    @Override
    void notifyAdProgress() { }

    /**
     * Receives date-range tags. The first non-empty tag with an id that marks ad insertion
     * triggers one refresh, and the rest of the batch is ignored.
     */
    private void refreshAdsForTags(List tags) {

        if (tags == null || tags.isEmpty()) {
            return;
        }
        for (Object o : tags) {
            String tag = (String) o;
            if (TextUtils.isEmpty(tag)) {
                continue;
            }
            DateRangeParams dr = new DateRangeParams(tag);
            if (dr.id != null &&
                    dr.isAdInsertion()) {
                refreshAdsAsync();
                return;
            }
        }
    }

    /**
     * Expiry tracker. It sums the time the position spends not advancing while no ad is playing
     * and a duration is set, and reports onSsaiExpired once that sum reaches ssaiDurationSec.
     */
    private void trackPlaybackProgress(long positionMs) {

        if (playState == 2) {
            return;
        }
        if (isPlayingAd()) {
            return;
        }
        if (positionMs < 0L) {
            return;
        }
        if (ssaiDurationSec <= 0) {
            return;
        }

        int playbackState = videoPlayer.getPlaybackState();
        boolean playWhenReady = videoPlayer.getPlayWhenReady();
        long previousPosition = lastPlaybackPosition;
        lastPlaybackPosition = positionMs;

        // State 3 is Player.STATE_READY. Each advancing tick adds any stalled span that just ended
        // and moves the span start to now, so a later stall is measured from the last advancing
        // tick.
        if (playbackState == 3 && playWhenReady && previousPosition != positionMs) {
            long now = System.nanoTime() / 1000 / 1000;
            if (playState == 1) {
                accumulatedPlayMs += now - playStartTimeMs;
            }
            playStartTimeMs = now;
            playState = 0;
            return;
        }

        playState = 1;

        long now = System.nanoTime() / 1000 / 1000;
        if (playStartTimeMs <= 0L) {
            playStartTimeMs = now;
        }

        // Example: with 6 s allowed, a 4 s pause gives 4000 ms accumulated; a later 2 s pause
        // makes 6000 ms, and because 6 is not greater than 6, expiry is reported.
        long activeDurationMs = accumulatedPlayMs + (now - playStartTimeMs);
        if (ssaiDurationSec > activeDurationMs / 1000L) {
            return;
        }

        playState = 2;
        if (ssaiListener != null) {
            ssaiListener.onSsaiExpired();
        }
    }

    /**
     * Falls back to the next queued pre-roll. When none remains, it ends the pre-roll phase the
     * same way as a normal resume.
     */
    private void handleAdLoadFailure(Exception cause, String message) {
        if (adLoadException != null) {
            adLoadException = AdsMediaSource.AdLoadException.createForAdGroup(new Exception(message, cause), 0);
        }
        if (tryPlayQueuedAd()) {
            return;
        }
        stopProgressUpdates();
        preRollDone = true;
        prepareIfReady();
        setAdPlaying(false, true);
    }

    /**
     * onSetupFinish is posted on mainHandler; onSsaiExpired is called from the progress tick.
     */
    public interface SsaiPlayerListener {
        void onSetupFinish(STRMedia media);

        void onSsaiExpired();
    }

    /**
     * Six collaborators are required and null-checked up front; view, surface, listeners and IMA
     * settings are optional and may stay null.
     */
    public static class Builder {

        private final Context context;
        private final ExoPlayer adPlayer;
        private final DefaultTrackSelector adTrackSelector;
        private final PlayerDataSourceProvider dataSourceProvider;
        private final ExoPlayer contentPlayer;
        private final DefaultTrackSelector contentTrackSelector;
        private View videoView;
        private Surface surface;
        private AdCallback strAdListener;
        private MonitorSink monitorListener;
        private ImaSdkSettings imaSdkSettings;

        public Builder(Context context,
                       ExoPlayer adPlayer,
                       DefaultTrackSelector adTrackSelector,
                       PlayerDataSourceProvider dataSourceProvider,
                       ExoPlayer contentPlayer,
                       DefaultTrackSelector contentTrackSelector) {

            com.google.android.exoplayer2.util.Assertions.checkNotNull(context);
            com.google.android.exoplayer2.util.Assertions.checkNotNull(adPlayer);
            com.google.android.exoplayer2.util.Assertions.checkNotNull(adTrackSelector);
            com.google.android.exoplayer2.util.Assertions.checkNotNull(dataSourceProvider);
            com.google.android.exoplayer2.util.Assertions.checkNotNull(contentPlayer);
            com.google.android.exoplayer2.util.Assertions.checkNotNull(contentTrackSelector);

            this.context = context;
            this.adPlayer = adPlayer;
            this.adTrackSelector = adTrackSelector;
            this.dataSourceProvider = dataSourceProvider;
            this.contentPlayer = contentPlayer;
            this.contentTrackSelector = contentTrackSelector;
        }

        public CompositeSSAIPlayer build() {
            return new CompositeSSAIPlayer(context, videoView, surface, adPlayer,
                    adTrackSelector, dataSourceProvider, contentPlayer, contentTrackSelector,
                    strAdListener, monitorListener, imaSdkSettings);
        }

        public Builder setImaSdkSettings(ImaSdkSettings imaSdkSettings) {
            this.imaSdkSettings = imaSdkSettings;
            return this;
        }

        public Builder setMonitorAdListener(MonitorSink monitorListener) {
            this.monitorListener = monitorListener;
            return this;
        }

        public Builder setStrAdListener(AdCallback strAdListener) {
            this.strAdListener = strAdListener;
            return this;
        }

        public Builder setSurface(Surface surface) {
            this.surface = surface;
            return this;
        }

        public Builder setVideoView(View videoView) {
            this.videoView = videoView;
            return this;
        }
    }

    /**
     * Turns the VAST ad schedule into timed events. updateAds builds sorted ad and beacon tables,
     * and each onProgress call promotes the next ad, fires the ad's stages as their times pass,
     * sends due beacons and rebuilds the tables after a position jump of more than 3 s.
     */
    private static class AdPositionChecker {
        /**
         * Keyed by ad start time in ms. It accumulates ads across updateAds calls and is the
         * source for the position table and for rebuilds after jumps.
         */
        private final Map adsById = new TreeMap();
        /**
         * Parallel arrays sorted by ascending start time.
         */
        private InternalAd[] adsByStartTime;
        private long[] adStartTimes;
        /**
         * Beacon groups in parallel with trackingTimes, in ascending time order; fired groups are
         * trimmed off the front.
         */
        private List[] trackingEvents;
        private long[] trackingTimes;
        private InternalAd currentAd;
        /**
         * 次に実行する広告
         */
        private InternalAd pendingAd;
        /**
         * Time of the last fired beacon group. Events at or before it are dropped on rebuild, and
         * it seeds each new InternalAd's stage.
         */
        private long lastTrackingTime = -1L;
        /**
         * Start of the last promoted ad; findActiveAd skips ads starting at or before it.
         */
        private long lastAdStartMs = -1L;
        /**
         * Position from the previous onProgress call, -1 before the first; the jump check and the
         * ad position getters use it.
         */
        private long lastProgressMs = -1L;
        /**
         * Largest event time seen by updateAds, across all event types; shouldRefreshAds compares
         * against it.
         */
        private long latestEventMs = -1L;
        private AdEventListener listener;
        /**
         * Set on the first onProgress call so that the initial content notice is sent once.
         */
        private boolean started = false;
        private double resumeFraction = -1;
        /**
         * 1 from the impression until completion or a jump out of the ad; isPlayingAd reports it.
         */
        private int adState = 0;

        private boolean isTrackingEvent(String eventType) {
            return "start".equals(eventType)
                    || "firstQuartile".equals(eventType)
                    || "midpoint".equals(eventType)
                    || "thirdQuartile".equals(eventType)
                    || "complete".equals(eventType)
                    || "impression".equals(eventType)
                    || "createView".equals(eventType)
                    || "creativeView".equals(eventType);
        }

        /**
         * Scans ads in start order, skipping those already promoted, and returns the first one
         * that spans timeMs or is still upcoming.
         */
        private InternalAd findActiveAd(long timeMs) {
            if (adStartTimes == null) {
                return null;
            }
            int N = adStartTimes.length;
            for (int i = 0; i < N; i++) {
                if (adStartTimes[i] <= lastAdStartMs) {
                    continue;
                }
                InternalAd ad = adsByStartTime[i];
                if (ad == null) {
                    continue;
                }
                boolean lessThanStart = ad.startBeforeTarget(timeMs);
                if ((lessThanStart && ad.endAfterTarget(timeMs))
                        || !lessThanStart) {
                    return ad;
                }
            }
            return null;
        }

        /**
         * Reports an ad while the current ad is valid. It stays silent while the next ad begins
         * within 3 s, so a switch to content is not reported between back-to-back ads.
         */
        private void notifyVideoChanged(long eventTime) {
            if (listener == null) {
                return;
            }
            if (currentAd != null && currentAd.isEnable()) {
                listener.onVideoChanged(true);
                return;
            }
            if (isAdActive(pendingAd, eventTime)) {
                return;
            }
            listener.onVideoChanged(false);
        }

        private void updateLatestEventMs(long eventTimeMs) {
            if (eventTimeMs <= latestEventMs) {
                return;
            }
            latestEventMs = eventTimeMs;
        }

        /**
         * 次の広告があれば広告状態へ
         */
        private void activatePendingAd(long timeMs) {

            // Promotion can come up to 3 s before the start; the impression still waits for the
            // start time in onProgress.
            if (pendingAd != null &&
                    pendingAd.isEnable() &&
                    isAdActive(pendingAd, timeMs)) {
                currentAd = pendingAd;
                pendingAd = null;

                lastAdStartMs = currentAd.startMs;
            }
        }

        /**
         * Example: an ad starting at 60000 ms with a last tick at 65300 ms gives 5300 ms.
         */
        public long getAdCurrentPosition() {

            long current = lastProgressMs;
            if (currentAd != null && currentAd.isEnable() && currentAd.startBeforeTarget(current)) {
                return current - currentAd.startMs;
            }
            return -1L;
        }

        public long getAdDuration() {
            long ct = lastProgressMs;
            if (currentAd != null && currentAd.isEnable() && currentAd.startBeforeTarget(ct)) {
                // The cast to long applies before the multiplication by 1000.
                return (long) currentAd.ad.durationInSeconds * 1000L;
            }
            return -1L;
        }

        public long getLatestEventMs() {
            return latestEventMs;
        }

        public boolean isPlayingAd() {

            return adState == 1;
        }

        /**
         * 進捗判定
         */
        public void onProgress(long timeMs) {

            // A jump of more than 3 s, including the first tick while lastProgressMs is -1,
            // rebuilds the tables from ads that have not yet ended. Nothing is rebuilt when no ad
            // remains ahead.
            if (timeMs != -1 &&
                    3000L < Math.abs(timeMs - lastProgressMs)) {

                List ads = collectDueAds(timeMs);
                if (!ads.isEmpty()) {
                    // Computed before clearAds drops currentAd, so a seek out of the playing ad
                    // can still be reported as its end.
                    boolean leftCurrentAd = currentAd != null && adState == 1
                            && !currentAd.endAfterTarget(timeMs);
                    clearAds();
                    updateAds(ads);
                    if (leftCurrentAd) {
                        adState = 0;
                        notifyVideoChanged(timeMs);
                    }
                }
            }
            if (pendingAd == null || !pendingAd.isEnable()) {
                pendingAd = findActiveAd(timeMs);
            }
            adEvents:
            if (currentAd == null || !currentAd.isEnable()) {
                activatePendingAd(timeMs);
            } else {
                // Fires once per ad after completeCheckMs, 10 s before the end, or at the start
                // for ads shorter than that.
                if (!currentAd.discontinuityFired && currentAd.completeCheckMs < timeMs) {
                    currentAd.discontinuityFired = true;
                    if (listener != null) {
                        listener.onFireDiscontinuity(currentAd.ad);
                    }
                }

                // Stages run in order within one tick: a stage whose state does not match is
                // skipped, and one whose time has not come ends the checks. Example: at state 0
                // with time past the midpoint, the first quartile fires and sets 25, and the
                // midpoint then fires in the same tick.
                int result = checkAdEventState(timeMs, currentAd.startMs, currentAd, -1);
                if (result == 1) {
                    // An ad position of 1 marks the first ad of a break, so the break start is
                    // fired together with that ad's impression.
                    if (currentAd.ad.podInfo != null && currentAd.ad.podInfo.adPosition == 1) {
                        fireSingleEvent(currentAd, STRAd.STRAdEventType.AD_BREAK_STARTED);
                    }
                    fireQuartileEvents(currentAd, 0, STRAd.STRAdEventType.IMPRESSION, STRAd.STRAdEventType.STARTED);
                    adState = 1;
                    notifyVideoChanged(timeMs);
                } else if (result == -2) {
                    break adEvents;
                }

                result = checkAdEventState(timeMs, currentAd.firstQuartileMs, currentAd, 0);
                if (result == 1) {
                    fireQuartileEvents(currentAd, 25, STRAd.STRAdEventType.FIRST_QUARTILE);
                } else if (result == -2) {
                    break adEvents;
                }

                result = checkAdEventState(timeMs, currentAd.midpointMs, currentAd, 25);
                if (result == 1) {
                    fireQuartileEvents(currentAd, 50, STRAd.STRAdEventType.MIDPOINT);
                } else if (result == -2) {
                    break adEvents;
                }

                result = checkAdEventState(timeMs, currentAd.thirdQuartileMs, currentAd, 50);
                if (result == 1) {
                    fireQuartileEvents(currentAd, 75, STRAd.STRAdEventType.THIRD_QUARTILE);
                } else if (result == -2) {
                    break adEvents;
                }

                // Completion clears the ad and immediately promotes a pending one, so back-to-back
                // ads switch without a content notice.
                if (checkAdEventState(timeMs, currentAd.endMs, currentAd, 75) == 1) {
                    fireQuartileEvents(currentAd, 100, STRAd.STRAdEventType.COMPLETED);
                    if (currentAd.ad.podInfo != null
                            && currentAd.ad.podInfo.adPosition == currentAd.ad.podInfo.adCount) {
                        fireSingleEvent(currentAd, STRAd.STRAdEventType.AD_BREAK_ENDED);
                    }

                    currentAd = null;
                    adState = 0;
                    notifyVideoChanged(timeMs);
                    activatePendingAd(timeMs);
                }
            }

            // Example: times [10, 20, 30] with timeMs 25 and no beacons yet fired send the groups
            // at 10 and 20, set lastTrackingTime to 20, and trim the arrays to [30].
            if (trackingTimes != null && trackingEvents != null) {
                int length = trackingTimes.length;
                int index = 0;
                while (true) {
                    if (index < length) {
                        long time = trackingTimes[index];
                        if (time < lastTrackingTime) {
                            index++;
                            continue;
                        } else if (timeMs < time) {
                            // まだ開始前の場合も除外する
                        } else {

                            List events = trackingEvents[index];
                            for (Object trackingEvent : events) {
                                TrackingEvent2 e =
                                        (TrackingEvent2) trackingEvent;
                                if (listener != null) {
                                    listener.onFireTrackingEvent(e);
                                }
                            }
                            lastTrackingTime = time;
                            index++;
                            continue;
                        }
                    }
                    // Nothing was fired or skipped, so the arrays are left as they are.
                    if (index == 0) {
                        break;
                    }
                    // 前方は実行済みなので除外する
                    int count = trackingTimes.length - index;
                    long[] times = new long[count];
                    List[] events = new List[count];

                    System.arraycopy(trackingTimes, index, times, 0, count);
                    System.arraycopy(trackingEvents, index, events, 0, count);
                    trackingTimes = times;
                    trackingEvents = events;
                    break;
                }
            }

            // On the first tick content is announced unless an ad has already started.
            if (!started) {
                // 表示開始通知
                started = true;

                boolean playingAd =
                        currentAd != null && currentAd.startBeforeTarget(timeMs);
                if (listener != null &&
                        !playingAd) {
                    listener.onVideoChanged(false);
                }
            }

            lastProgressMs = timeMs;
        }

        /**
         * Also clears the listener, so callbacks after release are not delivered.
         */
        public void release() {
            trackingTimes = null;
            trackingEvents = null;
            adStartTimes = null;
            adsByStartTime = null;
            currentAd = null;
            pendingAd = null;
            listener = null;
            adsById.clear();
            resumeFraction = -1;
        }

        public void setListener(AdEventListener listener) {
            this.listener = listener;
        }

        /**
         * @return null の場合は広告ロードなし
         */
        public long[][] updateAds(List<VastAd> ads) {

            if (ads == null) {
                return null;
            }
            int size = ads.size();

            Map trackingEventHash = new TreeMap();
            Map adPlayingHash = new TreeMap();
            int trackingCount = 0;

            for (int i = 0; i < size; i++) {
                VastAd ad = ads.get(i);
                if (ad == null) {
                    continue;
                }
                if (ad.startTimeInSeconds < 0) {
                    continue;
                }
                if (ad.durationInSeconds < 0) {
                    continue;
                }
                long startTimeMs = (long) ad.getStartTimeMillis();
                // An ad with the same start time as an earlier one replaces it.
                adPlayingHash.put(startTimeMs, new InternalAd(
                        startTimeMs, (long) ad.getDurationMillis() + startTimeMs, ad, lastTrackingTime));

                List events = ad.trackingEvents;
                for (Object trackingEvent : events) {
                    TrackingEvent2 event = (TrackingEvent2) trackingEvent;
                    long eventTimeMs = (long) event.getStartTimeMillis();
                    // Every event advances latestEventMs, even types that are not sent as beacons.
                    updateLatestEventMs(eventTimeMs);
                    if (!isTrackingEvent(event.eventType)) {
                        continue;
                    }
                    // 実行済みの場合は含めない
                    if (eventTimeMs <= lastTrackingTime) {
                        continue;
                    }
                    // The TreeMap keeps the groups sorted by time, which the trimming in
                    // onProgress relies on.
                    List hashEvents =
                            (List) trackingEventHash.get(eventTimeMs);
                    if (hashEvents == null) {
                        trackingCount++;
                        hashEvents = new ArrayList();
                        trackingEventHash.put(eventTimeMs, hashEvents);
                    }
                    hashEvents.add(event);
                }
            }

            long[] trackingTimes = new long[trackingCount];
            List[] trackingEvents = new List[trackingCount];
            StringBuilder sb = new StringBuilder();
            Iterator i = trackingEventHash.keySet().iterator();
            int o = 0;
            while (i.hasNext()) {
                Long time = (Long) i.next();
                trackingTimes[o] = time;
                trackingEvents[o] = (List) trackingEventHash.get(time);
                appendTrackingSummary(trackingTimes[o], trackingEvents[o], sb);
                o++;
            }
            this.trackingTimes = trackingTimes;
            this.trackingEvents = trackingEvents;

            int hashCount = adPlayingHash.size();
            long[] startTimes = new long[hashCount];
            InternalAd[] ads2 = new InternalAd[hashCount];
            o = 0;
            i = adPlayingHash.keySet().iterator();
            while (i.hasNext()) {
                Long startTime = (Long) i.next();
                startTimes[o] = startTime;
                ads2[o] = (InternalAd) adPlayingHash.get(startTime);
                o++;
            }
            adStartTimes = startTimes;
            adsByStartTime = ads2;

            // Merged, not replaced, so ads from earlier responses stay in the position table.
            adsById.putAll(adPlayingHash);
            return buildAdPositions();
        }

        /**
         * Returns -1 when the ad is not at the expected stage, -2 when the target time is not
         * reached yet, and 1 when the stage should fire.
         */
        private int checkAdEventState(long eventTimeMs,
                                      long targetTimeMs,
                                      InternalAd ad,
                                      int expectedState) {
            if (ad.quartileState != expectedState) {
                return -1;
            }
            if (eventTimeMs < targetTimeMs) {
                return -2;
            }
            return 1;
        }

        /**
         * Every event is sent as a mid-roll, and the stage advances only after all the given types
         * are sent.
         */
        private void fireQuartileEvents(InternalAd ad,
                                        int nextState,
                                        STRAd.STRAdEventType... eventTypes) {
            int N = eventTypes.length;
            for (int i = 0; i < N; i++) {
                STRAd.STRAdEventType type = eventTypes[i];
                if (listener != null) {
                    listener.onFireAdEvent(type,
                            STRAdUtil.convertSSAIAd(type, STRAd.STRAdRoll.MID_ROLL, ad.ad));
                }
            }
            ad.quartileState = nextState;
        }

        /**
         * Keeps adsById, lastTrackingTime, lastProgressMs and adState, so a rebuild neither
         * resends beacons nor loses the ad list.
         */
        private void clearAds() {
            trackingTimes = null;
            trackingEvents = null;
            adStartTimes = null;
            adsByStartTime = null;
            currentAd = null;
            pendingAd = null;
            lastAdStartMs = -1;
            latestEventMs = -1;
            resumeFraction = -1;
        }

        private void fireSingleEvent(InternalAd ad, STRAd.STRAdEventType type) {

            if (ad == null || type == null) {
                return;
            }
            listener.onFireAdEvent(type,
                    STRAdUtil.convertSSAIAd(type, STRAd.STRAdRoll.MID_ROLL, ad.ad));
        }

        /**
         * Example: an ad at 60000 ms counts as active from a time above 57000 ms, since 60000 <
         * 57500 + 3000.
         */
        private boolean isAdActive(InternalAd ad, long timeMs) {
            return ad != null &&
                    ad.isEnable() &&
                    ad.startMs < timeMs + 3000L;
        }

        /**
         * Collects the VastAds from adsById that have not ended by timeMs, in start order, for a
         * rebuild.
         */
        private List collectDueAds(long timeMs) {
            long currentTimeMs = timeMs;

            List ads = new ArrayList();
            Iterator i = adsById.keySet().iterator();
            while (i.hasNext()) {
                Long time = (Long) i.next();
                InternalAd ad = (InternalAd) adsById.get(time);
                if (ad == null ||
                        ad.ad == null) {
                    // 不測対応
                    continue;
                }
                if (ad.endMs <= currentTimeMs) {
                    // 終了済み
                    continue;
                }
                ads.add(ad.ad);
            }
            return ads;
        }

        /**
         * One row per stored ad in start order: start, end and duration, all in ms.
         */
        private long[][] buildAdPositions() {
            long[][] result = new long[adsById.size()][3];
            int i = 0;
            Iterator ids = adsById.keySet().iterator();
            while (ids.hasNext()) {
                Long id = (Long) ids.next();
                InternalAd ad = (InternalAd) adsById.get(id);
                if (ad == null) {
                    // 不測対応
                    continue;
                }
                result[i] = new long[]{
                        ad.startMs,
                        ad.endMs,
                        ad.endMs - ad.startMs};
                i++;
            }
            return result;
        }

        /**
         * Appends "time(count)" entries separated by commas.
         */
        private void appendTrackingSummary(long time, List events, StringBuilder sb) {
            if (sb.length() != 0) {
                sb.append(", ");
            }
            sb.append(time);
            sb.append("(");
            sb.append(events == null ? null : events.size());
            sb.append(")");
        }

        public interface AdEventListener {

            void onFireAdEvent(STRAd.STRAdEventType type, STRAd ad);

            void onFireDiscontinuity(VastAd ad);

            void onFireTrackingEvent(TrackingEvent2 event);

            void onVideoChanged(boolean adPlaying);
        }

        /**
         * One stitched ad with its quarter marks. Stage fields change as events fire; the times
         * never do.
         */
        private static class InternalAd {

            private final long startMs;
            private final long endMs;
            private final VastAd ad;
            /**
             * -1 start 前,
             * 0 start, 25 firstQuartile, 50 midpoint, 75 thirdQuartile、
             * 100 complete
             */
            int quartileState = -1;
            /**
             * 遷移通知済み
             */
            boolean discontinuityFired = false;

            private final long firstQuartileMs;
            private final long midpointMs;
            private final long thirdQuartileMs;
            /**
             * 遷移通知の判定に使う
             */
            private final long completeCheckMs;

            /**
             * Example: start 60000 and end 75000 give a quarter of 3750, so the marks are 63750,
             * 67500 and 71250, and completeCheckMs is max(60000, 65000) = 65000.
             */
            public InternalAd(long startMs, long endMs, VastAd ad, long lastCompletePosition) {

                this.startMs = startMs;
                this.endMs = endMs;
                this.ad = ad;

                long d = (endMs - startMs) / 4L;
                firstQuartileMs = startMs + d;
                midpointMs = startMs + (2L * d);
                thirdQuartileMs = startMs + (3L * d);
                completeCheckMs = Math.max(startMs, endMs - 10000L);

                // The stage starts from the last fired beacon time, so events already sent are not
                // fired again after a rebuild. A time at or past endMs leaves the stage at -1.
                if (lastCompletePosition < startMs) {
                    // none
                    quartileState = -1;
                } else if (lastCompletePosition < firstQuartileMs) {
                    quartileState = 0;
                } else if (lastCompletePosition < midpointMs) {
                    quartileState = 25;
                } else if (lastCompletePosition < thirdQuartileMs) {
                    quartileState = 50;
                } else if (lastCompletePosition < endMs) {
                    quartileState = 75;
                }
            }

            public boolean endAfterTarget(long timeMs) {
                return 0L < endMs && timeMs < endMs;
            }

            public boolean isEnable() {
                // Valid only with an ad, a non-negative start and a positive end.
                return ad != null && 0L <= startMs && 0L < endMs;
            }

            public boolean startBeforeTarget(long timeMs) {
                return 0L <= startMs && startMs <= timeMs;
            }

            @Override
            public String toString() {
                return describe();
            }

            String describe() {
                if (!isEnable()) {
                    return "使用不可";
                }
                StringBuilder sb = new StringBuilder();
                sb.append("[");
                sb.append(startMs);
                sb.append("-");
                sb.append(endMs);
                sb.append("]");
                if (ad != null) {
                    sb.append("(id:");
                    sb.append(ad.adId);
                    sb.append(")");
                }
                return sb.toString();
            }
        }
    }
}
