/*
 * Plays content on one ExoPlayer and client-side IMA ads on a second ExoPlayer, moving the shared
 * surface and play/pause intent between them. requestAds builds the IMA display container and
 * loader on first use and sends a request tagged with a fresh context object. onAdsManagerLoaded
 * keeps only the matching response, then starts the manager. IMA then drives the inner
 * ComponentListener as its ad player, whose playback state and callback list are shared with both
 * player listeners and the 100 ms progress loop. Subclasses supply the abstract hooks, and
 * adParams must be set before initialize, which must run before any ad request.
 */
package jp.melrovio.streaksplayer.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.FriendlyObstruction;
import com.google.ads.interactivemedia.v3.api.FriendlyObstructionPurpose;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.UiElement;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.StreaksPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.MediaItem;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.melrovio.streaksplayer.imaad.AdCallback;
import jp.melrovio.streaksplayer.imaad.model.TimeOffset;
import jp.melrovio.streaksplayer.imaad.model.vmap.AdBreak;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRCSAIAd;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.monitor.MonitorSink;
import jp.melrovio.streaksplayer.util.STRAdUtil;
import jp.melrovio.streaksplayer.util.STRUtil;

@Deprecated
public abstract class CompositeVideoPlayer implements PlayerWrapper {
    public static final String TAG = CompositeVideoPlayer.class.getSimpleName();

    /**
     * Cursor over a list whose index starts at -1, so advance must be called once before the index
     * points at the first element; setItems and clear both return it to that start.
     */
    protected static class AdIndexes<T> {
        public static final String TAG = AdIndexes.class.getSimpleName();
        int index = -1;
        /**
         * Stored as a raw List, so the typed accessors cast each element back to T.
         */
        List items = null;

        void setItems(List<T> items) {
            this.items = items;
            index = -1;
        }

        List<T> getItems() {
            return items;
        }

        T getCurrentItem() {
            return (T)getItem(index);
        }

        void advance() {
            ++index;
        }

        /**
         * Also true before the first advance. With two items: index -1 is exhausted, index 0 after
         * one advance is not, and index 2 after three advances is exhausted again.
         */
        boolean isExhausted() {
            return (items == null || items.isEmpty() || index < 0 || items.size() <= index);
        }

        void clear() {
            items = null;
            index = -1;
        }

        /**
         * Returns null when the list is null or empty or when i is not below its size.
         */
        T getItem(int i) {
            if (items != null && !items.isEmpty() && items.size() > i) {
                return (T)items.get(i);
            }
            return null;
        }
    }

    /**
     * One instance serves IMA as ad player, content progress provider, error listener, loader
     * listener and event listener, so all ad traffic passes through the outer class's shared
     * fields.
     */
    final class ComponentListener implements VideoAdPlayer, ContentProgressProvider,
            AdErrorEvent.AdErrorListener, AdsLoader.AdsLoadedListener, AdEvent.AdEventListener {

        // AdEvent.AdEventListener
        @Override
        public void onAdEvent(AdEvent event) {
            // Events that arrive while no manager is held, before a load or after
            // releaseAdsManager, are dropped before any bookkeeping, subclass hook or public
            // callback.
            if (adsManager == null) {
                return;
            }
            // STARTED and RESUMED open the ad break and report the ad start to the monitor.
            // COMPLETED and PAUSED report the ad end. CONTENT_RESUME_REQUESTED closes the break so
            // the next one is built fresh.
            switch (event.getType()) {
                case STARTED:
                case RESUMED:
                    startAdBreak();
                    notifyAdStarted();
                    break;
                case COMPLETED:
                case PAUSED:
                    notifyAdStopped();
                    break;
                case CONTENT_RESUME_REQUESTED:
                    endAdBreak();
                    break;
            }
            // The subclass hook runs after the base bookkeeping, so it already sees the updated
            // currentAdBreak and currentAd.
            onAdEvent2(event);

            if (adCallback != null && adParams != null && adParams.needAdEventCallback) {
                // The roll passed here is the one recorded by the most recent requestAds call, not
                // one derived from the event.
                adCallback.onAdEvent(STRAdUtil.convertImaAd(event, currentAdRoll));
            }
        }

        // AdErrorEvent.AdErrorListener
        @Override
        public void onAdError(AdErrorEvent adErrorEvent) {
            // Clearing the pending flag makes the loading-end notice (kind 1, the request phase)
            // fire once, whichever of error or load arrives first.
            if (adCallback != null && adRequestPending) {
                adRequestPending = false;
                adCallback.onAdLoadingChanged(false, 1);
            }
            onAdError2(adErrorEvent);
        }

        // AdsLoader.AdsLoadedListener
        @Override
        public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
            AdsManager adsManager = adsManagerLoadedEvent.getAdsManager();
            // 一応AdsRequestと同じUserRequestContextか比較する
            if (!Util.areEqual(adRequestContext, adsManagerLoadedEvent.getUserRequestContext()) ) {
                adsManager.destroy();
                return;
            }
            if (adCallback != null && adRequestPending) {
                adRequestPending = false;
                adCallback.onAdLoadingChanged(false, 1);
            }

            com.google.ads.interactivemedia.v3.api.AdsRenderingSettings adsRenderingSettings = getAdsRenderingSettings();
            // Null when adParams is not set; in that case the manager is neither stored nor
            // started.
            if (adsRenderingSettings == null) {
                return;
            }
            // The manager is stored before init and start so that events fired during them pass
            // onAdEvent's null check.
            CompositeVideoPlayer.this.adsManager = adsManager;
            adsManager.addAdErrorListener(this);
            adsManager.addAdEventListener(this);
            if (adEventListener != null) {
                adsManager.addAdEventListener(adEventListener);
            }

            adsManager.init(adsRenderingSettings);
            adsManager.start();
        }

