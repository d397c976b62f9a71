/*
 * Runs one playback session on a single looper. It builds an ExoPlayer pipeline from PlayerParams:
 * either a single player, or a content player paired with a separate ad player. It turns the
 * current STRSource of an STRMedia into an HLS, DASH, SmoothStreaming or progressive MediaSource,
 * with optional DRM and IMA ads, and starts it with an autoplay flag and a start position.
 * ExoPlayer, ad, DRM, load and analytics callbacks are translated into STRPlayerListener calls and
 * LifecycleEvent notifications, fanned out over a copy-on-write listener list. Playback errors go
 * through a fixed order: behind-live-window restarts, a one-time text-track disable, delayed
 * retries counted against maxRetryCount, then fallback to the media's next source by releasing and
 * rebuilding the player. setMedia must precede startPlayback, which creates the player on demand,
 * and release() ends the session.
 */
package jp.melrovio.streaksplayer.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.UiElement;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.StreaksExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.StreaksPlaybackException;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.PlaybackStatsListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.StreaksMediaDrmProvider;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.StreaksTextNextTrackIndexException;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.StreaksHlsPlaylistParserFactory;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.MediaItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.STRC;
import jp.melrovio.streaksplayer.dash.STRDefaultDashChunkSource;
import jp.melrovio.streaksplayer.download.db.STRKeyData;
import jp.melrovio.streaksplayer.download.db.STRMediaData;
import jp.melrovio.streaksplayer.drm.StreaksDrmCallback;
import jp.melrovio.streaksplayer.enums.DeliveryMethod;
import jp.melrovio.streaksplayer.enums.DrmType;
import jp.melrovio.streaksplayer.enums.LifecycleEvent;
import jp.melrovio.streaksplayer.hls.DateRangeTracker;
import jp.melrovio.streaksplayer.imaad.AdCallback;
import jp.melrovio.streaksplayer.imaad.STRAdLoadException;
import jp.melrovio.streaksplayer.model.DashSkipOption;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STREPG;
import jp.melrovio.streaksplayer.model.STREPGEvent;
import jp.melrovio.streaksplayer.model.STRFormat;
import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.model.STRMeta;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.model.STRSwitchableTrackGroup;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.monitor.DefaultInfoAdapter;
import jp.melrovio.streaksplayer.monitor.MonitorDelegate;
import jp.melrovio.streaksplayer.monitor.MonitorLoader;
import jp.melrovio.streaksplayer.monitor.MonitorPlayerEvents;
import jp.melrovio.streaksplayer.player.inner.LiveEdgeChecker;
import jp.melrovio.streaksplayer.ssai.SsaiManager;
import jp.melrovio.streaksplayer.streaks_api.EpgApi;
import jp.melrovio.streaksplayer.streaks_api.TracksApi;
import jp.melrovio.streaksplayer.streaks_api.TracksChecker;
import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.settings.EPGSettings;
import jp.melrovio.streaksplayer.subtitle.STRSubtitleView;
import jp.melrovio.streaksplayer.trackselection.STRAdaptiveTrackSelection;
import jp.melrovio.streaksplayer.trackselection.STRTrackSelectionHelper;
import jp.melrovio.streaksplayer.util.STRAdUtil;
import jp.melrovio.streaksplayer.util.STRPlayerUtil;
import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * Acts as the Handler.Callback for its own retry and buffering-timeout messages. Also serves as
 * the PlaybackParamAdapter that PlayerDataSourceProvider reads PlaybackParams from, so those
 * params are created lazily on first access from either side.
 */
