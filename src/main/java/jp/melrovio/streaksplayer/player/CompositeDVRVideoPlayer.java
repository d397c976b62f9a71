/*
 * Plays HLS DVR or live content in one ExoPlayer and client-side IMA ads in a second, placing
 * mid-rolls where the playlist's ad-insertion DATERANGE tags fall. After each timeline source
 * update, the nested DVRAdPositionChecker rebuilds its ad ranges from the playlist segments.
 * notifyAdProgress then feeds it the content position, and it calls back through
 * adPositionCallback to fetch, play, disable or cancel a break. A fetched break waits in
 * pendingAdInfo until content plays, then moves into loadingAdInfo, and playNextAd requests its
 * ads one at a time. Pause state in pausedAtMs and playWhenReadyBeforePause is shared by that
 * callback, both player listeners and the ad event handlers.
 */
package jp.melrovio.streaksplayer.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Surface;
import android.view.View;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.StreaksSegmentDateRanges;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.Assertions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import jp.melrovio.streaksplayer.imaad.AdCallback;
import jp.melrovio.streaksplayer.model.DateRangeParams;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRCSAIAd;
import jp.melrovio.streaksplayer.monitor.MonitorSink;

@Deprecated
public class CompositeDVRVideoPlayer extends CompositeVideoPlayer {
	public static final String TAG = "CompositeDVRVideoPlayer";

	/**
	 * The break whose ads are being requested or played. Its startPositionMs is compared with the
	 * checker's callbacks to tell whether they concern this break, and the object is cleared, not
	 * replaced, when a break ends.
	 */
	private final LoadingAdInfo loadingAdInfo = new LoadingAdInfo();
	/**
	 * Content progress captured at the first timeline source update. updateAdPositions disables
	 * every ad range that ends before it, and a seek farther than 5000 ms from it sets it back to
	 * 0.
	 */
	private long adStartProgressMs = 0;
	/**
	 * Lets captureStartProgress record adStartProgressMs only once; release sets it back so the
	 * next session records again.
	 */
	private boolean shouldCaptureProgress = true;

	/**
	 * Last state passed to onAdChanged; notifyAdChanged compares against it so an identical state
	 * is reported only once.
	 */
	private AdCallback.AdChange lastAdState;

	private STRAd currentAd;

	private final Player.Listener playerListener2 = new Player.Listener() {

		// READY or ENDED together with playWhenReady means content is playing or finished, which
		// is when a break held back by fetchAd may start. Any pause clears the 500 ms wait that
		// onPlaybackReady started.
		private void handlePlaybackChange(boolean playWhenReady, int playbackState) {
			// 3: READY, 4: ENDED
			if (playWhenReady && (playbackState == 3 || playbackState == 4)) {
				applyPendingAdInfo();
			} else if (!playWhenReady) {
				clearSeekPending();
			}
		}

		@Override
		public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
			// Each callback reads the other half of the state from the player, so
			// handlePlaybackChange sees the combined playWhenReady and state pair whichever one
			// changed.
			handlePlaybackChange(playWhenReady, videoPlayer.getPlaybackState());
		}

		@Override
		public void onPlaybackStateChanged(int playbackState) {
			handlePlaybackChange(videoPlayer.getPlayWhenReady(), playbackState);
		}

