/*
 * Exposes the player API to apps as a thin facade over one STRPlayBackSession, which the
 * constructor creates from the values the nested Builder gathers. Nearly every method forwards to
 * the session after a null check. When there is no session, it returns a fixed fallback instead
 * (0, null, false, -1 or 1F), so getters stay callable. Positions and durations come in two forms:
 * the session's milliseconds as long, or whole seconds as int. The one piece of state kept here is
 * the last volume set, which prepare() reapplies after the session resets.
 */
package jp.melrovio.streaksplayer.player;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.model.STRSwitchableTrackGroup;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.monitor.MonitorLoader;
import jp.melrovio.streaksplayer.streaks_api.TracksChecker;
import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.subtitle.STRSubtitleView;
import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * プレイヤー コントローラクラス
 * <p>
 * 動画再生に使用。 prepare, play, pause, seek, release などの再生制御や動画の状態や再生状態などを変更するリスナーの登録を担う
 */
public class STRPlayBackController {
    /**
     * Last volume passed to setVolume, kept here so prepare() can restore it after the session's
     * reset; it starts at 1F, the same value getVolume reports when there is no session.
     */
    private float volume = 1F;
    /**
     * The session that owns the player and does the actual work; within this class it is assigned
     * only in the constructor, and each public method reads it in place.
     */
    private STRPlayBackSession playbackSession;

    /**
     * コンストラクタ
     *
     * @param context 使用するAndroidデバイスのコンテキスト
     */
    public STRPlayBackController(final Context context, final Looper looper, final String userAgent, final String sessionId, final boolean useMonitor, final MonitorLoader.MonitorInfoAdapter monitorAdapter) {
        // Every constructor argument passes straight to the session; the Builder supplies the
        // looper, the user agent string and the hyphen-free session id.
        playbackSession = new STRPlayBackSession(context, looper, userAgent, sessionId, useMonitor, monitorAdapter);
    }

    /**
     * epgCheckerのコールバックを追加します。
     *
     * @param callback StreaksApiCallback.EPGCallback
     */
    public void addEPGCheckerCallback(final StreaksApiCallback.EPGCallback callback) {
        if (playbackSession != null) {
            playbackSession.addEpgCallback(callback);
        }
    }

    /**
     * プレイヤーのリスナーを追加します。
     *
     * @param listener プレイヤーのリスナー。
     */
    public void addPlayerListener(final STRPlayerListener listener) {
        if (playbackSession != null) {
            playbackSession.addPlayerListener(listener);
        }
    }

    /**
     * Returns the session's live-edge state code unchanged, or -1 when there is no session.
     */
    public int atLiveEdge() {
        if (playbackSession == null) {
            return -1;
        }
        return playbackSession.getLiveEdgeState();
    }

    /**
     * Playerを生成します。
     *
     * @param playerParams プレイヤーのパラメータ
     */
    public void createPlayer(final PlayerParams playerParams) {
        if (playbackSession != null) {
            playbackSession.initPlayer(playerParams);
        }
    }

    /**
     * 再生しているStreamを止めて,次のStreamにfallbackします。
     *
     * @return trueの場合、Streamの切り替えが成功しました falseの場合、次のfallback
     * STREAM がありません。
     */
    @Deprecated
    public boolean fallbackCurrentSource() {
        // Without a session this reports false, the same answer as having no further fallback
        // source.
        if (playbackSession == null) {
            return false;
        }
        return playbackSession.fallbackNow();
    }

    /**
     * Ad再生を終了します
     */
    public void finishAd() {
        if (playbackSession != null) {
            playbackSession.finishAd();
        }
    }

    /**
     * Adの再生位置を取得します。
     *
     * @return Adの再生位置
     */
    public long getAdCurrentPosition() {
        if (playbackSession != null) {
            return playbackSession.getAdCurrentPosition();
        }
        return 0L;
    }

    /**
     * Adの総再生時間を取得します。
     *
     * @return Adの総再生時間
     */
    public long getAdDuration() {
        if (playbackSession != null) {
            return playbackSession.getAdDuration();
        }
        return 0L;
    }

