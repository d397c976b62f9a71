/*
 * Receives player events through callbacks whose default bodies do nothing, so an implementation
 * overrides only the ones it needs. The callbacks cover the main player's state, tracks, formats
 * and video size, loading of sources and fallback between URLs, the live edge and metadata. A
 * parallel set covers the ad player and ad status.
 */
package jp.melrovio.streaksplayer.player;

import com.google.android.exoplayer2.StreaksPlaybackException;

import jp.melrovio.streaksplayer.enums.LifecycleEvent;
import jp.melrovio.streaksplayer.imaad.STRAdLoadException;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRFormat;
import jp.melrovio.streaksplayer.model.STRMeta;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;

/**
 * プレイヤーのリスナー。必要なコールバックだけを実装します。
 */
public interface STRPlayerListener {
    default void onReceiveLifecycleEvent(LifecycleEvent lifecycleEvent) {}

    /**
     * Reports play-when-ready and the playback state together; onPlaybackStateChanged and
     * onPlayWhenReadyChanged carry the same two values separately.
     */
    default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}

    default void onPlaybackStateChanged(int playbackState) {}

    default void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {}

    default void onLoadingChanged(boolean isLoading) {}

    default void onPositionDiscontinuity(int reason) {}

    default void onSeekProcessed() {}

    default void onTracksChanged(STRTrackGroupArray tracks) {}

    default void onRenderedFirstFrame() {}

    default void onSurfaceSizeChanged(int width, int height) {}

    default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {}

    default void onAudioInputFormatChanged(STRFormat format) {}

    default void onVideoInputFormatChanged(STRFormat format) {}

    default void onPlayerError(StreaksPlaybackException error) {}

    default void onLoadSucceed(String url) {}

    default void onLoadFailed(String url, Throwable error) {}

    default void onCurrentMediaSet(STRSource source) {}

    /**
     * Gives both URLs when playback moves from one media URL to another.
     */
    default void onFallBackExecuted(String oldMediaUrl, String newMediaUrl) {}

    default void onReachToLiveEdge(long positionMs) {}

    default void onDetectMetadata(STRMeta meta) {}

    default void onAdEvent(STRAd ad) {}

    default void onAdError(STRAdLoadException error) {}

    default void onAdModeChanged(boolean isAdModeOn, int adGroupIndex, int adIndexInAdGroup) {}

    default void onCSAILoadingChanged(boolean isLoading, int serviceType) {}

    /**
     * The onAd player callbacks from here on mirror the main player callbacks above, but for the
     * ad player.
     */
    default void onAdPlayerStateChanged(boolean playWhenReady, int playbackState) {}

    default void onAdPlaybackStateChanged(int playbackState) {}

    default void onAdPlayWhenReadyChanged(boolean playWhenReady, int reason) {}

    default void onAdPlayerError(StreaksPlaybackException error) {}

    default void onAdPositionDiscontinuity(int reason) {}

    /**
     * Gives the ad group start times with a played flag for each group, plus the number of groups.
     */
    default void notifyAdStatus(long[] adGroupTimesMs, boolean[] playedAdGroups, int adGroupCount) {}

    /**
     * Gives live ad cue points as a two-dimensional array of millisecond values.
     */
    default void notifyLiveAdStatus(long[][] liveAdCueMs) {}
}