		// On a user seek during content, content is paused at once so an ad range at the new
		// position can take over. adStartProgressMs is dropped if the seek landed more than 5000
		// ms from it.
		@Override
		public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
			// 1: シークによる位置の変更
			if (reason == 1 && !playingAd && isContentPlaybackActive() && componentListener != null) {
				pauseForAd(false);
				VideoProgressUpdate contentProgress = componentListener.getContentProgress();
				resetProgressOnSeek(contentProgress.getCurrentTimeMs());
			}
		}
	};

	private final Player.Listener secondaryPlayerListener = new Player.Listener() {

		// The deferred break is also applied when the ad player is IDLE with playWhenReady set, so
		// a break can start without the content player reaching READY.
		private void handlePlaybackChange(boolean playWhenReady, int playbackState) {
			// 1: IDLE
			if (playWhenReady && playbackState == 1) {
				applyPendingAdInfo();
			}
		}

		@Override
		public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
			handlePlaybackChange(playWhenReady, adPlayer.getPlaybackState());
		}

		@Override
		public void onPlaybackStateChanged(int playbackState) {
			handlePlaybackChange(adPlayer.getPlayWhenReady(), playbackState);
		}
	};

	/**
	 * Break announced by fetchAd but not yet applied because content was not playing;
	 * applyPendingAdInfo moves it into loadingAdInfo and sets this back to null.
	 */
	private LoadingAdInfo pendingAdInfo;
	/**
	 * Time in ms from System.nanoTime when content was paused for an ad, or -1 when it is not
	 * paused for one; resumePlaybackIfTimedOut resumes content after 4000 ms in this state.
	 */
	private long pausedAtMs = -1;
	/**
	 * playWhenReady that content had before pauseForAd; it is restored when the ad plays, is
	 * disabled or times out.
	 */
	private boolean playWhenReadyBeforePause = false;
	/**
	 * Start of the 500 ms wait begun by onPlaybackReady inside an ad range, or -1 when no wait is
	 * running.
	 */
	private long seekStartMs = -1;

	/**
	 * Null until init is called with CSAI ads, and again after release; each use here checks for
	 * null first.
	 */
	private DVRAdPositionChecker adPositionChecker;
	private final DVRAdPositionChecker.Callback adPositionCallback = new DVRAdPositionChecker.Callback() {
		// Plays only if the checker's range start matches the loaded break, so a callback for
		// another position is ignored. For a mid-roll, playback resumes with the pre-pause
		// playWhenReady when content was paused for it, else with whether content is playing now;
		// pre- and post-rolls play with playWhenReady true. The pause marker is cleared either
		// way.
		@Override
		public void playAd(List<STRCSAIAd> items, long prevAdTime, long currentAdTime) {
			if (items == null || items.isEmpty()) {
				return;
			}

			long currentPausedAt = pausedAtMs;
			if (loadingAdInfo.startPositionMs == prevAdTime) {
				boolean playWhenReady = true;
				if (loadingAdInfo.isMidRoll()) {
					// START状態の場合でこの場合が来たときにはpausedAtMs != -1:コンテントの一時停止が行われた後に来るのでtrueとしたい
					playWhenReady = currentPausedAt != -1 ? playWhenReadyBeforePause : isContentPlaybackActive();
				}
				setAdPlaying(true, playWhenReady);
			}
			pausedAtMs = -1;
		}

		// Called when a range is disabled or its fetch produced no playable ad: leaves ad mode,
		// moves content forward to the range end (currentAdTime), and drops the loaded break and
		// its ads manager.
		@Override
		public void onDisableAd(long prevAdTime, long currentAdTime) {
			boolean playWhenReady = pausedAtMs != -1 ? playWhenReadyBeforePause : isContentPlaybackActive();
			setAdPlaying(false, playWhenReady);
			pausedAtMs = -1;

			seekToAdPosition(currentAdTime);

			loadingAdInfo.clear();
			releaseAdsManager();
		}

		// Called after a seek landed where no ad should play; resumes content that was paused for
		// an ad.
		@Override
		public void noAdAtPositionDiscontinuity() {
			resumePlaybackAfterAd();
		}

		// Called when a seek leaves a mid-roll range whose fetch was under way; the half-loaded
		// break and its ads manager are dropped, while the pause state is left to later callbacks.
		@Override
		public void cancelAd(List<STRCSAIAd> items, long currentAdTime) {
			loadingAdInfo.clear();
			releaseAdsManager();
		}

		// Every fetch goes into pendingAdInfo first. A pre-roll waits until init has requested
		// playback; a mid- or post-roll waits while content is not playing, unless content was
		// already paused for an ad. Held breaks are applied later by the player listeners.
		// Example: a mid-roll fetched while the user has content paused stays pending until
		// playWhenReady becomes true and the player reaches READY.
		@Override
		public void fetchAd(List<STRCSAIAd> items, long prevAdTime, long currentAdTime) {
			pendingAdInfo = new LoadingAdInfo();
			pendingAdInfo.setup(items, prevAdTime, currentAdTime);

			if (pendingAdInfo.isPreRoll()) {
				if (!playWhenReadyRequested) {
					return;
				}
			} else if (!isContentPlaybackActive()) {
				if (pausedAtMs == -1) {
					return;
				}
			}

			applyPendingAdInfo();
		}
	};

	/**
	 * Both listeners are added here and removed in release.
	 */
	public CompositeDVRVideoPlayer(
		Context context,
		View videoView,
		Surface surface,
		ExoPlayer videoPlayer,
		com.google.android.exoplayer2.trackselection.DefaultTrackSelector videoTrackSelector,
		PlayerDataSourceProvider dataSourceProvider,
		ExoPlayer adPlayer,
		com.google.android.exoplayer2.trackselection.DefaultTrackSelector adTrackSelector,
		AdCallback strAdListener,
		MonitorSink monitorAdListener,
		ImaSdkSettings imaSdkSettings
	) {
		super(
			context,
			videoPlayer,
			videoTrackSelector,
			adPlayer,
			adTrackSelector,
			dataSourceProvider,
			videoView,
			surface,
			strAdListener,
			monitorAdListener,
			imaSdkSettings
		);
		videoPlayer.addListener(playerListener2);
		adPlayer.addListener(secondaryPlayerListener);

		// 初期化のタイミングでは広告再生を示すフラグをfalseにする
		playingAd = false;
		// playingAd is cleared first so setAdPlaying(true, false) starts from a not-playing flag.
		// The player starts in ad mode without playing, and init or initAdPositionChecker leaves
		// ad mode when there are no ads or no pre-roll.
		setAdPlaying(true, false);
	}

	/**
	 * Ads of one break plus the content range it belongs to: startPositionMs is the range start
	 * and positionMs its end, with 0 and 0 used for a pre-roll and -1 and -1 for a post-roll.
	 */
	private static final class LoadingAdInfo extends CompositeVideoPlayer.AdIndexes<STRCSAIAd> {
		long startPositionMs = -1;
		long positionMs = -1;
		boolean prefetchRequested = false;
		boolean mediaInfoReceived = false;
		String timeOffset;
		int offsetType;

		/**
		 * Resets the per-break flags and the index to -1, then takes the break kind from the first
		 * ad: offsetType 0, 1 and -1 are read by isPreRoll, isMidRoll and isPostRoll, and -2 means
		 * the list had no first item.
		 */
		public void setup(List<STRCSAIAd> ads, long startPositionMs, long positionMs) {
			super.setItems(ads);
			this.startPositionMs = startPositionMs;
			this.positionMs = positionMs;
			prefetchRequested = false;
			mediaInfoReceived = false;
			index = -1;

			STRCSAIAd firstAd = getItem(0);
			offsetType = firstAd == null ? -2 : firstAd.getOffsetType();
			timeOffset = firstAd == null ? null : firstAd.getTimeOffset();
		}

		public boolean isPreRoll() {
			return offsetType == 0;
		}

		public boolean isPostRoll() {
			return offsetType == -1;
		}

		public boolean isMidRoll() {
			return offsetType == 1;
		}

		/**
		 * Used only in error messages and metric text, e.g. "position:[60000-90000], event:"
		 * followed by the first ad's time offset.
		 */
		public String getOffsetInfo() {
			return "position:[" + startPositionMs + "-" + positionMs + "], event:" + timeOffset;
		}
	}

	/**
	 * Window duration minus the period offset in ms, or -1 with no timeline. Example: a window of
	 * 1,800,000,000 µs with a period offset of 0 gives 1,800,000 ms.
	 */
	@Override
	long getContentDurationMs(com.google.android.exoplayer2.Timeline timeline) {
		return timeline == null || timeline.isEmpty() ? -1L : Util.usToMs(timeline.getWindow(videoPlayer.getCurrentMediaItemIndex(), timelineWindow).durationUs) - getPeriodPositionMs();
	}

	/**
	 * Completion is judged from the player's ENDED state alone; the passed timeline and period are
	 * not read.
	 */
	@Override
	public boolean isContentComplete(com.google.android.exoplayer2.Timeline timeline, com.google.android.exoplayer2.Timeline.Period period) {
		// 4: ENDED
		return videoPlayer.getPlaybackState() == 4;
	}

	/**
	 * -1 while no timeline is loaded, otherwise the period-relative content position from
	 * PlayerWrapper.
	 */
	@Override
	public long getContentPosition() {
		com.google.android.exoplayer2.Timeline timeline = videoPlayer.getCurrentTimeline();
		if (timeline != null && !timeline.isEmpty()) {
			return PlayerWrapper.getContentPeriodPositionMs(videoPlayer, timeline, timelinePeriod);
		}
		return -1L;
	}

	/**
	 * 広告の再生準備に必要な変数をリセットします。
	 */
	private void resetAdState() {
		// The checker is told first, so a pre- or mid-roll whose fetch was still in progress
		// becomes CAN_PLAY and is disabled on a later tick. handlePostRoll must run before clear
		// because it reads the break kind from loadingAdInfo.
		if (adPositionChecker != null) {
			adPositionChecker.finishAdType(loadingAdInfo.offsetType);
		}

		handlePostRoll();
		loadingAdInfo.clear();
		// adParamsはリセットしない
	}

	@Override
	void onTimelineChanged2(com.google.android.exoplayer2.Timeline timeline, int reason) {
		super.onTimelineChanged2(timeline, reason);
		if (reason == 1) {
			captureStartProgress();
			updateAdPositions2();
		}
	}

	@Override
	void onAdEvent2(AdEvent adEvent) {
		switch (adEvent.getType()) {
			case AD_BREAK_FETCH_ERROR:
				// A failed ad-break fetch is recorded with the break's range, the next ad of the
				// break is tried, and the error is then reported through consumeAdLoadException.
				String message = loadingAdInfo.getOffsetInfo();
				onAdLoadFailure(new RuntimeException("AdBreakの取得に失敗しました。" + message), message);
				consumeAdLoadException();
				break;
			case CONTENT_PAUSE_REQUESTED:
				adPlaybackState = 0;
				break;
			case CONTENT_RESUME_REQUESTED:
				// IMA has finished one ad. The next ad of the break is requested if there is one;
				// otherwise the break type is marked finished (read before clear), post-roll
				// resources are freed, and updateAdPlayback decides whether to return to content.
				if (!playNextAd()) {
					if (adPositionChecker != null) {
						adPositionChecker.markAdTypeDone(loadingAdInfo.offsetType);
					}
					handlePostRoll();
					loadingAdInfo.clear();
					updateAdPlayback();
				}
				break;
			default:
				break;
		}
	}

	@Override
	void onContentComplete2() {
		if (adPositionChecker != null) {
			adPositionChecker.execPostRoll();
		}
	}

	@Override
	public long[][] getAdPositions() {
		if (adPositionChecker == null) {
			return null;
		}
		return adPositionChecker.getAdPositions();
	}

	@Override
	void onAdError2(AdErrorEvent adErrorEvent) {
		AdError adError = adErrorEvent.getError();
		AdError.AdErrorCode errorCode = adError.getErrorCode();
		if (errorCode == AdError.AdErrorCode.VAST_EMPTY_RESPONSE) {
			onAdLoadFailure(adError, "VASTが空で取得できませんでした。" + loadingAdInfo.getOffsetInfo());
		} else if (errorCode == AdError.AdErrorCode.VAST_MEDIA_LOAD_TIMEOUT) {
			onAdLoadFailure(adError, "VAST取得にタイムアウトしました。" + loadingAdInfo.getOffsetInfo());
		} else if (errorCode == AdError.AdErrorCode.VAST_LINEAR_ASSET_MISMATCH
				|| errorCode == AdError.AdErrorCode.UNKNOWN_ERROR) {
			onAdLoadFailure(adError, null);
		} else if (errorCode == AdError.AdErrorCode.FAILED_TO_REQUEST_ADS) {
			onAdLoadFailure(adError, "広告リクエストに失敗しました。" + loadingAdInfo.getOffsetInfo());
		}

		if (adLoadException == null) {
			adLoadException = AdsMediaSource.AdLoadException.createForAllAds(adError);
		}

		consumeAdLoadException();
	}

	@Override
	public Pair<long[], boolean[]> getAdPlayingStatus() {
		return null;
	}

	@Override
	void onAdPlay(AdMediaInfo mediaInfo) {
		// 一度だけ
		if (!loadingAdInfo.mediaInfoReceived) {
			loadingAdInfo.mediaInfoReceived = true;
			if (adPositionChecker != null) {
				adPositionChecker.markAdTypePlaying(loadingAdInfo.offsetType);
			}
		}
	}

	@Override
	void notifyAdProgress() {
		// 広告再生位置からコンテントの再生を一時停止させるかを判断
		if (componentListener == null) {
			return;
		}
		VideoProgressUpdate videoProgressUpdate = componentListener.getContentProgress();
		if (adPositionChecker != null) {
			adPositionChecker.task(videoProgressUpdate.getCurrentTimeMs(), videoProgressUpdate.getDurationMs());
		}
		resumePlaybackIfTimedOut();
		checkSeekTimeout();
	}

	/**
	 * Without params or without CSAI ads, leaves ad mode and plays content according to
	 * playWhenReady. With CSAI ads the checker is built only once, so a second call with new
	 * params keeps the existing checker and only starts progress updates again.
	 */
	public void init(AdParams adParams, boolean playWhenReady) {
		if (adParams == null) {
			// コンテントのみの再生
			setAdPlaying(false, playWhenReady);
			return;
		}

		playWhenReadyRequested = playWhenReady;
		this.adParams = adParams;
		if (adParams.csaiAds != null && !adParams.csaiAds.isEmpty()) {
			if (adPositionChecker == null) {
				initialize();
				initAdPositionChecker();
			}

			if (adPositionChecker != null) {
				startProgressUpdates();
			}
		} else {
			setAdPlaying(false, playWhenReady);
		}
	}

	@Override
	public void release() {
		super.release();
		videoPlayer.removeListener(playerListener2);
		adPlayer.removeListener(secondaryPlayerListener);
		if (adPositionChecker != null) {
			adPositionChecker.removeCallback();
			adPositionChecker.reset();
			adPositionChecker = null;
		}
		loadingAdInfo.clear();
		shouldCaptureProgress = true;
	}

	@Override
	public int isPreRollFinished() {
		if (adParams != null && adParams.skipPreRoll) {
			return -1;
		}
		if (adPositionChecker == null) {
			return -1;
		}
		return adPositionChecker.getAdFinishStatus()[0];
	}

	@Override
	public int isPostRollFinished() {
		return adPositionChecker == null ? -1 : adPositionChecker.getAdFinishStatus()[2];
	}

	/**
	 * Filters adParams.csaiAds: nulls and offset types 2, 3 and -2 are dropped, pre-rolls are
	 * dropped when skipPreRoll is set, and pre- and post-rolls must be enabled here while
	 * mid-rolls are left to the checker's own filter. Example: pre enabled, mid disabled, post
	 * disabled keeps pre and mid, and the checker then drops the disabled mid.
	 */
	private void initAdPositionChecker() {
		if (adParams == null) {
			return;
		}
		if (adParams.csaiAds == null || adParams.csaiAds.isEmpty() || adPositionChecker != null) {
			return;
		}
		List<STRCSAIAd> ads = new ArrayList<>();
		for (STRCSAIAd ad : (List<STRCSAIAd>) adParams.csaiAds) {
			if (ad == null) {
				continue;
			}
			int offsetType = ad.getOffsetType();
			if (offsetType == 2 || offsetType == 3 || offsetType == -2) {
				continue;
			}
			if (offsetType == 0 && adParams.skipPreRoll) {
				continue;
			}
			// Midroll以外は有効な広告のみ
			if (offsetType != 1 && !ad.isEnable()) {
				continue;
			}
			ads.add(ad);
		}
		adPositionChecker = new DVRAdPositionChecker(ads);
		adPositionChecker.setCallback(adPositionCallback);
		adPositionChecker.setPrefetchMs(adParams.adsRenderingSettings.prefetchMillis);
		adPositionChecker.setIgnoreLiveEdgeCue(adParams.ignoreLiveEdgeCue);

		// The ad mode set in the constructor is kept only while a pre-roll exists; otherwise
		// content starts at once with the requested playWhenReady.
		int size = ads.size();
		for (int i = 0; i < size; ++i) {
			if (ads.get(i).getOffsetType() == 0) {
				return;
			}
		}
		// Prerollが無い場合は広告再生中の状態を解除する
		setAdPlaying(false, playWhenReadyRequested);
	}

	/**
	 * When the pending break has a different range start, the old break and its ads manager are
	 * dropped first; a break for the same start is set up again on the existing manager. The first
	 * ad is then requested.
	 */
	private void applyPendingAdInfo() {
		if (pendingAdInfo == null) {
			return;
		}

		if (loadingAdInfo.startPositionMs != pendingAdInfo.startPositionMs) {
			loadingAdInfo.clear();
			releaseAdsManager();
		}

		loadingAdInfo.setup(pendingAdInfo.items, pendingAdInfo.startPositionMs, pendingAdInfo.positionMs);
		pendingAdInfo = null;
		playNextAd();
	}

	/**
	 * Advances to the next ad of the loaded break and requests it; false when the break is
	 * exhausted, has no current item, or is refused by isAdAllowed. That check runs only at index
	 * 0, with a builder-default STRCSAIAd and the break's start position; a refusal resets the
	 * break, leaves ad mode and reports no ad.
	 */
	private boolean playNextAd() {
		loadingAdInfo.advance();
		STRCSAIAd ad = loadingAdInfo.getCurrentItem();
		if (!loadingAdInfo.isExhausted() && ad != null) {
			if (loadingAdInfo.index == 0) {
				// 初回だけ事前チェックを入れる
				STRCSAIAd dummyAd = new STRCSAIAd.Builder().build();
				if (!isAdAllowed(loadingAdInfo.startPositionMs, dummyAd)) {
					resetAdState();
					setAdPlaying(false, true);
					notifyAdChanged(false);
					return false;
				}
			}

			// Content is paused only when not already paused for an ad and playing. A pre-roll
			// pauses it at once; a mid- or post-roll only once content has reached the range
			// start, so a prefetched break lets content play on. Example: start 120000 with
			// content at 116500 keeps playing.
			if (pausedAtMs == -1 && isContentPlaybackActive()) {
				if (loadingAdInfo.isPreRoll()) {
					pauseForAd(false);
				} else {
					if (contentTimeline != null && loadingAdInfo.startPositionMs <= PlayerWrapper.getContentPeriodPositionMs(videoPlayer, contentTimeline, timelinePeriod)) {
						pauseForAd(false);
					}
				}
			}

			playAdSource(ad);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * With resetAfterPostroll set, the ads loader and display container are released after a
	 * post-roll break.
	 */
	private void handlePostRoll() {
		if (adParams != null && adParams.resetAfterPostroll && loadingAdInfo.isPostRoll()) {
			releaseAdsLoader();
			releaseAdDisplayContainer();
		}
	}

	/**
	 * Saves the playWhenReady to restore: true when resumeAfterRequest, else the player's current
	 * value on the first pause, or the value already saved while content is still paused, so
	 * repeated calls do not replace it with false. The pause time restarts on every call.
	 */
	private void pauseForAd(boolean resumeAfterRequest) {
		if (adPositionChecker == null) {
			return;
		}
		boolean playWhenReady = resumeAfterRequest || (pausedAtMs == -1 ? videoPlayer.getPlayWhenReady() : playWhenReadyBeforePause);
		pausedAtMs = System.nanoTime() / 1000L / 1000L;
		playWhenReadyBeforePause = playWhenReady;
		videoPlayer.setPlayWhenReady(false);
	}

	private void resumePlaybackAfterAd() {
		if (pausedAtMs == -1) {
			return;
		}
		pausedAtMs = -1;
		videoPlayer.setPlayWhenReady(playWhenReadyBeforePause);
	}

	/**
	 * Content paused for an ad resumes on its own after 4000 ms. Example: paused at 10,000 ms and
	 * checked at 14,100 ms gives 4100, so playback is restored.
	 */
	private void resumePlaybackIfTimedOut() {
		if (pausedAtMs == -1) {
			return;
		}
		long pausedDuration = (System.nanoTime() / 1000L / 1000L) - pausedAtMs;
		if (pausedDuration < 4000) {
			return;
		}
		pausedAtMs = -1;
		videoPlayer.setPlayWhenReady(playWhenReadyBeforePause);
	}

	/**
	 * Seeks once to the break end, then stays in ad mode only if content is still inside an
	 * enabled range with 500 ms to spare, pausing with resume forced to true; otherwise leaves ad
	 * mode and plays.
	 */
	private void updateAdPlayback() {
		scheduleAdSeek();
		if (isPlayingAd() && componentListener != null && adPositionChecker != null) {
			VideoProgressUpdate videoProgressUpdate = componentListener.getContentProgress();
			if (adPositionChecker.isInEnableAdRange(videoProgressUpdate.getCurrentTimeMs(), 500)) {
				pauseForAd(true);
				return;
			}
		}
		setAdPlaying(false, true);
	}

	/**
	 * Period and ad indexes are -1 in every call. AdChange equality suppresses repeats, so two
	 * calls with false in a row notify only once.
	 */
	private void notifyAdChanged(boolean playingAd) {
		if (adCallback != null) {
			int adPeriodIndex = -1;
			int adIndex = -1;
			AdCallback.AdChange adState = new AdCallback.AdChange(playingAd, adPeriodIndex, adIndex);
			if (!adState.equals(lastAdState)) {
				lastAdState = adState;
				adCallback.onAdChanged(playingAd, adPeriodIndex, adIndex);
			}
		}
	}

	@Override
	void onPlaybackReady(boolean playingAd) {
		if (!playingAd && componentListener != null && adPositionChecker != null) {
			VideoProgressUpdate contentProgress = componentListener.getContentProgress();
			if (adPositionChecker.isInEnableAdRange(contentProgress.getCurrentTimeMs(), 0)) {
				markSeekStart();
				return;
			}
		}
		notifyAdChanged(playingAd);
	}

	/**
	 * The target is the break end, or for a post-roll on non-live content 100 ms past the current
	 * position. The seek happens once per break through prefetchRequested and not for targets of 0
	 * or less, so a pre-roll (0) or live post-roll (-1) does not seek.
	 */
	private void scheduleAdSeek() {
		long adPositionMs = loadingAdInfo.positionMs;
		if (loadingAdInfo.isPostRoll() && !isLive()) {
			adPositionMs = PlayerWrapper.getContentPeriodPositionMs(videoPlayer, contentTimeline, timelinePeriod) + 100;
		}

		if (adPositionMs > 0 && !loadingAdInfo.prefetchRequested) {
			loadingAdInfo.prefetchRequested = true;
			seekToAdPosition(adPositionMs);
		}
	}

	private void playAdSource(STRCSAIAd ad) {
		if (adParams == null || ad == null) {
			return;
		}
		super.requestAds(ad.getOffsetType(), ad.getSrc());
	}

	/**
	 * Besides returning the exception taken from the superclass, reports its message to
	 * adBreakMonitor with the break's time offset and the current ad id when there is one.
	 */
	@Override
	AdsMediaSource.AdLoadException consumeAdLoadException() {
		AdsMediaSource.AdLoadException adLoadException = super.consumeAdLoadException();
		if (adLoadException == null) {
			return null;
		}
		if (adBreakMonitor != null) {
			adBreakMonitor.sendMetric(adLoadException.getMessage(), loadingAdInfo == null ? null : loadingAdInfo.timeOffset, currentAd != null ? currentAd.getAdId() : null);
		}
		return adLoadException;
	}

	private void onAdLoadFailure(Exception exception, String message) {
		// The exception is recorded only when none was recorded before.
		if (adLoadException == null) {
			adLoadException = message == null ? AdsMediaSource.AdLoadException.createForAllAds(exception) : AdsMediaSource.AdLoadException.createForAllAds(new Exception(message, exception));
		}
		// The failed ad is passed over for the next one in the break; only when none remain is the
		// break reset, after which ad mode is left through updateAdPlayback or content paused for
		// the ad resumes.
		if (!playNextAd()) {
			resetAdState();
			if (playingAd) {
				updateAdPlayback();
			} else {
				resumePlaybackAfterAd();
			}
		}
	}

	/**
	 * Only forward seeks happen: a target behind the current content position is ignored. On live
	 * streams a target at or beyond the available duration goes to the default position instead.
	 * Example: period offset 5000 and player duration 600,000 ms give 595,000; target 90000 seeks
	 * the player to 95000.
	 */
	private void seekToAdPosition(long positionMs) {
		long periodPositionMs = getPeriodPositionMs();
		long duration = videoPlayer.getDuration() - periodPositionMs;
		if (positionMs < PlayerWrapper.getContentPeriodPositionMs(videoPlayer, contentTimeline, timelinePeriod)) {
			return;
		}

		if (isLive() && duration <= positionMs) {
			seekToDefaultPosition();
		} else {
			getVideoPlayer().seekTo(periodPositionMs + positionMs);
		}
	}

	/**
	 * Offset of period 0 inside the window in ms, or 0 without a timeline; added back when seeking
	 * and subtracted from window durations.
	 */
	private long getPeriodPositionMs() {
		return contentTimeline == null || contentTimeline.isEmpty() ? 0 : contentTimeline.getPeriod(0, timelinePeriod).getPositionInWindowMs();
	}

	private void markSeekStart() {
		seekStartMs = System.nanoTime() / 1000 / 1000;
	}

	private void clearSeekPending() {
		if (seekStartMs == -1) {
			return;
		}
		seekStartMs = -1;
	}

	/**
	 * After 500 ms with the wait still set, the wait ends and no-ad is reported; pausing content
	 * clears the wait first through clearSeekPending.
	 */
	private void checkSeekTimeout() {
		if (seekStartMs == -1) {
			return;
		}
		long duration = (System.nanoTime() / 1000 / 1000) - seekStartMs;
		if (duration < 500) {
			return;
		}
		clearSeekPending();
		notifyAdChanged(false);
	}

	/**
	 * Skipped when ads before the start position should play, so no range gets disabled for ending
	 * earlier.
	 */
	private void captureStartProgress() {
		if (adParams == null || adParams.playAdBeforeStartPosition || !shouldCaptureProgress || componentListener == null) {
			return;
		}
		shouldCaptureProgress = false;
		adStartProgressMs = componentListener.getContentProgress().getCurrentTimeMs();
	}

	/**
	 * Reads the HLS media playlist of the current window and hands its segments to the checker,
	 * with the period offset as zero point and adStartProgressMs as the position before which
	 * ended ranges are disabled; a non-HLS manifest leaves the ranges unchanged.
	 */
	private void updateAdPositions2() {
		if (contentTimeline == null || contentTimeline.isEmpty() || adPositionChecker == null) {
			return;
		}

		contentTimeline.getWindow(videoPlayer.getCurrentMediaItemIndex(), timelineWindow);
		contentTimeline.getPeriod(videoPlayer.getCurrentPeriodIndex(), timelinePeriod);
		long contentCurrentPositionMs = videoPlayer.getCurrentPosition();

		long contentAbsolutePositionMs = getPeriodPositionMs();
		if (!(timelineWindow.manifest instanceof HlsManifest)) {
			return;
		}

		HlsManifest manifest = (HlsManifest) timelineWindow.manifest;
		HlsMediaPlaylist mediaPlaylist = manifest.mediaPlaylist;
		adPositionChecker.updateAdPositions(mediaPlaylist.segments, contentAbsolutePositionMs, mediaPlaylist.hasEndTag, adStartProgressMs);
	}

	/**
	 * Example: captured 60,000 ms and a seek to 66,000 ms differ by 6000, more than 5000, so later
	 * rebuilds stop disabling ranges by it; a seek to 63,000 ms keeps it.
	 */
	private void resetProgressOnSeek(long currentTimeMs) {
		if (adStartProgressMs <= 0 || currentTimeMs < 0) {
			return;
		}
		final long THRESHOLD_MS = 5000;
		long diff = Math.abs(currentTimeMs - adStartProgressMs);
		if (THRESHOLD_MS < diff) {
			adStartProgressMs = 0;
		}
	}

	/**
	 * DATERANGE情報を基に広告挿入ポイントを管理するクラス。
	 * 広告の開始/終了時間の管理、広告範囲の判定を担当します。
	 */
	private static class DVRAdPositionChecker {
		public static final String TAG = "DVRAdPositionChecker";
		/**
		 * Static, so one lock is shared by all checker instances; it guards the range maps and
		 * disabledAdStarts, while adStatuses and nextAdPosition change without it.
		 */
		private static final Object lock = new Object();

		private Callback callback;
		/**
		 * Both maps are keyed by range start in content ms (playlist ms minus zeroMs) and iterated
		 * in ascending key order; entries are put into both together.
		 */
		private final TreeMap<Long, HlsMediaPlaylist.Segment> adStartMap = new TreeMap<>();
		private final TreeMap<Long, Long> adEndMap = new TreeMap<>();
		private long[][] adPositions = null;
		/**
		 * Start keys of ranges that must not play: ended before the start progress, no mid-roll
		 * configured, or a break finished early. A disabled range is passed to onDisableAd, which
		 * skips content to its end.
		 */
		private final Set<Long> disabledAdStarts = new HashSet<>();
		/**
		 * Integer.MIN_VALUE makes the first task see a position jump larger than 1000 ms, which
		 * selects the first next ad position.
		 */
		private long lastContentMs = Integer.MIN_VALUE;
		private long lastDurationMs = Integer.MIN_VALUE;

		private final int PRE = 0;
		private final int MID = 1;
		private final int POST = 2;

		private List preRollAds;
		private List midRollAds;
		private List postRollAds;
		private NextAdPosition nextAdPosition;
		/**
		 * Lead time in ms for requesting a mid-roll before its range starts; setPrefetchMs leaves
		 * it at 4000.
		 */
		private long prefetchMs = 4000;
		/**
		 * Offset type of the break being driven: 0, 1 or -1, with -2 for none.
		 */
		private int currentOffsetType = -2;

		private boolean ignoreLiveEdgeCue;
		private boolean firstTask = true;

		private final int STATUS_ENABLE_IN_PROGRESS = 1;
		private final int STATUS_PLAYING_AD = 2;
		private final int STATUS_CAN_PLAY_AD = 3;
		private final int STATUS_NOTI_PLAY_AD = 4;
		private final int STATUS_FINISHED = 5;

		/**
		 * One status each for PRE, MID and POST: 0 is idle and 1 to 5 are the STATUS_ constants
		 * above.
		 */
		private final int[] adStatuses = {0, 0, 0};

		/**
		 * Sorts enabled ads into pre-, mid- and post-roll lists, keeping only the first enabled
		 * mid-roll; with a null or empty list all three stay null, and every reader checks for
		 * that.
		 */
		public DVRAdPositionChecker(List<STRCSAIAd> ads) {
			if (ads == null || ads.isEmpty()) {
				return;
			}
			int size = ads.size();
			List preRollAds = new ArrayList();
			List midRollAds = new ArrayList();
			List postRollAds = new ArrayList();
			for (int i = 0; i < size; ++i) {
				STRCSAIAd ad = ads.get(i);
				if (!ad.isEnable()) {
					continue;
				}
				if (ad.getOffsetType() == 0) {
					preRollAds.add(ad);
				} else if (ad.getOffsetType() == -1) {
					postRollAds.add(ad);
				} else if (ad.getOffsetType() == 1 && midRollAds.isEmpty()) {
					// Midrollは1つだけ
					midRollAds.add(ad);
				}
			}

			this.preRollAds = preRollAds;
			this.postRollAds = postRollAds;
			this.midRollAds = midRollAds;
		}

		/**
		 * First DATERANGE of the segment that is not an ad insertion and has an id;
		 * updateAdPositions takes it as the end marker of the open insertion range.
		 */
		private DateRangeParams findNamedDateRange(HlsMediaPlaylist.Segment dateRange) {
			if (dateRange == null) {
				return null;
			}

			int size = StreaksSegmentDateRanges.of(dateRange).size();
			for (int i = 0; i < size; ++i) {
				DateRangeParams params = (DateRangeParams) StreaksSegmentDateRanges.of(dateRange).get(i);
				if (params.isAdInsertion()) {
					continue;
				}
				String id = params.id;
				if (TextUtils.isEmpty(id)) {
					continue;
				}
				return params;
			}
			return null;
		}

		/**
		 * First ad-insertion DATERANGE, with or without id; used for the planned duration and
		 * SCTE-35 data.
		 */
		private DateRangeParams findAdInsertionRange(HlsMediaPlaylist.Segment dateRange) {
			if (dateRange == null) {
				return null;
			}
			if (StreaksSegmentDateRanges.of(dateRange).isEmpty()) {
				return null;
			}
			int size = StreaksSegmentDateRanges.of(dateRange).size();
			for (int i = 0; i < size; ++i) {
				DateRangeParams params = (DateRangeParams) StreaksSegmentDateRanges.of(dateRange).get(i);
				if (params.isAdInsertion()) {
					return params;
				}
			}
			return null;
		}

		/**
		 * First ad-insertion DATERANGE that has an id; only segments with one open a range in
		 * updateAdPositions.
		 */
		private DateRangeParams findAdInsertionRangeWithId(HlsMediaPlaylist.Segment dateRange) {
			if (dateRange == null) {
				return null;
			}
			int size = StreaksSegmentDateRanges.of(dateRange).size();
			for (int i = 0; i < size; ++i) {
				DateRangeParams params = (DateRangeParams) StreaksSegmentDateRanges.of(dateRange).get(i);
				if (!params.isAdInsertion()) {
					continue;
				}
				if (TextUtils.isEmpty(params.id)) {
					continue;
				}
				return params;
			}
			return null;
		}

		/**
		 * plannedDuration is in seconds and must parse as a decimal number; "30.5" gives 30500 ms.
		 * -1 when the segment has no insertion DATERANGE.
		 */
		private long getAdDurationMs(HlsMediaPlaylist.Segment dateRange) {
			if (dateRange == null || StreaksSegmentDateRanges.of(dateRange) == null) {
				return -1L;
			}
			DateRangeParams insertion = findAdInsertionRange(dateRange);
			return insertion == null ? -1L : (long) (Double.parseDouble(insertion.plannedDuration) * 1000L);
		}

		/**
		 * A post-roll already fetched and playing (2) is announced and becomes 4; an idle (0) or
		 * finished (5) one is fetched again; statuses 1, 3 and 4 are left as they are.
		 */
		public void execPostRoll() {
			if (postRollAds == null || postRollAds.isEmpty()) {
				return;
			}
			int adStatusPost = adStatuses[POST];
			if (adStatusPost == 2) {
				adStatuses[POST] = STATUS_NOTI_PLAY_AD;
				notifyPlayAd(postRollAds, -1, -1);
			} else if (adStatusPost == 5 || adStatusPost == 0) {
				currentOffsetType = ((STRCSAIAd) postRollAds.get(0)).getOffsetType();
				adStatuses[POST] = STATUS_ENABLE_IN_PROGRESS;
				fetchAd(postRollAds, -1, -1);
			}
		}

		private void playPreRoll() {
			notifyAdTypeStage(PRE, preRollAds, 0, 0);
		}

		/**
		 * Scans ranges in ascending start order; the first whose start is at or before the
		 * position and whose end minus allowance lies after it decides. That range yields false
		 * when disabled or when it reaches past the last known duration. Example: range 60000 to
		 * 90000 with allowance 500 contains 89000 but not 89600.
		 */
		public boolean isInEnableAdRange(long contentPositionMs, long allowanceMs) {
			if (contentPositionMs < 0) {
				return false;
			}
			synchronized (lock) {
				Iterator<Long> startAdTimes = adStartMap.keySet().iterator();
				while (startAdTimes.hasNext()) {
					long adStartTime = startAdTimes.next();
					if (contentPositionMs >= adStartTime) {
						long adStopTime = (long) adEndMap.get(adStartTime);
						if (contentPositionMs < adStopTime - allowanceMs) {
							// コンテントの再生位置が有効な広告の範囲内である
							boolean disabled = disabledAdStarts.contains(adStartTime);
							if (!disabled && (lastDurationMs <= 0 || adStopTime < lastDurationMs)) {
								return true;
							}
							return false;
						}
					}
				}
				return false;
			}
		}

		/**
		 * 広告範囲内かチェックする
		 */
		public boolean _isInAdRange(long contentPosition) {
			// Same scan as isInEnableAdRange without allowance, disabled set or duration limit.
			if (contentPosition < 0) {
				return false;
			}
			synchronized (lock) {
				for (long adStart : adStartMap.keySet()) {
					if (contentPosition >= adStart) {
						long adEnd = (long) adEndMap.get(adStart);
						if (contentPosition < adEnd) {
							return true;
						}
					}
				}
				return false;
			}
		}

		/**
		 * HLSプレイリストから広告ポジションを更新する
		 */
		public void _updateAdPositions(List<HlsMediaPlaylist.Segment> ranges, long zeroMs, boolean hasSSAI, long contentPosition) {
			// Ranges here come from each segment's planned duration; when the next segment starts
			// before the computed end, the end is cut to 500 ms before it. Example: start 60000
			// with duration 30000 and the next segment at 85000 gives end 84500.
			synchronized (lock) {
				adStartMap.clear();
				int size = ranges.size();
				this.adPositions = new long[size][];

				for (int i = 0; i < size; ++i) {
					HlsMediaPlaylist.Segment range = (HlsMediaPlaylist.Segment) ranges.get(i);
					long startTime = range.relativeStartTimeUs;
					if (0 <= startTime) {
						long startSec = startTime / 1000L;
						long startPosition = startSec - zeroMs;
						long duration = getAdDurationMs(range);
						long endSec = startSec + duration;

						// 次のAdの開始時間がこのendSecより前なら、それより前に終わらせる
						int nextIndex = i + 1;
						if (nextIndex < size) {
							long nextTime = (long) ranges.get(nextIndex).relativeStartTimeUs;
							if (nextTime / 1000L < endSec) {
								// オーバーラップしてるので0.5秒マイナス
								endSec = nextTime / 1000L - 500L;
							}
						}
						long endPosition = endSec - zeroMs;

						if (0 < contentPosition && endPosition < contentPosition) {
							this.disabledAdStarts.add(startPosition);
						}

						adStartMap.put(startPosition, range);
						adEndMap.put(startPosition, endPosition);
						adPositions[i] = new long[]{startSec, endSec, duration};
					}
				}
			}
		}

		/**
		 * Rebuilds the ranges from the playlist. A segment with an id-bearing ad-insertion
		 * DATERANGE opens a range; a later segment with a named non-insertion DATERANGE closes it
		 * at that segment's start. An insertion replaced by a newer one, or still open at the end,
		 * uses its planned duration. Example with zeroMs 5000: insertion at 65,000,000 µs closed
		 * at 95,000,000 µs gives key 60000, end 90000 and row 65000, 95000, planned duration.
		 */
		public void updateAdPositions(List<HlsMediaPlaylist.Segment> ranges, long zeroMs, boolean hasSSAI, long contentPosition) {
			synchronized (lock) {
				adStartMap.clear();
				List<long[]> adPositions = new ArrayList<>();
				int size = ranges.size();
				boolean hasMidRolls = midRollAds != null && !midRollAds.isEmpty();
				HlsMediaPlaylist.Segment adInsertionRange = null;
				for (int i = 0; i < size; ++i) {
					HlsMediaPlaylist.Segment range = (HlsMediaPlaylist.Segment) ranges.get(i);
					if (range == null || StreaksSegmentDateRanges.of(range).isEmpty() || range.relativeStartTimeUs < 0) {
						continue;
					}
					DateRangeParams namedParams = findNamedDateRange(range);
					DateRangeParams adInsertionParams = findAdInsertionRangeWithId(range);
					// The close marker is handled before the same segment may open a new range, so
					// one segment can end one break and start the next.
					if (namedParams != null) {
						if (adInsertionRange == null) {
							continue;
						}
						long startTime = (long) adInsertionRange.relativeStartTimeUs;
						long startSec = startTime / 1000L;
						long startPosition = startSec - zeroMs;
						long duration = getAdDurationMs(adInsertionRange);
						long endSec = C.usToMs(range.relativeStartTimeUs);
						long endRange = endSec - zeroMs;

						// Without mid-roll ads every range is still stored for getAdPositions, but
						// disabled.
						if (!hasMidRolls || (0 < contentPosition && endRange < contentPosition)) {
							this.disabledAdStarts.add(startPosition);
						}

						adStartMap.put(startPosition, adInsertionRange);
						adEndMap.put(startPosition, endRange);
						adPositions.add(new long[]{startSec, endSec, duration});
						adInsertionRange = null;
					}
					if (adInsertionParams != null) {
						// An insertion still open when a new one starts is kept with its planned
						// duration.
						if (adInsertionRange != null) {
							if (findAdInsertionRangeWithId(adInsertionRange) != null) {
								addAdPosition(adPositions, adInsertionRange, zeroMs, contentPosition);
							}
						}
						adInsertionRange = range;
					}
				}
				if (adInsertionRange != null) {
					addAdPosition(adPositions, adInsertionRange, zeroMs, contentPosition);
				}

				int numPositions = adPositions.size();
				this.adPositions = new long[numPositions][];
				for (int i = 0; i < numPositions; ++i) {
					this.adPositions[i] = adPositions.get(i);
				}
			}
		}

		private void addAdPosition(List<long[]> list, HlsMediaPlaylist.Segment adInsertionRange, long zeroMs, long contentPosition) {
			if (findAdInsertionRangeWithId(adInsertionRange) == null) {
				return;
			}

			long startTime = (long) adInsertionRange.relativeStartTimeUs;
			long startSec = startTime / 1000L;
			long startPosition = startSec - zeroMs;
			long duration = getAdDurationMs(adInsertionRange);
			long endSec = startSec + duration;
			long endRange = endSec - zeroMs;

			if (0 < contentPosition && endRange < contentPosition) {
				this.disabledAdStarts.add(startPosition);
			}

			adStartMap.put(startPosition, adInsertionRange);
			adEndMap.put(startPosition, endRange);
			list.add(new long[]{startSec, endSec, duration});
		}

		/**
		 * Empty array until the first rebuild; rows hold playlist-relative start, end and planned
		 * duration in ms.
		 */
		public long[][] getAdPositions() {
			return adPositions == null ? new long[0][] : adPositions;
		}

		/**
		 * Takes an offset type (-1, 0 or 1); true for statuses 1 to 3, that is fetch in progress,
		 * playing, or playable but not yet announced.
		 */
		private boolean isAdTypeActive(int adType) {
			int status = -1;
			if (adType == -1) {
				status = adStatuses[POST];
			} else if (adType == 0) {
				status = adStatuses[PRE];
			} else if (adType == 1) {
				status = adStatuses[MID];
			}
			return status == STATUS_ENABLE_IN_PROGRESS || status == STATUS_PLAYING_AD || status == STATUS_CAN_PLAY_AD;
		}

		/**
		 * Broader than isAdTypeActive: any status except idle (0) and finished (5), so an
		 * announced ad (4) still counts; task uses it to hold mid-roll work while a pre-roll runs.
		 */
		private boolean isAdTypeRunning(int adType) {
			int adStatus = -1;
			if (adType == -1) {
				adStatus = adStatuses[POST];
			} else if (adType == 0) {
				adStatus = adStatuses[PRE];
			} else if (adType == 1) {
				adStatus = adStatuses[MID];
			} else {
				return false;
			}
			return adStatus != 0 && adStatus != 5;
		}

		private void setAdStatus(int adType, int status) {
			switch (adType) {
				case -1:
					adStatuses[POST] = status;
					break;
				case 0:
					adStatuses[PRE] = status;
					break;
				case 1:
					adStatuses[MID] = status;
					break;
				default:
					// 想定しないタイプは無視
					break;
			}
		}

		void markAdTypePlaying(int adType) {
			setAdStatus(adType, STATUS_PLAYING_AD);
		}

		void markAdTypeDone(int adType) {
			setAdStatus(adType, STATUS_FINISHED);
			currentOffsetType = -2;
		}

		/**
		 * Ends a break early. For a mid-roll the upcoming range is disabled so it is skipped
		 * rather than fetched again. A pre- or mid-roll whose fetch was still in progress becomes
		 * CAN_PLAY so the next stage step disables it; any other status, and every post-roll,
		 * becomes finished.
		 */
		void finishAdType(int adType) {
			int adStatus = -1;
			if (adType == -1) {
				adStatus = adStatuses[POST];
			} else if (adType == 0) {
				adStatus = adStatuses[PRE];
			} else if (adType == 1) {
				adStatus = adStatuses[MID];
				if (this.nextAdPosition != null && 0 < this.nextAdPosition.startMs) {
					synchronized (lock) {
						long startTime = this.nextAdPosition.startMs;
						this.disabledAdStarts.add(startTime);
						this.nextAdPosition.disabled = true;
					}
				}
			}

			// POSTは完了させるため
			if (adStatus == STATUS_ENABLE_IN_PROGRESS && adType != -1) {
				setAdStatus(adType, STATUS_CAN_PLAY_AD);
			} else {
				setAdStatus(adType, STATUS_FINISHED);
				currentOffsetType = -2;
			}
		}

		/**
		 * Reports -1 when there are no ads of a kind, 2 when announced (4), 3 when finished (5, or
		 * also 3 for pre and post), else 1. Example: a mid-roll in status 3 reports 1, while a
		 * pre-roll in status 3 reports 3.
		 */
		public int[] getAdFinishStatus() {
			int preRollStatus = -1;
			int midRollStatus = -1;
			int postRollStatus = -1;
			// 各ポジションでの広告の再生状態
			if (preRollAds != null && !preRollAds.isEmpty()) {
				int preStatus = adStatuses[PRE];
				preRollStatus = preStatus == 4 ? 2 : (preStatus != 3 && preStatus != 5) ? 1 : 3;
			}
			if (midRollAds != null && !midRollAds.isEmpty()) {
				int midStatus = adStatuses[MID];
				midRollStatus = midStatus == 4 ? 2 : (midStatus != 5) ? 1 : 3;
			}
			if (postRollAds != null && !postRollAds.isEmpty()) {
				int postStatus = adStatuses[POST];
				postRollStatus = postStatus == 4 ? 2 : (postStatus != 3 && postStatus != 5) ? 1 : 3;
			}
			return new int[]{preRollStatus, midRollStatus, postRollStatus};
		}

		/**
		 * Runs on each progress tick. The pre-roll comes first: it is fetched once, then staged
		 * until played or disabled, and no mid-roll work runs while it is busy. Mid-roll work
		 * needs a known duration. A jump of more than 1000 ms resets mid and post state,
		 * cancelling a mid-roll fetch unless its range is still within prefetch reach, and picks
		 * the range crossed or landed in; otherwise the next range ahead is prefetched and
		 * announced once playing and in its window.
		 */
		public void task(long contentMs, long durationMs) {
			if (callback == null) {
				return;
			}

			if (adStatuses[PRE] == 0 && preRollAds != null && !preRollAds.isEmpty()) {
				currentOffsetType = ((STRCSAIAd) preRollAds.get(0)).getOffsetType();
				adStatuses[PRE] = STATUS_ENABLE_IN_PROGRESS;
				fetchAd(preRollAds, 0, 0);
			} else {
				if (currentOffsetType == 0) {
					playPreRoll();
				} else {
					if (isAdTypeRunning(0)) {
						return;
					}

					if (durationMs < 0) {
						return;
					}

					boolean lastPositionChanged = false;
					// Example: last 30000 and now 95000 is a jump; if the range 60000 to 90000 was
					// jumped over, findAdBetween returns it so the skipped break still plays.
					if (0 <= contentMs && 1000 < Math.abs(lastContentMs - contentMs)) {
						lastPositionChanged = true;
						if (!isAdTypeActive(MID) || this.nextAdPosition == null || !this.nextAdPosition.isValid() || !isAdPositionActive(this.nextAdPosition, contentMs, prefetchMs)) {
							if (isAdTypeActive(MID) && this.nextAdPosition != null && this.nextAdPosition.isValid()) {
								cancelAds(midRollAds, getNextAdStartMs());
							}

							adStatuses[MID] = 0;
							adStatuses[POST] = 0;
							currentOffsetType = -2;

							// disabledAdStarts is cleared on every jump after the first, so ranges
							// disabled earlier can play after a seek until the next rebuild marks
							// them again.
							if (!firstTask) {
								synchronized (lock) {
									disabledAdStarts.clear();
								}
							}

							nextAdPosition = findAdBetween(lastContentMs, contentMs);
							firstTask = false;
						}
					}

					lastContentMs = contentMs;
					lastDurationMs = durationMs;

					// 再生中の広告がある状態
					if (currentOffsetType != -2) {
						if (currentOffsetType == -1) {
							notifyAdTypeStage(POST, postRollAds, -1, -1);
							return;
						}

						if (currentOffsetType == MID) {
							notifyAdTypeStage(MID, midRollAds, getNextAdStartMs(), getNextAdEndMs());
							return;
						}

					} else if (midRollAds != null && 0 < durationMs) {
						// Right after a jump with an idle mid-roll, the chosen range is fetched at
						// once or, if disabled, skipped to its end.
						if (lastPositionChanged && nextAdPosition.isValid() && adStatuses[MID] == 0) {
							if (nextAdPosition.disabled) {
								disableAdAt(getNextAdStartMs(), getNextAdEndMs());
								adStatuses[MID] = 5;
								currentOffsetType = -2;
								return;
							}

							currentOffsetType = MID;
							requestNextAd();

						} else {
							if (adStatuses[MID] == 5) {
								nextAdPosition = null;
								adStatuses[MID] = 0;
							}

							if (nextAdPosition == null || !nextAdPosition.isValid()) {
								nextAdPosition = findNextAdAfter(contentMs);
							}

							// The prefetch lead is dropped only when live-edge cues are ignored
							// and the range ends beyond the current duration. Example: prefetchMs
							// 4000, range start 120000 and content 116500 give 120000 <= 120500,
							// so the fetch starts while content plays on, and currentOffsetType
							// stays -2 because 116500 is outside the window.
							long adp = (!ignoreLiveEdgeCue || durationMs >= (long) nextAdPosition.endMs ? prefetchMs : 0L);
							if (nextAdPosition.isValid() && nextAdPosition.startMs <= contentMs + adp && adStatuses[MID] == 0) {
								if (isWithinAdWindow(contentMs)) {
									if (nextAdPosition.disabled) {
										disableAdAt(getNextAdStartMs(), getNextAdEndMs());
										adStatuses[MID] = 5;
										currentOffsetType = -2;
										return;
									}
									currentOffsetType = MID;
								}

								requestNextAd();

							} else {
								int midStatus = adStatuses[MID];
								// A fetched mid-roll is announced once its ad has started (2) or
								// is playable (3) and content is in its window; a disabled range
								// is skipped instead.
								if ((midStatus == 2 || midStatus == 3) && isWithinAdWindow(contentMs)) {
									long adStop = getNextAdEndMs();
									long adStart = getNextAdStartMs();
									if (nextAdPosition.disabled) {
										disableAdAt(adStart, adStop);
										adStatuses[MID] = 5;
										currentOffsetType = -2;
									} else {
										notifyPlayAd(midRollAds, adStart, adStop);
										adStatuses[MID] = 4;
									}
								}
								// After a jump that found no break, content paused for an ad is
								// resumed.
								if (lastPositionChanged && adStatuses[MID] == 0) {
									notifyNoAdAtPosition();
								}

								// Once content is 250 ms past the range end, the position is
								// dropped so the next range is looked up on the following tick.
								if (isAdPositionPassed(contentMs)) {
									nextAdPosition = null;
									adStatuses[MID] = 0;
								}
							}
						}
					}
				}
			}
		}

		private void notifyNoAdAtPosition() {
			if (callback != null) {
				callback.noAdAtPositionDiscontinuity();
			}
		}

		/**
		 * A playing ad (2) is announced and set to 4; a playable one (3) is disabled and set
		 * finished; other statuses wait for a later tick.
		 */
		private void notifyAdTypeStage(int index, List ads, long prevAdTime, long currentAdTime) {
			int status = adStatuses[index];
			if (status == STATUS_PLAYING_AD) {
				notifyPlayAd(ads, prevAdTime, currentAdTime);
				adStatuses[index] = STATUS_NOTI_PLAY_AD;
			} else if (status == STATUS_CAN_PLAY_AD) {
				disableAdAt(prevAdTime, currentAdTime);
				adStatuses[index] = STATUS_FINISHED;
				currentOffsetType = -2;
			}
		}

		private long getNextAdStartMs() {
			return nextAdPosition == null || !nextAdPosition.isValid() ? -1 : nextAdPosition.startMs;
		}

		private long getNextAdEndMs() {
			return nextAdPosition == null || !nextAdPosition.isValid() ? -1 : nextAdPosition.endMs;
		}

		/**
		 * Only the mid-roll status returns to idle; pre- and post-roll statuses and prefetchMs are
		 * kept.
		 */
		public void reset() {
			currentOffsetType = -2;
			// prefetchMs stay
			nextAdPosition = null;

			adStatuses[MID] = 0;
			synchronized (lock) {
				adStartMap.clear();
				disabledAdStarts.clear();
				adEndMap.clear();
			}
			adPositions = null;
			firstTask = true;
		}

		public void removeCallback() {
			callback = null;
		}

		public void setCallback(Callback handler) {
			callback = handler;
		}

		public void setIgnoreLiveEdgeCue(boolean ignote) {
			ignoreLiveEdgeCue = ignote;
		}

		public void setPrefetchMs(long ms) {
			// 先読み時間は固定値を使うため反映しない
		}

		/**
		 * True inside the range, at or after its end, or within 250 ms (1000 / 4) of its start;
		 * e.g. start 120000 with content at 119800 counts.
		 */
		private boolean isWithinAdWindow(long contentMax) {
			if (nextAdPosition == null || !nextAdPosition.isValid()) {
				return false;
			}

			long startMs = nextAdPosition.startMs;
			long endMs = nextAdPosition.endMs;
			if (startMs <= contentMax && contentMax < endMs) {
				return true;
			}
			if (endMs <= contentMax) {
				return true;
			}
			// エラーとかで遅れた場合
			if (Math.abs(startMs - contentMax) < 1000 / 4) {
				return true;
			}
			return false;
		}

		/**
		 * The status moves to fetch in progress before the callback; a mid-roll list that cannot
		 * be fetched finishes the break at once.
		 */
		private void requestNextAd() {
			adStatuses[MID] = STATUS_ENABLE_IN_PROGRESS;

			applyScte35(midRollAds);

			if (!fetchAd(midRollAds, getNextAdStartMs(), getNextAdEndMs())) {
				finishAdType(1);
			}
		}

		/**
		 * Copies the range's SCTE-35 out value to every mid-roll ad, or null when it is empty, so
		 * no ad keeps the value of an earlier range.
		 */
		private void applyScte35(List ads) {
			if (ads == null || ads.isEmpty() || nextAdPosition == null || !nextAdPosition.isValid()) {
				return;
			}

			DateRangeParams params = findAdInsertionRange(nextAdPosition.dateRange);
			if (params == null) {
				return;
			}

			String scte35 = null;
			if (!TextUtils.isEmpty(params.scte35Out)) {
				scte35 = params.scte35Out;
			}

			Iterator<STRCSAIAd> adIterator = ads.iterator();
			while (adIterator.hasNext()) {
				STRCSAIAd ad = adIterator.next();
				ad.setScte35(scte35);
			}
		}

		private void notifyPlayAd(List items, long prevAdTime, long currentAdTime) {
			if (items == null || items.isEmpty()) {
				return;
			}
			callback.playAd(items, prevAdTime, currentAdTime);
		}

		/**
		 * False only for a null or empty list, in which case the callback is not called.
		 */
		private boolean fetchAd(List list, long prevAdTime, long currentAdTime) {
			if (list == null || list.isEmpty()) {
				return false;
			}

			callback.fetchAd(list, prevAdTime, currentAdTime);
			return true;
		}

		private void cancelAds(List items, long currentAdTime) {
			if (items == null || items.isEmpty()) {
				return;
			}

			callback.cancelAd(items, currentAdTime);
		}

		/**
		 * isPrefetch is true unless the position moved back to a positive value. Forward, ranges
		 * starting before the old position are skipped, and a range is chosen if it lies wholly
		 * between old and new position (end plus 10 ms) or holds the new position with over 200 ms
		 * left. Backward, only the holding test applies. The last match in start order wins, and a
		 * disabled start marks the result disabled.
		 */
		private NextAdPosition findAdBetween(float lastPosMs, float currentPosMs) {
			long adStop = -1;
			long adStart = -1;
			HlsMediaPlaylist.Segment dateRange = null;
			boolean isPrefetch = !(currentPosMs <= lastPosMs && 0 < currentPosMs);
			synchronized (lock) {
				for (long adStartTime : adStartMap.keySet()) {
					if (isPrefetch && (adStartTime < lastPosMs)) {
						continue;
					}
					if (currentPosMs < adStartTime) {
						break;
					}
					long adStopTime = (long) adEndMap.get(adStartTime);

					if ((isPrefetch && lastPosMs < adStartTime && adStopTime + 10 < currentPosMs)
							|| (adStartTime <= currentPosMs && currentPosMs + 200 < adStopTime)
					) {
						adStart = adStartTime;
						adStop = adStopTime;
						dateRange = (HlsMediaPlaylist.Segment) adStartMap.get(adStart);
					}
				}
			}

			NextAdPosition adPosition = new NextAdPosition(adStart, adStop, dateRange);
			if (disabledAdStarts.contains(adStart)) {
				adPosition.disabled = true;
			}
			return adPosition;
		}

		/**
		 * First range starting at or after the position; the result is invalid, with start -1,
		 * when there is none.
		 */
		private NextAdPosition findNextAdAfter(float contentMax) {
			long adStop = -1;
			long adStart = -1;
			HlsMediaPlaylist.Segment dateRange = null;
			synchronized (lock) {
				for (long adStartTime : adStartMap.keySet()) {
					if (adStartTime < contentMax) {
						continue;
					}
					adStart = adStartTime;
					dateRange = (HlsMediaPlaylist.Segment) adStartMap.get(adStartTime);
					adStop = (long) adEndMap.get(adStartTime);
					break;
				}
			}

			NextAdPosition adPosition = new NextAdPosition(adStart, adStop, dateRange);
			if (disabledAdStarts.contains(adStart)) {
				adPosition.disabled = true;
			}
			return adPosition;
		}

		/**
		 * True from offsetMs before the range start up to, but not including, its end.
		 */
		private boolean isAdPositionActive(NextAdPosition adPosition, float contentMax, long offsetMs) {
			return adPosition != null && adPosition.isValid() && adPosition.startMs - offsetMs <= contentMax && contentMax < adPosition.endMs;
		}

		private boolean isAdPositionPassed(long contentMax) {
			return nextAdPosition != null && nextAdPosition.isValid() && nextAdPosition.endMs + 250L < contentMax;
		}

		private void disableAdAt(long startTime, long endTime) {
			callback.onDisableAd(startTime, endTime);
		}

		/**
		 * Implemented by adPositionCallback; times are the range start and end, or 0 and 0 for a
		 * pre-roll and -1 and -1 for a post-roll.
		 */
		interface Callback {
			void playAd(List<STRCSAIAd> items, long prevAdTime, long currentAdTime);

			void onDisableAd(long prevAdTime, long currentAdTime);

			void noAdAtPositionDiscontinuity();

			void cancelAd(List<STRCSAIAd> items, long currentAdTime);

			void fetchAd(List<STRCSAIAd> items, long prevAdTime, long currentAdTime);
		}

		/**
		 * A candidate range; disabled marks it to be skipped, and isValid requires a start of 0 or
		 * more, a positive end and a segment.
		 */
		private static final class NextAdPosition {
			long startMs;
			long endMs;
			HlsMediaPlaylist.Segment dateRange;
			boolean disabled = false;

			public NextAdPosition(long startMs, long endMs, HlsMediaPlaylist.Segment dateRange) {
				this.startMs = startMs;
				this.endMs = endMs;
				this.dateRange = dateRange;
			}

			boolean isValid() {
				return 0 <= startMs && 0 < endMs && dateRange != null && StreaksSegmentDateRanges.of(dateRange) != null;
			}
		}
	}

	/**
	 * Requires the six player parts up front, with checkNotNull rejecting null; view, surface,
	 * listeners and IMA settings are optional and stay null unless set.
	 */
	public static final class Builder {
		private final Context context;
		private final ExoPlayer primaryPlayer;
		private final com.google.android.exoplayer2.trackselection.DefaultTrackSelector primaryTrackSelector;
		private final PlayerDataSourceProvider dataSourceProvider;
		private final ExoPlayer secondaryPlayer;
		private final com.google.android.exoplayer2.trackselection.DefaultTrackSelector secondaryTrackSelector;
		private View videoView;
		private Surface surface;
		private AdCallback strAdListener;
		private MonitorSink monitorAdListener;
		private ImaSdkSettings imaSdkSettings;

		public Builder(
				Context context,
				ExoPlayer primaryPlayer,
				com.google.android.exoplayer2.trackselection.DefaultTrackSelector primaryTrackSelector,
				PlayerDataSourceProvider dataSourceProvider,
				ExoPlayer secondaryPlayer,
				com.google.android.exoplayer2.trackselection.DefaultTrackSelector secondaryTrackSelector
		) {
			Assertions.checkNotNull(context);
			Assertions.checkNotNull(primaryPlayer);
			Assertions.checkNotNull(primaryTrackSelector);
			Assertions.checkNotNull(dataSourceProvider);
			Assertions.checkNotNull(secondaryPlayer);
			Assertions.checkNotNull(secondaryTrackSelector);
			this.context = context;
			this.primaryPlayer = primaryPlayer;
			this.primaryTrackSelector = primaryTrackSelector;
			this.dataSourceProvider = dataSourceProvider;
			this.secondaryPlayer = secondaryPlayer;
			this.secondaryTrackSelector = secondaryTrackSelector;
		}

		public Builder setStrAdListener(AdCallback strAdListener) {
			this.strAdListener = strAdListener;
			return this;
		}

		public Builder setMonitorAdListener(MonitorSink monitorAdListener) {
			this.monitorAdListener = monitorAdListener;
			return this;
		}

		public Builder setImaSdkSettings(ImaSdkSettings imaSdkSettings) {
			this.imaSdkSettings = imaSdkSettings;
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

		/**
		 * Each call creates a new player from the current settings.
		 */
		public CompositeDVRVideoPlayer build() {
			return new CompositeDVRVideoPlayer(
					context,
					videoView,
					surface,
					primaryPlayer,
					primaryTrackSelector,
					dataSourceProvider,
					secondaryPlayer,
					secondaryTrackSelector,
					strAdListener,
					monitorAdListener,
					imaSdkSettings
			);
		}
	}
}