    /**
     * プレイヤー再生時間 取得（実コンテンツの再生秒数を返す)
     *
     * @return 現在のプレイヤー再生時間
     */
    public int getContentPosition() {
        // Converts the session's millisecond content position to whole seconds by integer
        // division, dropping the remainder: 65,432 ms gives 65.
        if (playbackSession != null) {
            return (int) (playbackSession.getContentPosition() / 1000);
        }
        return 0;
    }

    /**
     * Millisecond form of getContentPosition, with no rounding.
     */
    public long getContentPositionMs() {
        if (playbackSession != null) {
            return playbackSession.getContentPosition();
        }
        return 0L;
    }

    public STRAdDisplayContainer getCurrentDisplayContainer() {
        if (playbackSession == null) {
            return null;
        }
        return playbackSession.getAdDisplayContainer();
    }

    /**
     * Millisecond counterpart of getCurrentPosition, read from the same session call.
     */
    public long getCurrentMsPosition() {
        if (playbackSession != null) {
            return playbackSession.getCurrentPosition();
        }
        return 0L;
    }

    /**
     * 現在設定されている再生パラメータを返します。
     *
     * @return 再生パラメータ
     */
    public PlaybackParams getCurrentPlaybackParams() {
        // Null only when there is no session; otherwise whatever the session's
        // getPlaybackParamsOrDefault returns.
        if (playbackSession != null) {
            return playbackSession.getPlaybackParamsOrDefault();
        }
        return null;
    }

    /**
     * プレイヤー再生時間 取得 （プレイヤーの進行している秒数を返す）
     *
     * @return 現在のプレイヤー再生時間
     */
    public int getCurrentPosition() {
        if (playbackSession != null) {
            long position = playbackSession.getCurrentPosition();
            // A zero position returns 0 at once; other positions are truncated to whole seconds,
            // so 12,999 ms gives 12.
            if (position == 0L) {
                return 0;
            } else {
                return (int) position / 1000;
            }
        } else {
            return 0;
        }
    }

    public long getCurrentPositionAsUTC() {
        if (playbackSession == null) {
            return 0L;
        }
        return playbackSession.getCurrentPositionUtc();
    }

    public STRSource getCurrentSource() {
        if (playbackSession == null) {
            return null;
        }
        return playbackSession.getCurrentSource();
    }

    public STRTrackGroupArray getCurrentTrackGroupArray() {
        if (playbackSession == null) {
            return null;
        }
        return playbackSession.getCurrentTrackGroupArray();
    }

    /**
     * プレイヤーの視聴時間を取得。
     *
     * @return 再生時間
     */
    public int getDuration() {
        if (playbackSession != null) {
            long duration = playbackSession.getDuration();
            // Any duration of zero or below is reported as 0, so callers never see a negative
            // second count; otherwise the result is whole seconds, so 90,500 ms gives 90.
            if (duration <= 0L) {
                return 0;
            } else {
                return (int) (duration / 1000L);
            }
        } else {
            return 0;
        }
    }

    public List<STRSource> getFailedSources() {
        if (playbackSession == null) {
            return null;
        }
        return playbackSession.getFailedSources();
    }

    /**
     * Raw session duration in milliseconds, without the clamping getDuration applies, so it can be
     * zero or negative.
     */
    public long getMsDuration() {
        if (playbackSession != null) {
            return playbackSession.getDuration();
        }
        return 0L;
    }

    public Looper getMyLooper() {
        if (playbackSession == null) {
            return null;
        }
        return playbackSession.getPlaybackLooper();
    }

    /**
     * Without a session, pitch and rate both report 0F.
     */
    public float getPitch() {
        if (playbackSession != null) {
            return this.playbackSession.getPitch();
        }
        return 0F;
    }

    public float getRate() {
        if (playbackSession != null) {
            return this.playbackSession.getRate();
        }
        return 0F;
    }

    public long getSeekableEnd() {
        if (playbackSession != null) {
            return playbackSession.getSeekableEnd();
        }
        return 0L;
    }