public class STRPlayBackSession implements Handler.Callback, PlayerDataSourceProvider.PlaybackParamAdapter {
    public static final String TAG = "STRPlayBackSession";
    /**
     * Private message ids on this session's handler. A retry message restarts playback through
     * applyStartPosition with the stored startPosition. A buffering-timeout message only emits
     * BUFFERING_TIMEOUT.
     */
    private static final int MSG_RETRY_PLAYBACK = 452467001;
    private static final int MSG_BUFFERING_TIMEOUT = 452467002;
    private final String userAgent;
    private final String projectId;
    private final PlayerDataSourceProvider dataSourceProvider;
    /**
     * Copy-on-write, so a listener may add or remove listeners while events are being dispatched
     * without breaking the iteration. addIfAbsent keeps each listener registered once. The monitor
     * delegate, when present, is also a member of this list.
     */
    private final CopyOnWriteArrayList<STRPlayerListener> playerListeners;
    /**
     * Receives user actions (play, pause, seek, rate) stamped with wall-clock milliseconds. It
     * holds the monitor delegate and the current LiveEdgeChecker, which is swapped in and out as
     * players are rebuilt.
     */
    private final List<MonitorPlayerEvents> monitorListeners;
    /**
     * Bound to the looper given to the constructor, which is also the looper every ExoPlayer is
     * built on. Cross-thread listener work, DRM events, bandwidth events and the delayed messages
     * all run here.
     */
    private final Handler handler;
    private final Context context;
    /**
     * Scratch Period and Window objects, reused for completion and ad-status queries so that each
     * timeline check does not allocate new ones.
     */
    private final com.google.android.exoplayer2.Timeline.Period period;
    private final com.google.android.exoplayer2.Timeline.Window window;
    /**
     * Kept equal to media.getCurrentSource() by setMedia, and advanced by fallbackToNextSource.
     * Both the DRM setup and the media-source creation read this field.
     */
    private STRSource source;
    private STRMedia media;
    /**
     * Guards the READY lifecycle event so it fires once per session, whether the first frame comes
     * from content or from an ad. It is cleared only on termination, so a fallback or retry
     * restart does not emit READY again.
     */
    private boolean firstFrameRendered;
    private PlayerWrapper playerWrapper;
    private PlaybackParams playbackParams;
    /**
     * Both flags are set by updateAdFlags once content or a composite ad is actually playing. They
     * decide whether play/pause persist autoPlay into PlaybackParams, whether a fallback skips the
     * pre-roll, and whether the default restart position is the current position.
     */
    private boolean hasStartedPlaying = false;
    private boolean hasStartedAd = false;
    /**
     * Counts consecutive behind-live-window restarts. It is reset to zero whenever the player
     * reaches the ready state; see handleLiveBehind for the limit.
     */
    private int liveBehindRetryCount = 0;
    /**
     * Counts delayed retries since the last ready state. retryAfterDelay compares it against
     * maxRetryCount, and resetRetryCount clears it.
     */
    private int retryCount = 0;
    private PlayerParams playerParams;
    /**
     * Pending restart instruction: first is playWhenReady, second is the start position in ms,
     * where a negative value means the PlaybackParams position is used. It is set by fallback and
     * retry paths, updated by play/pause, and cleared when the player becomes ready.
     */
    private Pair<Boolean, Long> startPosition;
    private AdParams adParams;
    /**
     * Created once by createBandwidthMeter and shared by every player built in this session,
     * including the ad player. It is not released with a player.
     */
    private BandwidthMeter bandwidthMeter;
    private STRSubtitleView subtitleView;
    private MonitorDelegate monitorSession;
    private EpgApi epgSession;
    private TracksApi tracksChecker;
    private DateRangeTracker hlsSession;
    private STRTrackSelectionHelper trackSelectionHelper;
    private DefaultDrmSessionManager drmSessionManager;
    /**
     * Last state reported by onPlaybackStateChanged, using ExoPlayer's constants from 1 (idle) to
     * 4 (ended). checkBufferEmpty reads it.
     */
    private int playbackState;
    private boolean playWhenReady;
    private com.google.android.exoplayer2.ext.ima.ImaAdsLoader adsLoader;
    private com.google.android.exoplayer2.Timeline timeline;
    /**
     * The ad tag the current adsLoader was built for. When the tag changes, wrapWithAds releases
     * the loader and builds a new one.
     */
    private String adTagUrl = null;
    private LiveEdgeChecker liveEdgeChecker;
    /**
     * Content position carried across player rebuilds. It is captured from getContentPositionForAd
     * before a restart, so that play time accumulated on the old player is not lost.
     */
    private long adjustedPositionMs = 0;
    private float volume;
    /**
     * Set by release() and cleared by initPlayer(). While it is set, startPlayback does nothing,
     * fallback stops early, and all lifecycle events except TERMINATE are dropped.
     */
    private boolean released = false;
    private int maxRetryCount;
    private long retryDelayMs;
    private long bufferingTimeoutMs;
    /**
     * Set when content fails during an ad and a fallback source exists. The fallback is then
     * deferred until updatePlayState sees the player idle with playWhenReady true. Any non-idle
     * state clears it.
     */
    private boolean fallbackPending = false;
    /**
     * Limits the text-track error workaround to once per player. It is cleared when the player is
     * released, on reset(), and when track groups are applied again.
     */
    private boolean textTrackErrorHandled = false;
    /**
     * External EPG subscribers. Only the single epgCallback below is registered with EpgApi, and
     * it relays every call to each entry here.
     */
    private final CopyOnWriteArrayList<StreaksApiCallback.EPGCallback> epgCallbacks = new CopyOnWriteArrayList<>();
    /**
     * One fan-out adapter, so that EpgApi never needs to know how many subscribers exist, and so
     * subscribers can be added or removed while an EPG session is running.
     */
    private final StreaksApiCallback.EPGCallback epgCallback = new StreaksApiCallback.EPGCallback() {
        @Override
        public void onModelUpdated(STREPG epg) {
            Iterator it = STRPlayBackSession.this.epgCallbacks.iterator();
            while (it.hasNext()) {
                StreaksApiCallback.EPGCallback callback = (StreaksApiCallback.EPGCallback) it.next();
                callback.onModelUpdated(epg);
            }
        }

        @Override
        public <T extends STREPGEvent> void onProgramChanged(T entity) {
            Iterator it = STRPlayBackSession.this.epgCallbacks.iterator();
            while (it.hasNext()) {
                StreaksApiCallback.EPGCallback callback = (StreaksApiCallback.EPGCallback) it.next();
                callback.onProgramChanged(entity);
            }
        }

        @Override
        public <T extends STREPGEvent> void onProgramUpdated(T entity) {
            Iterator it = STRPlayBackSession.this.epgCallbacks.iterator();
            while (it.hasNext()) {
                StreaksApiCallback.EPGCallback callback = (StreaksApiCallback.EPGCallback) it.next();
                callback.onProgramUpdated(entity);
            }
        }

        @Override
        public void onGetModelFailed(Exception exception) {
            Iterator it = STRPlayBackSession.this.epgCallbacks.iterator();
            while (it.hasNext()) {
                StreaksApiCallback.EPGCallback callback = (StreaksApiCallback.EPGCallback) it.next();
                callback.onGetModelFailed(exception);
            }
        }
    };
    private final Player.Listener playerEventListener = new Player.Listener() {
        // Error codes 6000 through 6007 are reported as DRM_ERROR. This check runs only after
        // retry and fallback have both declined the error.
        private boolean isDrmErrorCode(int errorCode) {
            switch (errorCode) {
                case 6000:
                case 6001:
                case 6002:
                case 6003:
                case 6004:
                case 6005:
                case 6006:
                case 6007:
                    return true;
                default:
                    return false;
            }
        }

        // Codes 1000001 and 6008 are reported as LICENSE_ERROR. They are checked after the DRM
        // range, so a code in both sets would only ever produce DRM_ERROR.
        private boolean isLicenseErrorCode(int errorCode) {
            switch (errorCode) {
                case 1000001:
                case 6008:
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            // Emits READY only on the very first rendered frame of the session. Listeners still
            // get onRenderedFirstFrame on every call.
            if (!STRPlayBackSession.this.firstFrameRendered) {
                STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.READY);
                STRPlayBackSession.this.firstFrameRendered = true;
            }
            Iterator it = STRPlayBackSession.this.playerListeners.iterator();
            while (it.hasNext()) {
                STRPlayerListener listener = (STRPlayerListener) it.next();
                listener.onRenderedFirstFrame();
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            STRPlayBackSession.this.isPlayingAd();
            Iterator it = STRPlayBackSession.this.playerListeners.iterator();
            while (it.hasNext()) {
                STRPlayerListener listener = (STRPlayerListener) it.next();
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            // The previous state is captured before it is overwritten, so that the ready case can
            // tell a recovery from buffering apart from any other way of reaching ready.
            int previousState = STRPlayBackSession.this.playbackState;
            STRPlayBackSession.this.playbackState = state;
            Iterator it = STRPlayBackSession.this.playerListeners.iterator();
            while (it.hasNext()) {
                STRPlayerListener listener = (STRPlayerListener) it.next();
                listener.onPlaybackStateChanged(state);
            }
            // Uses ExoPlayer's state constants: 1 idle, 2 buffering, 3 ready, 4 ended. Listeners
            // are told first, then lifecycle events and timers follow.
            switch (state) {
                case 1:
                    STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.IDLE);
                    STRPlayBackSession.this.cancelBufferingTimeout();
                    break;
                // Buffering emits BUFFER_EMPTY followed by BUFFERING, then arms the timeout.
                // scheduleBufferingTimeout keeps an already pending timer, so repeated buffering
                // reports do not push the deadline back.
                case 2:
                    STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.BUFFER_EMPTY);
                    STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.BUFFERING);
                    STRPlayBackSession.this.scheduleBufferingTimeout();
                    break;
                // Reaching ready counts as success. The timeout is cancelled, the live-behind
                // counter and the retry counter are cleared, and the pending startPosition is
                // dropped, because the restart it described has been completed.
                case 3:
                    STRPlayBackSession.this.cancelBufferingTimeout();
                    STRPlayBackSession.this.updateAdFlags();
                    STRPlayBackSession.this.liveBehindRetryCount = 0;
                    STRPlayBackSession.this.startPosition = null;
                    // Zeroes the configured start position, so any later restart that falls back
                    // to PlaybackParams begins at 0 rather than replaying the original offset.
                    STRPlayBackSession.this.getPlaybackParams().startPositionMs(0L);
                    STRPlayBackSession.this.resetRetryCount();
                    // LIKELY_TO_KEEP_UP is emitted only for a buffering-to-ready transition. A
                    // jump from idle straight to ready does not produce it.
                    if (previousState == 2) {
                        STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.LIKELY_TO_KEEP_UP);
                        break;
                    }
                    break;
                // On ended, content completion is checked before overall completion, and both come
                // before END, so listeners see CONTENT_COMPLETE and ALL_COMPLETE ahead of END.
                case 4:
                    STRPlayBackSession.this.cancelBufferingTimeout();
                    STRPlayBackSession.this.checkContentComplete();
                    STRPlayBackSession.this.checkAllComplete();
                    STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.END);
                    break;
            }
            // Passes the live player's playWhenReady, not a cached copy, so PLAY or PAUSE reflects
            // what the player will actually do in the new state.
            if (STRPlayBackSession.this.playerWrapper != null) {
                updatePlayState(STRPlayBackSession.this.playerWrapper.getVideoPlayer().getPlayWhenReady(), state);
            }
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            Iterator it = STRPlayBackSession.this.playerListeners.iterator();
            while (it.hasNext()) {
                STRPlayerListener listener = (STRPlayerListener) it.next();
                listener.onLoadingChanged(isLoading);
            }
        }

        @Override
        public void onTimelineChanged(com.google.android.exoplayer2.Timeline timeline, int reason) {
            // Reason 1 is ExoPlayer's source-update reason. Changes caused by a playlist edit are
            // ignored, and the cached timeline is replaced only for source updates.
            if (reason == 1) {
                STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.TIMELINE_UPDATE);
                STRPlayBackSession.this.timeline = timeline;
                // An empty timeline has no period for the completion check or the ad-status
                // computation to read, so both are skipped.
                if (timeline.getPeriodCount() > 0) {
                    STRPlayBackSession.this.checkContentComplete();
                    STRPlayBackSession.this.postAdStatus();
                }
            }
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            // Discontinuities can arrive while the player is being torn down. Without a wrapper
            // there is nothing to check, so the event is not forwarded at all.
            if (STRPlayBackSession.this.playerWrapper == null) {
                return;
            }
            Iterator it = STRPlayBackSession.this.playerListeners.iterator();
            while (it.hasNext()) {
                STRPlayerListener listener = (STRPlayerListener) it.next();
                listener.onPositionDiscontinuity(reason);
            }
            // Stock players no longer call onSeekProcessed; a seek discontinuity is where it came.
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                onSeekProcessed();
            }
            // The buffering timer is restarted from this moment if the player is still buffering,
            // so a seek during a long buffer gets a full timeout window of its own.
            STRPlayBackSession.this.cancelBufferingTimeout();
            if (STRPlayBackSession.this.playerWrapper.getVideoPlayer().getPlaybackState() == 2) {
                STRPlayBackSession.this.scheduleBufferingTimeout();
            }
            // Completion is checked for the new position first. The flags are then cleared if the
            // wrapper allows it, for example after seeking back from the end, so that
            // CONTENT_COMPLETE and ALL_COMPLETE can fire again later.
            STRPlayBackSession.this.checkContentComplete();
            STRPlayBackSession.this.checkAllComplete();
            STRPlayBackSession.this.updateContentCompleteFlag();
            STRPlayBackSession.this.updateAllCompleteFlag();
            STRPlayBackSession.this.postAdStatus();
        }

        @Override
        public void onCues(CueGroup cues) {
            // Cues go straight to the optional subtitle view. Without one, text cues are dropped.
            if (STRPlayBackSession.this.subtitleView != null) {
                STRPlayBackSession.this.subtitleView.setCues(cues.cues);
            }
        }

        @Override
        public void onTracksChanged(Tracks tracks) {
            // Converts ExoPlayer Tracks into the STR track model once, then hands the same array
            // to every listener.
            if (tracks != null) {
                STRTrackGroupArray trackGroups = STRUtil.convertTracks(tracks);
                Iterator it = STRPlayBackSession.this.playerListeners.iterator();
                while (it.hasNext()) {
                    STRPlayerListener listener = (STRPlayerListener) it.next();
                    listener.onTracksChanged(trackGroups);
                }
            }
        }

        // Not an override: it is invoked from onPositionDiscontinuity for seek discontinuities, so
        // that listeners still get onSeekProcessed.
        public void onSeekProcessed() {
            Iterator it = STRPlayBackSession.this.playerListeners.iterator();
            while (it.hasNext()) {
                STRPlayerListener listener = (STRPlayerListener) it.next();
                listener.onSeekProcessed();
            }
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
            Iterator it = STRPlayBackSession.this.playerListeners.iterator();
            while (it.hasNext()) {
                STRPlayerListener listener = (STRPlayerListener) it.next();
                listener.onSurfaceSizeChanged(width, height);
            }
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            Iterator it = STRPlayBackSession.this.playerListeners.iterator();
            while (it.hasNext()) {
                STRPlayerListener listener = (STRPlayerListener) it.next();
                listener.onVideoSizeChanged(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            if (STRPlayBackSession.this.playerWrapper == null) {
                return;
            }
            // The cached playWhenReady and the started flags are updated before listeners are
            // called, so a listener that queries this session sees the new state.
            STRPlayBackSession.this.playWhenReady = playWhenReady;
            STRPlayBackSession.this.updateAdFlags();
            Iterator it = STRPlayBackSession.this.playerListeners.iterator();
            while (it.hasNext()) {
                STRPlayerListener listener = (STRPlayerListener) it.next();
                listener.onPlayWhenReadyChanged(playWhenReady, reason);
            }
            // Pairs the new playWhenReady with the player's current state, so that a resume while
            // ready yields PLAY and a pause while ready yields PAUSE.
            Player videoPlayer = STRPlayBackSession.this.playerWrapper.getVideoPlayer();
            updatePlayState(playWhenReady, videoPlayer.getPlaybackState());
        }

        @Override
        public void onPlayerError(com.google.android.exoplayer2.PlaybackException playbackException) {
            // Error handling stops at the first step that claims the error: behind-live-window
            // restart, text-track workaround, delayed retry, deferred ad fallback, immediate
            // source fallback. Only when all of these decline are the error events emitted.
            StreaksPlaybackException error = StreaksPlaybackException.from(playbackException);
            // A live stream that fell behind its window is restarted at the live edge instead of
            // being treated as a failure, and no error reaches listeners.
            if (error.getCause() instanceof BehindLiveWindowException) {
                STRPlayBackSession.this.handleLiveBehind();
                return;
            }
            // The first text-track index error disables text rendering and re-prepares the player.
            // A repeat of that error falls through to the normal handling.
            if (STRPlayBackSession.this.handleTextTrackError(error.getCause())) {
                return;
            }
            // May emit BUFFER_EMPTY when the error struck while the player was ready and the two
            // position readings agree.
            STRPlayBackSession.this.checkBufferEmpty();
            // Example with maxRetryCount 2: the first two retryable errors each schedule a delayed
            // restart and return here. The third is not retried and continues to the fallback
            // step.
            if (STRUtil.isRetryableError(error) && STRPlayBackSession.this.retryAfterDelay()) {
                return;
            }
            error.getErrorCodeName();
            // While an ad is playing, the source switch is only flagged, so the ad is not cut off.
            // updatePlayState performs the switch once the player is idle and asked to play.
            if (STRPlayBackSession.this.isPlayingAd() && STRPlayBackSession.this.hasFallbackMedia()) {
                STRPlayBackSession.this.fallbackPending = true;
            } else if (STRPlayBackSession.this.fallbackToNextSource()) {
            } else {
                // Listeners get onPlayerError only here, after the retries and fallbacks are
                // exhausted. A successful fallback suppresses both the lifecycle event and the
                // error callback.
                if (isDrmErrorCode(error.errorCode)) {
                    STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.DRM_ERROR);
                } else if (isLicenseErrorCode(error.errorCode)) {
                    STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.LICENSE_ERROR);
                } else if (!handleExoPlaybackError(error)) {
                    STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.ERROR);
                }
                Iterator it = STRPlayBackSession.this.playerListeners.iterator();
                while (it.hasNext()) {
                    STRPlayerListener listener = (STRPlayerListener) it.next();
                    listener.onPlayerError(error);
                }
                STRPlayBackSession.this.cancelBufferingTimeout();
            }
        }

        // Maps the ExoPlayer error type to a lifecycle event: 0 gives SOURCE_ERROR and 1 gives
        // RENDERER_ERROR. For any other type, or a plain StreaksPlaybackException, it returns
        // false so the caller emits the generic ERROR.
        private boolean handleExoPlaybackError(StreaksPlaybackException error) {
            if (!(error instanceof StreaksExoPlaybackException)) {
                return false;
            }
            switch (((StreaksExoPlaybackException) error).type) {
                case 0:
                    STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.SOURCE_ERROR);
                    return true;
                case 1:
                    STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.RENDERER_ERROR);
                    return true;
                default:
                    return false;
            }
        }

        // Shared by the playWhenReady and state callbacks. PLAY or PAUSE is only emitted in the
        // ready state, so buffering and idle transitions never produce them.
        private void updatePlayState(boolean playWhenReady, int state) {
            if (state == 3) {
                if (playWhenReady) {
                    STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.PLAY);
                } else {
                    STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.PAUSE);
                }
            }
            // Buffering while asked to play can mean the content has run out, so content
            // completion is checked here as well as on ended.
            if (state == 2 && playWhenReady) {
                STRPlayBackSession.this.checkContentComplete();
            }
            // Any state other than idle discards a deferred fallback. One that is still pending
            // runs as soon as the player is idle and playWhenReady is true.
            if (state != 1) {
                STRPlayBackSession.this.fallbackPending = false;
            } else if (playWhenReady && STRPlayBackSession.this.fallbackPending) {
                STRPlayBackSession.this.fallbackToNextSource();
            }
            // Ad status is re-published after every state or playWhenReady change, and always
            // asynchronously through the handler.
            STRPlayBackSession.this.postAdStatus();
        }
    };
    /**
     * Attached only to the separate ad player of CompositeVideoPlayer2. It forwards ad-player
     * events through the ad-specific listener methods, and its errors never trigger retry or
     * fallback.
     */
    private final Player.Listener adPlayerEventListener = new Player.Listener() {
        @Override
        public void onRenderedFirstFrame() {
            if (!STRPlayBackSession.this.firstFrameRendered) {
                STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.READY);
                STRPlayBackSession.this.firstFrameRendered = true;
            }
            Iterator it = STRPlayBackSession.this.playerListeners.iterator();
            while (it.hasNext()) {
                STRPlayerListener listener = (STRPlayerListener) it.next();
                listener.onRenderedFirstFrame();
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Iterator it = STRPlayBackSession.this.playerListeners.iterator();
            while (it.hasNext()) {
                STRPlayerListener listener = (STRPlayerListener) it.next();
                listener.onAdPlayerStateChanged(playWhenReady, playbackState);
            }
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
            Iterator it = STRPlayBackSession.this.playerListeners.iterator();
            while (it.hasNext()) {
                STRPlayerListener listener = (STRPlayerListener) it.next();
                listener.onSurfaceSizeChanged(width, height);
            }
        }

        // The started flags and ad status are refreshed before listeners hear about the ad state,
        // so hasStartedAd is already true when they run.
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            STRPlayBackSession.this.updateAdFlags();
            STRPlayBackSession.this.postAdStatus();
            Iterator it = STRPlayBackSession.this.playerListeners.iterator();
            while (it.hasNext()) {
                STRPlayerListener listener = (STRPlayerListener) it.next();
                listener.onAdPlaybackStateChanged(playbackState);
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            STRPlayBackSession.this.updateAdFlags();
            STRPlayBackSession.this.postAdStatus();
            Iterator it = STRPlayBackSession.this.playerListeners.iterator();
            while (it.hasNext()) {
                STRPlayerListener listener = (STRPlayerListener) it.next();
                listener.onAdPlayWhenReadyChanged(playWhenReady, reason);
            }
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            Iterator it = STRPlayBackSession.this.playerListeners.iterator();
            while (it.hasNext()) {
                STRPlayerListener listener = (STRPlayerListener) it.next();
                listener.onVideoSizeChanged(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
            }
        }

        // An ad-player error may mean the ad break has ended the session, so overall completion is
        // checked before listeners are notified.
        @Override
        public void onPlayerError(com.google.android.exoplayer2.PlaybackException playbackException) {
            StreaksPlaybackException error = StreaksPlaybackException.from(playbackException);
            STRPlayBackSession.this.checkAllComplete();
            Iterator it = STRPlayBackSession.this.playerListeners.iterator();
            while (it.hasNext()) {
                STRPlayerListener listener = (STRPlayerListener) it.next();
                listener.onAdPlayerError(error);
            }
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            Iterator it = STRPlayBackSession.this.playerListeners.iterator();
            while (it.hasNext()) {
                STRPlayerListener listener = (STRPlayerListener) it.next();
                listener.onAdPositionDiscontinuity(reason);
            }
        }
    };
    /**
     * Forwards DRM key load results as load success or failure of the source's license url; with
     * no license url they are dropped.
     */
    private final DrmSessionEventListener drmEventListener = new DrmSessionEventListener() {
        @Override
        public void onDrmKeysLoaded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
            String url = STRPlayBackSession.this.source != null ? STRPlayBackSession.this.source.getLicenseUrl() : null;
            if (url != null) {
                Iterator it = STRPlayBackSession.this.playerListeners.iterator();
                while (it.hasNext()) {
                    STRPlayerListener listener = (STRPlayerListener) it.next();
                    listener.onLoadSucceed(url);
                }
            }
        }

        @Override
        public void onDrmSessionManagerError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, Exception error) {
            String url = STRPlayBackSession.this.source != null ? STRPlayBackSession.this.source.getLicenseUrl() : null;
            if (url != null && error != null) {
                Iterator it = STRPlayBackSession.this.playerListeners.iterator();
                while (it.hasNext()) {
                    STRPlayerListener listener = (STRPlayerListener) it.next();
                    listener.onLoadFailed(url, error);
                }
            }
        }
    };
    /**
     * Records playback statistics without keeping history. getContentPositionForAd reads its total
     * play time to estimate how far content has advanced.
     */
    private final PlaybackStatsListener analyticsListener = new PlaybackStatsListener(false, null);
    /**
     * Registered on the content player. It relays load results, playback-parameter and volume
     * changes, and decoder input formats to listeners.
     */
    private final AnalyticsListener mediaSourceEventListener = new AnalyticsListener() {
        @Override
        public void onLoadCompleted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            if (loadEventInfo.uri != null) {
                Iterator it = STRPlayBackSession.this.playerListeners.iterator();
                while (it.hasNext()) {
                    STRPlayerListener listener = (STRPlayerListener) it.next();
                    listener.onLoadSucceed(loadEventInfo.uri.toString());
                }
            }
        }

        @Override
        public void onLoadError(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
            if (loadEventInfo.uri != null && error != null) {
                IOException wrappedError = error;
                // Ad load failures are wrapped in STRAdLoadException, so listeners see the same
                // exception type as the imaAdListener reports. Other IO errors pass through
                // unchanged.
                if (error instanceof AdsMediaSource.AdLoadException) {
                    wrappedError = new STRAdLoadException((AdsMediaSource.AdLoadException) error);
                }
                Iterator it = STRPlayBackSession.this.playerListeners.iterator();
                while (it.hasNext()) {
                    STRPlayerListener listener = (STRPlayerListener) it.next();
                    listener.onLoadFailed(loadEventInfo.uri.toString(), wrappedError);
                }
            }
        }

        @Override
        public void onPlaybackParametersChanged(AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {
            STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.PLAYBACK_PARAMETER_CHANGE);
        }

        // Caches the volume reported by the player. getVolume returns this value, and a rebuilt
        // player resets it to 1.0.
        @Override
        public void onVolumeChanged(AnalyticsListener.EventTime eventTime, float volume) {
            STRPlayBackSession.this.volume = volume;
            STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.VOLUME_CHANGE);
        }

        @Override
        public void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
            Iterator it = STRPlayBackSession.this.playerListeners.iterator();
            while (it.hasNext()) {
                STRPlayerListener listener = (STRPlayerListener) it.next();
                listener.onAudioInputFormatChanged(new STRFormat(format));
            }
        }

        @Override
        public void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
            Iterator it = STRPlayBackSession.this.playerListeners.iterator();
            while (it.hasNext()) {
                STRPlayerListener listener = (STRPlayerListener) it.next();
                listener.onVideoInputFormatChanged(new STRFormat(format));
            }
        }
    };
    /**
     * Shared by the IMA ads loader and CompositeVideoPlayer2. It converts ad callbacks into
     * listener calls and completion checks.
     */
    private final AdCallback imaAdListener = new AdCallback() {
        @Override
        public void onAdError(AdsMediaSource.AdLoadException error) {
            Iterator it = STRPlayBackSession.this.playerListeners.iterator();
            while (it.hasNext()) {
                STRPlayerListener listener = (STRPlayerListener) it.next();
                // Each listener receives its own STRAdLoadException instance wrapping the same
                // underlying error.
                STRAdLoadException adLoadException = new STRAdLoadException(error);
                listener.onAdError(adLoadException);
            }
            STRPlayBackSession.this.checkAllComplete();
            STRPlayBackSession.this.postAdStatus();
        }

        @Override
        public void onAdEvent(STRAd ad) {
            if (ad != null) {
                switch (ad.getEventType()) {
                    case COMPLETED:
                        STRPlayBackSession.this.postAdStatus();
                        break;
                    case STARTED:
                        // When an ad starts before any content frame, READY and
                        // onRenderedFirstFrame are produced here, so the session counts as visible
                        // from the ad's first frame.
                        if (!STRPlayBackSession.this.firstFrameRendered) {
                            STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.READY);
                            STRPlayBackSession.this.firstFrameRendered = true;
                            Iterator it2 = STRPlayBackSession.this.playerListeners.iterator();
                            while (it2.hasNext()) {
                                STRPlayerListener listener = (STRPlayerListener) it2.next();
                                listener.onRenderedFirstFrame();
                            }
                        }
                        STRPlayBackSession.this.updateAdFlags();
                        STRPlayBackSession.this.postAdStatus();
                        break;
                    // Content resuming after an ad can be the moment the whole session finishes,
                    // for example after a post-roll at the end, so overall completion is
                    // re-checked.
                    case CONTENT_RESUME_REQUESTED:
                        STRPlayBackSession.this.checkAllComplete();
                        break;
                    default:
                        break;
                }
            }
            Iterator it = STRPlayBackSession.this.playerListeners.iterator();
            while (it.hasNext()) {
                STRPlayerListener listener2 = (STRPlayerListener) it.next();
                listener2.onAdEvent(ad);
            }
        }

        @Override
        public void onAdChanged(boolean isAd, int startSec, int endSec) {
            Iterator it = STRPlayBackSession.this.playerListeners.iterator();
            while (it.hasNext()) {
                STRPlayerListener listener = (STRPlayerListener) it.next();
                listener.onAdModeChanged(isAd, startSec, endSec);
            }
        }

        @Override
        public void onAdLoadingChanged(boolean loading, int type) {
            STRPlayBackSession.this.notifyCsaiLoading(loading, type);
        }
    };
    /**
     * The date-range tracker may call back off the playback thread. The delivery is posted to the
     * handler so that listeners always receive metadata on the session looper.
     */
    private final DateRangeTracker.DateRangeListener hlsMetadataListener = new DateRangeTracker.DateRangeListener() {
        @Override
        public void onDateRangeDetect(STRMeta meta) {
            STRPlayBackSession.this.handler.post(() -> {
                Iterator it = STRPlayBackSession.this.playerListeners.iterator();
                while (it.hasNext()) {
                    STRPlayerListener listener = (STRPlayerListener) it.next();
                    listener.onDetectMetadata(meta);
                }
            });
        }
    };
    /**
     * Callbacks from CompositeVideoPlayer2. Its setup is asynchronous, so setup completion
     * re-enters startPlayback with the media that the composite player prepared.
     */
    private final CompositeVideoPlayer2.CompositePlayerListener compositePlayerListener = new CompositeVideoPlayer2.CompositePlayerListener() {
        @Override
        public void onSetupFinish(STRMedia media) {
            // On a restart, when startPosition is set, a source that still needs an SSAI session
            // request is retried later instead of being started now. Once the retry budget is
            // spent, playback starts anyway.
            if (STRPlayBackSession.this.startPosition != null && media != null) {
                STRSource source = media.getCurrentSource();
                if (source != null && source.isSsaiTrackingEnabled() && SsaiManager.needsSessionRequest(source)) {
                    if (STRPlayBackSession.this.retryAfterDelay()) {
                        return;
                    }
                }
            }
            // Adopts the media returned by setup, which may differ from the media passed in, and
            // calls startPlayback again to build and prepare the media source.
            STRPlayBackSession.this.setMedia(media);
            STRPlayBackSession.this.startPlayback();
        }

        @Override
        public void onSsaiExpired() {
            STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.SSAI_SESSION_INVALID);
        }

        @Override
        public void onAllCompleted() {
            STRPlayBackSession.this.checkAllComplete();
        }
    };
    /**
     * Guard CONTENT_COMPLETE and ALL_COMPLETE so each fires once. updateContentCompleteFlag and
     * updateAllCompleteFlag clear them after a discontinuity that the wrapper says allows a reset.
     */
    boolean contentCompleted = false;
    boolean allCompleted = false;
    /**
     * Records that a call from the wrong thread has been seen. checkThread sets it on the first
     * such call.
     */
    private boolean loggedWrongThread = false;

    /**
     * Only builds shared infrastructure. No player exists until initPlayer or startPlayback
     * creates one through applyPlayerParams.
     */
    STRPlayBackSession(Context context, Looper looper, String userAgent, String projectId, boolean withMonitoring, MonitorLoader.MonitorInfoAdapter infoAdapter) {
        this.context = context;
        this.userAgent = userAgent;
        this.firstFrameRendered = false;
        this.playerListeners = new CopyOnWriteArrayList<>();
        this.monitorListeners = new CopyOnWriteArrayList<>();
        this.projectId = projectId;
        this.handler = new Handler(looper, this);
        this.period = new com.google.android.exoplayer2.Timeline.Period();
        this.window = new com.google.android.exoplayer2.Timeline.Window();
        // The monitor is created only here and is discarded by release(), so a session initialised
        // again after release runs without monitoring. A null adapter falls back to
        // DefaultInfoAdapter.
        if (withMonitoring) {
            if (infoAdapter == null) {
                infoAdapter = new DefaultInfoAdapter(context);
            }
            this.monitorSession = new MonitorDelegate(context, infoAdapter, userAgent);
            this.playerListeners.addIfAbsent(this.monitorSession);
            this.monitorListeners.add(this.monitorSession);
        }
        // The provider receives this session as its PlaybackParamAdapter, so every data source it
        // builds reads the current PlaybackParams.
        this.dataSourceProvider = new PlayerDataSourceProvider(userAgent, context, this);
    }

    /**
     * Returns true only for the first StreaksTextNextTrackIndexException on a live, unreleased
     * session. The workaround disables the text track type and prepares the existing player again,
     * without reloading the source.
     */
    private boolean handleTextTrackError(Throwable cause) {
        if (this.textTrackErrorHandled || this.released || !(cause instanceof StreaksTextNextTrackIndexException)) {
            return false;
        }
        this.textTrackErrorHandled = true;
        setTextRendererDisabled(true);
        PlayerWrapper pw = this.playerWrapper;
        if (pw != null) {
            pw.prepare();
        }
        return true;
    }

    /**
     * Clears released before building the player, so that a session released earlier can start
     * again. applyPlayerParams releases any player that already exists.
     */
    void initPlayer(PlayerParams params) {
        checkThread();
        this.released = false;
        applyPlayerParams(params);
    }

    /**
     * released is set before tearing down, so that the lifecycle events raised during teardown are
     * dropped, except TERMINATE. Termination also clears the listeners and params, and the ads
     * loader is fully released.
     */
    void release() {
        checkThread();
        this.released = true;
        releasePlayer(true);
        releaseAdsLoader();
    }

    /**
     * Clearing the started flags makes the next start behave like a first start: autoPlay comes
     * from params, the pre-roll is not skipped, and the start position comes from PlaybackParams.
     */
    void reset() {
        this.hasStartedPlaying = false;
        this.hasStartedAd = false;
        this.textTrackErrorHandled = false;
        startPlayback();
    }

    /**
     * Rebuilds the current media via refreshBuild and resets source to its current source.
     * Playback is not restarted here, and a media must have been set before.
     */
    void refreshMedia() {
        com.google.android.exoplayer2.util.Assertions.checkNotNull(this.media, "動画データがセットされていません。setMediaを使用してセットしてください。");
        setMedia(this.media.refreshBuild());
    }

    /**
     * Monitors see the play only when a player exists. The pending startPosition, if any, is
     * switched to autoplay, so a restart in progress honours the request.
     */
    void play() {
        checkThread();
        PlayerWrapper pw = this.playerWrapper;
        if (pw != null) {
            for (MonitorPlayerEvents listener : this.monitorListeners) {
                listener.callPlay(System.currentTimeMillis());
            }
            this.playerWrapper.setPlayWhenReady(true);
        }
        // Updating only the flag keeps the pending restart position intact.
        if (this.startPosition != null) {
            this.startPosition = Pair.create(Boolean.TRUE, this.startPosition.second);
        }
        // Before anything has played, or with no player, the choice is stored in
        // PlaybackParams.autoPlay, so the next startPlayback uses it.
        if ((!this.hasStartedPlaying && !this.hasStartedAd) || this.playerWrapper == null) {
            getPlaybackParamsOrDefault().autoPlay(true);
        }
    }

    void pause() {
        checkThread();
        PlayerWrapper pw = this.playerWrapper;
        if (pw != null) {
            for (MonitorPlayerEvents listener : this.monitorListeners) {
                listener.callPause(System.currentTimeMillis());
            }
            this.playerWrapper.setPlayWhenReady(false);
        }
        if (this.startPosition != null) {
            this.startPosition = Pair.create(Boolean.FALSE, this.startPosition.second);
        }
        if ((!this.hasStartedPlaying && !this.hasStartedAd) || this.playerWrapper == null) {
            getPlaybackParamsOrDefault().autoPlay(false);
        }
    }

    /**
     * Seeks are ignored while an ad plays, so ad breaks cannot be skipped by seeking.
     */
    void seekTo(long positionMs) {
        checkThread();
        if (isPlayingAd()) {
            return;
        }
        seekToPosition(positionMs);
    }

    /**
     * Returns false both during an ad and when no player exists; otherwise it returns the
     * wrapper's result for the UTC seek.
     */
    boolean seekToUtcIfNotAd(long newPositionUtc) {
        checkThread();
        if (isPlayingAd()) {
            return false;
        }
        return seekToUtc(newPositionUtc);
    }

    void seekToDefaultIfNotAd() {
        checkThread();
        if (isPlayingAd()) {
            return;
        }
        seekToDefaultPosition();
    }

    /**
     * Marks the current source failed and switches to the next one at once. It returns false when
     * no next source or no player exists.
     */
    boolean fallbackNow() {
        checkThread();
        return fallbackToNextSource();
    }

    void setVolume(float volume) {
        checkThread();
        PlayerWrapper pw = this.playerWrapper;
        if (pw != null) {
            pw.setVolume(volume);
        }
    }

    /**
     * Only the composite player handles ad click-through taps itself; for other players this does
     * nothing.
     */
    void tapVideoClicks() {
        PlayerWrapper pw = this.playerWrapper;
        if (pw instanceof CompositeVideoPlayer2) {
            ((CompositeVideoPlayer2) pw).onTapVideoClicks();
        }
    }

    /**
     * An IMA ads loader takes priority. The composite player's own ad skipping is used only when
     * no loader exists.
     */
    void skipAd() {
        com.google.android.exoplayer2.ext.ima.ImaAdsLoader loader = this.adsLoader;
        if (loader != null) {
            loader.skipAd();
            return;
        }
        PlayerWrapper pw = this.playerWrapper;
        if (pw instanceof CompositeVideoPlayer2) {
            ((CompositeVideoPlayer2) pw).skipAd();
        }
    }

    void finishAd() {
        com.google.android.exoplayer2.ext.ima.ImaAdsLoader loader = this.adsLoader;
        if (loader != null) {
            loader.finishAd();
            return;
        }
        PlayerWrapper pw = this.playerWrapper;
        if (pw instanceof CompositeVideoPlayer2) {
            ((CompositeVideoPlayer2) pw).finishAd();
        }
    }

    /**
     * Both monitor switches do nothing when the session was built without monitoring, or after
     * release.
     */
    void stopMonitor() {
        MonitorDelegate monitorPlayer = this.monitorSession;
        if (monitorPlayer == null) {
            return;
        }
        monitorPlayer.stopMonitoring();
    }

    void startMonitor() {
        MonitorDelegate monitorPlayer = this.monitorSession;
        if (monitorPlayer == null) {
            return;
        }
        monitorPlayer.startMonitoring();
    }

    /**
     * Track type 3 is ExoPlayer's text type. This changes the live track selector only and does
     * not touch PlayerParams, so a rebuilt player uses PlayerParams.textTrackDisabled instead.
     */
    void setTextRendererDisabled(boolean disabled) {
        PlayerWrapper pw = this.playerWrapper;
        if (pw != null && pw.getTrackSelector() != null) {
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = this.playerWrapper.getTrackSelector();
            trackSelector.setParameters(trackSelector.buildUponParameters().setTrackTypeDisabled(3, disabled));
        }
    }

    /**
     * Stored only; later startPlayback and DRM setup read it. Replacing it does not affect a
     * source that has already been prepared.
     */
    void setPlaybackParams(PlaybackParams params) {
        checkThread();
        this.playbackParams = params;
    }

    /**
     * Same pattern as the setters that follow: the value is written into PlayerParams so that a
     * rebuilt player keeps it, then applied to the current track selector so it takes effect
     * without a restart.
     */
    void setForceHighestSupportedBitrate(boolean highestSupportedBitrateEnabled) {
        checkThread();
        PlayerParams playerParams = this.playerParams;
        if (playerParams != null) {
            playerParams.forceHighestSupportedBitrate = highestSupportedBitrateEnabled;
        }
        PlayerWrapper pw = this.playerWrapper;
        if (pw != null && pw.getTrackSelector() != null) {
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = this.playerWrapper.getTrackSelector();
            trackSelector.setParameters(trackSelector.buildUponParameters().setForceHighestSupportedBitrate(highestSupportedBitrateEnabled));
        }
    }

    void setForceLowestBitrate(boolean forceLowestBitrate) {
        checkThread();
        PlayerParams playerParams = this.playerParams;
        if (playerParams != null) {
            playerParams.forceLowestBitrate = forceLowestBitrate;
        }
        PlayerWrapper pw = this.playerWrapper;
        if (pw != null && pw.getTrackSelector() != null) {
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = this.playerWrapper.getTrackSelector();
            trackSelector.setParameters(trackSelector.buildUponParameters().setForceLowestBitrate(forceLowestBitrate));
        }
    }

    /**
     * The flag is inverted for ExoPlayer: allowing no track means the selector may not exceed
     * renderer capabilities, so a track the device cannot play is left unselected.
     */
    void setAllowNoTrack(boolean allowFlag) {
        checkThread();
        PlayerParams playerParams = this.playerParams;
        if (playerParams != null) {
            playerParams.allowNoTrack = allowFlag;
        }
        PlayerWrapper pw = this.playerWrapper;
        if (pw != null && pw.getTrackSelector() != null) {
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = this.playerWrapper.getTrackSelector();
            trackSelector.setParameters(trackSelector.buildUponParameters().setExceedRendererCapabilitiesIfNecessary(!allowFlag));
        }
    }

    void setAdParams(AdParams adParams) {
        checkThread();
        this.adParams = adParams;
    }

    void setMaxVideoSize(int width, int height) {
        checkThread();
        PlayerParams playerParams = this.playerParams;
        if (playerParams != null) {
            playerParams.maxVideoWidth = width;
            playerParams.maxVideoHeight = height;
        }
        PlayerWrapper pw = this.playerWrapper;
        if (pw != null && pw.getTrackSelector() != null) {
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = this.playerWrapper.getTrackSelector();
            trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoSize(width, height));
        }
    }

    void setMinVideoSize(int width, int height) {
        checkThread();
        PlayerParams playerParams = this.playerParams;
        if (playerParams != null) {
            playerParams.minVideoWidth = width;
            playerParams.minVideoHeight = height;
        }
        PlayerWrapper pw = this.playerWrapper;
        if (pw != null && pw.getTrackSelector() != null) {
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = this.playerWrapper.getTrackSelector();
            trackSelector.setParameters(trackSelector.buildUponParameters().setMinVideoSize(width, height));
        }
    }

    void setMaxVideoBitrate(int maxBps) {
        checkThread();
        PlayerParams playerParams = this.playerParams;
        if (playerParams != null) {
            playerParams.maxVideoBitrate = maxBps;
        }
        PlayerWrapper pw = this.playerWrapper;
        if (pw != null && pw.getTrackSelector() != null) {
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = this.playerWrapper.getTrackSelector();
            trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoBitrate(maxBps));
        }
    }

    void setMinVideoBitrate(int minBps) {
        checkThread();
        PlayerParams playerParams = this.playerParams;
        if (playerParams != null) {
            playerParams.minVideoBitrate = minBps;
        }
        PlayerWrapper pw = this.playerWrapper;
        if (pw != null && pw.getTrackSelector() != null) {
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = this.playerWrapper.getTrackSelector();
            trackSelector.setParameters(trackSelector.buildUponParameters().setMinVideoBitrate(minBps));
        }
    }

    void setMaxAudioChannelCount(int maxAudioChannelCount) {
        checkThread();
        PlayerParams playerParams = this.playerParams;
        if (playerParams != null) {
            playerParams.maxAudioChannelCount = maxAudioChannelCount;
        }
        PlayerWrapper pw = this.playerWrapper;
        if (pw != null && pw.getTrackSelector() != null) {
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = this.playerWrapper.getTrackSelector();
            trackSelector.setParameters(trackSelector.buildUponParameters().setMaxAudioChannelCount(maxAudioChannelCount));
        }
    }

    void setMaxAudioBitrate(int maxAudioBitrate) {
        checkThread();
        PlayerParams playerParams = this.playerParams;
        if (playerParams != null) {
            playerParams.maxAudioBitrate = maxAudioBitrate;
        }
        PlayerWrapper pw = this.playerWrapper;
        if (pw != null && pw.getTrackSelector() != null) {
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = this.playerWrapper.getTrackSelector();
            trackSelector.setParameters(trackSelector.buildUponParameters().setMaxAudioBitrate(maxAudioBitrate));
        }
    }

    /**
     * Unlike player creation, which skips an empty list, this applies the list even when empty,
     * which clears the preferred audio MIME types on the live selector.
     */
    void setAllowAudioCodecs(List allowAudioCodecs) {
        checkThread();
        PlayerParams playerParams = this.playerParams;
        if (playerParams != null) {
            playerParams.allowAudioCodecs = allowAudioCodecs;
        }
        PlayerWrapper pw = this.playerWrapper;
        if (pw != null && pw.getTrackSelector() != null) {
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = this.playerWrapper.getTrackSelector();
            trackSelector.setParameters(trackSelector.buildUponParameters().setPreferredAudioMimeTypes((String[]) allowAudioCodecs.toArray(new String[0])));
        }
    }

    /**
     * Both width and height are stored and applied as given. At player creation a viewport is
     * applied only when both are greater than 0.
     */
    void setViewport(int width, int height, boolean orientationMayChange) {
        checkThread();
        PlayerParams playerParams = this.playerParams;
        if (playerParams != null) {
            playerParams.viewportWidth = width;
            playerParams.viewportHeight = height;
            playerParams.viewportOrientationMayChange = orientationMayChange;
        }
        PlayerWrapper pw = this.playerWrapper;
        if (pw != null && pw.getTrackSelector() != null) {
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = this.playerWrapper.getTrackSelector();
            trackSelector.setParameters(trackSelector.buildUponParameters().setViewportSize(width, height, orientationMayChange));
        }
    }

    void setPreferredAudioLanguage(String language) {
        checkThread();
        PlayerParams playerParams = this.playerParams;
        if (playerParams != null) {
            playerParams.preferredAudioLanguage = language;
        }
        PlayerWrapper pw = this.playerWrapper;
        if (pw != null && pw.getTrackSelector() != null) {
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = this.playerWrapper.getTrackSelector();
            trackSelector.setParameters(trackSelector.buildUponParameters().setPreferredAudioLanguage(language));
        }
    }

    void setPreferredTextLanguage(String language) {
        checkThread();
        PlayerParams playerParams = this.playerParams;
        if (playerParams != null) {
            playerParams.preferredTextLanguage = language;
        }
        PlayerWrapper pw = this.playerWrapper;
        if (pw != null && pw.getTrackSelector() != null) {
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = this.playerWrapper.getTrackSelector();
            trackSelector.setParameters(trackSelector.buildUponParameters().setPreferredTextLanguage(language));
        }
    }

    /**
     * The new limits apply to the next error. Any retry already waiting is fired at once. A later
     * player rebuild overwrites both values from PlayerParams in createTrackSelection.
     */
    void setRetryPolicy(int maxRetry, long retryDelayMillis) {
        this.maxRetryCount = maxRetry;
        this.retryDelayMs = retryDelayMillis;
        cancelRetry();
    }

    void setSubtitleView(STRSubtitleView subtitleView) {
        checkThread();
        this.subtitleView = subtitleView;
    }

    /**
     * Wraps a list of sources into a new STRMedia. Nothing plays until startPlayback runs.
     */
    void setSources(ArrayList sources) {
        setMedia(new STRMedia.Builder().sources(sources).build());
    }

    /**
     * Only records the media and its current source. Building the media source and preparing the
     * player happen in startPlayback.
     */
    void setMedia(STRMedia media) {
        checkThread();
        this.media = media;
        this.source = media.getCurrentSource();
    }

    void setSingleSource(STRSource source) {
        ArrayList<STRSource> sources = new ArrayList<>();
        sources.add(source);
        STRMedia media = new STRMedia.Builder().sources(sources).build();
        setMedia(media);
    }

    /**
     * Both surface helpers do nothing when no player exists.
     */
    void clearSurfaceView() {
        checkThread();
        PlayerWrapper pw = this.playerWrapper;
        if (pw == null) {
            return;
        }
        pw.setSurfaceViewClear();
    }

    void setSurfaceView() {
        checkThread();
        PlayerWrapper pw = this.playerWrapper;
        if (pw == null) {
            return;
        }
        pw.setSurfaceView();
    }

    /**
     * Both pitch and rate read 0 rather than 1.0 when no player exists.
     */
    float getPitch() {
        checkThread();
        PlayerWrapper pw = this.playerWrapper;
        if (pw == null) {
            return 0.0f;
        }
        return pw.getPitch();
    }

    float getRate() {
        checkThread();
        PlayerWrapper pw = this.playerWrapper;
        if (pw == null) {
            return 0.0f;
        }
        return pw.getRate();
    }

    /**
     * Monitors are told of the new rate first. setRate then stores it in PlayerParams and applies
     * it to the player.
     */
    void setPlaybackRate(float rate) {
        checkThread();
        for (MonitorPlayerEvents monitor : this.monitorListeners) {
            monitor.callSetRate(rate, System.currentTimeMillis());
        }
        setRate(rate);
    }

    /**
     * Reads the raw ExoPlayer position with no thread check. checkBufferEmpty compares it with the
     * wrapper's getCurrentPosition.
     */
    long getCurrentPositionMs() {
        PlayerWrapper pw = this.playerWrapper;
        if (pw == null || pw.getVideoPlayer() == null) {
            return 0L;
        }
        return this.playerWrapper.getVideoPlayer().getCurrentPosition();
    }

    long getContentPosition() {
        checkThread();
        PlayerWrapper pw = this.playerWrapper;
        if (pw != null) {
            return pw.getContentPosition();
        }
        return 0L;
    }

    long getCurrentPosition() {
        checkThread();
        PlayerWrapper pw = this.playerWrapper;
        if (pw != null) {
            return pw.getCurrentPosition();
        }
        return 0L;
    }

    long getDuration() {
        checkThread();
        PlayerWrapper pw = this.playerWrapper;
        if (pw != null) {
            return pw.getDuration();
        }
        return 0L;
    }

    /**
     * While a restart is pending, the carried value is returned as is. Otherwise total play time
     * is added, for example 10000 ms carried plus 5000 ms played gives 15000. Without stats the
     * result is 0, not the carried value.
     */
    long getContentPositionForAd() {
        checkThread();
        return this.startPosition != null ? this.adjustedPositionMs : this.analyticsListener.getPlaybackStats() != null ? this.analyticsListener.getPlaybackStats().getTotalPlayTimeMs() + this.adjustedPositionMs : 0L;
    }

    /**
     * 0 when no player exists; otherwise the content player's buffered position.
     */
    long getVideoBufferedPosition() {
        PlayerWrapper pw = this.playerWrapper;
        return pw == null || pw.getVideoPlayer() == null ? 0L : pw.getVideoPlayer().getBufferedPosition();
    }

    /**
     * Returns the cached value from onVolumeChanged, which is 1.0 right after a player is built.
     */
    float getVolume() {
        checkThread();
        return this.volume;
    }

    /**
     * The composite player reports the position of its separate ad player. A single player reports
     * its own position, which during inline ads is the ad's position.
     */
    long getAdCurrentPosition() {
        checkThread();
        PlayerWrapper pw = this.playerWrapper;
        if (pw == null) {
            return 0L;
        }
        return pw instanceof CompositeVideoPlayer2 ? ((CompositeVideoPlayer2) pw).getAdCurrentPosition() : pw.getCurrentPosition();
    }

    long getAdDuration() {
        checkThread();
        PlayerWrapper pw = this.playerWrapper;
        if (pw == null) {
            return 0L;
        }
        return pw instanceof CompositeVideoPlayer2 ? ((CompositeVideoPlayer2) pw).getAdDuration() : pw.getDuration();
    }

    /**
     * The surface, TextureView and SurfaceView are mutually exclusive: setting one non-null clears
     * the other two, while passing null clears only that one. Nothing happens before initPlayer or
     * after release, because playerParams is null then.
     */
    public void updateSurface(Surface surface) {
        checkThread();
        if (this.playerParams == null) {
            return;
        }
        this.playerParams.surface(surface);
        if (surface != null) {
            this.playerParams.surfaceView(null);
            this.playerParams.textureView(null);
        }
        updatePlayerView(this.playerParams);
    }

    public void updateTextureView(TextureView textureView) {
        checkThread();
        if (this.playerParams == null) {
            return;
        }
        this.playerParams.textureView(textureView);
        if (textureView != null) {
            this.playerParams.surfaceView(null);
            this.playerParams.surface(null);
        }
        updatePlayerView(this.playerParams);
    }

    public void updateSurfaceView(SurfaceView surfaceView) {
        checkThread();
        if (this.playerParams == null) {
            return;
        }
        this.playerParams.surfaceView(surfaceView);
        if (surfaceView != null) {
            this.playerParams.textureView(null);
            this.playerParams.surface(null);
        }
        updatePlayerView(this.playerParams);
    }

    /**
     * Called on the playback looper, the listener is added at once; from any other thread the
     * change is posted, so it takes effect only after events already queued on the looper.
     */
    void addPlayerListener(STRPlayerListener playerListener) {
        if (Looper.myLooper() == this.handler.getLooper()) {
            this.playerListeners.addIfAbsent(playerListener);
        } else {
            this.handler.post(() -> {
                this.playerListeners.addIfAbsent(playerListener);
            });
        }
    }

    void removePlayerListener(STRPlayerListener playerListener) {
        if (Looper.myLooper() == this.handler.getLooper()) {
            this.playerListeners.remove(playerListener);
        } else {
            this.handler.post(() -> {
                this.playerListeners.remove(playerListener);
            });
        }
    }

    /**
     * Registering a subscriber may start EPG polling immediately, if the player, media and source
     * meet the conditions in startEpgIfNeeded.
     */
    void addEpgCallback(StreaksApiCallback.EPGCallback epgCallback) {
        this.epgCallbacks.addIfAbsent(epgCallback);
        startEpgIfNeeded();
    }

    /**
     * Removing the last subscriber does not stop the EPG session; polling continues until the
     * player is released.
     */
    void removeEpgCallback(StreaksApiCallback.EPGCallback epgCallback) {
        this.epgCallbacks.remove(epgCallback);
    }

    /**
     * Both calls do nothing without monitoring, and a null listener is ignored.
     */
    void addMonitorEventListener(MonitorLoader.MonitorEventListener monitorEventListener) {
        if (this.monitorSession == null) {
            return;
        }
        if (monitorEventListener != null) {
            this.monitorSession.addEventListener(monitorEventListener);
        }
    }

    void removeMonitorEventListener(MonitorLoader.MonitorEventListener monitorEventListener) {
        if (this.monitorSession == null) {
            return;
        }
        if (monitorEventListener != null) {
            this.monitorSession.removeEventListener(monitorEventListener);
        }
    }

    boolean isReleased() {
        return this.released;
    }

    STRSource getCurrentSource() {
        return this.source;
    }

    /**
     * Returns null until the first player has been built, and again after release.
     */
    STRSwitchableTrackGroup[] getTrackSwitchableGroups() {
        STRTrackSelectionHelper sh = this.trackSelectionHelper;
        if (sh == null) {
            return null;
        }
        return sh.buildTrackGroups();
    }

    STRTrackGroupArray getCurrentTrackGroupArray() {
        checkThread();
        PlayerWrapper pw = this.playerWrapper;
        if (pw == null) {
            return null;
        }
        return pw.getCurrentTrackGroupArray();
    }

    boolean isLive() {
        checkThread();
        PlayerWrapper pw = this.playerWrapper;
        if (pw == null) {
            return false;
        }
        return pw.isLive();
    }

    boolean isPlaying() {
        checkThread();
        PlayerWrapper pw = this.playerWrapper;
        if (pw != null) {
            return pw.isPlaying();
        }
        return false;
    }

    long getCurrentPositionUtc() {
        checkThread();
        PlayerWrapper pw = this.playerWrapper;
        if (pw != null) {
            return pw.getCurrentPositionAsUTC();
        }
        return 0L;
    }

    STRMedia getMedia() {
        checkThread();
        return this.media;
    }

    boolean isPlayingAd() {
        PlayerWrapper pw = this.playerWrapper;
        if (pw == null) {
            return false;
        }
        return pw.isPlayingAd();
    }

    /**
     * Returns -1 when no live-edge checker exists, that is before the first startPlayback or after
     * a release.
     */
    int getLiveEdgeState() {
        LiveEdgeChecker checker = this.liveEdgeChecker;
        if (checker == null) {
            return -1;
        }
        return checker.atLiveEdge();
    }

    long getSeekableEnd() {
        checkThread();
        LiveEdgeChecker checker = this.liveEdgeChecker;
        if (checker == null) {
            return 0L;
        }
        return checker.getSeekableEnd();
    }

    /**
     * Wraps a new container object on each call. A SinglePlayer provides one only when an IMA
     * loader exists; any other player type gives null.
     */
    STRAdDisplayContainer getAdDisplayContainer() {
        PlayerWrapper pw = this.playerWrapper;
        if (pw instanceof SinglePlayer && this.adsLoader != null) {
            return new STRAdDisplayContainer(((com.google.android.exoplayer2.ext.ima.ImaAdsLoader) this.adsLoader).getAdDisplayContainer());
        }
        if (pw instanceof CompositeVideoPlayer2) {
            return new STRAdDisplayContainer(((CompositeVideoPlayer2) pw).getAdDisplayContainer());
        }
        return null;
    }

    /**
     * Created lazily and destroyed with the player, so a later call after a rebuild creates a new
     * TracksApi.
     */
    TracksChecker getTracksChecker() {
        checkThread();
        if (this.tracksChecker == null) {
            this.tracksChecker = new TracksApi();
        }
        return this.tracksChecker;
    }

    String getUserAgent() {
        checkThread();
        return this.userAgent;
    }

    Looper getPlaybackLooper() {
        return this.handler.getLooper();
    }

    /**
     * Requires a media to have been set.
     */
    List getFailedSources() {
        return this.media.getFailedSources();
    }

    /**
     * Created lazily, so the data source provider and the session code always receive a non-null
     * instance. Termination drops it, and the next access creates fresh defaults.
     */
    @Override
    public PlaybackParams getPlaybackParams() {
        if (this.playbackParams == null) {
            this.playbackParams = new PlaybackParams();
        }
        return this.playbackParams;
    }

    /**
     * The retry message restarts only while a player exists, using the stored startPosition; with
     * none stored, applyStartPosition derives the defaults. The timeout message only reports
     * BUFFERING_TIMEOUT and does not stop or restart playback.
     */
    @Override
    public boolean handleMessage(Message message) {
        int what = message.what;
        if (what == MSG_RETRY_PLAYBACK) {
            if (this.playerWrapper != null) {
                getCurrentPosition();
                applyStartPosition(this.startPosition);
            }
            return true;
        }
        if (what == MSG_BUFFERING_TIMEOUT) {
            notifyLifecycleEvent(LifecycleEvent.BUFFERING_TIMEOUT);
            return true;
        }
        return false;
    }

    void setPitch(float pitch) {
        checkThread();
        PlayerParams playerParams = this.playerParams;
        if (playerParams != null) {
            playerParams.pitch = pitch;
        }
        PlayerWrapper pw = this.playerWrapper;
        if (pw != null) {
            pw.setPitch(pitch);
        }
    }

    /**
     * Unlike setPlaybackRate, this does not notify monitors, so the automatic rate changes made by
     * the live-edge checker are not recorded as user actions.
     */
    private void setRate(float rate) {
        PlayerParams playerParams = this.playerParams;
        if (playerParams != null) {
            playerParams.rate = rate;
        }
        PlayerWrapper pw = this.playerWrapper;
        if (pw != null) {
            pw.setRate(rate);
        }
    }

    // Fires a pending retry immediately.
    private void cancelRetry() {
        if (!this.handler.hasMessages(MSG_RETRY_PLAYBACK)) {
            return;
        }
        this.handler.removeMessages(MSG_RETRY_PLAYBACK);
        this.handler.sendEmptyMessage(MSG_RETRY_PLAYBACK);
    }

    /**
     * Removes a pending buffering timeout. It is called whenever the player leaves buffering,
     * errors out, or ends.
     */
    private void cancelBufferingTimeout() {
        if (this.handler.hasMessages(MSG_BUFFERING_TIMEOUT)) {
            this.handler.removeMessages(MSG_BUFFERING_TIMEOUT);
        }
    }

    /**
     * Polling starts only once, and only for media of type "linear" with a project id, a player,
     * and a source naming an EPG or a channel. Because releasePlayer destroys the session, the
     * next startPlayback starts polling again.
     */
    private void startEpgIfNeeded() {
        if (this.epgCallbacks.isEmpty() || this.epgSession != null) {
            return;
        }
        STRMedia media = getMedia();
        if (this.playerWrapper == null || media == null || !TextUtils.equals(media.getType(), "linear") || TextUtils.isEmpty(media.getProjectId())) {
            return;
        }
        STRSource source = getCurrentSource();
        if (source == null || (TextUtils.isEmpty(source.getEpg()) && TextUtils.isEmpty(source.getChannel()))) {
            return;
        }
        this.epgSession = new EpgApi();
        this.epgSession.setVideoPlayer(this.playerWrapper);
        this.epgSession.addCallback(this.epgCallback);
        EPGSettings settings = new EPGSettings.Builder(this.context).userAgent(this.userAgent).projectId(media.getProjectId()).epgId(source.getEpg()).channelId(source.getChannel()).build();
        // Polls the EPG every 30000 ms on behalf of all registered callbacks.
        this.epgSession.getRepeatedly(settings, 30000L);
    }

    /**
     * Fully releases the loader and forgets the tag, so the next wrapWithAds call builds a new
     * loader.
     */
    private void releaseAdsLoader() {
        if (this.adsLoader != null) {
            this.adsLoader.release();
            this.adsLoader = null;
        }
        this.adTagUrl = null;
    }

    /**
     * The monitor is detached from the view before being released. It stays null afterwards, since
     * only the constructor creates one.
     */
    private void releaseMonitor() {
        if (this.monitorSession == null) {
            return;
        }
        setMonitorPlayerView(null);
        this.monitorSession.release();
        this.monitorSession = null;
    }

    /**
     * Compares the calling thread's looper with the playback looper and sets loggedWrongThread on
     * the first mismatch; the call then continues normally.
     */
    private void checkThread() {
        if (Looper.myLooper() != getPlaybackLooper()) {
            Thread.currentThread().getName();
            if (!this.loggedWrongThread) {
                new IllegalStateException();
            }
            this.loggedWrongThread = true;
        }
    }

    PlaybackParams getPlaybackParamsOrDefault() {
        return getPlaybackParams();
    }

    /**
     * Reports BUFFER_EMPTY only if the last known state was ready and the wrapper's position is
     * within 1000 ms of the raw player position; for example 30000 against 30400 qualifies.
     */
    private void checkBufferEmpty() {
        if (this.playbackState == 3 && Math.abs(getCurrentPosition() - getCurrentPositionMs()) < 1000) {
            notifyLifecycleEvent(LifecycleEvent.BUFFER_EMPTY);
        }
    }

    /**
     * The wrapper decides completion from the cached timeline and the scratch period. The flag
     * makes the event fire once until it is cleared.
     */
    private void checkContentComplete() {
        PlayerWrapper pw = this.playerWrapper;
        if (pw != null && !this.contentCompleted && pw.isContentComplete(this.timeline, this.period)) {
            this.contentCompleted = true;
            notifyLifecycleEvent(LifecycleEvent.CONTENT_COMPLETE);
        }
    }

    /**
     * Requires the content player to have ended. A composite player must also report a post-roll
     * result of -1 or 3; any other value postpones ALL_COMPLETE until a later check.
     */
    private void checkAllComplete() {
        PlayerWrapper pw = this.playerWrapper;
        if (pw == null || this.allCompleted || pw.getVideoPlayer().getPlaybackState() != 4) {
            return;
        }
        if (this.playerWrapper instanceof CompositeVideoPlayer2) {
            int adCueType = ((CompositeVideoPlayer2) this.playerWrapper).isPostRollFinished();
            switch (adCueType) {
                case -1:
                case 3:
                    break;
                default:
                    return;
            }
        }
        this.allCompleted = true;
        notifyLifecycleEvent(LifecycleEvent.ALL_COMPLETE);
    }

    /**
     * Clears the flag only when the wrapper allows it for the current timeline, so that
     * ALL_COMPLETE can fire again after seeking back.
     */
    private void updateAllCompleteFlag() {
        PlayerWrapper pw;
        if (this.allCompleted && (pw = this.playerWrapper) != null && pw.canResetCompleteFlag(this.timeline, this.period)) {
            this.allCompleted = false;
        }
    }

    /**
     * The flags only ever turn on here; reset() and termination turn them off. hasStartedAd is
     * tracked for composite players only.
     */
    private void updateAdFlags() {
        PlayerWrapper pw = this.playerWrapper;
        if (pw == null) {
            return;
        }
        Player videoPlayer = pw.getVideoPlayer();
        if (videoPlayer == null) {
            return;
        }
        if (!this.hasStartedPlaying && videoPlayer.isPlaying()) {
            this.hasStartedPlaying = true;
        }
        if ((this.playerWrapper instanceof CompositeVideoPlayer2) && !this.hasStartedAd && this.playerWrapper.isPlayingAd()) {
            this.hasStartedAd = true;
        }
    }

    /**
     * Called on reaching ready and on fallback, so every source gets its own full retry budget.
     */
    private void resetRetryCount() {
        this.retryCount = 0;
        if (this.handler.hasMessages(MSG_RETRY_PLAYBACK)) {
            this.handler.removeMessages(MSG_RETRY_PLAYBACK);
        }
    }

    /**
     * Returns false once retryCount has reached maxRetryCount; with a limit of 0 it always returns
     * false. Otherwise any pending retry is replaced, so only one is ever queued, and a new one is
     * scheduled after retryDelayMs.
     */
    private boolean retryAfterDelay() {
        int max = this.maxRetryCount;
        int current = this.retryCount;
        if (max <= current) {
            return false;
        }
        if (this.handler.hasMessages(MSG_RETRY_PLAYBACK)) {
            this.handler.removeMessages(MSG_RETRY_PLAYBACK);
        }
        this.retryCount++;
        Handler handler = this.handler;
        handler.sendMessageDelayed(handler.obtainMessage(MSG_RETRY_PLAYBACK), this.retryDelayMs);
        return true;
    }

    /**
     * An already pending timeout is kept rather than rescheduled, so the deadline runs from when
     * buffering first began.
     */
    private void scheduleBufferingTimeout() {
        if (this.handler.hasMessages(MSG_BUFFERING_TIMEOUT)) {
            return;
        }
        Handler handler = this.handler;
        handler.sendMessageDelayed(handler.obtainMessage(MSG_BUFFERING_TIMEOUT), this.bufferingTimeoutMs);
    }

    private void seekToDefaultPosition() {
        PlayerWrapper pw = this.playerWrapper;
        if (pw == null) {
            return;
        }
        pw.seekToDefaultPosition();
    }

    private boolean seekToUtc(long newPositionUtc) {
        PlayerWrapper pw = this.playerWrapper;
        if (pw == null) {
            return false;
        }
        return pw.seekToUtc(newPositionUtc);
    }

    /**
     * Monitors see the seek only when a player exists. Afterwards a waiting retry is fired at once
     * instead of after its delay.
     */
    private void seekToPosition(long positionMs) {
        if (this.playerWrapper != null) {
            for (MonitorPlayerEvents monitor : this.monitorListeners) {
                monitor.callSeekTo(positionMs, System.currentTimeMillis());
            }
            this.playerWrapper.seekTo(positionMs);
        }
        cancelRetry();
    }

    /**
     * Clears any deferred fallback, then marks the current source failed in the media, which makes
     * its current source the next candidate.
     */
    private boolean fallbackToNextSource() {
        this.fallbackPending = false;
        String failedUrl = this.source.getVideoUrl();
        this.media.setError(this.source);
        STRSource nextSource = this.media.getCurrentSource();
        // The failed source stays marked even after release, but nothing is restarted then.
        if (this.released) {
            return false;
        }
        // With no next source, or no player, listeners get a fallback event whose new url is null,
        // and the caller goes on to report the error.
        if (nextSource == null || this.playerWrapper == null) {
            notifyFallbackExecuted(failedUrl, null);
            return false;
        }
        this.source = nextSource;
        // Captured before the player is released, because the play-time statistics read here come
        // from the old player.
        this.adjustedPositionMs = getContentPositionForAd();
        // A pending restart keeps its own autoplay and position. Otherwise defaults are derived:
        // the player's current playWhenReady and position once playback has started, or
        // PlaybackParams values before.
        boolean autoPlay = this.startPosition != null ? ((Boolean) this.startPosition.first).booleanValue() : getDefaultPlayWhenReady();
        long startPosition = this.startPosition != null ? ((Long) this.startPosition.second).longValue() : getStartPositionMs();
        // Once content or an ad has played, the new source skips its pre-roll, so the viewer does
        // not see the pre-roll twice.
        if ((this.hasStartedPlaying || this.hasStartedAd) && this.adParams != null) {
            this.adParams.skipPreRoll(true);
        }
        // The old player is dropped without terminating the session, so startPlayback builds a new
        // player from the same PlayerParams.
        releasePlayer(false);
        resetRetryCount();
        // Stored so that startPlayback, and the composite setup callback, restart at the same
        // point with the same autoplay choice.
        if (this.startPosition == null) {
            this.startPosition = Pair.create(Boolean.valueOf(autoPlay), Long.valueOf(startPosition));
        }
        notifyFallbackExecuted(failedUrl, this.source.getVideoUrl());
        startPlayback();
        return true;
    }

    private boolean hasFallbackMedia() {
        STRMedia media = this.media;
        if (media == null) {
            return false;
        }
        return media.canFallback();
    }

    /**
     * With no player this defaults to true. Before anything has played it follows
     * PlaybackParams.autoPlay; afterwards it follows the player's current playWhenReady.
     */
    private boolean getDefaultPlayWhenReady() {
        PlayerWrapper pw = this.playerWrapper;
        if (pw == null) {
            return true;
        }
        return (this.hasStartedPlaying || this.hasStartedAd) ? pw.getPlayWhenReady() : getPlaybackParams().autoPlay;
    }

    /**
     * After content has played, the current position wins over the configured one. With neither
     * available it returns -1, which startPlayback treats as no override.
     */
    private long getStartPositionMs() {
        Long startPosition = getPlaybackParams().startPositionMs;
        if (this.hasStartedPlaying && this.playerWrapper != null) {
            startPosition = Long.valueOf(this.playerWrapper.getCurrentPosition());
        }
        if (startPosition == null) {
            return -1L;
        }
        return startPosition.longValue();
    }

    /**
     * After release, only TERMINATE passes. Calls from other threads are posted to the handler, so
     * listeners always receive lifecycle events on the playback looper.
     */
    private void notifyLifecycleEvent(LifecycleEvent event) {
        if (this.released && event != LifecycleEvent.TERMINATE) {
            return;
        }
        if (Looper.myLooper() != this.handler.getLooper()) {
            this.handler.post(() -> {
                Iterator it = this.playerListeners.iterator();
                while (it.hasNext()) {
                    STRPlayerListener listener = (STRPlayerListener) it.next();
                    listener.onReceiveLifecycleEvent(event);
                }
            });
            return;
        }
        Iterator it = this.playerListeners.iterator();
        while (it.hasNext()) {
            STRPlayerListener listener = (STRPlayerListener) it.next();
            listener.onReceiveLifecycleEvent(event);
        }
    }

    private void notifyCurrentMediaSet(STRSource source) {
        Iterator it = this.playerListeners.iterator();
        while (it.hasNext()) {
            STRPlayerListener listener = (STRPlayerListener) it.next();
            listener.onCurrentMediaSet(source);
        }
    }

    private void notifyFallbackExecuted(String oldMediaUrl, String newMediaUrl) {
        Iterator it = this.playerListeners.iterator();
        while (it.hasNext()) {
            STRPlayerListener listener = (STRPlayerListener) it.next();
            listener.onFallBackExecuted(oldMediaUrl, newMediaUrl);
        }
    }

    private void notifyReachToLiveEdge(long positionMs) {
        Iterator it = this.playerListeners.iterator();
        while (it.hasNext()) {
            STRPlayerListener listener = (STRPlayerListener) it.next();
            listener.onReachToLiveEdge(positionMs);
        }
    }

    /**
     * Always posted, so it runs after the current callback returns and reads whatever player
     * exists at that time. A composite player publishes its live ad cue positions and play status;
     * a single player gets ad groups computed from its timeline.
     */
    private void postAdStatus() {
        this.handler.post(() -> {
            PlayerWrapper pw = this.playerWrapper;
            if (pw instanceof CompositeVideoPlayer2) {
                long[][] liveAdCueMs = ((CompositeVideoPlayer2) pw).getAdPositions();
                if (liveAdCueMs != null && liveAdCueMs.length != 0) {
                    Iterator it = this.playerListeners.iterator();
                    while (it.hasNext()) {
                        STRPlayerListener listener = (STRPlayerListener) it.next();
                        listener.notifyLiveAdStatus(liveAdCueMs);
                    }
                }
                // first holds the ad positions and second the matching played flags. Nothing is
                // sent when there are no positions.
                Pair result = ((CompositeVideoPlayer2) this.playerWrapper).getAdPlayingStatus();
                if (result != null && ((long[]) result.first).length > 0) {
                    Iterator it2 = this.playerListeners.iterator();
                    while (it2.hasNext()) {
                        STRPlayerListener listener2 = (STRPlayerListener) it2.next();
                        long[] first = (long[]) result.first;
                        listener2.notifyAdStatus(first, (boolean[]) result.second, first.length);
                    }
                }
                return;
            }
            // Listeners are told only when at least one ad group exists.
            STRPlayerUtil.AdStatus status = STRPlayerUtil.updateAdStatus(pw, this.window, this.period);
            if (status != null && status.adGroupCount > 0) {
                Iterator it3 = this.playerListeners.iterator();
                while (it3.hasNext()) {
                    STRPlayerListener listener3 = (STRPlayerListener) it3.next();
                    listener3.notifyAdStatus(status.adGroupTimesMs, status.playedAdGroups, status.adGroupCount);
                }
            }
        });
    }

    private void setMonitorPlayerView(View playerView) {
        MonitorDelegate monitorPlayer = this.monitorSession;
        if (monitorPlayer == null) {
            return;
        }
        MonitorLoader.MonitorInfoAdapter adapter = monitorPlayer.getInfoAdapter();
        if (adapter instanceof DefaultInfoAdapter) {
            ((DefaultInfoAdapter) adapter).setPlayerView(playerView);
        }
    }

    /**
     * Posted to the handler, so the ad loader's loading notifications reach listeners on the
     * playback looper.
     */
    private void notifyCsaiLoading(boolean isLoading, int serviceType) {
        this.handler.post(() -> {
            Iterator it = this.playerListeners.iterator();
            while (it.hasNext()) {
                STRPlayerListener listener = (STRPlayerListener) it.next();
                listener.onCSAILoadingChanged(isLoading, serviceType);
            }
        });
    }

    /**
     * The restart passes -1 as its position, which leaves the configured start position in place,
     * and keeps the current playWhenReady. When liveBehindRetry is off, the error is reported at
     * once.
     */
    private void handleLiveBehind() {
        if (this.playerWrapper == null) {
            return;
        }
        if (getPlaybackParams().liveBehindRetry) {
            // The check allows counts 0 through 3, so four restarts are attempted. The fifth
            // consecutive failure before reaching ready reports LIVE_BEHIND_ERROR.
            if (3 >= this.liveBehindRetryCount) {
                applyStartPosition(Pair.create(Boolean.valueOf(this.playerWrapper.getPlayWhenReady()), Long.valueOf(-1L)));
                this.liveBehindRetryCount++;
                return;
            }
            notifyLifecycleEvent(LifecycleEvent.LIVE_BEHIND_ERROR);
            return;
        }
        notifyLifecycleEvent(LifecycleEvent.LIVE_BEHIND_ERROR);
    }

    /**
     * Restarts playback at the given autoplay and position, or at derived defaults when null. For
     * SSAI-tracked sources the player is also rebuilt first.
     */
    private void applyStartPosition(Pair<Boolean, Long> startPosition) {
        if (this.playerWrapper == null || this.media == null) {
            return;
        }
        this.adjustedPositionMs = getContentPositionForAd();
        Pair<Boolean, Long> startPosition2 = startPosition == null ? Pair.create(Boolean.valueOf(getDefaultPlayWhenReady()), Long.valueOf(getStartPositionMs())) : startPosition;
        STRSource source = this.media.getCurrentSource();
        // For SSAI sources, each source url is replaced with its original url and the player is
        // rebuilt, with the pre-roll skipped, so that the restart does not reuse the previous
        // session-specific url.
        if (source != null && source.isSsaiTrackingEnabled()) {
            ArrayList<STRSource> sources = this.media.getSources();
            ArrayList<STRSource> originalSources = new ArrayList<>();
            if (sources != null && !sources.isEmpty()) {
                Iterator it = sources.iterator();
                while (it.hasNext()) {
                    STRSource src = (STRSource) it.next();
                    originalSources.add(src.buildUpon().videoUrl(src.getOriginalUrl()).build());
                }
            }
            setMedia(this.media.buildUpon().sources(originalSources).build());
            releasePlayer(false);
            if (this.adParams != null) {
                this.adParams.skipPreRoll(true);
            }
            applyPlayerParams(this.playerParams);
        }
        // Stored before startPlayback, which reads it to choose autoplay and position, and which
        // the composite setup callback also checks.
        this.startPosition = startPosition2;
        startPlayback();
    }

    /**
     * Requires a media (the assertion throws without one) and builds a player if none exists. It
     * does nothing after release.
     */
    private void startPlayback() {
        if (this.released) {
            return;
        }
        checkThread();
        PlaybackParams params = getPlaybackParams();
        com.google.android.exoplayer2.util.Assertions.checkNotNull(this.media, "動画データがセットされていません。setMediaを使用してセットしてください。");
        if (this.playerWrapper == null) {
            applyPlayerParams(this.playerParams);
        }
        boolean playWhenReady = getPlaybackParams().autoPlay;
        Long startPositionMs = getPlaybackParams().startPositionMs;
        // A pending restart overrides autoplay. It overrides the position only when that is 0 or
        // greater; for example (true, -1) plays from the configured start position.
        if (this.startPosition != null && this.startPosition.first != null && this.startPosition.second != null) {
            playWhenReady = this.startPosition.first.booleanValue();
            if (0 <= this.startPosition.second.longValue()) {
                startPositionMs = this.startPosition.second;
            }
        }
        // A composite player that still needs setup is set up first and returns here.
        // onSetupFinish calls this method again once setup has completed.
        if ((this.playerWrapper instanceof CompositeVideoPlayer2) && ((CompositeVideoPlayer2) this.playerWrapper).needSetUp()) {
            ((CompositeVideoPlayer2) this.playerWrapper).setup(this.media, this.userAgent, this.adParams, playWhenReady);
            return;
        }
        // With no current source nothing is prepared, and no live-edge checker is created.
        if (this.source != null) {
            notifyCurrentMediaSet(this.source);
            String uri = "";
            // Offline playback opens index.m3u8 or index.mpd under the asset's download folder;
            // other delivery methods get the folder path itself. Without a stored download path,
            // the app files directory is used as the root.
            if (this.media.isOfflinePlay()) {
                DeliveryMethod deliveryMethod = this.source.getDeliveryMethod();
                String contentPath = "";
                switch (deliveryMethod) {
                    case HLS:
                        contentPath = "index.m3u8";
                        break;
                    case MPEG_DASH:
                        contentPath = "index.mpd";
                        break;
                    default:
                        break;
                }
                String rootPath = STRMediaData.getInstance().getDownloadPath(this.context, this.media.getAssetId());
                if (TextUtils.isEmpty(rootPath)) {
                    rootPath = this.context.getFilesDir() + "/STRMovieFileDir/" + this.media.getAssetId();
                } else {
                    rootPath = rootPath + "/STRMovieFileDir/" + this.media.getAssetId();
                }
                File contentFileDir = new File(rootPath, contentPath);
                uri = contentFileDir.getPath();
            } else {
                uri = this.media.getCurrentSource().getVideoUrl();
            }
            // createMediaSource also sets up DRM, so drmSessionManager is fresh before the source
            // is built.
            MediaSource mediaSourceSource = createMediaSource(Uri.parse(uri), this.source.getDeliveryMethod());
            // DRM key events are delivered on the playback handler to drmEventListener, which
            // reports them against the source's license url.
            mediaSourceSource.addDrmEventListener(this.handler, this.drmEventListener);
            startEpgIfNeeded();
            MediaSource mediaSource = mediaSourceSource;
            // Only a single player uses IMA: the content source is wrapped with ads when
            // configured, and the loader is attached to this player. playWhenReady is set before
            // the source so the first state change already carries it.
            if (this.playerWrapper instanceof SinglePlayer) {
                MediaSource adsMediaSource = wrapWithAds(mediaSourceSource);
                if (adsMediaSource != null) {
                    mediaSource = adsMediaSource;
                }
                if (this.adsLoader != null) {
                    this.adsLoader.setPlayer(this.playerWrapper.getVideoPlayer());
                }
                this.playerWrapper.setPlayWhenReady(playWhenReady);
                this.playerWrapper.setMediaSource(mediaSource, startPositionMs);
                this.playerWrapper.prepare();
            } else if (this.playerWrapper instanceof CompositeVideoPlayer2) {
                // The composite player receives the plain content source; it schedules its ads
                // itself, and playWhenReady was already passed to setup.
                this.playerWrapper.setMediaSource(mediaSource, startPositionMs);
                this.playerWrapper.prepare();
            }
            // Each prepared source gets a new live-edge checker bound to the current player.
            setupLiveEdgeChecker(params);
        }
    }

    /**
     * Counterpart of updateAllCompleteFlag for CONTENT_COMPLETE.
     */
    private void updateContentCompleteFlag() {
        PlayerWrapper pw;
        if (this.contentCompleted && (pw = this.playerWrapper) != null && pw.canResetCompleteFlag(this.timeline, this.period)) {
            this.contentCompleted = false;
        }
    }

    /**
     * Returns null unless the player type is 0 and an ad tag and an ad layout are set; the caller
     * then plays the source without ads.
     */
    private MediaSource wrapWithAds(MediaSource mediaSourceSource) {
        if (this.playerParams == null || this.playerParams.playerType != 0 || mediaSourceSource == null
                || this.adParams == null || TextUtils.isEmpty(this.adParams.adTagUrl) || this.adParams.adLayout == null) {
            return null;
        }
        // A different ad tag replaces the loader. With the same tag the loader is reused across
        // player rebuilds, such as fallback.
        if (!this.adParams.adTagUrl.equals(this.adTagUrl)) {
            releaseAdsLoader();
            this.adTagUrl = this.adParams.adTagUrl;
        }
        if (this.adsLoader == null) {
            ImaSdkSettings imaSettings = ImaSdkFactory.getInstance().createImaSdkSettings();
            String language = this.adParams.language;
            if (language != null) {
                imaSettings.setLanguage(language);
            }
            com.google.android.exoplayer2.ext.ima.ImaAdsLoader.Builder imaBuilder = new com.google.android.exoplayer2.ext.ima.ImaAdsLoader.Builder(this.context)
                    .setImaSdkSettings(imaSettings).setStrAdListener(this.imaAdListener).setMonitorSink(this.monitorSession).setEnableContinuousPlayback(this.adParams.enableContinuousPlayback)
                    .setAdPreloadTimeoutMs((long) this.adParams.adChangeTimeoutMillis).setMaxMediaBitrate(this.adParams.adsRenderingSettings.bitrateKbps)
                    .setAdMediaMimeTypes(this.adParams.adsRenderingSettings.mimeTypes).setPlayAdBeforeStartPosition(this.adParams.playAdBeforeStartPosition)
                    .setDebugModeEnabled(AdParams.DEBUG)
                    .setCompanionAdSlots(STRAdUtil.getCompanionAdSlots(this.adParams.getCompanionAdSlotParams()));
            // The timeout is truncated to whole seconds: 2500 ms becomes 2000 ms, and anything
            // under 1000 ms leaves the loader's default in place.
            int loadVideoTimeoutSec = this.adParams.adsRenderingSettings.loadVideoTimeoutMillis / 1000;
            if (loadVideoTimeoutSec > 0) {
                imaBuilder.setMediaLoadTimeoutMs(loadVideoTimeoutSec * 1000);
            }
            // Only attribution and countdown are translated to IMA UI elements; other values in
            // the set are ignored.
            if (this.adParams.adsRenderingSettings.adUiElements != null) {
                Set<UiElement> uiElements = new HashSet<>();
                for (AdsRenderingSettings.UiElement ui : (Set<AdsRenderingSettings.UiElement>) this.adParams.adsRenderingSettings.adUiElements) {
                    if (ui == AdsRenderingSettings.UiElement.AD_ATTRIBUTION) {
                        uiElements.add(UiElement.AD_ATTRIBUTION);
                    } else if (ui == AdsRenderingSettings.UiElement.COUNTDOWN) {
                        uiElements.add(UiElement.COUNTDOWN);
                    }
                }
                imaBuilder.setAdUiElements(uiElements);
            }
            this.adsLoader = imaBuilder.build();
        }
        // Ad media is loaded through the provider's ad factory, separately from the content data
        // sources.
        MediaSource.Factory adUpstreamDataSourceFactory = this.dataSourceProvider.createAdMediaSourceFactory();
        Uri adTagUri = Uri.parse(this.adParams.adTagUrl);
        AdsMediaSource adsMediaSource = new AdsMediaSource(mediaSourceSource, new com.google.android.exoplayer2.upstream.DataSpec(adTagUri), this.adParams.adTagUrl, adUpstreamDataSourceFactory, this.adsLoader, this.adParams.adLayout);
        return adsMediaSource;
    }

    /**
     * Runs only for DRM sources of the Widevine or PlayReady type, and only on API levels above
     * 18. Otherwise drmSessionManager is left as it is.
     */
    private void setupDrmSessionManager() {
        STRSource currentSource = this.source;
        if (currentSource == null || !currentSource.isDrm()) {
            return;
        }
        DrmType drmType = this.source.getDrmType();
        String licenseUrl = this.source.getLicenseUrl();
        int securityLevel = this.source.getSecurityLevel();
        Map licenseRequestProperties = this.source.getLicenseRequestProperties();
        if (drmType == null) {
            return;
        }
        UUID drmUuid;
        switch (drmType) {
            case WIDE_VINE:
                drmUuid = com.google.android.exoplayer2.C.WIDEVINE_UUID;
                break;
            case PLAY_READY:
                drmUuid = com.google.android.exoplayer2.C.PLAYREADY_UUID;
                break;
            default:
                drmUuid = null;
                break;
        }
        if (drmUuid == null || Util.SDK_INT <= 18) {
            return;
        }
        // Adds a piid query parameter carrying projectId to the license url for every license
        // request.
        String licenseUri = Uri.parse(licenseUrl).buildUpon().appendQueryParameter("piid", this.projectId).build().toString();
        // Online playback fetches licenses over HTTP with the source's extra request headers;
        // empty header names are skipped.
        if (!this.media.isOfflinePlay()) {
            com.google.android.exoplayer2.drm.HttpMediaDrmCallback drmCallback = new com.google.android.exoplayer2.drm.HttpMediaDrmCallback(licenseUri,
                    getPlaybackParams().isForceLicenseUrl, this.dataSourceProvider.buildHttpDataSourceFactory());
            if (licenseRequestProperties != null) {
                for (String key : (Set<String>) licenseRequestProperties.keySet()) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    drmCallback.setKeyRequestProperty(key, (String) licenseRequestProperties.get(key));
                }
            }
            // Multi-session mode follows isKeyRotation. If building the manager fails, the next
            // source is tried, and DRM_UNSUPPORTED_ERROR is emitted only when no fallback is
            // possible.
            try {
                this.drmSessionManager = new DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(drmUuid, new StreaksMediaDrmProvider(securityLevel))
                        .setMultiSession(getPlaybackParams().isKeyRotation).build(drmCallback);
            } catch (Exception exception) {
                if (!fallbackToNextSource()) {
                    notifyLifecycleEvent(LifecycleEvent.DRM_UNSUPPORTED_ERROR);
                }
            }
            return;
        }
        // Offline playback uses a StreaksDrmCallback. Stored keys, when any exist, are checked for
        // expiry: valid ones put the manager in playback mode with the first stored key set,
        // expired ones emit LICENSE_ERROR. With no stored keys, the manager is left to request a
        // license.
        StreaksDrmCallback offlineDrmCallback = new StreaksDrmCallback(this.dataSourceProvider.buildDefaultHttpDataSourceFactory(), licenseUri);
        try {
            this.drmSessionManager = new DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(drmUuid, new StreaksMediaDrmProvider(securityLevel))
                    .setMultiSession(getPlaybackParams().isKeyRotation).build(offlineDrmCallback);
            String assetId = this.media.getAssetId();
            Map offlineLicenseKeys = STRKeyData.getInstance().getOfflineLicenseKeys(this.context, assetId);
            if (offlineLicenseKeys.size() != 0) {
                if (STRMediaData.getInstance().checkExpirationOfflineLicenseKey(this.context, assetId)) {
                    this.drmSessionManager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK, (byte[]) offlineLicenseKeys.values().iterator().next());
                } else {
                    notifyLifecycleEvent(LifecycleEvent.LICENSE_ERROR);
                }
            }
        } catch (Exception exception) {
            if (!fallbackToNextSource()) {
                notifyLifecycleEvent(LifecycleEvent.DRM_UNSUPPORTED_ERROR);
            }
        }
    }

    /**
     * DRM setup runs first, so every factory below can attach the current session manager.
     * Delivery methods other than HLS, DASH and SmoothStreaming get a progressive source.
     */
    private MediaSource createMediaSource(Uri uri, DeliveryMethod deliveryMethod) {
        setupDrmSessionManager();
        PlaybackParams params = getPlaybackParams();
        boolean exposeCea608 = params.exposeCea608WhenMissingDeclarationsForHLS;
        DashSkipOption skipOption = params.dashSkipOption;
        switch (deliveryMethod) {
            // Offline HLS reads from local storage for the asset. Online HLS uses HTTP and, for a
            // composite player, adds its date-range tag searcher to the playlist parser.
            case HLS: {
                List extTagSearchers = new ArrayList<>();
                com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory hlsMediaSourceFactory = null;
                if (this.media.isOfflinePlay()) {
                    hlsMediaSourceFactory = new com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory(this.dataSourceProvider.buildDefaultDataSourceFactory(this.media.isOfflinePlay(), this.media.getAssetId()));
                } else {
                    hlsMediaSourceFactory = new com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory(this.dataSourceProvider.buildHttpDataSourceFactory());
                    if (this.playerWrapper instanceof CompositeVideoPlayer2) {
                        CompositeVideoPlayer2 composite = (CompositeVideoPlayer2) this.playerWrapper;
                        extTagSearchers.add(composite.getDateRangeTagSearcher());
                    }
                }
                // Each HLS source gets a new DateRangeTracker bound to the current player; its tag
                // searcher is always added, so metadata is detected for both single and composite
                // players.
                if (this.hlsSession != null) {
                    this.hlsSession.release();
                }
                this.hlsSession = new DateRangeTracker(this.hlsMetadataListener);
                PlayerWrapper pw = this.playerWrapper;
                if (pw != null) {
                    this.hlsSession.setPlayer(pw.getVideoPlayer());
                }
                extTagSearchers.add(this.hlsSession.getTagSearcher());
                hlsMediaSourceFactory.setPlaylistParserFactory(new StreaksHlsPlaylistParserFactory(extTagSearchers));
                hlsMediaSourceFactory.setExtractorFactory(new com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory(0, exposeCea608));
                if (this.drmSessionManager != null) {
                    hlsMediaSourceFactory.setDrmSessionManagerProvider(mediaItem -> {
                        return this.drmSessionManager;
                    });
                }
                return hlsMediaSourceFactory.createMediaSource(MediaItem.fromUri(uri));
            }
            // The chunk source always uses the default data source factory, with offline
            // awareness; only the manifest factory switches between local storage and HTTP.
            case MPEG_DASH: {
                com.google.android.exoplayer2.source.dash.DashMediaSource.Factory dashMediaSourceFactory = null;
                if (this.media.isOfflinePlay()) {
                    STRDefaultDashChunkSource.Factory dashChunkFac = new STRDefaultDashChunkSource.Factory(this.dataSourceProvider.buildDefaultDataSourceFactory(this.media.isOfflinePlay(), this.media.getAssetId())).setDashSkipOption(skipOption);
                    dashMediaSourceFactory = new com.google.android.exoplayer2.source.dash.DashMediaSource.Factory(dashChunkFac, this.dataSourceProvider.buildDefaultDataSourceFactory(this.media.isOfflinePlay(), this.media.getAssetId()));
                } else {
                    STRDefaultDashChunkSource.Factory dashChunkFac2 = new STRDefaultDashChunkSource.Factory(this.dataSourceProvider.buildDefaultDataSourceFactory(this.media.isOfflinePlay(), this.media.getAssetId())).setDashSkipOption(skipOption);
                    dashMediaSourceFactory = new com.google.android.exoplayer2.source.dash.DashMediaSource.Factory(dashChunkFac2, this.dataSourceProvider.buildHttpDataSourceFactory());
                }
                if (this.drmSessionManager != null) {
                    dashMediaSourceFactory.setDrmSessionManagerProvider(mediaItem2 -> {
                        return this.drmSessionManager;
                    });
                }
                return dashMediaSourceFactory.createMediaSource(MediaItem.fromUri(uri));
            }
            // SmoothStreaming is loaded only over HTTP; the offline setting is not consulted.
            case SMOOTH_STREAMING: {
                com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource.Factory smoothStreamFactory = new com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource.Factory(this.dataSourceProvider.buildHttpDataSourceFactory());
                if (this.drmSessionManager != null) {
                    smoothStreamFactory.setDrmSessionManagerProvider(mediaItem3 -> {
                        return this.drmSessionManager;
                    });
                }
                return smoothStreamFactory.createMediaSource(MediaItem.fromUri(uri));
            }
            default: {
                ProgressiveMediaSource.Factory defaultMediaSourceFactory = new ProgressiveMediaSource.Factory(this.dataSourceProvider.buildDefaultDataSourceFactory(this.media.isOfflinePlay(), this.media.getAssetId()));
                if (this.drmSessionManager != null) {
                    defaultMediaSourceFactory.setDrmSessionManagerProvider(mediaItem4 -> {
                        return this.drmSessionManager;
                    });
                }
                return defaultMediaSourceFactory.createMediaSource(MediaItem.fromUri(uri));
            }
        }
    }

    /**
     * Always drops the current player first, without terminating the session. Null params reuse
     * the stored PlayerParams, or defaults when none are stored.
     */
    private void applyPlayerParams(PlayerParams params) {
        releasePlayer(false);
        PlayerParams params2 = params == null ? this.playerParams != null ? this.playerParams : new PlayerParams() : params;
        Pair<ExoPlayer, com.google.android.exoplayer2.trackselection.DefaultTrackSelector> pair = createTrackSelection(params2);
        ExoPlayer player = (ExoPlayer) pair.first;
        this.playerParams = params2;
        View playerView = params2.textureView != null ? params2.textureView : params2.surfaceView;
        // Player type 0 gives a SinglePlayer; any other type builds a second pipeline for ads and
        // wraps both in CompositeVideoPlayer2.
        if (params2.playerType == 0) {
            this.playerWrapper = new SinglePlayer(player, (com.google.android.exoplayer2.trackselection.DefaultTrackSelector) pair.second, playerView, params2.surface);
        } else {
            Pair<ExoPlayer, com.google.android.exoplayer2.trackselection.DefaultTrackSelector> adPair = createAdPipeline(params2);
            this.playerWrapper = new CompositeVideoPlayer2(this.context, player, (com.google.android.exoplayer2.trackselection.DefaultTrackSelector) pair.second, (ExoPlayer) adPair.first, (com.google.android.exoplayer2.trackselection.DefaultTrackSelector) adPair.second, this.dataSourceProvider, playerView, params2.surface, this.imaAdListener, this.compositePlayerListener, this.monitorSession);
        }
        // Session listeners go on the content player only; the ad player got its own listener in
        // createAdPipeline.
        player.addListener(this.playerEventListener);
        player.addAnalyticsListener(this.mediaSourceEventListener);
        player.addAnalyticsListener(this.analyticsListener);
        // The monitor follows the new player and view, and bandwidth events reach it on the
        // playback handler.
        if (this.monitorSession != null) {
            this.monitorSession.attach(this.playerWrapper);
            this.monitorSession.attachPlayerView(playerView);
            if (this.bandwidthMeter != null) {
                this.bandwidthMeter.addEventListener(this.handler, this.monitorSession);
            }
        }
        this.volume = 1.0f;
    }

    /**
     * Builds the content player's pipeline, then applies speed and pitch. It also copies the retry
     * and buffering-timeout limits from PlayerParams, replacing any values set through
     * setRetryPolicy.
     */
    private Pair<ExoPlayer, com.google.android.exoplayer2.trackselection.DefaultTrackSelector> createTrackSelection(PlayerParams playerParams) {
        Pair<ExoPlayer, com.google.android.exoplayer2.trackselection.DefaultTrackSelector> pair = createPlayerPipeline(playerParams);
        ExoPlayer player = (ExoPlayer) pair.first;
        // Values of 0 or less mean unset and become 1.0; for example rate 1.5 with pitch 0 gives
        // parameters (1.5, 1.0).
        float speed = playerParams.rate;
        if (speed <= 0.0f) {
            speed = 1.0f;
        }
        float pitch = playerParams.pitch;
        if (pitch <= 0.0f) {
            pitch = 1.0f;
        }
        PlaybackParameters params = new PlaybackParameters(speed, pitch);
        player.setPlaybackParameters(params);
        this.maxRetryCount = playerParams.maxRetryCount;
        this.retryDelayMs = playerParams.retryDelayMs;
        this.bufferingTimeoutMs = playerParams.bufferingTimeoutMs;
        this.trackSelectionHelper = new STRTrackSelectionHelper(player, (com.google.android.exoplayer2.trackselection.DefaultTrackSelector) pair.second);
        return pair;
    }

    /**
     * The ad player reuses the same params and shared bandwidth meter, but gets no speed, pitch or
     * retry settings.
     */
    private Pair<ExoPlayer, com.google.android.exoplayer2.trackselection.DefaultTrackSelector> createAdPipeline(PlayerParams playerParams) {
        Pair<ExoPlayer, com.google.android.exoplayer2.trackselection.DefaultTrackSelector> pair = createPlayerPipeline(playerParams);
        ((ExoPlayer) pair.first).addListener(this.adPlayerEventListener);
        return pair;
    }

    /**
     * Builds one ExoPlayer on the playback looper with its own track selector. Every callback
     * therefore arrives on the session handler's thread.
     */
    private Pair<ExoPlayer, com.google.android.exoplayer2.trackselection.DefaultTrackSelector> createPlayerPipeline(PlayerParams playerParams) {
        checkThread();
        com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(this.context, new STRAdaptiveTrackSelection.Factory());
        com.google.android.exoplayer2.trackselection.DefaultTrackSelector.Parameters.Builder parametersBuilder = trackSelector.getParameters().buildUpon();
        // Each limit is applied only when greater than 0, so 0 keeps ExoPlayer's default.
        if (playerParams.maxVideoBitrate > 0) {
            parametersBuilder.setMaxVideoBitrate(playerParams.maxVideoBitrate);
        }
        if (playerParams.minVideoBitrate > 0) {
            parametersBuilder.setMinVideoBitrate(playerParams.minVideoBitrate);
        }
        if (playerParams.maxVideoWidth > 0 && playerParams.maxVideoHeight > 0) {
            parametersBuilder.setMaxVideoSize(playerParams.maxVideoWidth, playerParams.maxVideoHeight);
        }
        if (playerParams.minVideoWidth > 0 && playerParams.minVideoHeight > 0) {
            parametersBuilder.setMinVideoSize(playerParams.minVideoWidth, playerParams.minVideoHeight);
        }
        if (playerParams.maxAudioBitrate > 0) {
            parametersBuilder.setMaxAudioBitrate(playerParams.maxAudioBitrate);
        }
        if (!playerParams.allowAudioCodecs.isEmpty()) {
            parametersBuilder.setPreferredAudioMimeTypes((String[]) playerParams.allowAudioCodecs.toArray(new String[0]));
        }
        if (playerParams.maxAudioChannelCount > 0) {
            parametersBuilder.setMaxAudioChannelCount(playerParams.maxAudioChannelCount);
        }
        if (playerParams.viewportWidth > 0 && playerParams.viewportHeight > 0) {
            parametersBuilder.setViewportSize(playerParams.viewportWidth, playerParams.viewportHeight, playerParams.viewportOrientationMayChange);
        }
        parametersBuilder.setTunnelingEnabled(playerParams.tunnelingEnabled);
        // Flags are always applied. allowNoTrack is inverted into
        // exceedRendererCapabilitiesIfNecessary, and track type 3 is text.
        parametersBuilder.setForceHighestSupportedBitrate(playerParams.forceHighestSupportedBitrate).setForceLowestBitrate(playerParams.forceLowestBitrate).setExceedRendererCapabilitiesIfNecessary(!playerParams.allowNoTrack).setPreferredAudioLanguage(playerParams.preferredAudioLanguage).setPreferredTextLanguage(playerParams.preferredTextLanguage).setTrackTypeDisabled(3, playerParams.textTrackDisabled);
        parametersBuilder.build();
        trackSelector.setParameters(parametersBuilder);
        com.google.android.exoplayer2.DefaultRenderersFactory mRenderersFactory = new com.google.android.exoplayer2.DefaultRenderersFactory(this.context);
        if (playerParams.asyncQueueing) {
            mRenderersFactory.forceEnableMediaCodecAsynchronousQueueing();
        }
        mRenderersFactory.setExtensionRendererMode(playerParams.extensionRendererMode).setEnableDecoderFallback(playerParams.enableDecoderFallback);
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this.context, mRenderersFactory).setTrackSelector(trackSelector).setBandwidthMeter(createBandwidthMeter(playerParams));
        // A custom load control is used only if a min or max buffer is set; other values fall back
        // to 50000, 50000, 2500 and 5000 ms. For example min 20000 alone gives (20000, 50000,
        // 2500, 5000).
        if (playerParams.minBufferMs > 0 || playerParams.maxBufferMs > 0) {
            com.google.android.exoplayer2.DefaultLoadControl.Builder loadControlBuilder = new com.google.android.exoplayer2.DefaultLoadControl.Builder();
            int bufferMin = playerParams.minBufferMs > 0 ? playerParams.minBufferMs : 50000;
            int bufferMax = playerParams.maxBufferMs > 0 ? playerParams.maxBufferMs : 50000;
            int bufferPlayback = playerParams.bufferForPlaybackMs > 0 ? playerParams.bufferForPlaybackMs : 2500;
            int bufferRebuffer = playerParams.bufferForPlaybackAfterRebufferMs > 0 ? playerParams.bufferForPlaybackAfterRebufferMs : 5000;
            loadControlBuilder.setBufferDurationsMs(bufferMin, bufferMax, bufferPlayback, bufferRebuffer);
            builder.setLoadControl(loadControlBuilder.build());
        }
        builder.setHandleAudioBecomingNoisy(playerParams.handleAudioBecomingNoisy);
        builder.setLooper(getPlaybackLooper());
        ExoPlayer build = builder.build();
        // A subtitle view in PlayerParams replaces the one set directly.
        if (playerParams.subtitleView != null) {
            this.subtitleView = playerParams.subtitleView;
        }
        build.addAnalyticsListener(new com.google.android.exoplayer2.util.EventLogger());
        build.setAudioAttributes(new com.google.android.exoplayer2.audio.AudioAttributes.Builder().setUsage(1).setContentType(3).build(), playerParams.handleAudioFocus);
        return Pair.create(build, trackSelector);
    }

    /**
     * Built once per session. lowLatency only matters for that first build, where it sets a 100
     * bps initial estimate.
     */
    private BandwidthMeter createBandwidthMeter(PlayerParams playerParams) {
        if (this.bandwidthMeter == null) {
            com.google.android.exoplayer2.upstream.DefaultBandwidthMeter.Builder bandwidthMeterBuilder = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter.Builder(this.context);
            if (playerParams != null && playerParams.lowLatency) {
                bandwidthMeterBuilder.setInitialBitrateEstimate(100L);
            }
            this.bandwidthMeter = bandwidthMeterBuilder.build();
        }
        return this.bandwidthMeter;
    }

    /**
     * TextureView wins over SurfaceView when both are set. The monitor's default info adapter is
     * pointed at the same view.
     */
    private void updatePlayerView(PlayerParams playerParams) {
        if (this.playerWrapper == null || playerParams == null) {
            return;
        }
        View playerView = playerParams.textureView != null ? playerParams.textureView : playerParams.surfaceView;
        this.playerWrapper.updatePlayerView(playerView, playerParams.surface);
        setMonitorPlayerView(playerView);
    }

    /**
     * Replaces any previous checker, takes it out of the monitor listeners and registers the new
     * one there. Reaching the live edge notifies listeners; its rate callbacks change the speed
     * without notifying monitors.
     */
    private void setupLiveEdgeChecker(PlaybackParams params) {
        if (this.playerWrapper == null) {
            return;
        }
        if (this.liveEdgeChecker != null) {
            this.liveEdgeChecker.release();
            this.monitorListeners.remove(this.liveEdgeChecker);
        }
        LiveEdgeChecker checker = this.liveEdgeChecker = new LiveEdgeChecker(params == null ? STRC.TIME_UNSET : params.reachLiveEdgeThresholdMs, this.playerWrapper, this.handler);
        this.monitorListeners.add(checker);
        this.liveEdgeChecker.setOnReachLiveEdgeListener(this::notifyReachToLiveEdge);
        this.liveEdgeChecker.setNeedSpeedDownListener(() -> setRate(1.0f));
        this.liveEdgeChecker.setCanResetRateListener(this::setRate);
    }

    /**
     * Clears the text-track error flag first, so a newly chosen text track gets the workaround
     * again if it fails.
     */
    void applyTrackGroups(STRSwitchableTrackGroup[] trackSwitchableGroups) {
        this.textTrackErrorHandled = false;
        if (this.trackSelectionHelper != null) {
            this.trackSelectionHelper.applyTrackGroups(trackSwitchableGroups);
        }
    }

    /**
     * Tears down the player and everything tied to it. With isTermination true, it also drops the
     * monitor, listeners, params and all session progress, making this a full reset.
     */
    private void releasePlayer(boolean isTermination) {
        if (this.monitorSession != null && this.bandwidthMeter != null) {
            this.bandwidthMeter.removeEventListener(this.monitorSession);
        }
        if (isTermination) {
            releaseMonitor();
        }
        if (this.liveEdgeChecker != null) {
            this.liveEdgeChecker.release();
            this.monitorListeners.remove(this.liveEdgeChecker);
            this.liveEdgeChecker = null;
        }
        // The wrapper is released and the session listeners are removed from both players.
        // playerWrapper is nulled before TERMINATE, so TERMINATE reaches listeners while they are
        // still registered, before a termination clears them.
        if (this.playerWrapper != null) {
            this.playerWrapper.release();
            ExoPlayer videoPlayer = this.playerWrapper.getVideoPlayer();
            videoPlayer.removeListener(this.playerEventListener);
            videoPlayer.removeAnalyticsListener(this.mediaSourceEventListener);
            videoPlayer.removeAnalyticsListener(this.analyticsListener);
            if (this.playerWrapper instanceof CompositeVideoPlayer2) {
                Player adPlayer = ((CompositeVideoPlayer2) this.playerWrapper).getAdPlayer();
                if (adPlayer != null) {
                    adPlayer.removeListener(this.adPlayerEventListener);
                }
            }
            this.playerWrapper = null;
            notifyLifecycleEvent(LifecycleEvent.TERMINATE);
        }
        if (this.subtitleView != null) {
            this.subtitleView.setCues(null);
        }
        // The ads loader is detached, not released, so a rebuilt player can reuse it; only
        // release() or a tag change frees it.
        if (this.adsLoader != null) {
            this.adsLoader.setPlayer((Player) null);
        }
        if (this.epgSession != null) {
            this.epgSession.destroy();
            this.epgSession = null;
        }
        if (this.tracksChecker != null) {
            this.tracksChecker.destroy();
            this.tracksChecker = null;
        }
        if (this.hlsSession != null) {
            this.hlsSession.release();
            this.hlsSession = null;
        }
        // Pending retry and timeout messages belong to the old player and are dropped; fallback
        // and applyStartPosition restart the player explicitly.
        this.handler.removeMessages(MSG_RETRY_PLAYBACK);
        this.handler.removeMessages(MSG_BUFFERING_TIMEOUT);
        if (this.drmSessionManager != null) {
            this.drmSessionManager = null;
        }
        // Full termination forgets autoplay and position state and clears all subscribers. The
        // next initPlayer starts from defaults with no listeners.
        if (isTermination) {
            this.playerListeners.clear();
            this.playerParams = null;
            this.playbackParams = null;
            this.adParams = null;
            this.firstFrameRendered = false;
            this.epgCallbacks.clear();
            this.monitorListeners.clear();
            this.adjustedPositionMs = 0L;
            this.startPosition = null;
            this.hasStartedPlaying = false;
            this.hasStartedAd = false;
            this.fallbackPending = false;
        }
        // The helper is bound to the released player, so it is dropped; a new one is created with
        // the next player.
        this.trackSelectionHelper = null;
        this.textTrackErrorHandled = false;
    }
}
