/*
 * Connects the base Monitor to one ExoPlayer. attach() casts the wrapper to SinglePlayer and
 * registers an AnalyticsListener on its video player. The listener turns buffering, seek, format,
 * speed, timeline and error events into calls on the base class's state, timers and parameter
 * builder. updatePlaybackState() is the hub: it runs on each state or playWhenReady change and, on
 * READY, chooses between a view, a resume and a pause. Every method returns early or false while
 * player is null, so nothing is reported before attach().
 */
package jp.melrovio.streaksplayer.monitor;

import android.content.Context;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.StreaksPlaybackException;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;

import jp.melrovio.streaksplayer.player.PlayerWrapper;
import jp.melrovio.streaksplayer.player.SinglePlayer;

/**
 * Monitor for a SinglePlayer, whose one player plays the content and its ads; that player's
 * events drive the state, timers and reports.
 */
public class SinglePlayerMonitor extends Monitor {

    private SinglePlayer player;
    /**
     * Playback state seen on the previous update, so "canplay" is reported only on the move to ready.
     */
    private int lastPlaybackState;

    /**
     * Held in a field so that detachListeners() can remove the same instance that attach() added.
     */
    private final AnalyticsListener listener = new AnalyticsListener() {
        @Override
        public void onTimelineChanged(EventTime eventTime, int reason) {
            // Keeps the new timeline in the shared field that reportPlayhead() passes, with
            // period, to work out the content position.
            timeline = player.getVideoPlayer().getCurrentTimeline();
            reportDurations();
        }

        @Override
        public void onPlaybackStateChanged(EventTime eventTime, int playbackState) {
            if (playbackState == Player.STATE_BUFFERING) {
                // Only the first BUFFERING after another state stamps "waiting" and starts
                // bufferTimer. Any other state ends the buffering through onBufferEnd().
                if (!state.isBuffering()) {
                    paramBuilder.setParam("waiting", System.currentTimeMillis());
                    state.setBuffering(true);
                    startTimer(bufferTimer);
                }
            } else {
                onBufferEnd();
            }
            // Reaching READY closes a seek; onSeeking() is called from seek discontinuities below.
            if (playbackState == Player.STATE_READY) {
                onSeeked();
            }
            updatePlaybackState();
        }

        @Override
        public void onPlayWhenReadyChanged(EventTime eventTime, boolean playWhenReady, int reason) {
            updatePlaybackState();
        }

        @Override
        public void onPlaybackParametersChanged(EventTime eventTime, PlaybackParameters playbackParameters) {
            onPlaybackSpeedChanged(playbackParameters);
        }

        @Override
        public void onVideoInputFormatChanged(EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
            onFormatChanged(C.TRACK_TYPE_VIDEO, format);
        }

        @Override
        public void onAudioInputFormatChanged(EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
            onFormatChanged(C.TRACK_TYPE_AUDIO, format);
        }

        @Override
        public void onPositionDiscontinuity(EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            // Only seeks count; other discontinuities, such as automatic moves from an ad to
            // content, are ignored.
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                onSeeking();
            }
        }