    public STRSwitchableTrackGroup[] getSwitchableTracks() {
        if (playbackSession == null) {
            return null;
        }
        return playbackSession.getTrackSwitchableGroups();
    }

    /**
     * Returns the session's getContentPositionForAd value, not the plain content position.
     */
    public long getTotalPlayedPosition() {
        if (playbackSession != null) {
            return playbackSession.getContentPositionForAd();
        }
        return 0L;
    }

    public TracksChecker getTracksChecker() {
        if (playbackSession != null) {
            return playbackSession.getTracksChecker();
        }
        return null;
    }

    public String getUserAgent() {
        if (playbackSession != null) {
            return playbackSession.getUserAgent();
        }
        return null;
    }

    public long getVideoBufferedPosition() {
        if (playbackSession == null) {
            return 0L;
        }
        return playbackSession.getVideoBufferedPosition();
    }

    /**
     * Without a session this reports 1F, not the cached volume field.
     */
    public float getVolume() {
        if (playbackSession == null) {
            return 1F;
        }
        return playbackSession.getVolume();
    }

    public boolean isLive() {
        if (playbackSession != null) {
            return playbackSession.isLive();
        }
        return false;
    }

    /**
     * 再生中かどうかを取得します。
     *
     * @return 再生中/非再生中
     */
    public boolean isPlaying() {
        if (playbackSession != null) {
            return playbackSession.isPlaying();
        } else {
            return false;
        }
    }

    /**
     * 広告を再生中かどうかを取得します。
     *
     * @return boolean
     */
    public boolean isPlayingAd() {
        if (playbackSession == null) {
            return false;
        }
        return playbackSession.isPlayingAd();
    }

    /**
     * プレイヤーが切断されているかどうかを取得します。
     *
     * @return プレイヤーの切断ステータス(true の場合は切断済み)
     */
    public boolean isReleased() {
        // Reports false, meaning not released, when there is no session.
        if (playbackSession != null) {
            return playbackSession.isReleased();
        } else {
            return false;
        }
    }

    /**
     * Ad再生中の動画タップを処理します。
     */
    public void onTapVideoClicks() {
        if (playbackSession != null) {
            playbackSession.tapVideoClicks();
        }
    }

    /**
     * 再生を一時停止します。
     */
    public void pause() {
        if (playbackSession != null) {
            playbackSession.pause();
        }
    }

    public void pauseMonitor() {
        if (playbackSession == null) {
            return;
        }
        // Stops the session's monitoring; restartMonitor resumes it.
        playbackSession.stopMonitor();
    }

    /**
     * 再生を開始します。
     */
    public void play() {
        if (playbackSession != null) {
            playbackSession.play();
        }
    }

    /**
     * 再生の準備をし、保持している音量を再設定します。
     */
    public void prepare() {
        // Resets the session first and only then reapplies the cached volume, so the volume
        // survives the reset; setVolume rewrites the field with the same value.
        if (playbackSession == null) {
            return;
        }
        playbackSession.reset();
        setVolume(volume);
    }

    public void refresh() {
        if (playbackSession == null) {
            return;
        }
        playbackSession.refreshMedia();
    }

    /**
     * プレイヤーの接続を切り離します。
     */
    public void release() {
        if (playbackSession != null) {
            playbackSession.release();
        }
    }

    /**
     * epgCheckerのコールバックを削除します。
     *
     * @param callback StreaksApiCallback.EPGCallback
     */
    public void removeEPGCheckerCallback(final StreaksApiCallback.EPGCallback callback) {
        if (playbackSession != null) {
            playbackSession.removeEpgCallback(callback);
        }
    }

    public void removeMonitorEventListener(final MonitorLoader.MonitorEventListener listener) {
        if (playbackSession != null) {
            playbackSession.removeMonitorEventListener(listener);
        }
    }

    /**
     * プレイヤーのリスナーを削除します。
     */
    public void removePlayerListener(final STRPlayerListener listener) {
        if (playbackSession != null) {
            playbackSession.removePlayerListener(listener);
        }
    }

