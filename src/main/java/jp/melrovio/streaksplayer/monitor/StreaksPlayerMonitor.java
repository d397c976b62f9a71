/*
 * Turns playback facts from a CompositeVideoPlayer's content and ad ExoPlayers into inherited
 * monitor state, timers and MonitorParamBuilder values. attachPlayer registers one analytics
 * listener on each player. A listener forwards format and speed changes only while its own player
 * is the one in use, and both listeners report seeks and errors. Content state changes go through
 * onVideoStateChanged and ad state changes through onAdStateChanged, which set event timestamps,
 * ad mode and the videoTime and playTime timers. The polling hooks store durations, playhead,
 * playrate and volume for later payloads.
 */
package jp.melrovio.streaksplayer.monitor;

import android.content.Context;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.StreaksPlaybackException;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.ExoPlayer;

import jp.melrovio.streaksplayer.player.CompositeVideoPlayer;
import jp.melrovio.streaksplayer.player.PlayerWrapper;

public class StreaksPlayerMonitor extends Monitor {
    /**
     * Ad player listener; state callbacks need the ad player present because onAdStateChanged
     * reads the other half of its input from it.
     */
    private final AnalyticsListener adListener = new AnalyticsListener() {
        private void notifyFormat(int trackType, Format format) {
            if (!compositePlayer.isPlayingAd()) {
                return;
            }
            onFormatChanged(trackType, format);
        }

        @Override
        public void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderCounters) {
            // In ExoPlayer's C constants, track type 1 is audio and 2 is video.
            notifyFormat(1, format);
        }

