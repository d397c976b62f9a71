/*
 * Wraps one ExoPlayer for single-stream playback and derives two values the player does not give
 * directly: whether the current stream is live, and the UTC time at which its content starts. The
 * constructor registers the instance as the player's AnalyticsListener. Each onTimelineChanged
 * then recomputes both values from the current window's HLS or DASH manifest and keeps the
 * timeline for seekToUtc. The drawing target is stored and reattached through setVideoView
 * whenever it changes. release() frees the player and clears the cached live flag, offset and
 * playlist.
 */
package jp.melrovio.streaksplayer.player;

import android.view.Surface;
import android.view.View;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.Assertions;


import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * プレイヤーラッパ、シングルプレイヤー用の実装。時間管理などを行う。
 */
public class SinglePlayer implements PlayerWrapper, AnalyticsListener {

    /**
     * ログ用TAG
     */
    public static final String TAG = "SinglePlayer";
    /**
     * コンテンツの開始時刻(UTC, ミリ秒)
     */
    private long utcOffset = 0;
    /**
     * LiveのHls用プレイリスト
     */
    private HlsMediaPlaylist hlsPlaylist = null;
    /**
     * LiveかどうかのFlag。timeline更新時に更新する。
     */
    private boolean live = false;
    /**
     * 描画先のView
     */
    private View view;
    /**
     * プレイヤー
     */
    private final ExoPlayer player;

    /**
     * トラックセレクタ
     */
    private final DefaultTrackSelector trackSelector;

    /**
     * 描画先のSurface
     */
    private Surface surface;

    /**
     * 直近のタイムライン
     */
    private Timeline lastTimeline;
    /**
     * プレイヤーの再生位置等を返すために使用するWindow
     */
    private final Timeline.Window window;

    /**
     * インスタンス生成。
     *
     * @param player        プレイヤ
     * @param trackSelector トラックセレクタ
     * @param view          {@link View}
     * @param surface       {@link Surface}
     */
    public SinglePlayer(ExoPlayer player, DefaultTrackSelector trackSelector, final View view, final Surface surface) {
        // A null player fails here, before any listener is registered.
        Assertions.checkNotNull(player);
        window = new Timeline.Window();

        this.player = player;
        this.view = view;
        this.surface = surface;
        this.trackSelector = trackSelector;

        // Registering here means live and utcOffset are refreshed from the first timeline change
        // onward.
        player.addAnalyticsListener(this);

        setVideoView(player, view, surface);
    }

    /**
     * timelineからライブかどうかを判定して、{@link #live}を更新する。
     *
     * @param timeline ライブ判定に使うタイムライン
     */
    private void updateLiveState(final Timeline timeline) {
        if (timeline == null || timeline.isEmpty()) {
            live = false;
            return;
        }
        // Reuses the shared window; updateUtcOffset overwrites it right after, so nothing should
        // rely on its contents between calls.
        timeline.getWindow(player.getCurrentMediaItemIndex(), window);
        Object manifest = this.window.manifest;
        // When the window has no manifest, live keeps its previous value.
        if (manifest != null) {
            if (manifest instanceof HlsManifest) {
                final HlsMediaPlaylist playlist = ((HlsManifest) manifest).mediaPlaylist;
                // An HLS playlist without an end tag is still growing, so it counts as live.
                live = playlist != null && !playlist.hasEndTag;
            } else if (manifest instanceof DashManifest) {
                final DashManifest dashManifest = (DashManifest) manifest;
                // C.TIME_UNSET は時刻未設定を表す値
                live = dashManifest.dynamic && dashManifest.minUpdatePeriodMs != C.TIME_UNSET;
            } else {
                // その他のマニフェストはプレイヤーの判定結果を使う
                live = player.isCurrentMediaItemLive();

            }
        } // else: 変更なし
    }

    /**
     * {@link #utcOffset} を更新。 タイムライン変更時に呼ばれる。
     *
     * @param timeline 開始時刻の取得に使うタイムライン
     */
    private void updateUtcOffset(final Timeline timeline) {
        long offsetUs = 0L;

        if (timeline != null && !timeline.isEmpty()) {
            timeline.getWindow(player.getCurrentMediaItemIndex(), this.window);
            final Object manifest = window.manifest;
            if (manifest instanceof HlsManifest) {
                // hls
                final HlsMediaPlaylist hlsPlaylist = this.hlsPlaylist;
                final HlsManifest hlsManifest = (HlsManifest) manifest;
                // The offset is computed when an earlier playlist is cached or the current one
                // carries program date time. A positive start is cached as a copy of the current
                // playlist with that start time, which is passed back as the earlier playlist on
                // the next update.
                if (hlsPlaylist != null || hlsManifest.mediaPlaylist == null || hlsManifest.mediaPlaylist.hasProgramDateTime) {
                    offsetUs = PlayerWrapper.getStartTimeUsFromHLSPlaylist(hlsPlaylist, hlsManifest.mediaPlaylist);
                    if (0 < offsetUs) {
                        this.hlsPlaylist = hlsManifest.mediaPlaylist.copyWith(offsetUs, hlsManifest.mediaPlaylist.discontinuitySequence);
                    }
                } // else: まだ利用可能なプレイリストはない
            } else if (manifest instanceof DashManifest) {
                // dash
                final DashManifest dashManifest = (DashManifest) manifest;
                long startTimeMs = dashManifest.availabilityStartTimeMs;
                // A negative availability start, such as C.TIME_UNSET, falls back to the window's
                // start time.
                if (startTimeMs < 0) {
                    startTimeMs = window.windowStartTimeMs;
                }
                // Non-negative milliseconds become microseconds: 5,000 ms gives 5,000,000 µs, and
                // utcOffset ends up as 5,000 again. A negative value is kept and stays
                // non-positive after conversion, which getCurrentPositionAsUTC treats as having no
                // offset.
                offsetUs = (0 <= startTimeMs) ? (startTimeMs * 1000) : startTimeMs;
            } // else: その他のマニフェストは0とする。
        } // else: 0とする
        utcOffset = C.usToMs(offsetUs);
    }