    /**
     * Calls the session's startMonitor, the counterpart of pauseMonitor(), which calls stopMonitor.
     */
    public void restartMonitor() {
        if (playbackSession == null) {
            return;
        }
        playbackSession.startMonitor();
    }

    /**
     * 指定位置へシークします。 ライブの場合、seekableEndを超える位置はデフォルト位置へシークします。
     *
     * @param time 再生する時間
     */
    public void seekTo(long time) {
        // For live streams the target is first checked against the seekable end. With a seekable
        // end of 60,000 ms, seekTo(45,000) seeks there, while seekTo(75,000) goes to the default
        // position through seekToDefaultIfNotAd. Non-live content seeks to the value as given.
        if (playbackSession != null) {
            if (playbackSession.isLive()) {
                if (time <= getSeekableEnd()) {
                    playbackSession.seekTo(time);
                } else {
                    playbackSession.seekToDefaultIfNotAd();
                }
            } else {
                playbackSession.seekTo(time);
            }
        }
    }

    /**
     * プレイヤーの再生をデフォルトポジションに設定。
     */
    public void seekToDefaultPosition() {
        if (playbackSession != null) {
            playbackSession.seekToDefaultIfNotAd();
        }
    }

    /**
     * Returns the session's answer for whether the UTC seek was carried out; false when there is
     * no session.
     */
    public boolean seekToUtc(long time) {
        if (playbackSession != null) {
            return playbackSession.seekToUtcIfNotAd(time);
        }
        return false;
    }

    public void setAdParams(final AdParams adParams) {
        if (playbackSession != null) {
            playbackSession.setAdParams(adParams);
        }
    }

    public void setAllowAudioCodecs(List<String> codecs) {
        if (playbackSession != null) {
            playbackSession.setAllowAudioCodecs(codecs);
        }
    }

    /**
     * トラック未選択を許可 一部のtrackが選択されない場合にtrueにする
     *
     * @param allowNoTrack 許可の有無
     */
    public void setAllowNoTrack(boolean allowNoTrack) {
        if (playbackSession != null) {
            playbackSession.setAllowNoTrack(allowNoTrack);
        }
    }

    public void setDisableTextTrack(boolean isDisable) {
        if (playbackSession != null) {
            playbackSession.setTextRendererDisabled(isDisable);
        }
    }

    public void setForceHighestSupportedBitrate(boolean forceHighestSupportedBitrate) {
        if (playbackSession != null) {
            playbackSession.setForceHighestSupportedBitrate(forceHighestSupportedBitrate);
        }
    }

    public void setForceLowestBitrate(boolean forceLowestBitrate) {
        if (playbackSession != null) {
            playbackSession.setForceLowestBitrate(forceLowestBitrate);
        }
    }

    /**
     * Passes the retry limit together with a bandwidth value to the session's setRetryPolicy.
     */
    public void setLoadRetryLimit(final int retryLimit, final long bandwidth) {
        if (playbackSession == null) {
            return;
        }
        playbackSession.setRetryPolicy(retryLimit, bandwidth);
    }

    public void setMaxAudioBitrate(int maxAudioBitrate) {
        if (playbackSession != null) {
            playbackSession.setMaxAudioBitrate(maxAudioBitrate);
        }
    }

    public void setMaxAudioChannelCount(int maxAudioChannelCount) {
        if (playbackSession != null) {
            playbackSession.setMaxAudioChannelCount(maxAudioChannelCount);
        }
    }

    /**
     * 最大ビットレートを設定。
     *
     * @param maxBitRate 最大ビットレート
     */
    public void setMaxBitrate(int maxBitRate) {
        if (playbackSession != null) {
            playbackSession.setMaxVideoBitrate(maxBitRate);
        }
    }

    public void setMaxVideoSize(int maxVideoWidth, int maxVideoHeight) {
        if (playbackSession != null) {
            playbackSession.setMaxVideoSize(maxVideoWidth, maxVideoHeight);
        }
    }

    /**
     * Replaces the session's media with the single STRMedia given.
     */
    public void setMedia(STRMedia media) {
        playbackSession.setMedia(media);
    }

