/*
 * Plays client-side IMA ads on a dedicated ExoPlayer and relays ad lifecycle, progress and loading
 * state to the caller's listeners. requestAd optionally fetches a nonce, then loadAdsWithTag
 * builds the display container and loader on first use and sends a request tagged with a fresh
 * context object. The IMA SDK drives playback through the inner ComponentListener acting as
 * VideoAdPlayer, which loads ad URIs into the player, while playerListener turns player state
 * changes into IMA callbacks. A 100 ms main-thread poll reports ad progress and fires a timeout
 * error if no ads manager arrives before the deadline.
 */
package jp.melrovio.streaksplayer.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.StreaksPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.MediaItem;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import jp.melrovio.streaksplayer.imaad.AdCallback;
import jp.melrovio.streaksplayer.imaad.AdPlayer;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRAdPodInfo;
import jp.melrovio.streaksplayer.util.STRAdUtil;
import jp.melrovio.streaksplayer.widget.STRAdLayout;

public class CSAIAdsLoaderImpl implements
        AdPlayer {

    public static final String TAG = "CSAIAdsLoaderImpl";

    /**
     * Context and dataSourceProvider must be non-null, but player may be null and every player
     * access is guarded. componentListener is created before setLayoutCallback because that method
     * registers it on the ad layout, and imaSdkSettings is configured here so later loader
     * creation can use it.
     */
    public CSAIAdsLoaderImpl(
            Context context,
            ExoPlayer player,
            PlayerDataSourceProvider dataSourceProvider,
            @Nullable
            final AdParams adParams,
            @Nullable
            final AdCallback loadingListener,
            @Nullable
            final AdEventListener listener) {
        com.google.android.exoplayer2.util.Assertions.checkNotNull(context);
        com.google.android.exoplayer2.util.Assertions.checkNotNull(dataSourceProvider);
        this.context = context;
        this.player = player;
        this.adParams = adParams;
        this.loadingListener = loadingListener;
        callback = listener;

        if(player != null)
            player.addListener(playerListener);
        imaFactory = new DefaultImaFactory();
        mainHandler = new Handler(Looper.getMainLooper());
        this.progressRunnable = this::updateProgress;

        configureImaSettings(adParams);
        mediaSourceFactory = dataSourceProvider.createAdMediaSourceFactory();
        componentListener = new ComponentListener();
        setLayoutCallback(adParams);

        // When nonce parameters are given, setup stays pending until the nonce request completes
        // either way, so isSetupFinished reports false until then. Both callbacks do the same
        // work, so a failed nonce still finishes setup.
        if (adParams != null && adParams.nonceParams != null) {
            setupPending = true;
            getOrCreateNonceLoader(context, mainHandler.getLooper(), adParams.palConsentSettings, adParams.nonceParams).getNonce(new NonceLoader.Callback() {
                @Override
                public void onError(Exception e) {
                    setupPending = false;
                    if (listener != null) {
                        listener.onSetupFinished();
                    }
                    // nonceLoader was assigned inside getOrCreateNonceLoader before getNonce ran,
                    // so it is null here only if release() cleared it while the request was in
                    // flight.
                    if (nonceLoader != null)
                        nonceLoader.sendPlaybackStart();
                }
                @Override
                public void onGetNonce(String nonce) {
                    setupPending = false;
                    if (listener != null) {
                        listener.onSetupFinished();
                    }
                    if (nonceLoader != null)
                        nonceLoader.sendPlaybackStart();
                }
            });
        }
    }

    /* package */ AdsManager adsManager;
    private ImaSdkSettings imaSdkSettings;
    private AdDisplayContainer adDisplayContainer;
    private AdsLoader adsLoader;
    private com.google.ads.interactivemedia.v3.api.AdsRenderingSettings adsRenderingSettings;
    /**
     * Identity token for the latest ads request; onAdsManagerLoaded drops any manager whose event
     * carries a different object, and the timeout sets it to null so a late response is discarded.
     */
    private Object requestContext;

    /**
     * Roll type and pod of the latest request, attached to each event converted in onAdEvent.
     */
    private STRAd.STRAdRoll currentAdRoll = null;
    private STRAdPodInfo podInfo = null;

    /* package */ AdParams adParams;
    @Nullable
    /* package */ final AdCallback loadingListener;
    private final Context context;

    /* package */ final List<VideoAdPlayer.VideoAdPlayerCallback> callbacks = new ArrayList<>(1);
    private @Nullable
    AdEventListener callback;
    private final ExoPlayer player;
    /**
     * Set by stopProgressUpdates so a poll already running does not reschedule itself.
     */
    private boolean progressStopped = false;
    /**
     * True from an ad request until the manager loads or an error arrives; guards the single
     * matching loading-finished notification with type 1.
     */
    private boolean adRequestPending = false;
    private boolean setupPending = false;

    private final
    com.google.android.exoplayer2.ext.ima.ImaUtil.ImaFactory imaFactory;
    /* package */ MediaSource.Factory mediaSourceFactory;
    private final Handler mainHandler;
    private final Runnable progressRunnable;
    /* package */ @Nullable
    ComponentListener componentListener;
    /* package */ @Nullable AdMediaInfo currentAdMediaInfo;
    // 0: prepared, 1: playing, 2: paused
    /* package */ @ImaAdState
    int adPlaybackState;

    /**
     * Created only when nonce parameters were supplied; null otherwise, so every nonce report is
     * skipped in that case.
     */
    private NonceLoader nonceLoader = null;
    /* package */  boolean playerReady;

    /**
     * Absolute wall-clock deadline in ms; any negative value, such as this Long-min sentinel,
     * means no timeout is armed.
     */
    private long adTimeoutTimeMs = -2147483648L;
    private long adTimeoutDurationMs = -2147483648L;

    /**
     * Thin wrapper over ImaSdkFactory; the only added behaviour is setting the SDK language to the
     * first system language code, which configureImaSettings may later override.
     */
    private static final class DefaultImaFactory implements com.google.android.exoplayer2.ext.ima.ImaUtil.ImaFactory {
        @Override
        public ImaSdkSettings createImaSdkSettings() {
            ImaSdkSettings settings = ImaSdkFactory.getInstance().createImaSdkSettings();
            settings.setLanguage(Util.getSystemLanguageCodes()[0]);
            return settings;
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
        public AdsLoader createAdsLoader(Context context, ImaSdkSettings imaSdkSettings, AdDisplayContainer adDisplayContainer) {
            return ImaSdkFactory.getInstance().createAdsLoader(context, imaSdkSettings, adDisplayContainer);
        }

        @Override
        public AdDisplayContainer createAdDisplayContainer(ViewGroup container, VideoAdPlayer player) {
            return ImaSdkFactory.createAdDisplayContainer(container, player);
        }

        @Override
        public AdDisplayContainer createAudioAdDisplayContainer(Context context, VideoAdPlayer player) {
            return ImaSdkFactory.createAudioAdDisplayContainer(context, player);
        }

        public com.google.ads.interactivemedia.v3.api.FriendlyObstruction createFriendlyObstruction(View view, com.google.ads.interactivemedia.v3.api.FriendlyObstructionPurpose purpose, String reason) {
            return ImaSdkFactory.getInstance().createFriendlyObstruction(view, purpose, reason);
        }
    }

    /**
     * Does nothing without adParams. With a nonce loader, a fresh nonce is fetched per request and
     * appended as the givn query parameter when it is non-empty and the tag URL is non-null; a
     * nonce error still loads the ad with the unmodified tag.
     */
    @Override
    public void requestAd(@NonNull final STRAdPodInfo podInfo,
                          @Nullable final String adTagUrl) {
        if (adParams == null){
            return;
        }
        if (nonceLoader != null) {
            nonceLoader.getNonce(new NonceLoader.Callback() {
                @Override
                public void onError(Exception e) {
                    loadAdsWithTag(podInfo, adTagUrl);
                }
                @Override
                public void onGetNonce(String nonce) {
                    String adTagUrlNonce = adTagUrl;
                    if(!TextUtils.isEmpty(nonce) && adTagUrl !=null){
                        adTagUrlNonce = android.net.Uri.parse(adTagUrl).buildUpon().appendQueryParameter("givn", nonce).build().toString();
                    }
                    loadAdsWithTag(podInfo, adTagUrlNonce);
                }
            });
        } else {
            loadAdsWithTag(podInfo, adTagUrl);
        }
    }

    @Override
    public void skipAd() {
        if (adsManager != null) {
            adsManager.skip();
        }
    }

    /**
     * Ends the current ad by seeking to its end; an unknown duration is C.TIME_UNSET, which is
     * negative, so no seek happens then.
     */
    @Override
    public void finishAd() {
        if (player != null && player.getDuration() >= 0) {
            player.seekTo(player.getDuration());
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        if (player != null) {
            return player.getPlayWhenReady();
        }
        return false;
    }

    @Override
    public boolean isPlaying(){
        if(this.player != null){
            return this.player.isPlaying();
        }
        return false;
    }

    @Override
    public boolean isPlayingOrBuffering(){
        if(this.player != null){
            return PlayerWrapper.isPlayingOrBuffering(this.player);
        }
        return false;
    }

    @Override
    public boolean isSetupFinished(){
        return !this.setupPending;
    }

    @Override
    public void onTapVideoClicks(){

    }

    public @Nullable
    AdDisplayContainer getAdDisplayContainer() {
        return adDisplayContainer;
    }

    /**
     * Returns null before the listener exists; otherwise the pair is (position, duration) from the
     * player, or the values of VIDEO_TIME_NOT_READY while duration is unknown.
     */
    @Override
    public Pair<Long, Long> getAdProgress() {
        if (componentListener == null) {
            return null;
        }
        VideoProgressUpdate videoProgressUpdate = componentListener.getAdProgress();
        return Pair.create(videoProgressUpdate.getCurrentTimeMs(), videoProgressUpdate.getDurationMs());
    }

    /**
     * Releases all resources used by the ads loader.
     */
    @Override
    public void release() {
        // The playback-end report must go out before releaseNonceLoader clears the field. Dropping
        // callback and the player listener first keeps later events from reaching the caller
        // during teardown.
        if (this.nonceLoader!=null){
            nonceLoader.sendPlaybackEnd();
        }
        clearLayoutCallback(adParams);
        callback = null;
        if(player !=null)
            player.removeListener(playerListener);
        stopProgressUpdates();
        destroyAdsManager();
        releaseAdsLoader();
        releaseAdDisplayContainer();
        releaseNonceLoader();
        currentAdMediaInfo = null;
        adPlaybackState = 0;
    }

    /**
     * Listeners are removed before destroy so the destroyed manager cannot call back into
     * componentListener; nulling the field also makes onAdEvent ignore further events.
     */
    @Override
    public void destroyAdsManager(){
        if (this.adsManager == null){
            return;
        }
        this.adsManager.removeAdErrorListener(componentListener);
        this.adsManager.removeAdEventListener(componentListener);
        this.adsManager.destroy();
        this.adsManager = null;
    }

    /**
     * Dropping the reference makes loadAdsWithTag build a new container on the next request.
     */
    @Override
    public void releaseAdDisplayContainer(){
        if (this.adDisplayContainer == null){
            return;
        }
        this.adDisplayContainer.unregisterAllFriendlyObstructions();
        this.adDisplayContainer = null;
    }

    /**
     * Nulling the loader forces loadAdsWithTag to create a new one, re-registering
     * componentListener.
     */
    @Override
    public void releaseAdsLoader(){
        if (this.adsLoader == null){
            return;
        }
        this.adsLoader.removeAdsLoadedListener(componentListener);
        this.adsLoader.removeAdErrorListener(componentListener);
        this.adsLoader.release();
        this.adsLoader = null;
    }
    /**
     * Caches the built settings; when adParams is null the null result is not cached and the build
     * is retried on each call.
     */
    private com.google.ads.interactivemedia.v3.api.AdsRenderingSettings getAdsRenderingSettings() {
        if (adsRenderingSettings != null) {
            return adsRenderingSettings;
        }
        adsRenderingSettings = buildAdsRenderingSettings();
        return adsRenderingSettings;
    }

    private void releaseNonceLoader() {
        if (nonceLoader != null) {
            nonceLoader.release();
            nonceLoader = null;
        }
    }

    /**
     * Converts the player's own rendering settings into IMA settings; an empty MIME list is
     * replaced by types derived from the ad media source factory.
     */
    private com.google.ads.interactivemedia.v3.api.AdsRenderingSettings buildAdsRenderingSettings() {
        if (adParams == null)
            return null;
        AdsRenderingSettings imaDaiSettings = adParams.adsRenderingSettings;
        com.google.ads.interactivemedia.v3.api.AdsRenderingSettings adsRenderingSettings = imaFactory.createAdsRenderingSettings();
        if (imaDaiSettings.mimeTypes.isEmpty()) {
            adsRenderingSettings.setMimeTypes(
                    getMimeTypes(mediaSourceFactory.getSupportedTypes()));
        } else {
            adsRenderingSettings.setMimeTypes(imaDaiSettings.mimeTypes);
        }

        // Zero or negative leaves the IMA default load timeout in place.
        if (imaDaiSettings.loadVideoTimeoutMillis > 0) {
            adsRenderingSettings.setLoadVideoTimeout(
                    imaDaiSettings.loadVideoTimeoutMillis);
        }
        // -1 means no bitrate limit
        if (imaDaiSettings.bitrateKbps != -1) {
            adsRenderingSettings.setBitrateKbps(imaDaiSettings.bitrateKbps);
        }
        adsRenderingSettings.setFocusSkipButtonWhenAvailable(
                imaDaiSettings.focusSkipButtonWhenAvailable);
        // Only attribution and countdown are mapped; other values are dropped, so a list with
        // neither yields an empty set.
        if (imaDaiSettings.adUiElements != null) {
            Set<com.google.ads.interactivemedia.v3.api.UiElement> adUiElements = new HashSet<>();
            for (AdsRenderingSettings.UiElement element : imaDaiSettings.adUiElements) {
                if (element == AdsRenderingSettings.UiElement.AD_ATTRIBUTION) {
                    adUiElements.add(com.google.ads.interactivemedia.v3.api.UiElement.AD_ATTRIBUTION);
                } else if (element == AdsRenderingSettings.UiElement.COUNTDOWN) {
                    adUiElements.add(com.google.ads.interactivemedia.v3.api.UiElement.COUNTDOWN);
                }
            }
            adsRenderingSettings.setUiElements(adUiElements);
        }
        adsRenderingSettings.setEnableCustomTabs(imaDaiSettings.enableCustomTabs);
        return adsRenderingSettings;
    }

    private void startProgressUpdates() {
        // Polls ad progress on the main thread every 100 ms.
        progressStopped = false;
        // Removing first keeps a repeated start from queuing two polling chains.
        mainHandler.removeCallbacks(progressRunnable);
        mainHandler.postDelayed(progressRunnable, 100);
    }

    private void stopProgressUpdates() {
        progressStopped = true;
        mainHandler.removeCallbacks(progressRunnable);
    }

    /**
     * Runs on the main thread. Progress goes to the IMA callbacks only once the player has reached
     * the ready state and an ad is current; the timeout check and rescheduling run on every tick
     * regardless.
     */
    private void updateProgress() {
        if (componentListener == null) {
            return;
        }

        if(this.playerReady) {
            VideoProgressUpdate videoProgressUpdate = componentListener.getAdProgress();
            AdMediaInfo adMediaInfo = this.currentAdMediaInfo;
            if (adMediaInfo != null) {
                adMediaInfo = (AdMediaInfo) com.google.android.exoplayer2.util.Assertions.checkNotNull(adMediaInfo);
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).onAdProgress(adMediaInfo, videoProgressUpdate);
                }
            }
        }
        // Check for timeout
        checkAdTimeout();
        // The runnable re-posts itself every 100 ms until stopProgressUpdates sets
        // progressStopped.
        mainHandler.removeCallbacks(progressRunnable);
        if (!progressStopped) {
            // Schedule the next poll.
            mainHandler.postDelayed(progressRunnable,100);
        }
    }

    /**
     * Registers componentListener for touch events only when the ad layout is an STRAdLayout; a
     * null layout fails instanceof and is skipped.
     */
    private void setLayoutCallback(AdParams adParams){
        if (adParams != null){
            AdViewProvider streaksAdViewProvider = (AdViewProvider) adParams.adLayout;
            if(streaksAdViewProvider instanceof STRAdLayout)
                ((STRAdLayout) streaksAdViewProvider).setCallback(componentListener);
        }
    }

    /**
     * Callers must have checked adParams, which is dereferenced without a guard. Polling starts
     * before the request so the timeout is checked while the request is outstanding.
     */
    private void loadAdsWithTag(@NonNull STRAdPodInfo podInfo, String adTagUrl) {
        startProgressUpdates();
        // The loader and container are created once and reused for later requests until released;
        // the listeners are added only on creation so they are not registered twice.
        if (adsLoader == null) {
            if (adDisplayContainer == null) {
                ViewGroup adViewGroup = null;
                AdViewProvider adViewProvider = adParams.adLayout;
                if (adViewProvider != null) {
                    adViewGroup = adViewProvider.getAdViewGroup();
                }
                // With no ad view group, an audio-only container is used instead.
                if (adViewGroup != null) {
                    adDisplayContainer = imaFactory.createAdDisplayContainer(adViewGroup, componentListener);
                } else {
                    adDisplayContainer = imaFactory.createAudioAdDisplayContainer(context, componentListener);
                }

                adDisplayContainer.setCompanionSlots(STRAdUtil.getCompanionAdSlots(adParams.getCompanionAdSlotParams()));
            }

            adsLoader = imaFactory.createAdsLoader(context, imaSdkSettings, adDisplayContainer);
            adsLoader.addAdErrorListener(componentListener);
            adsLoader.addAdsLoadedListener(componentListener);
        }

        AdsRequest request = imaFactory.createAdsRequest();
        request.setAdTagUrl(adTagUrl);

        // Pod index 0 is a pre-roll, -1 a post-roll, and any other value a mid-roll. The defaults
        // of 4000 or 8000 ms feed only the local timeout; the request's VAST timeout is set only
        // when the matching parameter is positive.
        long timeoutMs = 0;
        if(podInfo.getPodIndex() == 0){
            timeoutMs = 4000;
            if (this.adParams.prerollTimeoutMillis > 0) {
                request.setVastLoadTimeout(this.adParams.prerollTimeoutMillis);
                timeoutMs = this.adParams.prerollTimeoutMillis;
            }
            currentAdRoll = STRAd.STRAdRoll.PRE_ROLL;
        }
        else if(podInfo.getPodIndex() == -1){
            timeoutMs = 8000;
            if (this.adParams.postrollTimeoutMillis > 0){
                request.setVastLoadTimeout(this.adParams.postrollTimeoutMillis);
                timeoutMs = this.adParams.postrollTimeoutMillis;
            }
            currentAdRoll = STRAd.STRAdRoll.POST_ROLL;
        }
        else{
            timeoutMs = 8000;
            if (this.adParams.vastLoadTimeoutMillis > 0){
                request.setVastLoadTimeout(this.adParams.vastLoadTimeoutMillis);
                timeoutMs = this.adParams.vastLoadTimeoutMillis;
            }
            currentAdRoll = STRAd.STRAdRoll.MID_ROLL;
        }

        this.podInfo = podInfo;

        // A new object per request makes responses to earlier requests fail the identity check in
        // onAdsManagerLoaded.
        this.requestContext = new Object();
        request.setUserRequestContext(requestContext);

        // The deadline is at least 10 s. Example: a pre-roll with no configured timeout gives
        // 4000, plus prefetchMillis 2000 is 6000, raised to 10000; a 12000 ms post-roll timeout
        // plus 3000 gives 15000.
        setAdTimeout(Math.max(timeoutMs + this.adParams.adsRenderingSettings.prefetchMillis, 10000));
        adsLoader.requestAds(request);
        // The pending flag is set only when a listener exists, so the finishing type 1
        // notification is sent only in that case.
        if (this.loadingListener != null) {
            this.adRequestPending = true;
            // 1: ad request
            this.loadingListener.onAdLoadingChanged(true, 1);
        }
    }

    /**
     * Without adParams the settings stay null; requestAd then returns early, so no loader is built
     * with them.
     */
    private void configureImaSettings(@Nullable final AdParams adParams) {
        if(adParams == null)
            return;
        if(this.imaSdkSettings == null)
            this.imaSdkSettings = imaFactory.createImaSdkSettings();
        String language = adParams.language;
        if(language != null){
            this.imaSdkSettings.setLanguage(language);
        }
        this.imaSdkSettings.setPlayerType("StreaksPlayer-Android");
        this.imaSdkSettings.setPlayerVersion("4.1.1");
    }

    /**
     * Called from each progress tick; once it fires, clearAdTimeout makes every later tick return
     * early, so it reports at most once per armed deadline.
     */
    private void checkAdTimeout() {

        // Check if the ad has timed out.
        if (adTimeoutTimeMs < 0 || mainHandler == null) {
            return;
        }

        long currentTimeMs = System.currentTimeMillis();
        if (currentTimeMs < adTimeoutTimeMs) {
            return;
        }
        clearAdTimeout();
        // Clearing the request context makes any late onAdsManagerLoaded for this request destroy
        // its manager instead of starting it.
        requestContext = null;

        // Posted so the caller is notified and the loader and container are released after the
        // current tick finishes; the next request then rebuilds both.
        mainHandler.post(()->{
            if (callback != null) {
                callback.onAdError(new TimeoutException("ima-sdkから応答がありません。timeoutMs:8000"));
                callback.onAdFinish(false);
            }
            releaseAdsLoader();
            releaseAdDisplayContainer();
        });
    }


    /**
     * Returns the existing loader if one exists, so all nonce requests and reports share a single
     * instance.
     */
    private NonceLoader getOrCreateNonceLoader(Context context, Looper looper, STRPalConsentSettings consentSettings, STRPalNonceParams params) {
        if (nonceLoader != null){
            return nonceLoader;
        }
        this.nonceLoader = new NonceLoader(context, looper, consentSettings,params);
        return this.nonceLoader;
    }

    private void clearLayoutCallback(AdParams adParams){
        if (adParams != null){
            AdViewProvider streaksAdViewProvider = adParams.adLayout;
            if (streaksAdViewProvider instanceof STRAdLayout){
                ((STRAdLayout) streaksAdViewProvider).setCallback(null);
            }
        }
    }
    /**
     * Example: a 10000 ms timeout at wall time T sets the deadline to T + 10000.
     */
    private void setAdTimeout(long timeoutMs) {
        adTimeoutTimeMs = System.currentTimeMillis() + timeoutMs;
        adTimeoutDurationMs = timeoutMs;
    }

    private void clearAdTimeout() {
        adTimeoutTimeMs = -2147483648L;
    }

    /**
     * Maps content type constants to MIME types: {0, 2, 4} gives 7 entries (DASH, HLS and five
     * progressive types), and any other value such as 1 adds nothing. The returned list cannot be
     * modified.
     */
    private List<String> getMimeTypes(int... supportedTypes) {
        List<String> mimeTypes = new ArrayList<>();
        for (int type : supportedTypes) {
            // 0: DASH, 2: HLS, 4: other (progressive)
            if (type == 0) {
                mimeTypes.add("application/dash+xml");
            } else if (type == 2) {
                mimeTypes.add("application/x-mpegURL");
            } else if (type == 4) {
                mimeTypes.addAll(
                        Arrays.asList(
                                "video/mp4",
                                "video/webm",
                                "video/3gpp",
                                "audio/mp4",
                                "audio/mpeg"));
            } // Else skip unsupported types.
        }
        return Collections.unmodifiableList(mimeTypes);
    }

    /**
     * Translates player state into the IMA player callbacks and the caller's loading and start
     * notifications; both player callbacks funnel into handleOnPlayerStateChanged with the current
     * values of the other argument.
     */
    private final Player.Listener playerListener = new Player.Listener() {
        // Tracks whether a buffering-started notification was sent, so repeated buffering states
        // do not repeat it.
        private boolean loading = false;

        // playbackState: 1 idle, 2 buffering, 3 ready, 4 ended
        private void handleOnPlayerStateChanged(boolean playWhenReady, int playbackState) {

            // onAdStarted fires on every call with the ready state and playWhenReady set,
            // including one from onPlayWhenReadyChanged. Buffering leaves playerReady unchanged.
            if (playbackState == 3) {
                playerReady = true;
                if (playWhenReady && callback != null) {
                    callback.onAdStarted();
                }
            } else if (playbackState == 4 || playbackState == 1) {
                playerReady = false;
            }

            // IMA callbacks are sent only after playAd has recorded the current ad.
            AdMediaInfo adMediaInfo = currentAdMediaInfo;
            if (adMediaInfo != null) {
                if (playbackState == 2) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        callbacks.get(i).onBuffering(adMediaInfo);
                    }
                } else if (playbackState == 4) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        callbacks.get(i).onEnded(adMediaInfo);
                    }
                } else if (playbackState == 3) {
                    if (playWhenReady) {
                        // From the prepared state the first ready-and-playing transition is
                        // reported as play; any later one, after a pause, as resume.
                        if (adPlaybackState == 0) {
                            adPlaybackState = 1;
                            for (int i = 0; i < callbacks.size(); i++) {
                                callbacks.get(i).onPlay(adMediaInfo);
                            }
                        } else {
                            adPlaybackState = 1;
                            for (int i = 0; i < callbacks.size(); i++) {
                                callbacks.get(i).onResume(adMediaInfo);
                            }
                        }
                    } else if (adPlaybackState != 0) {
                        // Pause is reported only after playback has begun; a ready state without
                        // playWhenReady in the prepared state sends nothing.
                        adPlaybackState = 2;
                        for (int i = 0; i < callbacks.size(); i++) {
                            callbacks.get(i).onPause(adMediaInfo);
                        }
                    }
                }
            }

            // 2: buffering
            if (playbackState == 2) {
                // Type 2 marks buffering. Example: buffering, buffering, ready sends true once,
                // then false once.
                if (!loading) {
                    loading = true;
                    if (loadingListener != null) {
                        loadingListener.onAdLoadingChanged(true, 2);
                    }
                }
            } else {
                if (loading) {
                    if (loadingListener != null) {
                        loadingListener.onAdLoadingChanged(false, 2);
                    }
                }
                loading = false;
            }
        }
        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady,
                                           int reason) {
            if (player == null) {
                return;
            }
            handleOnPlayerStateChanged(playWhenReady, player.getPlaybackState());
        }
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if (player == null) {
                return;
            }
            handleOnPlayerStateChanged(player.getPlayWhenReady(), playbackState);
        }

        // Player failures are reported to IMA for the current ad only; with no current ad the
        // error is not forwarded here.
        @Override
        public void onPlayerError(com.google.android.exoplayer2.PlaybackException error) {
            AdMediaInfo adMediaInfo = currentAdMediaInfo;
            if (adMediaInfo != null) {
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).onError(adMediaInfo);
                }
            }
        }
    };


    /**
     * One object plays several roles: the VideoAdPlayer and content progress source given to the
     * display container, the error, loaded and event listener for the loader and manager, and the
     * touch callback of the ad layout.
     */
    private final class ComponentListener
            implements VideoAdPlayer,
            ContentProgressProvider,
            AdErrorEvent.AdErrorListener,
            AdsLoader.AdsLoadedListener,
            AdEvent.AdEventListener,
            STRAdLayout.Callback{
        @Override
        public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
            com.google.ads.interactivemedia.v3.api.AdsManager adsManager = event.getAdsManager();
            // Managers answering a superseded or timed-out request are destroyed without being
            // stored.
            if (!Util.areEqual(requestContext, event.getUserRequestContext())) {
                adsManager.destroy();
                return;
            }
            // Arrival stops the timeout even if the rendering settings below turn out to be
            // unavailable.
            clearAdTimeout();

            if (loadingListener != null && adRequestPending) {
                adRequestPending = false;
                loadingListener.onAdLoadingChanged(false, 1);
            }


            // Without adParams there are no settings, and the manager is neither stored nor
            // started.
            com.google.ads.interactivemedia.v3.api.AdsRenderingSettings adsRenderingSettings = getAdsRenderingSettings();
            if (adsRenderingSettings == null) {
                return;
            }

            // The field is set before the listeners are added, because onAdEvent ignores events
            // while it is null.
            CSAIAdsLoaderImpl.this.adsManager = adsManager;
            // Add the ad event listener to handle different types of ad triggered events
            adsManager.addAdErrorListener(this);
            adsManager.addAdEventListener(this);

            // Initialize the ads manager.
            adsManager.init(adsRenderingSettings);

            // Tell the ima-sdk to start playing the ad
            adsManager.start();
        }

        /**
         * Receives errors from both the loader and the manager. The deadline and request-pending
         * state are cleared, and the caller gets the error followed by a finish marked
         * unsuccessful.
         */
        @Override
        public void onAdError(AdErrorEvent adErrorEvent) {
            clearAdTimeout();
            if (loadingListener != null && adRequestPending ) {
                adRequestPending = false;
                loadingListener.onAdLoadingChanged(false, 1);
            }
            if (callback != null) {
                callback.onAdError(adErrorEvent.getError());
                callback.onAdFinish(false);
            }
        }

        /**
         * Forwards the event to the ad event listener as an {@link STRAd}.
         */
        @Override
        public void onAdEvent(AdEvent adEvent) {
            // Events arriving before a manager is stored, or after it is destroyed, are dropped
            // entirely.
            AdsManager adsManager = CSAIAdsLoaderImpl.this.adsManager;
            if (adsManager == null) {
                return;
            }

            // CLICKED is reported to the nonce loader only while an ad has started playing,
            // CONTENT_PAUSE_REQUESTED resets the state for the next ad, and
            // CONTENT_RESUME_REQUESTED stops polling and reports a successful finish; every event,
            // these included, is then forwarded.
            switch(adEvent.getType()){
                case CLICKED:
                    if(adPlaybackState != 0 && nonceLoader != null){
                        nonceLoader.sendAdClick();
                    }
                    break;
                case CONTENT_PAUSE_REQUESTED:
                    adPlaybackState = 0;
                    break;
                case CONTENT_RESUME_REQUESTED:
                    stopProgressUpdates();
                    if (callback != null) {
                        callback.onAdFinish(true);
                    }
                    break;
                default:
                    break;
            }
            STRAd strAd = STRAdUtil.convertImaAd(adEvent, currentAdRoll, podInfo);
            if (callback != null) {
                callback.onAdEvent(strAd);
            }
        }


        // VideoAdPlayer
        @Override
        public void addCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
            // The SDK registers its callbacks here; the player listener and progress poll iterate
            // this list.
            callbacks.add(callback);
        }

        /**
         * Shared by the progress poll and getAdProgress; the player only ever holds ad media, so
         * its position is the ad position.
         */
        @Override
        public VideoProgressUpdate getAdProgress() {
            // C.TIME_UNSET: duration unknown
            long duration = player == null ? C.TIME_UNSET : player.getDuration();
            if (duration == C.TIME_UNSET) {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }
            return new VideoProgressUpdate(player.getCurrentPosition(), duration);
        }

        /**
         * Replaces the player's media with the ad URI and prepares it; playback begins only when
         * play-when-ready is set, which the player listener then reports as onPlay.
         */
        @Override
        public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
            if (adsManager == null || adParams == null){
                return;
            }

            Uri uri = Uri.parse(adMediaInfo.getUrl());
            if(player != null) {
                player.setMediaSource(mediaSourceFactory.createMediaSource(MediaItem.fromUri(uri)));
                player.prepare();
            }

        }

        @Override
        public void pauseAd(AdMediaInfo adMediaInfo) {
        }

        /**
         * The ad is recorded as current only from the prepared state, so a call made after
         * playback has begun leaves the existing ad in place.
         */
        @Override
        public void playAd(AdMediaInfo adMediaInfo) {
            if(callback != null){
                callback.onAdLoaded(adMediaInfo.getUrl());
            }
            if (CSAIAdsLoaderImpl.this.adPlaybackState == 0) {
                currentAdMediaInfo = adMediaInfo;
            }
        }

        @Override
        public void release() {

        }

        @Override
        public void removeCallback(VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback) {
            callbacks.remove(videoAdPlayerCallback);
        }

        /**
         * Resetting to prepared makes the next ready-and-playing transition count as a new play
         * rather than a resume.
         */
        @Override
        public void stopAd(AdMediaInfo adMediaInfo) {
            adPlaybackState = 0;
        }


        /**
         * Content position comes from the caller's listener; without a listener or a value, IMA is
         * told the time is not ready.
         */
        @Override
        public VideoProgressUpdate getContentProgress() {
            if(callback !=null){
                ContentProgress contentProgress = callback.getContentProgress();
                if(contentProgress!=null)
                    return new VideoProgressUpdate(contentProgress.positionMs, contentProgress.durationMs);
            }
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }

        /**
         * Reports 0 when no listener is attached.
         */
        @Override
        public int getVolume() {
            if (callback != null) {
                return callback.getVolume();
            }
            return 0;
        }

        // STRAdLayout.Callback
        @Override
        public void onAdViewTouchEvent(MotionEvent event) {
            // Touches are reported only while an ad has started playing and a nonce loader exists.
            if(adPlaybackState != 0 && nonceLoader != null){
                nonceLoader.sendAdTouch(event);
            }
        }

    }

    /**
     * Source-only marker for the int ad states 0 prepared, 1 playing and 2 paused held in
     * adPlaybackState.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @interface ImaAdState {}
}
