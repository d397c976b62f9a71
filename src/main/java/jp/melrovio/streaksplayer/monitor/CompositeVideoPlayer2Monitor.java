/*
 * Turns events from a composite player, which holds a content ExoPlayer and a separate ad
 * ExoPlayer, into timestamped monitor parameters, timers and view, pause and resume reports.
 * attachPlayer stores the wrapper and registers videoListener on the content player and adListener
 * on the ad player, and detachListeners removes them again. Both listeners pass state changes to
 * updatePlaybackState. It reads the content player's state and the wrapper's ad flag and compares
 * them with the values saved on the previous call. The state, paramBuilder, timers, timeline and
 * period used here are inherited from Monitor, and the player field stays null until attach runs.
 */
package jp.melrovio.streaksplayer.monitor;

import android.content.Context;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.StreaksPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;

import jp.melrovio.streaksplayer.player.CompositeVideoPlayer2;
import jp.melrovio.streaksplayer.player.PlayerWrapper;

public class CompositeVideoPlayer2Monitor extends Monitor {

    public static final String TAG = CompositeVideoPlayer2.class.getSimpleName();
    /**
     * Null until attach; isLive, isPlaying, isPlayingAd, detachListeners and reportPlayhead return
     * false or return early while it is null.
     */
    public CompositeVideoPlayer2 player;

    public CompositeVideoPlayer2Monitor(Context context, MonitorLoader.MonitorInfoAdapter infoAdapter, String str) {
        super(context, infoAdapter, str);
    }

    /**
     * Playback state seen on the previous updatePlaybackState call; it starts at 0, which matches
     * no ExoPlayer state, so the first READY always counts as a change.
     */
    private int lastPlaybackState;

    /**
     * playWhenReady from the previous call, used to detect a resume while the state stays READY.
     */
    private boolean lastPlayWhenReady;
    /**
     * Works out the playback status again on each event; the checks on lastPlaybackState,
     * lastPlayWhenReady, the ad tracker and the paused flag keep one-time stamps and reports from
     * repeating.
     */
    void updatePlaybackState() {
        ExoPlayer videoPlayer = player.getVideoPlayer();
        if (videoPlayer == null) {
            return;
        }

        int playbackState = videoPlayer.getPlaybackState();
        boolean playWhenReady = videoPlayer.getPlayWhenReady();
        boolean isAdPlaying = player.isPlayingAd();
        // The ad flag is recorded on every call, before the state checks, even when the state is
        // neither READY nor ENDED.
        state.setAdMode(isAdPlaying);

        // 4: ended
        if (playbackState == 4) {
            // The ended flag keeps the stamp from being rewritten while later events still report
            // state 4.
            if (!state.isEnded()) {
                paramBuilder.setParam("ended", System.currentTimeMillis());
                state.setEnded(true);
            }
            // Ended stops only the content timer; playTime keeps running until a READY state
            // without playWhenReady stops it.
            stopTimer(videoTime);
        }

        // 3: ready
        if (playbackState == 3) {
            // canplay is stamped only on entry into READY; for example state 2 then 3 stamps both
            // canplay and canplaythrough, while 1 then 3 stamps only canplay.
            if (lastPlaybackState != playbackState) {
                paramBuilder.setParam("canplay", System.currentTimeMillis());

                // 2: buffering
                if (lastPlaybackState == 2) {
                    paramBuilder.setParam("canplaythrough", System.currentTimeMillis());
                }
            }

            if (playWhenReady) {
                // Report playback parameters and formats, start the ad timer
                onPlaybackSpeedChanged(videoPlayer.getPlaybackParameters());
                // 2 is passed with video formats and 1 with audio formats, matching ExoPlayer's
                // video and audio track type constants.
                onFormatChanged(2, videoPlayer.getVideoFormat());
                onFormatChanged(1, videoPlayer.getAudioFormat());

                startTimer(playTime);

                // playing is stamped on entry into READY or when playWhenReady flips while READY,
                // e.g. a resume at state 3 with lastPlayWhenReady false.
                if (lastPlaybackState != 3 || playWhenReady != lastPlayWhenReady) {
                    paramBuilder.setParam("playing", System.currentTimeMillis());
                }

                // A first view is reported when an ad starts while the ad tracker is idle, or when
                // content plays before it has been viewed; otherwise a paused session is resumed.
                if ((isAdPlaying && !state.adTracker.isActive()) ||
                        (!isAdPlaying && !state.isContentViewed())) {
                    // Entered ad playback or content playback
                    reportView();

                } else if (state.isPaused()) {
                    // Entered ad playback or content playback again
                    onResume();

                }

                // videoTime counts content only, while playTime keeps running during ads.
                if (isAdPlaying) {
                    // Entered ad playback
                    stopTimer(videoTime);
                } else {
                    // Entered content playback
                    startTimer(videoTime);

                }

            } else { // Playback state READY but not playWhenReady
                // Even without playWhenReady the first view is still reported; after that a pause
                // is reported only for viewed content that is not already marked paused.
                if ((isAdPlaying && !state.adTracker.isActive()) ||
                        (!isAdPlaying && !state.isContentViewed())) {
                    // Ad or content playback not started yet
                    reportView();

                } else if (state.isContentViewed() && !state.isPaused()) {
                    reportPause();
                }

                stopTimer(videoTime);
                stopTimer(playTime);
            }

            updateState();
        }

        // Saved after the READY handling so the comparisons above see the previous values; this
        // runs for every state, not only READY.
        lastPlaybackState = playbackState;
        lastPlayWhenReady = playWhenReady;

        // Report ad playing
        if (player.isPlayingAd() && player.isPlaying()) {
            if (!state.adTracker.isActive()) {
                reportView();
            }

            // Because this runs after the content block, the ad player's speed and formats are the
            // last ones reported in this call.
            ExoPlayer adPlayer = player.getAdPlayer();
            if (adPlayer != null) {
                // Report the ad player's playback parameters and formats
                onPlaybackSpeedChanged(adPlayer.getPlaybackParameters());
                onFormatChanged(2, adPlayer.getVideoFormat());
                onFormatChanged(1, adPlayer.getAudioFormat());
            }

            startTimer(playTime);

        }
    }