    @Deprecated
    public void setMedias(ArrayList<Object> items) {
        // Builds a media list from mixed items: STRMedia entries are kept, STRSource entries are
        // wrapped in a new STRMedia, and any other type is dropped.
        ArrayList<STRMedia> medias = new ArrayList();

        for (int i = 0; i < items.size(); ++i) {
            Object item = items.get(i);
            if (item instanceof STRMedia) {
                medias.add((STRMedia) item);
            } else if (item instanceof STRSource) {
                STRSource source = (STRSource) item;
                STRMedia media = new STRMedia(source);
                medias.add(media);
            }
        }

        // Looks for the first entry that isEquolToMedia reports as equal to the session's current
        // media.
        int selectedIndex = -1;
        for (int i = 0; i < medias.size(); ++i) {
            STRMedia s = (STRMedia) medias.get(i);
            if (s.isEquolToMedia(this.playbackSession.getMedia())) {
                selectedIndex = i;
                break;
            }
        }

        // When the current media is already in the list nothing changes; otherwise the first entry
        // becomes the media. The list must therefore yield at least one STRMedia, since
        // medias.get(0) is read without a size check.
        if (selectedIndex != -1) {
            return;
        } else {
            this.playbackSession.setMedia((STRMedia) medias.get(0));
        }
    }

    /**
     * 最小ビットレートを設定
     *
     * @param minBitRate 最小ビットレート
     */
    public void setMinBitrate(int minBitRate) {
        if (playbackSession != null) {
            playbackSession.setMinVideoBitrate(minBitRate);
        }
    }

    public void setMinVideoSize(int minVideoWidth, int minVideoHeight) {
        if (playbackSession != null) {
            playbackSession.setMinVideoSize(minVideoWidth, minVideoHeight);
        }
    }

    /**
     * Adds rather than replaces: the listener goes to the session's addMonitorEventListener, and
     * removeMonitorEventListener undoes it.
     */
    public void setMonitorEventListener(final MonitorLoader.MonitorEventListener listener) {
        if (playbackSession != null) {
            playbackSession.addMonitorEventListener(listener);
        }
    }

    public void setPitch(float pitch) {
        if (playbackSession != null) {
            playbackSession.setPitch(pitch);
        }
    }

    public void setPlaybackParams(final PlaybackParams playbackParams) {
        if (playbackSession != null) {
            playbackSession.setPlaybackParams(playbackParams);
        }
    }

    /**
     * 音声の優先言語を設定
     *
     * @param language 言語コード
     */
    public void setPreferredAudioLanguage(String language) {
        if (playbackSession != null) {
            playbackSession.setPreferredAudioLanguage(language);
        }
    }

    /**
     * 字幕言語を設定
     *
     * @param language 言語コード
     */
    public void setPreferredTextLanguage(String language) {
        if (playbackSession != null) {
            playbackSession.setPreferredTextLanguage(language);
        }
    }

    /**
     * Forwards to the session's setPlaybackRate; getRate reads the value back.
     */
    public void setRate(float rate) {
        if (playbackSession != null) {
            playbackSession.setPlaybackRate(rate);
        }
    }

    public void setSource(STRSource source) {
        // Hands one source to the session's setSingleSource, unlike the list overload further
        // down, which uses setSources.
        playbackSession.setSingleSource(source);
    }

    @Deprecated
    public void setSubtitleView(STRSubtitleView view) {
        if (playbackSession != null) {
            playbackSession.setSubtitleView(view);
        }
    }

    /**
     * プレイヤーをViewにセットアップします。
     */
    public void setSurfaceView() {
        if (playbackSession != null) {
            playbackSession.setSurfaceView();
        }
    }

    public void setViewportSize(int viewportWidth, int viewportHeight, boolean viewportOrientationMayChange) {
        if (playbackSession != null) {
            playbackSession.setViewport(viewportWidth, viewportHeight, viewportOrientationMayChange);
        }
    }

    /**
     * プレイヤーの音量設定
     *
     * @param volume ボリューム
     */
    public void setVolume(float volume) {
        // The field is updated even without a session, so a later prepare() still reapplies the
        // latest volume.
        if (playbackSession != null) {
            playbackSession.setVolume(volume);
        }
        this.volume = volume;
    }