        // VideoAdPlayer
        @Override
        public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
            // Every notification loop in this class walks the list IMA fills through this method.
            adCallbacks.add(videoAdPlayerCallback);
        }

        // VideoAdPlayer
        @Override
        public VideoProgressUpdate getAdProgress() {
            // Reports VIDEO_TIME_NOT_READY until the ad player knows its duration, otherwise
            // position and duration in milliseconds.
            long adDuration = adPlayer.getDuration();
            if (adDuration == C.TIME_UNSET) {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }
            return new VideoProgressUpdate(adPlayer.getCurrentPosition(), adDuration);
        }

        // ContentProgressProvider
        @Override
        public VideoProgressUpdate getContentProgress() {
            // Not ready until a source-update timeline has been stored; an unset content duration
            // is reported to IMA as -1.
            if (contentTimeline == null) {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }
            long contentPositionMs = PlayerWrapper.getContentPeriodPositionMs(videoPlayer, contentTimeline, timelinePeriod);
            return new VideoProgressUpdate(contentPositionMs, contentDurationMs == C.TIME_UNSET ? -1 : contentDurationMs);
        }

        // VideoAdPlayer
        @Override
        public int getVolume() {
            // Player volume runs 0 to 1 and is scaled to IMA's 0 to 100, so 0.5 becomes 50. When
            // command 22 is not available, it reports 100 if the current tracks contain type 1,
            // otherwise 0.
            if (videoPlayer == null) {
                return 0;
            }
            if (videoPlayer.isCommandAvailable(22)) {
                return (int)(100 * videoPlayer.getVolume());
            } else if (videoPlayer.getCurrentTracks().containsType(1)) {
                return 100;
            } else {
                return 0;
            }
        }

        // VideoAdPlayer
        @Override
        public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
            // Ignored unless a manager and adParams exist. Each load replaces the ad player's
            // source with one built from the ad URL by the factory created in initialize, and
            // prepares it without changing playWhenReady.
            if (adsManager != null && adParams != null) {
                adPlayer.setMediaSource(mediaSourceFactory.createMediaSource(MediaItem.fromUri(Uri.parse(adMediaInfo.getUrl()))));
                adPlayer.prepare();
            }
        }

        // VideoAdPlayer
        @Override
        public void pauseAd(AdMediaInfo adMediaInfo) {
            // adPlaybackState uses 0 for no ad, 1 for playing and 2 for paused; a pause while
            // nothing has started is ignored.
            if (adPlaybackState != 0) {
                adPlaybackState = 2;
                for (int i = 0; i < adCallbacks.size(); i++) {
                    adCallbacks.get(i).onPause(adMediaInfo);
                }
            }
        }

        // com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
        @Override
        public void playAd(AdMediaInfo adMediaInfo) {
            // The subclass hook runs before the state changes.
            onAdPlay(adMediaInfo);
            // From state 0 this is a new ad, so its media info is remembered for the ad player
            // listener and progress loop and IMA gets onPlay. From 1 or 2 it gets onResume
            // instead.
            if (adPlaybackState == 0) {
                adPlaybackState = 1;
                currentAdMediaInfo = adMediaInfo;
                for (int i = 0; i < adCallbacks.size(); i++) {
                    adCallbacks.get(i).onPlay(adMediaInfo);
                }
            } else {
                // when the ad is paused and playback resumes
                adPlaybackState = 1;
                for (int i = 0; i < adCallbacks.size(); i++) {
                    adCallbacks.get(i).onResume(adMediaInfo);
                }
            }
        }

        // VideoAdPlayer
        @Override
        public void release() {
        }

        // VideoAdPlayer
        @Override
        public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
            adCallbacks.remove(videoAdPlayerCallback);
        }

        @Override
        public void stopAd(AdMediaInfo adMediaInfo) {
            // Returning to 0 makes the next playAd count as a new ad; currentAdMediaInfo is kept
            // until releaseAdResources.
            adPlaybackState = 0;
        }

    }

    /**
     * Builds every IMA object through ImaSdkFactory; the constructor installs this as the class's
     * only factory.
     */
    private static final class DefaultImaFactory implements com.google.android.exoplayer2.ext.ima.ImaUtil.ImaFactory {

        @Override
        public AdDisplayContainer createAdDisplayContainer(ViewGroup container, VideoAdPlayer player) {
            return ImaSdkFactory.createAdDisplayContainer(container, player);
        }

        @Override
        public AdsLoader createAdsLoader(Context context, ImaSdkSettings imaSdkSettings, AdDisplayContainer adsDisplayContainer) {
            return ImaSdkFactory.getInstance().createAdsLoader(context, imaSdkSettings, adsDisplayContainer);
        }

        @Override
        public com.google.ads.interactivemedia.v3.api.AdsRenderingSettings createAdsRenderingSettings() {
            return ImaSdkFactory.getInstance().createAdsRenderingSettings();
        }

        @Override
        public AdsRequest createAdsRequest() {
            return ImaSdkFactory.getInstance().createAdsRequest();
        }

        @Override
        public AdDisplayContainer createAudioAdDisplayContainer(Context context, VideoAdPlayer player) {
            return ImaSdkFactory.createAudioAdDisplayContainer(context, player);
        }

        public FriendlyObstruction createFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String s) {
            return ImaSdkFactory.getInstance().createFriendlyObstruction(view, purpose, s);
        }

        @Override
        public ImaSdkSettings createImaSdkSettings() {
            ImaSdkSettings settings = ImaSdkFactory.getInstance().createImaSdkSettings();
            // The first system language code becomes the default; applyImaSettings replaces it
            // when adParams carries a language.
            settings.setLanguage(Util.getSystemLanguageCodes()[0]);
            return settings;
        }
    }

    final Context context;
    final ExoPlayer videoPlayer;
    final com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector;
    final ExoPlayer adPlayer;
    final com.google.android.exoplayer2.trackselection.DefaultTrackSelector adTrackSelector;
    final PlayerDataSourceProvider dataSourceProvider;
    View surfaceView;
    Surface surface;
    /**
     * True while the ad player owns the surface; getCurrentPlayer follows it, so play intent and
     * isPlaying queries go to the ad player during ads.
     */
    boolean playingAd;
    final AdCallback adCallback;
    /**
     * 0 no ad, 1 playing, 2 paused; written by playAd, pauseAd and stopAd and reset to 0 by
     * release and releaseAdResources.
     */
    int adPlaybackState;

    private ImaSdkSettings imaSdkSettings;
    private AdsLoader adsLoader;
    private AdDisplayContainer adDisplayContainer;
    final com.google.android.exoplayer2.ext.ima.ImaUtil.ImaFactory imaFactory;
    MediaSource.Factory mediaSourceFactory;
    private com.google.ads.interactivemedia.v3.api.AdsRenderingSettings adsRenderingSettings;
    private AdEvent.AdEventListener adEventListener;
    AdsManager adsManager;
    /**
     * Pending ad load failure, handed once to adCallback by consumeAdLoadException.
     */
    AdsMediaSource.AdLoadException adLoadException;
    MonitorSink adBreakMonitor;

    protected STRAd currentAd;
    protected AdBreak currentAdBreak;

    AdParams adParams;
    /**
     * Identity token of the newest request; onAdsManagerLoaded compares responses against it.
     */
    private Object adRequestContext;
    /**
     * Set only when adCallback exists, so the loading-end notice is sent only if a start notice
     * was.
     */
    private boolean adRequestPending;

    /**
     * Last timeline from a source update; null until the first one arrives.
     */
    com.google.android.exoplayer2.Timeline contentTimeline;
    final com.google.android.exoplayer2.Timeline.Period timelinePeriod;
    final com.google.android.exoplayer2.Timeline.Window timelineWindow;
    final List<VideoAdPlayer.VideoAdPlayerCallback> adCallbacks;
    /**
     * C.TIME_UNSET until a timeline arrives, -1 for an empty timeline.
     */
    long contentDurationMs;
    /**
     * True from ad player READY until IDLE or ENDED; gates IMA progress reports in
     * updateAdProgress.
     */
    boolean adPlayerReady;
    AdMediaInfo currentAdMediaInfo;
    /**
     * Holds the value last passed to setPlayWhenReady, whichever player received it.
     */
    boolean playWhenReadyRequested;
    /**
     * Keeps onContentComplete from being sent twice; a seek far enough back clears it.
     */
    private boolean contentCompleted;
    /**
     * Stops updateAdProgress from posting itself again.
     */
    private boolean progressPaused;
    final Handler mainHandler;
    private final Runnable progressRunnable;
    private STRAd.STRAdRoll currentAdRoll;
    /**
     * UTC milliseconds of content position 0, or 0 when unknown; recomputed on every source
     * update.
     */
    protected long utcStartTimeMs;
    /**
     * Last HLS playlist stamped with a computed start time, used as the anchor for the next
     * playlist.
     */
    private HlsMediaPlaylist previousPlaylist;
    final Handler playbackHandler;

    private boolean liveStream;

    private final Player.Listener playerListener;
    private final Player.Listener adPlayerListener;

    public CompositeVideoPlayer(
            Context context, ExoPlayer videoPlayer, com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector,
            ExoPlayer adPlayer, com.google.android.exoplayer2.trackselection.DefaultTrackSelector adTrackSelector,
            PlayerDataSourceProvider dataSourceProvider,
            View surfaceView, Surface surface,
            AdCallback callback,
            MonitorSink adBreakMonitor,
            ImaSdkSettings settings) {
        // Plain state is set before the listeners are built and the players checked.
        this.timelinePeriod = new com.google.android.exoplayer2.Timeline.Period();
        this.timelineWindow = new com.google.android.exoplayer2.Timeline.Window();
        this.adCallbacks = new ArrayList(1);
        this.playWhenReadyRequested = false;
        this.contentCompleted = false;
        this.progressPaused = false;
        this.currentAdRoll = null;
        this.utcStartTimeMs = 0;
        this.previousPlaylist = null;
        this.adRequestPending = false;
        this.liveStream = false;
        this.playerListener = new Player.Listener() {
            @Override
            public void onTimelineChanged(com.google.android.exoplayer2.Timeline timeline, int reason) {
                onTimelineChanged2(timeline, reason);
            }

            private void handlePlaybackState(boolean playWhenReady, int playbackState) {
                // State 4 is ENDED. The end counts as content completion unless duration and
                // position are both positive and the position is more than 1 s before the end.
                // With duration 60000, position 59500 completes (60500 is not below 60000), but
                // 30000 does not.
                if (playbackState == 4) {
                    if (contentTimeline != null && !contentCompleted) {
                        long contentPeriodPositionMs = PlayerWrapper.getContentPeriodPositionMs(videoPlayer, contentTimeline, timelinePeriod);
                        if (0L < contentDurationMs && 0L < contentPeriodPositionMs && contentPeriodPositionMs + 1000 < contentDurationMs) {
                        } else {
                            for (int i = 0; i < adCallbacks.size(); i++) {
                                adCallbacks.get(i).onContentComplete();
                            }
                            // IMA callbacks hear of the completion before the subclass hook, and
                            // the flag is set last.
                            onContentComplete2();
                            contentCompleted = true;
                        }
                    }
                    // If IMA has an ad playing when content ends, the ad player takes the surface
                    // and plays.
                    if (adPlaybackState == 1) {
                        setAdPlaying(true, true);
                    }
                } else if (playbackState == 3) {
                    // State 3 is READY; the hook fires only for content that is meant to play
                    // while no ad is active.
                    if (!isPlayingAd() && playWhenReady) {
                        onPlaybackReady(false);
                    }
                }
            }

            // com.google.android.exoplayer2.Player.d
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // Both callbacks funnel into one handler, reading the other value from the player,
                // so a change in either re-evaluates the same rules.
                handlePlaybackState(videoPlayer.getPlayWhenReady(), playbackState);
            }

            // com.google.android.exoplayer2.Player.d
            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                handlePlaybackState(playWhenReady, videoPlayer.getPlaybackState());
            }

            // com.google.android.exoplayer2.Player.d
            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition,
                                                Player.PositionInfo newPosition, int reason) {
                if (contentTimeline != null) {
                    long contentPeriodPositionMs = PlayerWrapper.getContentPeriodPositionMs(videoPlayer, contentTimeline, timelinePeriod);
                    // Clears completion after a jump more than 5 s before the end: with duration
                    // 60000, landing at 40000 clears it (45000 < 60000), landing at 57000 does
                    // not.
                    if (contentCompleted && contentPeriodPositionMs + 5000 < contentDurationMs) {
                        contentCompleted = false;
                    }
                }
            }
        };
        this.adPlayerListener = new Player.Listener() {

            // Pairs each loading-start notice with exactly one loading-end notice.
            private boolean loadingNotified = false;

            @Override
            public void onTimelineChanged(com.google.android.exoplayer2.Timeline timeline, int reason) {
            }

            private void handleState(boolean playWhenReady, int playbackState) {
                // READY marks the ad player ready; IDLE (1) and ENDED (4) clear it, while
                // BUFFERING (2) leaves it unchanged.
                if (playbackState == 3) {
                    adPlayerReady = true;
                    if (playWhenReady) {
                        onPlaybackReady(true);
                    }
                } else if ((playbackState == 1) || (playbackState == 4)) {
                    adPlayerReady = false;
                }
                AdMediaInfo adMediaInfo = currentAdMediaInfo;
                // Buffering and end are reported to IMA only once an ad has been played through
                // playAd.
                if (adMediaInfo != null) {
                    if (playbackState == 2) {
                        for (int i = 0; i < adCallbacks.size(); i++) {
                            VideoAdPlayer.VideoAdPlayerCallback callback = adCallbacks.get(i);
                            callback.onBuffering(adMediaInfo);
                        }
                    } else if (playbackState == 4) {
                        for (int i = 0; i < adCallbacks.size(); i++) {
                            VideoAdPlayer.VideoAdPlayerCallback callback = adCallbacks.get(i);
                            callback.onEnded(adMediaInfo);
                        }
                    }
                }
                // Buffering start is reported once per episode as kind 2; leaving buffering for
                // any other state reports the end only if a start was sent.
                if (playbackState == 2) {
                    if (!loadingNotified) {
                        loadingNotified = true;
                        if (adCallback != null) {
                            adCallback.onAdLoadingChanged(true, 2);
                        }
                    }
                } else {
                    if (loadingNotified) {
                        if (adCallback != null) {
                            adCallback.onAdLoadingChanged(false, 2);
                        }
                    }
                    loadingNotified = false;
                }
            }

            // com.google.android.exoplayer2.Player.d
            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                handleState(playWhenReady, adPlayer.getPlaybackState());
            }

            // com.google.android.exoplayer2.Player.d
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                handleState(adPlayer.getPlayWhenReady(), playbackState);
            }

            // com.google.android.exoplayer2.Player.d
            @Override
            public void onPlayerError(com.google.android.exoplayer2.PlaybackException exoPlaybackException) {
                // Ad player failures reach IMA as onError for the current ad media.
                AdMediaInfo adMediaInfo = currentAdMediaInfo;
                if (adMediaInfo != null) {
                    for (int i = 0; i < adCallbacks.size(); i++) {
                        adCallbacks.get(i).onError(adMediaInfo);
                    }
                }
            }

            // com.google.android.exoplayer2.Player.d
            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            }
        };
        // Only these arguments are checked; the surface view, surface, callback, monitor and
        // settings may be null.
        Assertions.checkNotNull(context);
        Assertions.checkNotNull(videoPlayer);
        Assertions.checkNotNull(trackSelector);
        Assertions.checkNotNull(dataSourceProvider);
        Assertions.checkNotNull(adPlayer);
        Assertions.checkNotNull(adTrackSelector);
        this.context = context;
        this.videoPlayer = videoPlayer;
        videoPlayer.addListener(this.playerListener);
        this.trackSelector = trackSelector;
        this.adPlayer = adPlayer;
        adPlayer.addListener(this.adPlayerListener);
        this.adTrackSelector = adTrackSelector;
        this.dataSourceProvider = dataSourceProvider;
        this.surfaceView = surfaceView;
        this.surface = surface;
        this.adCallback = callback;
        this.imaSdkSettings = settings;
        this.adBreakMonitor = adBreakMonitor;
        imaFactory = new DefaultImaFactory();
        this.contentDurationMs = C.TIME_UNSET;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // 広告の再生位置の通知
        this.progressRunnable = this::updateAdProgress;
        // Bound to the content player's application looper rather than the main looper.
        this.playbackHandler = new Handler(videoPlayer.getApplicationLooper());
    }

    /**
     * applyImaSettings reads adParams, so adParams must be assigned first. The componentListener
     * made here is needed by requestAds and the release methods, and updateAdProgress does nothing
     * while it is null.
     */
    void initialize() {
        applyImaSettings(adParams);
        mediaSourceFactory = dataSourceProvider.createAdMediaSourceFactory();
        componentListener = new ComponentListener();
    }

    /**
     * Does nothing while adParams is null; creates settings through the factory only when none
     * came from the constructor.
     */
    private void applyImaSettings(AdParams adParams) {
        if (adParams == null) {
            return;
        }
        if (imaSdkSettings == null) {
            imaSdkSettings = this.imaFactory.createImaSdkSettings();
        }
        {
            String language = adParams.language;
            if (language != null) {
                imaSdkSettings.setLanguage(language);
            }
        }
        // These fixed player type and version strings are sent to IMA whenever settings are
        // applied.
        imaSdkSettings.setPlayerType("google/exo.ext.ima");
        imaSdkSettings.setPlayerVersion("2.18.6");
    }

    /**
     * Seeks the ad player to the IMA ad's duration, converting seconds to milliseconds, so it
     * reaches ENDED and IMA hears onEnded. The cast happens before scaling, so 15.5 s becomes
     * 15000 ms. It acts only while an ad is playing.
     */
    public void finishAd() {
        if (adsManager != null) {
            Ad ad = adsManager.getCurrentAd();
            if (ad != null && isPlayingAd()) {
                // 広告再生時間を進める
                getAdPlayer().seekTo((long) ad.getDuration() * 1000L);
            }
        }
    }

    public long getAdCurrentPosition() {
        return adPlayer.getCurrentPosition();
    }

    public long getAdDuration() {
        return adPlayer.getDuration();
    }

    public ExoPlayer getAdPlayer() {
        return adPlayer;
    }

    public com.google.android.exoplayer2.trackselection.DefaultTrackSelector getAdTrackSelector() {
        return adTrackSelector;
    }

    @Override
    public long getContentPosition() {
        return videoPlayer.getContentPosition();
    }

    /**
     * Used by getPlayWhenReady, isPlaying, setPlayWhenReady and setSurfaceView.
     */
    public ExoPlayer getCurrentPlayer() {
        return playingAd ? adPlayer : videoPlayer;
    }

    @Override
    public long getCurrentPosition() {
        return videoPlayer.getCurrentPosition();
    }

    @Override
    public long getCurrentPositionAsUTC() {
        // 0 means no UTC start is known. Otherwise, with a start of 1000000 and content position
        // 2500, the result is 1002500.
        if (utcStartTimeMs <= 0)
            return 0;
        long basePosition = videoPlayer.getContentPosition();
        return utcStartTimeMs + basePosition;
    }

    @Override
    public STRTrackGroupArray getCurrentTrackGroupArray() {
        return STRUtil.convertTracks(videoPlayer.getCurrentTracks());
    }

    @Override
    public long getDuration() {
        return videoPlayer.getDuration();
    }

    @Override
    public float getPitch() { return videoPlayer.getPlaybackParameters().pitch; }

    @Override
    public boolean getPlayWhenReady() {
        return getCurrentPlayer().getPlayWhenReady();
    }

    @Override
    public float getRate() { return videoPlayer.getPlaybackParameters().speed; }

    @Override
    public int getRendererType(int i) {
        return videoPlayer.getRendererType(i);
    }

    @Override
    public com.google.android.exoplayer2.trackselection.DefaultTrackSelector getTrackSelector() {
        return trackSelector;
    }

    @Override
    public ExoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    // PlayerWrapper

    @Override
    public boolean isLive() {
        return liveStream;
    }

    @Override
    public boolean isPlaying() {
        return getCurrentPlayer().isPlaying();
    }

    @Override
    public boolean isPlayingAd() {
        return playingAd;
    }

    @Override
    public void prepare() {
        videoPlayer.prepare();
    }

    /**
     * Dropping the reference makes the next requestAds build a new container.
     */
    void releaseAdDisplayContainer() {
        if (adDisplayContainer == null) return;
        adDisplayContainer.unregisterAllFriendlyObstructions();
        adDisplayContainer = null;
    }

    /**
     * Removes only this class's listeners; the next requestAds creates a fresh loader.
     */
    void releaseAdsLoader() {
        if (adsLoader == null) return;
        adsLoader.removeAdsLoadedListener(componentListener);
        adsLoader.removeAdErrorListener(componentListener);
        adsLoader = null;
    }

    /**
     * Removing before posting keeps at most one pending tick; the first runs after 100 ms.
     */
    void startProgressUpdates() {
        progressPaused = false;
        mainHandler.removeCallbacks(progressRunnable);
        mainHandler.postDelayed(progressRunnable, 100);
    }

    /**
     * The flag also stops a tick that is already running from posting again.
     */
    void stopProgressUpdates() {
        progressPaused = true;
        mainHandler.removeCallbacks(progressRunnable);
    }

    @Override
    public void release() {
        videoPlayer.release();
        videoPlayer.removeListener(this.playerListener);
        adPlayer.release();
        adPlayer.removeListener(this.adPlayerListener);
        // Ad state, the progress loop, IMA objects, the UTC anchor and the live flag are all reset
        // along with both players.
        adPlaybackState = 0;
        this.stopProgressUpdates();
        releaseAdResources();
        surfaceView = null;
        utcStartTimeMs = 0;
        previousPlaylist = null;
        adBreakMonitor = null;
        liveStream = false;
    }

    @Override
    public void seekTo(long positionMs) {
        PlayerWrapper.super.seekTo(positionMs);
    }

    @Override
    public void seekToDefaultPosition() {
        videoPlayer.seekToDefaultPosition();
    }

    @Override
    public boolean seekToUtc(long utcTimeMs) {
        // Seeks only when the mapped position lies between 0 and the content duration inclusive.
        // An unknown duration is C.TIME_UNSET, which is negative, so the call returns false.
        long pos = convertUtcToPosition(utcTimeMs, contentTimeline, timelineWindow);
        if(pos >= 0L && getVideoPlayer().getDuration() >= pos) {
            seekTo(pos);
            return true;
        }
        return false;
    }

    public void setImaAdEventListener(AdEvent.AdEventListener listener) {
        adEventListener = listener;
    }

    @Override
    public void setMediaSource(MediaSource mediaSource, Long startPosition) {

        // A negative start lets the player pick its default position.
        if (0L <= startPosition) { // 開始位置を指定する
            videoPlayer.setMediaSource(mediaSource, startPosition);
        } else {
            videoPlayer.setMediaSource(mediaSource);
        }
    }

    @Override
    public void setPitch(float pitch) {
        // Keeps the current speed and changes only pitch; setRate does the reverse.
        videoPlayer.setPlaybackParameters(new PlaybackParameters(videoPlayer.getPlaybackParameters().speed, pitch));
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // Only the active player gets the value; setAdPlaying moves play intent when the roles
        // switch.
        getCurrentPlayer().setPlayWhenReady(playWhenReady);
        playWhenReadyRequested = playWhenReady;
    }

    @Override
    public void setRate(float rate) {
        videoPlayer.setPlaybackParameters(new PlaybackParameters(rate, videoPlayer.getPlaybackParameters().pitch));
    }

    @Override
    public void setSurfaceView() {
        // Attaches the stored surface to whichever player is active.
        setVideoView(getCurrentPlayer(), surfaceView, surface);
    }

    @Override
    public void setSurfaceViewClear() {
        videoPlayer.clearVideoSurface();
        adPlayer.clearVideoSurface();
    }

    @Override
    public void setVolume(float volume) {
        // Both players get the same volume, so switching between them keeps loudness.
        videoPlayer.setVolume(volume);
        adPlayer.setVolume(volume);
    }

    public void skipAd() {
        if (adsManager != null) {
            adsManager.skip();
        }
    }

    @Override
    public void updatePlayerView(View surfaceView, Surface surface) {
        this.surfaceView = surfaceView;
        this.surface = surface;
        setSurfaceView();
    }

    /**
     * Listeners are removed before destroy, and nulling the field makes onAdEvent ignore any late
     * events.
     */
    void releaseAdsManager() {
        if (adsManager == null) return;
        adsManager.removeAdErrorListener(componentListener);
        adsManager.removeAdEventListener(componentListener);
        if (adEventListener != null) {
            adsManager.removeAdEventListener(adEventListener);
        }
        adsManager.destroy();
        adsManager = null;
    }

    /**
     * Built once and cached; a null result is not cached, so later calls retry once adParams is
     * set.
     */
    com.google.ads.interactivemedia.v3.api.AdsRenderingSettings getAdsRenderingSettings() {
        if (adsRenderingSettings != null) {
            return adsRenderingSettings;
        }
        adsRenderingSettings = buildAdsRenderingSettings();
        return adsRenderingSettings;
    }

    private com.google.ads.interactivemedia.v3.api.AdsRenderingSettings buildAdsRenderingSettings() {
        if (adParams == null) {
            return null;
        }
        AdsRenderingSettings renderingSettings = adParams.adsRenderingSettings;

        com.google.ads.interactivemedia.v3.api.AdsRenderingSettings adsRenderingSettings = imaFactory.createAdsRenderingSettings();
        // An empty MIME list is filled from the types the ad media source factory supports.
        if (renderingSettings.mimeTypes.isEmpty()) {
            adsRenderingSettings.setMimeTypes(getSupportedContentTypes(dataSourceProvider.createAdMediaSourceFactory().getSupportedTypes()));
        } else {
            adsRenderingSettings.setMimeTypes(renderingSettings.mimeTypes);
        }
        // A non-positive timeout or a bitrate of -1 leaves IMA's default.
        if (renderingSettings.loadVideoTimeoutMillis > 0) {
            adsRenderingSettings.setLoadVideoTimeout(renderingSettings.loadVideoTimeoutMillis);
        }
        if (renderingSettings.bitrateKbps != -1) {
            adsRenderingSettings.setBitrateKbps(renderingSettings.bitrateKbps);
        }
        adsRenderingSettings.setFocusSkipButtonWhenAvailable(renderingSettings.focusSkipButtonWhenAvailable);
        // Only AD_ATTRIBUTION and COUNTDOWN are mapped to IMA's types; a null set leaves IMA's
        // default in place.
        if (renderingSettings.adUiElements != null) {
            Set<UiElement> uiElements = new HashSet<>();
            for (AdsRenderingSettings.UiElement element : (Set<AdsRenderingSettings.UiElement>) renderingSettings.adUiElements) {
                if (element == AdsRenderingSettings.UiElement.AD_ATTRIBUTION) {
                    uiElements.add(UiElement.AD_ATTRIBUTION);
                } else if (element == AdsRenderingSettings.UiElement.COUNTDOWN) {
                    uiElements.add(UiElement.COUNTDOWN);
                }
            }
            adsRenderingSettings.setUiElements(uiElements);
        }
        return adsRenderingSettings;
    }

    /**
     * True when content is meant to play and is buffering (2) or ready (3).
     */
    boolean isContentPlaybackActive() {
        final boolean playWhenReady = videoPlayer.getPlayWhenReady();
        final int playbackState = videoPlayer.getPlaybackState();
        return playWhenReady && (playbackState == 2 || playbackState == 3);
    }

    /**
     * One-shot: the stored exception is cleared and sent to adCallback before it is returned, so a
     * second call returns null.
     */
    AdsMediaSource.AdLoadException consumeAdLoadException() {
        AdsMediaSource.AdLoadException e = adLoadException;
        if (e == null) {
            return null;
        }
        adLoadException = null;
        if (adCallback != null) adCallback.onAdError(e);
        return e;
    }

    /**
     * The surface moves only when the role changes, but both players' play intent is set on every
     * call, so the inactive one is always paused. Calling with true, false while content plays
     * gives the ad player the surface, paused, and pauses content.
     */
    void setAdPlaying(boolean playing, boolean autoPlay) {
        boolean wasPlaying = this.playingAd;
        this.playingAd = playing;
        if (playing) {
            if (wasPlaying != playing) {
                // アクティブじゃない方の再生を待機状態に
                videoPlayer.clearVideoSurface();
                setVideoView(adPlayer, surfaceView, surface);
            }
            adPlayer.setPlayWhenReady(autoPlay);
            videoPlayer.setPlayWhenReady(false);
        } else {
            if (wasPlaying != playing) {
                adPlayer.clearVideoSurface();
                setVideoView(videoPlayer, surfaceView, surface);
            }
            adPlayer.setPlayWhenReady(false);
            videoPlayer.setPlayWhenReady(autoPlay);
        }
    }

    /**
     * IMA state is reset so the next playAd counts as a new ad.
     */
    void releaseAdResources() {
        releaseAdsManager();
        releaseAdsLoader();
        releaseAdDisplayContainer();
        currentAdMediaInfo = null;
        adPlaybackState = 0;
        adLoadException = null;
    }

    /**
     * Reads the window of the current media item. A null manifest leaves liveStream unchanged; an
     * empty or null timeline clears it. HLS is live without an end tag; DASH is live when dynamic
     * with a set minimum update period.
     */
    private void updateLiveState(com.google.android.exoplayer2.Timeline timeline) {
        if (timeline != null && !timeline.isEmpty()) {
            timeline.getWindow(videoPlayer.getCurrentMediaItemIndex(), timelineWindow);
            Object manifest = timelineWindow.manifest;
            if (manifest == null) {
                return;
            }
            if (manifest instanceof HlsManifest) {
                HlsMediaPlaylist playlist = ((HlsManifest)manifest).mediaPlaylist;
                liveStream = playlist != null && !playlist.hasEndTag;
            } else if (manifest instanceof com.google.android.exoplayer2.source.dash.manifest.DashManifest) {
                com.google.android.exoplayer2.source.dash.manifest.DashManifest dashManifest = (com.google.android.exoplayer2.source.dash.manifest.DashManifest)manifest;
                liveStream = dashManifest.dynamic && dashManifest.minUpdatePeriodMs != C.TIME_UNSET;
            } else {
                liveStream = videoPlayer.isCurrentMediaItemLive();
            }
        } else {
            liveStream = false;
        }
    }

    /**
     * Works in microseconds and converts to milliseconds only when writing the field; the local
     * utcStartTimeMs shadows the field and holds the manifest's raw start.
     */
    private void updateManifestTime(com.google.android.exoplayer2.Timeline timeline) {
        long newUtcStartTimeMs = 0;
        StringBuilder message = new StringBuilder();
        if (timeline != null && !timeline.isEmpty()) {
            long utcStartTimeMs = 0;
            timeline.getWindow(videoPlayer.getCurrentMediaItemIndex(), timelineWindow);

            Object manifest = this.timelineWindow.manifest;
            if(manifest instanceof HlsManifest) {
                //日時タグが未設定の新Playlistを古いPlaylistと差し替えないようにする
                HlsManifest hlsManifest = (HlsManifest) manifest;
                // A first HLS playlist without program date time leaves the result at 0, so the
                // field becomes 0.
                if (previousPlaylist == null && (hlsManifest.mediaPlaylist != null) && !hlsManifest.mediaPlaylist.hasProgramDateTime) {
                    message.append("新Playlistが日付タグを持たないため差し替え不可");
                } else {
                    if (hlsManifest.mediaPlaylist != null) {
                        message.append("【新playlist】日付タグを持つか:").append(hlsManifest.mediaPlaylist.hasProgramDateTime)
                                .append(", 連番:").append(hlsManifest.mediaPlaylist.mediaSequence)
                                .append(", 開始時刻:").append(hlsManifest.mediaPlaylist.startTimeUs);
                        if (previousPlaylist != null) {
                            message.append("【古playlist】日付タグを持つか:").append(hlsManifest.mediaPlaylist.hasProgramDateTime)
                                    .append(", 連番:").append(previousPlaylist.mediaSequence)
                                    .append(", 開始時刻:").append(previousPlaylist.startTimeUs);
                        }
                        utcStartTimeMs = hlsManifest.mediaPlaylist.startTimeUs;
                    }
                    // The helper combines the previous anchor with the new playlist; a positive
                    // result becomes the next anchor through copyWith.
                    newUtcStartTimeMs = PlayerWrapper.getStartTimeUsFromHLSPlaylist(previousPlaylist, hlsManifest.mediaPlaylist);
                    if (message.length() != 0) {
                        message.append(", ");
                    }
                    message.append("計算された時刻:").append(newUtcStartTimeMs);
                    if (0L < utcStartTimeMs) {
                        message.append(" 差分:").append(utcStartTimeMs - newUtcStartTimeMs);
                    }
                    if (0L < newUtcStartTimeMs) {
                        previousPlaylist = hlsManifest.mediaPlaylist.copyWith(newUtcStartTimeMs, hlsManifest.mediaPlaylist.discontinuitySequence);
                    }
                }
            }
            else
            if(manifest instanceof com.google.android.exoplayer2.source.dash.manifest.DashManifest) {
                com.google.android.exoplayer2.source.dash.manifest.DashManifest dashManifest = (com.google.android.exoplayer2.source.dash.manifest.DashManifest)manifest;
                // The DASH availability start is used; a negative value, C.TIME_UNSET included,
                // falls back to the window start. A non-negative value is scaled to microseconds,
                // so 5000 ms becomes 5000000 us and is converted back to 5000 ms at the end.
                utcStartTimeMs = dashManifest.availabilityStartTimeMs;
                message.append("SupplementalPropertyの値セット:").append(utcStartTimeMs);
                if (utcStartTimeMs < 0L) {
                    utcStartTimeMs = timelineWindow.windowStartTimeMs; // windowStartTimeMs
                    if (message.length() > 0) {
                        message.append(", ");
                    }
                    message.append("window.windowStartTimeMsセット:").append(utcStartTimeMs);
                }
                // マイクロ秒に変換
                newUtcStartTimeMs = 0L <= utcStartTimeMs ? utcStartTimeMs * 1000 : utcStartTimeMs;
            }
            else {
                // Other manifest types leave the result at 0.
                message.append("想定外のManifest型 ").append(timelineWindow.manifest);
            }
        }
        // The field is written on every call, so a case that finds no start clears the earlier
        // value.
        utcStartTimeMs = Util.usToMs(newUtcStartTimeMs);
    }

    /**
     * Requires adParams; without a predicate every CSAI ad is allowed at any position.
     */
    boolean isAdAllowed(long pos, STRCSAIAd ad) {
        return (adParams != null && (adParams.execLoadCsaiPredicate == null || adParams.execLoadCsaiPredicate.apply(pos, ad)));
    }

    /**
     * adRoll 0 is a pre-roll, -1 a post-roll and any other value a mid-roll; each roll uses its
     * own timeout, applied only when positive.
     */
    void requestAds(int adRoll, String adUrl) {
        if (adParams != null) {
            if (adsLoader == null) {
                // The container and loader are built once and kept until released; without an ad
                // layout an audio-only container is used.
                if (adDisplayContainer == null) {
                    if (adParams.adLayout != null) {
                        adDisplayContainer = imaFactory.createAdDisplayContainer(adParams.adLayout.getAdViewGroup(),
                                componentListener);
                    } else { // 音声のみ
                        adDisplayContainer = imaFactory.createAudioAdDisplayContainer(
                                context, componentListener);
                    }
                    adDisplayContainer.setCompanionSlots(STRAdUtil.getCompanionAdSlots(adParams.getCompanionAdSlotParams()));
                }
                adsLoader = imaFactory.createAdsLoader(context.getApplicationContext(), imaSdkSettings, adDisplayContainer);
                adsLoader.addAdErrorListener(componentListener);
                adsLoader.addAdsLoadedListener(componentListener);
            }

            AdsRequest request = imaFactory.createAdsRequest();
            request.setAdTagUrl(adUrl);
            if (adRoll == 0) {
                if (adParams.prerollTimeoutMillis > 0) {
                    request.setVastLoadTimeout(adParams.prerollTimeoutMillis);
                }
                currentAdRoll = STRAd.STRAdRoll.PRE_ROLL;
            } else if (adRoll == -1) {
                if (adParams.postrollTimeoutMillis > 0) {
                    request.setVastLoadTimeout(adParams.postrollTimeoutMillis);
                }
                currentAdRoll = STRAd.STRAdRoll.POST_ROLL;
            } else {
                if (adParams.vastLoadTimeoutMillis > 0) {
                    request.setVastLoadTimeout(adParams.vastLoadTimeoutMillis);
                }
                currentAdRoll = STRAd.STRAdRoll.MID_ROLL;
            }
            // 直前のものを無効にするため新しいインスタンス
            adRequestContext = new Object();
            request.setUserRequestContext(adRequestContext);
            request.setContentProgressProvider(componentListener);
            adsLoader.requestAds(request);
            // The pending flag and loading-start notice exist only with a callback; the first of
            // onAdError or onAdsManagerLoaded clears them.
            if (adCallback != null) {
                adRequestPending = true;
                adCallback.onAdLoadingChanged(true, 1);
            }
        }
    }

    abstract void onAdError2(AdErrorEvent adErrorEvent);

    /**
     * Only reason 1, ExoPlayer's source-update reason, is handled. Live state and UTC start read
     * the timeline directly, and it is stored afterwards for progress queries.
     */
    void onTimelineChanged2(com.google.android.exoplayer2.Timeline timeline, int reason) {
        if (reason == 1) {
            updateLiveState(timeline);
            updateManifestTime(timeline);
            contentTimeline = timeline;
            contentDurationMs = getContentDurationMs(timeline);
        }
    }

    abstract void onAdEvent2(AdEvent adEvent);

    abstract void onContentComplete2();

    /**
     * Uses the first period's duration; an empty or null timeline gives -1.
     */
    long getContentDurationMs(com.google.android.exoplayer2.Timeline timeline) {
        if (timeline == null || timeline.isEmpty()) {
            return -1L;
        }
        return Util.usToMs(timeline.getPeriod(0, timelinePeriod).durationUs);
    }

    abstract void onPlaybackReady(boolean adPlaying);

    abstract void onAdPlay(AdMediaInfo adMediaInfo);

    abstract void notifyAdProgress();

    /**
     * Runs on the main handler. It reports progress to IMA only when the ad player is ready and an
     * ad is known, always calls the subclass hook, then posts itself again after 100 ms unless
     * paused.
     */
    private void updateAdProgress() {
        if (this.componentListener == null) return;
        if (adPlayerReady) {
            VideoProgressUpdate videoProgressUpdate = this.componentListener.getAdProgress();
            if (this.currentAdMediaInfo != null) {
                AdMediaInfo info = (AdMediaInfo) Assertions.checkNotNull(this.currentAdMediaInfo);
                for (int i = 0; i < adCallbacks.size(); i++) {
                    adCallbacks.get(i).onAdProgress(info, videoProgressUpdate);
                }
            }
        }
        notifyAdProgress();
        mainHandler.removeCallbacks(progressRunnable);
        if (!progressPaused) {
            mainHandler.postDelayed(progressRunnable, 100);
        }
    }

    /**
     * The roll comes from the break's float offset: 0 is pre-roll, -1 post-roll, anything else
     * mid-roll. It returns silently without a monitor, manager or open break, and uses the
     * manager's current ad at event time.
     */
    private void notifyAdStopped() {
        if (adBreakMonitor == null || adsManager == null || currentAdBreak == null) {
            return;
        }
        STRAd.STRAdRoll adRoll;
        float offset = (currentAdBreak.timeOffset == null) ? 0 : currentAdBreak.timeOffset.getFloatOffset();
        if (offset == 0.0F) {
            adRoll = STRAd.STRAdRoll.PRE_ROLL;
        } else if (offset == -1.0F) {
            adRoll = STRAd.STRAdRoll.POST_ROLL;
        } else {
            adRoll = STRAd.STRAdRoll.MID_ROLL;
        }
        currentAd = STRAdUtil.createSTRAdFromImaAd(adsManager.getCurrentAd(), adRoll);
        if (currentAd != null) {
            adBreakMonitor.endAd(currentAd);
        }
    }

    /**
     * Same roll rule as notifyAdStopped, reporting the start instead of the end.
     */
    private void notifyAdStarted() {
        if (adBreakMonitor == null || adsManager == null || currentAdBreak == null) {
            return;
        }
        STRAd.STRAdRoll adRoll;
        float offset = (currentAdBreak.timeOffset == null) ? 0 : currentAdBreak.timeOffset.getFloatOffset();
        if (offset == 0.0F) {
            adRoll = STRAd.STRAdRoll.PRE_ROLL;
        } else if (offset == -1.0F) {
            adRoll = STRAd.STRAdRoll.POST_ROLL;
        } else {
            adRoll = STRAd.STRAdRoll.MID_ROLL;
        }
        currentAd = STRAdUtil.createSTRAdFromImaAd(adsManager.getCurrentAd(), adRoll);
        if (currentAd != null) {
            adBreakMonitor.startAd(currentAd);
        }
    }

    /**
     * The offset comes from IMA pod info, floored to whole seconds (30.7 gives 30), or 0 when
     * there is no pod info; the break id is empty and the type None.
     */
    protected void createAdBreak() {
        if (adsManager == null) {
            return;
        }
        Ad ima = adsManager.getCurrentAd();
        if (ima == null) {
            return;
        }
        currentAdBreak = new AdBreak();
        currentAdBreak.breakId = "";
        currentAdBreak.breakType = AdBreak.BreakType.None;
        AdPodInfo podInfo = ima.getAdPodInfo();
        currentAdBreak.timeOffset = new TimeOffset((podInfo == null) ? 0 : (int)Math.floor(podInfo.getTimeOffset()));
    }

    /**
     * Only the first STARTED or RESUMED of a break creates and reports it; later events find
     * currentAdBreak set. "-2" is sent when there is no offset.
     */
    private void startAdBreak() {
        if (currentAdBreak == null) {
            createAdBreak();
            if (adBreakMonitor != null && currentAdBreak != null) {
                adBreakMonitor.sendEvent(currentAdBreak.breakId,
                        (currentAdBreak.timeOffset == null) ? "-2" : String.valueOf(currentAdBreak.timeOffset.getFloatOffset()),
                        currentAdBreak.brakeTypeStr);
            }
        }
    }

    /**
     * Clears the break and ad so the next break starts fresh; without a monitor the break is kept.
     */
    private void endAdBreak() {
        if (adBreakMonitor != null && currentAdBreak != null) {
            adBreakMonitor.sendCustomEvent(
                    currentAdBreak.breakId,
                    (currentAdBreak.timeOffset == null) ? "-2" : String.valueOf(currentAdBreak.timeOffset.getFloatOffset()),
                    currentAdBreak.brakeTypeStr);
            currentAdBreak = null;
            currentAd = null;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    @Documented
    @interface ImaAdState {

    }

    /**
     * Created in initialize; null before that.
     */
    ComponentListener componentListener;
    abstract public Pair<long[], boolean[]> getAdPlayingStatus();
    abstract public long[][] getAdPositions();
    abstract public int isPostRollFinished();
    abstract public int isPreRollFinished();
}