    private void reportAdDuration() {
        // Converts milliseconds to whole seconds by long division, e.g. 15500 becomes 15; zero or
        // a negative value clears the parameter to null.
        long adDuration = this.player.getAdDuration();
        if (0 < adDuration) {
            this.paramBuilder.putIfChanged("adDuration", adDuration / 1000);
        } else {
            this.paramBuilder.setParam("adDuration", null);
        }
    }

    /**
     * Live streams and non-positive durations clear the duration; otherwise durationchange is
     * stamped only when putIfChanged reports a new seconds value.
     */
    private void reportDuration() {
        long contentDuration = this.player.getDuration();
        if (this.player.isLive() || 0 >= contentDuration) {
            this.paramBuilder.setParam("duration", null);
        } else {
            if (this.paramBuilder.putIfChanged("duration", contentDuration / 1000)) {
                this.paramBuilder.setParam("durationchange", System.currentTimeMillis());
            }
        }
    }

    // *************************************************************************************************
    // MARK: Overriding Monitor Properties and Methods
    // *************************************************************************************************

    /**
     * Helper property to check if the content is a live video
     */
    @Override
    boolean isLive() {
        return (player == null) ? false : player.isLive();
    }

    /**
     * Returns true if the player is playing or buffering.
     */
    @Override
    boolean isPlaying() {
        return (player == null) ? false : player.isPlayingOrBuffering();
    }

    /**
     * True if the player is playing an ad
     */
    @Override
    boolean isPlayingAd() {
        return (player == null) ? false : player.isPlayingAd();
    }

    /**
     * Removes the listeners from the content and ad players
     */
    @Override
    void detachListeners() {
        if (player == null) {
            return;
        }

        ExoPlayer videoPlayer = player.getVideoPlayer();
        ExoPlayer adPlayer = player.getAdPlayer();

        if (videoPlayer != null) {
            videoPlayer.removeAnalyticsListener(videoListener);
        }
        if (adPlayer != null) {
            adPlayer.removeAnalyticsListener(adListener);
        }
    }