        @Override
        public void onPlayerError(EventTime eventTime, PlaybackException error) {
            // Every player error is wrapped as a StreaksPlaybackException and passed on as
            // retryable.
            onRetryableError(StreaksPlaybackException.from(error));
        }
    };

    public SinglePlayerMonitor(Context context, MonitorLoader.MonitorInfoAdapter infoAdapter, String userAgent) {
        super(context, infoAdapter, userAgent);
    }

    @Override
    void attach(PlayerWrapper player) {
        // Throws ClassCastException for any wrapper that is not a SinglePlayer.
        this.player = (SinglePlayer) player;
        this.player.getVideoPlayer().addAnalyticsListener(listener);
    }

    /**
     * Removes the listener from the player, as the other monitors do on release.
     */
    @Override
    void detachListeners() {
        if (player != null) {
            player.getVideoPlayer().removeAnalyticsListener(listener);
        }
    }

    @Override
    boolean isLive() {
        return player != null && player.isLive();
    }

    @Override
    boolean isPlaying() {
        return player != null && PlayerWrapper.isPlayingOrBuffering(player.getVideoPlayer());
    }

    @Override
    boolean isPlayingAd() {
        return player != null && player.isPlayingAd();
    }

    /**
     * On ready: the first frames of content or of each ad are a view; later a change of
     * playWhenReady is a resume or a pause. Ad time counts as play time but not as video time.
     */
    @Override
    void updatePlaybackState() {
        if (player == null) {
            return;
        }
        ExoPlayer videoPlayer = player.getVideoPlayer();
        int playbackState = videoPlayer.getPlaybackState();
        boolean playWhenReady = videoPlayer.getPlayWhenReady();
        state.setAdMode(player.isPlayingAd());
        if (playbackState == Player.STATE_READY) {
            // Example: going from BUFFERING to READY stamps both canplay and canplaythrough, and
            // IDLE to READY stamps only canplay. READY to READY, as on a playWhenReady change,
            // stamps neither.
            if (lastPlaybackState != Player.STATE_READY) {
                paramBuilder.setParam("canplay", System.currentTimeMillis());
                if (lastPlaybackState == Player.STATE_BUFFERING) {
                    paramBuilder.setParam("canplaythrough", System.currentTimeMillis());
                }
            }
            // During an ad, the ad tracker's active flag stands for "viewed"; outside one, the
            // content flag does. Ads and content are therefore tracked apart.
            boolean viewed = state.isAdMode() ? state.adTracker.isActive() : state.isContentViewed();
            if (playWhenReady) {
                // Speed and both formats are pushed again on each ready-and-playing pass, not only
                // from their own callbacks.
                onPlaybackSpeedChanged(videoPlayer.getPlaybackParameters());
                onFormatChanged(C.TRACK_TYPE_VIDEO, videoPlayer.getVideoFormat());
                onFormatChanged(C.TRACK_TYPE_AUDIO, videoPlayer.getAudioFormat());
                paramBuilder.setParam("playing", System.currentTimeMillis());
                startTimer(playTime);
                if (state.isAdMode()) {
                    stopTimer(videoTime);
                } else {
                    startTimer(videoTime);
                }
                // The first ready pass reports a view. After that, playing again reports a resume
                // only when a pause was reported before.
                if (!viewed) {
                    reportView();
                } else if (state.isPaused()) {
                    onResume();
                }
            } else {
                // Ready but not playing still counts as a view if none was reported. Otherwise a
                // pause is reported once, because isPaused() blocks a second one until a resume.
                if (!viewed) {
                    reportView();
                } else if (!state.isPaused()) {
                    reportPause();
                }
                stopTimer(videoTime);
                stopTimer(playTime);
            }
            updateState();
        }
        // Stored outside the READY branch so that every state, not only READY, becomes the
        // previous state for the next call.
        lastPlaybackState = playbackState;
    }

    /**
     * Durations, live flag, playback rate and volume.
     */
    @Override
    void updateState() {
        if (player == null) {
            return;
        }
        reportDurations();
        paramBuilder.setParam("live", player.isLive());
        paramBuilder.setParam("playrate", player.getVideoPlayer().getPlaybackParameters().speed);
        int volume = getVolume();
        // A negative volume is not reported. volumechange is stamped only when putIfChanged
        // reports a new value, so repeated calls at 40 stamp it once.
        if (0 <= volume && paramBuilder.putIfChanged("volume", volume)) {
            paramBuilder.setParam("volumechange", System.currentTimeMillis());
        }
    }

    /**
     * Content duration in whole seconds; none for live content or an unknown duration.
     */
    @Override
    void reportDurations() {
        long duration = player == null ? 0L : player.getDuration();
        if (player == null || player.isLive() || duration <= 0L) {
            paramBuilder.setParam("duration", null);
        } else if (paramBuilder.putIfChanged("duration", duration / 1000)) {
            paramBuilder.setParam("durationchange", System.currentTimeMillis());
        }
    }

    /**
     * Content playhead in whole seconds, and as UTC when known.
     */
    @Override
    void reportPlayhead() {
        if (player == null) {
            return;
        }
        long playheadMs = PlayerWrapper.getContentPeriodPositionMs(player.getVideoPlayer(), timeline, period);
        // Divided to whole seconds before the float cast, so 61999 ms gives 61.0; a negative
        // position is reported as 0.
        paramBuilder.setParam("playhead", (float) (0 <= playheadMs ? playheadMs / 1000L : 0L));
        long playheadUtc = player.getCurrentPositionAsUTC();
        // A UTC playhead of 0 or less is not reported.
        if (0 < playheadUtc) {
            paramBuilder.setParam("playheadAsUTC", playheadUtc);
        }
    }
}