        @Override
        public void onPlayWhenReadyChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int reason) {
            if (compositePlayer.getAdPlayer() == null) {
                return;
            }
            // playWhenReady comes from the callback and the playback state from the ad player
            // itself.
            onAdStateChanged(playWhenReady, compositePlayer.getAdPlayer().getPlaybackState());
        }

        @Override
        public void onPlaybackParametersChanged(AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {
            if (!compositePlayer.isPlayingAd()) {
                return;
            }
            onPlaybackSpeedChanged(playbackParameters);
        }

        @Override
        public void onPlaybackStateChanged(AnalyticsListener.EventTime eventTime, int playbackState) {
            if (compositePlayer.getAdPlayer() == null) {
                return;
            }
            onAdStateChanged(compositePlayer.getAdPlayer().getPlayWhenReady(), playbackState);
        }

        @Override
        public void onPlayerError(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.PlaybackException error) {
            // Errors from either player go to onRetryableError after conversion.
            onRetryableError(StreaksPlaybackException.from(error));
        }

        @Override
        public void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            // Reason 1 is ExoPlayer's seek discontinuity, so only seeks start seek tracking.
            if (reason == 1) {
                onSeeking();
            }
        }

        @Override
        public void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderCounters) {
            notifyFormat(2, format);
        }
    };
    public CompositeVideoPlayer compositePlayer;
    /**
     * Content player's previous state; it starts at 0, which matches neither the READY nor the
     * BUFFERING checks.
     */
    private int lastPlaybackState;
    private final AnalyticsListener videoListener = new AnalyticsListener() {
        private void notifyFormat(int trackType, Format format) {
            if (compositePlayer.isPlayingAd()) {
                return;
            }
            onFormatChanged(trackType, format);
        }

        @Override
        public void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderCounters) {
            notifyFormat(1, format);
        }

        @Override
        public void onPlayWhenReadyChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int reason) {
            // The playback state is read from the content player, so lastPlaybackState may already
            // equal READY here.
            onVideoStateChanged(playWhenReady, compositePlayer.getVideoPlayer().getPlaybackState());
        }

        @Override
        public void onPlaybackParametersChanged(AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {
            if (compositePlayer.isPlayingAd()) {
                return;
            }
            onPlaybackSpeedChanged(playbackParameters);
        }

        @Override
        public void onPlaybackStateChanged(AnalyticsListener.EventTime eventTime, int playbackState) {
            // Only the first BUFFERING report of a stall sets waiting and starts bufferTimer; any
            // other state ends buffering.
            if (playbackState == Player.STATE_BUFFERING) {
                if (!state.isBuffering()) {
                    paramBuilder.setParam("waiting", System.currentTimeMillis());
                    state.setBuffering(true);
                    startTimer(bufferTimer);
                }
            } else {
                onBufferEnd();
            }
            // READY completes a pending seek before the state change is reported.
            if (playbackState == Player.STATE_READY) {
                onSeeked();
            }
            onVideoStateChanged(compositePlayer.getVideoPlayer().getPlayWhenReady(), playbackState);
            // Written after onVideoStateChanged so that method compares against the state before
            // this change.
            lastPlaybackState = playbackState;
        }

        @Override
        public void onPlayerError(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.PlaybackException error) {
            onRetryableError(StreaksPlaybackException.from(error));
        }

        @Override
        public void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            if (reason == 1) {
                onSeeking();
            }
        }

        @Override
        public void onTimelineChanged(AnalyticsListener.EventTime eventTime, int reason) {
            // Cached for getPlayhead's position lookup.
            if (compositePlayer == null) {
                return;
            }
            timeline = compositePlayer.getVideoPlayer().getCurrentTimeline();
        }

        @Override
        public void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderCounters) {
            notifyFormat(2, format);
        }
    };

    public StreaksPlayerMonitor(Context context, MonitorLoader.MonitorInfoAdapter url, String session) {
        super(context, url, session);
    }

    private boolean isPlaybackActive(ExoPlayer player) {
        if (player == null) {
            return false;
        }
        int playbackState = player.getPlaybackState();
        // Counts as active only while set to play and either buffering or ready.
        return player.getPlayWhenReady() && (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_READY);
    }

    @Override
    boolean isLive() {
        if (compositePlayer == null) {
            return false;
        }
        return compositePlayer.isLive();
    }

    @Override
    boolean isPlaying() {
        if (compositePlayer == null) {
            return false;
        }
        // Either player being active counts as playing.
        return isPlaybackActive(compositePlayer.getVideoPlayer()) || isPlaybackActive(compositePlayer.getAdPlayer());
    }

    @Override
    boolean isPlayingAd() {
        if (compositePlayer == null) {
            return false;
        }
        return compositePlayer.isPlayingAd();
    }

    @Override
    void detachListeners() {
        if (compositePlayer != null) {
            ExoPlayer videoPlayer = compositePlayer.getVideoPlayer();
            ExoPlayer adPlayer = compositePlayer.getAdPlayer();
            if (videoPlayer != null) {
                videoPlayer.removeAnalyticsListener(videoListener);
            }
            if (adPlayer != null) {
                adPlayer.removeAnalyticsListener(adListener);
            }
        }
    }

    /**
     * For live streams duration is cleared after updateDuration stores it, so payloads omit it and
     * buildParams drops a content durationchange. Because of the reset to null, the next
     * updateDuration treats any positive live duration as a change.
     */
    @Override
    void reportDurations() {
        updateDuration();
        updateAdDuration();
        if (compositePlayer != null) {
            compositePlayer.getVideoPlayer();
        }
        boolean isLive = isLive();
        paramBuilder.setParam("live", isLive);
        if (isLive) {
            paramBuilder.setParam("duration", null);
        }
    }

    @Override
    void reportPlayhead() {
        if (compositePlayer == null) {
            return;
        }
        ExoPlayer videoPlayer = compositePlayer.getVideoPlayer();
        if (videoPlayer != null) {
            // Positions are stored in whole seconds as floats.
            float playhead = getPlayhead(videoPlayer);
            paramBuilder.setParam("playhead", playhead);
        }

        ExoPlayer adPlayer = compositePlayer.getAdPlayer();
        if (adPlayer != null) {
            float adPlayhead = getPlayhead(adPlayer);
            paramBuilder.setParam("adPlayhead", adPlayhead);
        }
        long timestampUTC = compositePlayer.getCurrentPositionAsUTC();
        // When the UTC position is not positive, the stored playheadAsUTC keeps its earlier value.
        if (0 < timestampUTC) {
            paramBuilder.setParam("playheadAsUTC", timestampUTC);
        }
    }

    @Override
    void updateState() {
        // reportDurations runs before the null check, and its own steps guard against a missing
        // player.
        reportDurations();
        if (compositePlayer == null) {
            return;
        }
        Player videoPlayer = compositePlayer.getVideoPlayer();
        if (videoPlayer != null) {
            PlaybackParameters playbackParameters = videoPlayer.getPlaybackParameters();
            paramBuilder.setParam("playrate", playbackParameters.speed);
        }
        int volume = getVolume();
        // A negative volume is skipped. volumechange is stamped only when putIfChanged reports a
        // new value, so 50 followed by 50 stamps nothing.
        if (0 <= volume && paramBuilder.putIfChanged("volume", volume)) {
            paramBuilder.setParam("volumechange", System.currentTimeMillis());
        }
    }

    @Override
    void attach(PlayerWrapper player) {
        attachPlayer((CompositeVideoPlayer) player);
    }

    /**
     * Example: 30,500 ms becomes adDuration 30. A non-positive duration leaves the stored value as
     * it was, and no ad player clears it. Unlike updateDuration, no change event is stamped.
     */
    void updateAdDuration() {
        if (compositePlayer == null) {
            return;
        }
        final Player adPlayer = this.compositePlayer.getAdPlayer();
        if (adPlayer != null) {
            final long duration = adPlayer.getDuration();
            if (0L < duration) {
                this.paramBuilder.putIfChanged("adDuration", Long.valueOf(duration / 1000L));
            }
            return;
        }
        this.paramBuilder.setParam("adDuration", null);
    }

    /**
     * Example: 5,400,123 ms becomes duration 5400, and durationchange is stamped only when that
     * differs from the stored value.
     */
    void updateDuration() {
        if (compositePlayer == null) {
            return;
        }

        Player videoPlayer = compositePlayer.getVideoPlayer();
        if (videoPlayer == null) {
            paramBuilder.setParam("duration", null);
            return;
        } else {
            long duration = videoPlayer.getDuration();
            if (0 < duration) {
                if (paramBuilder.putIfChanged("duration", duration / 1000)) {
                    paramBuilder.setParam("durationchange", System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * Re-reports the content state, skipped while an ad plays.
     */
    @Override
    void updatePlaybackState() {
        if (compositePlayer == null || compositePlayer.getVideoPlayer() == null || compositePlayer.isPlayingAd()) {
            return;
        }
        Player videoPlayer = compositePlayer.getVideoPlayer();
        onVideoStateChanged(videoPlayer.getPlayWhenReady(), videoPlayer.getPlaybackState());
    }

    /**
     * Both players are required; otherwise nothing changes, including any earlier compositePlayer.
     */
    void attachPlayer(CompositeVideoPlayer player) {
        if (player == null || player.getVideoPlayer() == null || player.getAdPlayer() == null) {
            return;
        }
        compositePlayer = player;
        compositePlayer.getVideoPlayer().addAnalyticsListener(videoListener);
        compositePlayer.getAdPlayer().addAnalyticsListener(adListener);
    }

    void onVideoStateChanged(boolean playWhenReady, int playbackState) {
        if (compositePlayer == null || compositePlayer.getVideoPlayer() == null) {
            return;
        }
        ExoPlayer videoPlayer = compositePlayer.getVideoPlayer();
        // Only READY is acted on; other states leave timers and events as they were.
        if (playbackState == Player.STATE_READY) {
            // Holds the ad mode from before this update, so coming back from an ad counts as a
            // fresh canplay even if the content player stayed READY.
            boolean isVisible = state.isAdMode();
            state.setAdMode(compositePlayer.isPlayingAd());

            if (!compositePlayer.isPlayingAd()) {
                // Example: BUFFERING to READY stamps canplay and canplaythrough, while IDLE to
                // READY stamps only canplay.
                if (lastPlaybackState != Player.STATE_READY || isVisible) {
                    paramBuilder.setParam("canplay", System.currentTimeMillis());
                    if (lastPlaybackState == Player.STATE_BUFFERING) {
                        paramBuilder.setParam("canplaythrough", System.currentTimeMillis());
                    }
                }
            }

            reportView();
            if (playWhenReady) {
                onPlaybackSpeedChanged(videoPlayer.getPlaybackParameters());
                onFormatChanged(C.TRACK_TYPE_VIDEO, videoPlayer.getVideoFormat());
                onFormatChanged(C.TRACK_TYPE_AUDIO, videoPlayer.getAudioFormat());

                startTimer(videoTime);
                startTimer(playTime);
                paramBuilder.setParam("playing", System.currentTimeMillis());
                // onResume runs only when the state was marked paused, so repeated READY reports
                // do not resume twice.
                if (state.isPaused()) {
                    onResume();
                }
            } else {
                // reportPause runs once per pause for the same reason.
                if (!state.isPaused()) {
                    reportPause();
                }

                stopTimer(videoTime);
                // playTime keeps running while in ad mode.
                if (!state.isAdMode()) {
                    stopTimer(playTime);
                }
            }
            // Durations, playrate and volume are refreshed after every READY report.
            updateState();
        }
    }

    /**
     * READY completes a seek. Playing sets ad mode, calls reportView only before adTracker has
     * started, and starts playTime; onVideoStateChanged clears ad mode on the next content READY.
     */
    void onAdStateChanged(boolean playWhenReady, int playbackState) {
        if (compositePlayer == null || compositePlayer.getAdPlayer() == null) {
            return;
        }
        ExoPlayer adPlayer = compositePlayer.getAdPlayer();
        if (playbackState == Player.STATE_READY) {
            onSeeked();
            if (playWhenReady) {
                state.setAdMode(true);

                if (!state.adTracker.isStarted()) {
                    reportView();
                }
                onPlaybackSpeedChanged(adPlayer.getPlaybackParameters());
                onFormatChanged(C.TRACK_TYPE_VIDEO, adPlayer.getVideoFormat());
                onFormatChanged(C.TRACK_TYPE_AUDIO, adPlayer.getAudioFormat());

                startTimer(playTime);
            }
        }
    }

    /**
     * Uses integer division before widening, so 12,345 ms gives 12.0; a negative position gives 0.
     */
    float getPlayhead(ExoPlayer player) {
        if (player == null) {
            return 0;
        }
        long playhead = PlayerWrapper.getContentPeriodPositionMs(player, timeline, period);
        float ts = 0;
        if (0 <= playhead) {
            ts = playhead / 1000;
        }
        return ts;
    }
}