    /**
     * Report duration updates to the monitor
     */
    @Override
    void reportDurations() {
        reportDuration();
        reportAdDuration();
    }

    /**
     * Report playhead updates to the monitor
     */
    @Override
    void reportPlayhead() {
        if (player == null) {
            return;
        }

        // The content playhead comes from the content player's timeline position in whole seconds,
        // see getPlayheadSeconds.
        float contentSeconds = getPlayheadSeconds(player.getVideoPlayer());
        paramBuilder.setParam("playhead", contentSeconds);

        long adPlayhead = player.getAdCurrentPosition();
        // Float division keeps fractions, e.g. 2500 ms gives 2.5; a negative position reports 0.
        float adPlayheadSeconds = (0 <= adPlayhead) ? adPlayhead / 1000f : 0f;
        paramBuilder.setParam("adPlayhead", adPlayheadSeconds);

        reportAdDuration();

        long contentPlayheadUTC = player.getCurrentPositionAsUTC();
        // Only a positive wall-clock position is written; otherwise the parameter is not touched.
        if (0 < contentPlayheadUTC) {
            paramBuilder.setParam("playheadAsUTC", contentPlayheadUTC);
        }
    }

    /**
     * Reports several monitor properties
     */
    @Override
    void updateState() {
        // Refreshes durations, the live flag, playback rate and volume; volume is skipped when
        // getVolume returns a negative value, and volumechange is stamped only when the stored
        // value changes.
        reportDurations();
        paramBuilder.setParam("live", player.isLive());

        Player videoPlayer = player.getVideoPlayer();
        if (videoPlayer != null) {
            PlaybackParameters playbackParameters = videoPlayer.getPlaybackParameters();
            paramBuilder.setParam("playrate", playbackParameters.speed);
        }

        int volume = getVolume();
        if (0 <= volume && paramBuilder.putIfChanged("volume", volume)) {
            paramBuilder.setParam("volumechange", System.currentTimeMillis());
        }
    }

    /**
     * Nothing to do for this player.
     */
    void onStopped() {}

    // *************************************************************************************************
    // MARK: Overriding PlayerWrapperListener Methods
    // *************************************************************************************************

    /**
     * Called when the video player switches from video to ad playback and vice versa.
     * This method simply calls {@link #updatePlaybackState()}.
     */
    @Override
    public void onAdModeChanged(boolean isPlayingAd, int adBreakTime, int currentAdIndex) {
        updatePlaybackState();
    }

    // *************************************************************************************************
    // MARK: Monitor Initiation Methods and Properties
    // *************************************************************************************************

    /**
     * Attaches the player and registers the listeners
     */
    @Override
    void attach(PlayerWrapper player) {
        // The cast throws for any other wrapper type; MonitorDelegate creates this monitor only
        // for CompositeVideoPlayer2.
        attachPlayer((CompositeVideoPlayer2)player);
    }

    /**
     * Listeners are added only to the players the wrapper returns at this moment; a player that is
     * null here gets no listener.
     */
    void attachPlayer(CompositeVideoPlayer2 player) {
        this.player = player;

        ExoPlayer videoPlayer = player.getVideoPlayer();
        ExoPlayer adPlayer = player.getAdPlayer();

        if (videoPlayer != null) {
            videoPlayer.addAnalyticsListener(videoListener);
        }
        if (adPlayer != null) {
            adPlayer.addAnalyticsListener(adListener);
        }
    }

    // *************************************************************************************************
    // MARK: Helper Methods and Properties
    // *************************************************************************************************


    private float getPlayheadSeconds(ExoPlayer videoPlayer) {
        if (videoPlayer == null) {
            return 0f;
        }

        // Reads the position through the inherited timeline and period, which onTimelineChanged
        // keeps current.
        long contentPlayheadMs = PlayerWrapper.getContentPeriodPositionMs(videoPlayer, timeline, period);
        // The long division yields whole seconds before widening to float, e.g. 12345 ms gives
        // 12.0; negative positions give 0.
        return (0 <= contentPlayheadMs) ? contentPlayheadMs / 1000L : 0L;
    }