    /**
     * Adをスキップします
     */
    public void skipAd() {
        if (playbackSession != null) {
            playbackSession.skipAd();
        }
    }

    /**
     * プレイヤーの映像をクリアします。
     */
    public void surfaceViewClear() {
        if (playbackSession != null) {
            playbackSession.clearSurfaceView();
        }
    }

    public void updateSurface(Surface surface) {
        if (this.playbackSession != null) {
            this.playbackSession.updateSurface(surface);
        }
    }

    /**
     * SurfaceViewを変更します。
     *
     * @param surfaceView 表示先のSurfaceView
     */
    public void updateSurfaceView(SurfaceView surfaceView) {
        if (playbackSession != null) {
            playbackSession.updateSurfaceView(surfaceView);
        }
    }

    /**
     * TextureViewを変更します。
     *
     * @param textureView 表示先のTextureView
     */
    public void updateTextureView(TextureView textureView) {
        if (playbackSession != null) {
            playbackSession.updateTextureView(textureView);
        }
    }

    /**
     * Passes the given track groups to the session's applyTrackGroups.
     */
    public void updateTrackSelection(final STRSwitchableTrackGroup[] params) {
        if (playbackSession == null) {
            return;
        }
        playbackSession.applyTrackGroups(params);
    }

    /**
     * 使用するソースのリストをセットします。
     *
     * @param sources ソースのリスト
     */
    public void setSource(ArrayList<STRSource> sources) {
        // Replaces the session's source list through setSources.
        playbackSession.setSources(sources);
    }

    /**
     * {@link STRPlayBackController} クラスのBuilder
     */
    public static class Builder {
        private final Context context;
        private Looper looper;
        private String userAgent;
        private final String sessionId;
        private MonitorLoader.MonitorInfoAdapter monitorAdapter;
        /**
         * Monitoring is on unless setUseMonitor turns it off; the adapter stays null until it is
         * set.
         */
        private boolean useMonitor = true;
        /**
         * Set by build(). Every setter and build() check it with Assertions.checkState, which
         * throws IllegalStateException once the builder has been used, so one Builder yields at
         * most one controller.
         */
        private boolean built;

        /**
         * コンストラクタ
         *
         * @param context 使用するAndroidデバイスのコンテキスト
         */
        public Builder(final Context context) {
            this.context = context;
            // Defaults to the calling thread's looper, or the main looper when the thread has
            // none; setLooper can replace it before build().
            this.looper = Util.getCurrentOrMainLooper();
            this.userAgent = STRUtil.getDefaultUserAgent(context);
            String sid = UUID.randomUUID().toString();

            // The session id is a random UUID with its hyphens removed, leaving 32 hexadecimal
            // characters.
            this.sessionId = sid.replace("-", "");
        }

        /**
         * プレイヤー コントローラ {@link STRPlayBackController} クラスを生成
         */
        public STRPlayBackController build() {
            Assertions.checkState(!built);
            built = true;
            return new STRPlayBackController(context, looper, userAgent, sessionId, useMonitor, monitorAdapter);
        }

        public Builder setLooper(final Looper looper) {
            Assertions.checkState(!built);
            this.looper = looper;
            return this;
        }

        public Builder setUaPrefix(final String uaPrefix) {
            Assertions.checkState(!built);
            if (!TextUtils.isEmpty(uaPrefix)) {
                // The prefix goes in front of the current user agent, separated by one space; null
                // or empty prefixes are ignored. Each further call prepends again, so calling with
                // A and then B gives "B A" followed by the default agent.
                this.userAgent = uaPrefix + " " + userAgent;
            }
            return this;
        }

        public Builder setUseMonitor(final boolean useMonitor, final MonitorLoader.MonitorInfoAdapter monitorAdapter) {
            Assertions.checkState(!built);
            // Stores the flag and adapter together, so a later call replaces both.
            this.useMonitor = useMonitor;
            this.monitorAdapter = monitorAdapter;
            return this;
        }
    }
}