    @Override
    public long getContentPosition() {
        return player.getContentPosition();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getCurrentPositionAsUTC() {
        // With a utcOffset of 5,000 and a content position of 2,500 this returns 7,500; a zero or
        // negative offset gives 0.
        if (utcOffset <= 0) {
            return 0L;
        }
        long position = player.getContentPosition();
        return utcOffset + position;
    }

    @Override
    public STRTrackGroupArray getCurrentTrackGroupArray() {
        return STRUtil.convertTracks(player.getCurrentTracks());
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public float getPitch() {
        return this.player.getPlaybackParameters().pitch;
    }

    @Override
    public boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    @Override
    public float getRate() {
        return this.player.getPlaybackParameters().speed;
    }

    @Override
    public int getRendererType(int index) {
        return player.getRendererType(index);
    }

    @Override
    public DefaultTrackSelector getTrackSelector() {
        return trackSelector;
    }

    @Override
    public ExoPlayer getVideoPlayer() {
        return player;
    }

    @Override
    public boolean isLive() {
        return live;
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public boolean isPlayingAd() {
        // A loaded ad that is paused reports false, because playWhenReady must also be set.
        return player.isPlayingAd() && player.getPlayWhenReady();
    }

    @Override
    public void onTimelineChanged(final AnalyticsListener.EventTime eventTime, final int reason) {
        // Reads the player's own timeline rather than the event's, updates the live state before
        // the offset, and stores the timeline last for seekToUtc.
        final Timeline timeline = player.getCurrentTimeline();
        updateLiveState(timeline);
        updateUtcOffset(timeline);

        lastTimeline = timeline;
    }

    @Override
    public void prepare() {
        player.prepare();
    }

    @Override
    public void release() {
        player.release();

        // Clears derived state, so a released wrapper reports non-live and a UTC position of 0
        // without touching the player.
        utcOffset = 0;
        hlsPlaylist = null;
        live = false;
    }

    @Override
    public void seekTo(long positionMs) {
        PlayerWrapper.super.seekTo(positionMs);
    }

    @Override
    public void seekToDefaultPosition() {
        player.seekToDefaultPosition();
    }

    @Override
    public boolean seekToUtc(final long milliseconds) {
        // The UTC time is mapped onto the last timeline, and negative positions or ones past the
        // duration are refused. An unknown duration is C.TIME_UNSET, a negative value, so in that
        // case every non-negative position is refused as well.
        long seekPos = convertUtcToPosition(milliseconds, lastTimeline, window);

        long duration = getVideoPlayer().getDuration();
        if (seekPos < 0 || duration < seekPos) {
            return false;
        }
        seekTo(seekPos);
        return true;
    }

    @Override
    public void setMediaSource(final MediaSource mediaSource, final Long startPosition) {
        // A null start position leaves the starting point to the player's default.
        if (startPosition != null) {
            player.setMediaSource(mediaSource, startPosition.longValue());
        } else {
            player.setMediaSource(mediaSource);
        }
    }

    @Override
    public void setPitch(float pitch) {
        // Only the pitch changes; the current speed is copied into the new parameters, and setRate
        // does the reverse.
        final PlaybackParameters current = this.player.getPlaybackParameters();
        final PlaybackParameters edited = new PlaybackParameters(current.speed, pitch);
        this.player.setPlaybackParameters(edited);
    }

    @Override
    public void setPlayWhenReady(final boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    @Override
    public void setRate(float rate) {
        final PlaybackParameters current = this.player.getPlaybackParameters();
        final PlaybackParameters edited = new PlaybackParameters(rate, current.pitch);
        this.player.setPlaybackParameters(edited);
    }

    @Override
    public void setSurfaceView() {
        setVideoView(player, view, surface);
    }

    @Override
    public void setSurfaceViewClear() {
        player.clearVideoSurface();
    }

    @Override
    public void setVolume(final float newVolume) {
        player.setVolume(newVolume);
    }

    @Override
    public void updatePlayerView(final View view, final Surface surface) {
        // Both targets are stored before reattaching, so later setSurfaceView calls use the new
        // ones.
        this.view = view;
        this.surface = surface;

        setSurfaceView();
    }

}