    // *************************************************************************************************
    // MARK: Listeners
    // *************************************************************************************************


    /**
     * Sets listeners on the content ("video") player and reports updates to the monitor
     */
    private final com.google.android.exoplayer2.analytics.AnalyticsListener videoListener
            = new com.google.android.exoplayer2.analytics.AnalyticsListener() {

        @Override
        public void onTimelineChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int reason) {
            if (player != null) {
                // Caches the content timeline for getPlayheadSeconds before refreshing the
                // duration.
                timeline = player.getVideoPlayer().getCurrentTimeline();
            }
            reportDuration();
        }

        @Override
        public void onPlayerError(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.PlaybackException error) {
            // Content player errors are reported as retryable, wrapped in the player's own
            // exception type.
            onRetryableError(StreaksPlaybackException.from(error));
        }

        @Override
        public void onPlayWhenReadyChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, boolean playWhenReady, int reason) {
            updatePlaybackState();
        }

        @Override
        public void onPlaybackStateChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int playbackState) {
            // 2: buffering
            if (playbackState == 2) {
                // The buffering flag makes the waiting stamp and the buffer timer start once per
                // stall; any other state ends the stall.
                if (!state.isBuffering()) {
                    paramBuilder.setParam("waiting", System.currentTimeMillis());
                    state.setBuffering(true);
                    startTimer(bufferTimer);
                }

            } else {
                onBufferEnd();
            }

            // 3: ready
            if (playbackState == 3) {
                // Reaching READY is treated as the end of a seek through onSeeked.
                onSeeked();
            }

            // Runs last, after the buffer and seek bookkeeping for this state.
            updatePlaybackState();
        }

        @Override
        public void onPlaybackParametersChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {
            // Content speed and format changes are ignored while an ad plays; adListener handles
            // the opposite case, so each mode reports only its own player.
            if (player != null && !player.isPlayingAd()) {
                onPlaybackSpeedChanged(playbackParameters);
            }
        }

        @Override
        public void onVideoInputFormatChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, Format format,
                                              com.google.android.exoplayer2.decoder.DecoderReuseEvaluation decoderCounters) {
            if (player != null && !player.isPlayingAd()) {
                onFormatChanged(2, format);
            }
        }

        @Override
        public void onAudioInputFormatChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, Format format,
                                              com.google.android.exoplayer2.decoder.DecoderReuseEvaluation decoderCounters) {
            if (player != null && !player.isPlayingAd()) {
                onFormatChanged(1, format);
            }
        }

        @Override
        public void onPositionDiscontinuity(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, Player.PositionInfo oldPosition,
                                            Player.PositionInfo newPosition, int reason) {
            switch (reason) {
                case 1: // seek
                    onSeeking();
                    break;
            }
        }

    };


    /**
     * Sets listeners on the ad player and reports updates to the monitor
     */
    private final com.google.android.exoplayer2.analytics.AnalyticsListener adListener
            = new com.google.android.exoplayer2.analytics.AnalyticsListener() {

        @Override
        public void onPlayerError(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.PlaybackException error) {
            onRetryableError(StreaksPlaybackException.from(error));
        }

        @Override
        public void onPlayerStateChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {
            // Any ad player state change reruns the shared logic, which still reads the content
            // player's state and the wrapper's ad flag.
            updatePlaybackState();
        }

        @Override
        public void onPlaybackParametersChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {
            if (player != null && player.isPlayingAd()) {
                onPlaybackSpeedChanged(playbackParameters);
            }
        }

        @Override
        public void onVideoInputFormatChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, Format format,
                                              com.google.android.exoplayer2.decoder.DecoderReuseEvaluation decoderCounters) {
            if (player != null && player.isPlayingAd()) {
                onFormatChanged(2, format);
            }
        }

        @Override
        public void onAudioInputFormatChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, Format format,
                                              com.google.android.exoplayer2.decoder.DecoderReuseEvaluation decoderCounters) {
            if (player != null && player.isPlayingAd()) {
                onFormatChanged(1, format);
            }
        }

    };

}
