/*
 * Drives ad playback for on-demand content using a content player and a separate ad player. Ad
 * breaks come either from a VMAP fetched by VmapLoader or from enabled CSAI entries in AdParams.
 * Either source becomes an ad group map and an ExoPlayer AdPlaybackState, which are handed to an
 * AdCueManager. The cue manager asks, through adEventListener2, to fetch, play or cancel a cue. A
 * fetched group waits in indexesPending until it is copied into indexes, then its tag URLs are
 * loaded one by one, advancing on CONTENT_RESUME_REQUESTED. Content is prepared only once ads are
 * loaded and a media source is set. Seeks pause content until the cue manager answers or four
 * seconds pass.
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
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import jp.melrovio.streaksplayer.imaad.AdCallback;
import jp.melrovio.streaksplayer.imaad.AdCueManager;
import jp.melrovio.streaksplayer.imaad.AdErrorEventWrapper;
import jp.melrovio.streaksplayer.imaad.ProgressTracker;
import jp.melrovio.streaksplayer.imaad.VmapLoader;
import jp.melrovio.streaksplayer.imaad.VmapRequest;
import jp.melrovio.streaksplayer.imaad.model.vmap.AdBreak;
import jp.melrovio.streaksplayer.imaad.model.vmap.VMAP;
import jp.melrovio.streaksplayer.model.STRCSAIAd;
import jp.melrovio.streaksplayer.monitor.MonitorSink;
import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * 広告モード時のVODコンテンツ用プレイヤー<br>
 * <b>このクラスは変更される可能性があります。利用は推奨しません</b>
 */
@Deprecated
public class CompositeVODVideoPlayer extends CompositeVideoPlayer {
  public static final String TAG = "CompositeVODVideoPlayer";

  private VmapLoader vmapLoader;
  private ProgressTracker progressTracker;
  private VMAP vmap;
  /**
   * Cue point seconds mapped to lists of tag URLs; the CSAI path keys it by Float with -1 sorted
   * last, and hasAdGroup3 reads the 0f entry as the pre-roll.
   */
  private SortedMap adGroupMap;
  /**
   * Created once by startAdsPlayback and dropped in release; while non-null, init reuses it
   * instead of loading again, and seeks may pause content.
   */
  private AdCueManager adCueManager;
  private MediaSource mediaSource;
  /**
   * Set to null after a failed VMAP load, which turns updateAdBreakTimes into a no-op.
   */
  private com.google.android.exoplayer2.source.ads.AdPlaybackState adPlaybackState2;
  /**
   * Last change sent to adCallback, so dispatchAdChanged can drop repeats.
   */
  private AdCallback.AdChange lastAdChange;
  /**
   * Group currently being played; a cue of -2 means no group is active.
   */
  private final VODAdIndexes indexes = new VODAdIndexes();
  /** 再開を保留している広告のindex */
  private VODAdIndexes indexesPending;
  /** 読込待ちの広告のindex */
  private int adGroupIndexBeforeFetchError = -1;
  /**
   * Set once the ad outcome is known (loaded, failed, or no ads); one of the two gates in
   * prepareWhenReady.
   */
  private boolean isAdsLoaded = false;
  /**
   * Guards super.prepare so it runs once until init or release clears it.
   */
  private boolean isPrepared = false;
  /**
   * -1 until updateAdBreakTimes computes a mid-roll point; passed to the cue manager as is.
   */
  private double midRollPositionSec = -1;
  private double midRollSeekOffsetSec = -1;
  /**
   * CSAI entries held until contentDurationMs is known; buildCsaiAdBreaks consumes and nulls them.
   */
  private List<STRCSAIAd> csaiAds = null;
  /** シーク後にコンテンツを一時停止した時刻(ms)。一時停止していない場合は-1 */
  private long seekPauseStartMs = -1;
  /**
   * Play state saved when a seek pause begins, restored by either restore method.
   */
  private boolean playWhenReadyBeforeSeekPause = false;

  /**
   * コンテンツプレイヤーが再生準備完了・再生終了になった際に保留中の広告を適用する<br>
   * シーク時は広告の有無が分かるまでコンテンツを一時停止する
   */
  private final Player.Listener contentPlayerListener = new Player.Listener() {
    // A pending group is applied only when content is ready or ended with playWhenReady set, so a
    // fetched ad waits for content to be in a playing state.
    void handlePlayerStateChanged(final boolean playWhenReady, final int playbackState) {
      // 3: READY, 4: ENDED
      if (playWhenReady && (playbackState == 3 || playbackState == 4)) {
        applyPendingIndexes2();
      }
    }

    @Override
    public void onPlayWhenReadyChanged(final boolean playWhenReady, final int playbackState) {
      // The second argument is not used; the current state is read from the player so both
      // callbacks feed the same pair into one check.
      handlePlayerStateChanged(playWhenReady, videoPlayer.getPlaybackState());
    }

    @Override
    public void onPlaybackStateChanged(final int state) {
      handlePlayerStateChanged(videoPlayer.getPlayWhenReady(), state);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
      // 1: シークによる位置変化
      if (reason == 1 && !playingAd && isContentPlaybackActive()) {
        pauseContentForAd();
      }
    }
  };

  private final Player.Listener secondPlayerListener = new Player.Listener() {
    // On the ad player, a pending group is applied when it is idle with playWhenReady set.
    void handlePlayerStateChanged(final boolean playWhenReady, final int playbackState) {
      // 1: IDLE
      if (playWhenReady && playbackState == 1) {
        applyPendingIndexes2();
      }
    }

    @Override
    public void onPlayWhenReadyChanged(final boolean playWhenReady, final int playbackState) {
      handlePlayerStateChanged(playWhenReady, adPlayer.getPlaybackState());
    }

    @Override
    public void onPlaybackStateChanged(final int state) {
      handlePlayerStateChanged(adPlayer.getPlayWhenReady(), state);
    }
  };

  private final VmapLoader.LoadListener adsLoaderListener = new VmapLoader.LoadListener() {
    @Override
    public void onSucceed(final VmapLoader.VmapResult result) {
      // Runs on mainHandler; the ad playback state must be built before startAdsPlayback, whose
      // updateAdBreakTimes reads it.
      mainHandler.post(() -> {
        if (adCallback != null) adCallback.onAdLoadingChanged(false, 1);

        final List vmapUrls = result.getKeys();
        vmap = result.getVmap();
        adGroupMap = result.getMap();
        // The group map itself is passed as the ads id.
        adPlaybackState2 = createAdPlaybackState(adGroupMap, vmapUrls);

        // Returns early if the content timeline is not known yet; onTimelineChanged2 retries
        // later.
        startAdsPlayback();

        isAdsLoaded = true;
        prepareWhenReady();
      });
    }

    @Override
    public void onFailure(final AdErrorEventWrapper adErrorEvent) {
      mainHandler.post(() -> {
        if (adCallback != null) adCallback.onAdLoadingChanged(false, 1);

        if (progressTracker != null) {
          progressTracker.stop();
          progressTracker = null;
        }

        // Content is still prepared after a failed load, just without ads; adPlaybackState2 is
        // nulled after so break times are skipped.
        isAdsLoaded = true;
        prepareWhenReady();
        adPlaybackState2 = null;

        final AdError error = adErrorEvent.getError();
        adLoadException = AdsMediaSource.AdLoadException.b(error);
        consumeAdLoadException();

        // Leaves ad mode so content starts with the play state that init requested.
        setAdPlaying(false, playWhenReadyRequested);
      });
    }
  };

  private final AdCueManager.Listener adEventListener2 = new AdCueManager.Listener() {
    @Override
    public void cancelAd(final float cuePointSec, final int adGroupIndex) {
      final float currentCuePointSec = indexes.currentCuePointSec;
      if (currentCuePointSec != -2 && currentCuePointSec == cuePointSec) {
        stopAdPlayback();
        releaseAdsLoader();
        if (isPlayingAd()) setAdPlaying(false, true);
      }
    }

    @Override
    public void fetchAd(final float cuePointSec, final int adGroupIndex, final List<String> adTagUrls) {
      // The new group replaces any earlier pending one.
      indexesPending = new VODAdIndexes();
      indexesPending.setAdGroup(cuePointSec, adGroupIndex, adTagUrls);
      // The group flagged in updateAdBreakTimes is taken once and applied at once if play was
      // requested; others apply now only if content is playing or a seek pause is running, else a
      // player listener applies them later. Example: a pre-roll flagged as 0 arriving as index 0
      // clears the flag to -1 and starts immediately.
      if (adGroupIndexBeforeFetchError == adGroupIndex) {
        adGroupIndexBeforeFetchError = -1;
        if (!playWhenReadyRequested) return;
      } else if (!isContentPlaybackActive() && seekPauseStartMs == -1) {
        return;
      }
      applyPendingIndexes2();
    }

    @Override
    public void noAdAtPositionDiscontinuity() {
      // No ad lies at the seek target, so the held content resumes.
      restorePlayWhenReady();
    }

    @Override
    public void playAd(final float cuePointSec, final int adGroupIndex) {
      // Any seek pause ends; ad mode is entered only if the cue matches the group now in indexes.
      seekPauseStartMs = -1;
      if (indexes.currentCuePointSec == cuePointSec) {
        setAdPlaying(true, true);
      }
    }
  };

  /**
   * Registers both player listeners, then starts in ad mode with false passed as the second
   * argument, so content is held until init or startAdsPlayback leaves ad mode.
   */
  public CompositeVODVideoPlayer(final Context context, final View videoView, final Surface surface, final ExoPlayer player, final com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector, final PlayerDataSourceProvider dataSourceProvider, final ExoPlayer adPlayer, final com.google.android.exoplayer2.trackselection.DefaultTrackSelector adTrackSelector, final AdCallback strAdCallback, final MonitorSink adBreakMonitor, final ImaSdkSettings sdkSettings) {
    super(context, player, trackSelector, adPlayer, adTrackSelector, dataSourceProvider, videoView, surface, strAdCallback, adBreakMonitor, sdkSettings);
    // コンテンツプレイヤーリスナ登録
    player.addListener(contentPlayerListener);
    // 広告ドライバプレイヤーリスナ登録
    adPlayer.addListener(secondPlayerListener);

    // 広告再生中（コンテンツ再生前）
    playingAd = false;
    setAdPlaying(true, false);
  }

  /**
   * Sets adGroupIndexBeforeFetchError, the group whose fetch may start playback at once, and the
   * mid-roll position and seek offset for the cue manager, from the index adPlaybackState2 gives
   * for the current position in microseconds.
   */
  private void updateAdBreakTimes() {
    // VOD(AdParamsが設定されている場合)
    if (adParams != null) {
      if (adPlaybackState2 == null) return; // error

      final long positionMs = PlayerWrapper.getContentPeriodPositionMs((Player) com.google.android.exoplayer2.util.Assertions.checkNotNull(videoPlayer), contentTimeline, timelinePeriod);
      int index = adPlaybackState2.b(Util.msToUs(positionMs), Util.msToUs(contentDurationMs));
      if (index != -1) {
        // Play at the cue when configured to play ads before the start position, or when the
        // position in microseconds equals the value read from group index.
        final boolean playAtCue = adParams.playAdBeforeStartPosition || adPlaybackState2.a(index).a_4 == Util.msToUs(positionMs);
        // Flag choice: a pre-roll is flagged unless skipPreRoll is set; with no pre-roll, the
        // found group is flagged only when played at the cue.
        if (index == 0 && adPlaybackState2.a(0).a_4 == 0) {
          // プリロールがある場合（再生位置が先頭にある）
          if (adParams.skipPreRoll) {
            adGroupIndexBeforeFetchError = -1;
          } else {
            adGroupIndexBeforeFetchError = index;
          }
        } else if (adPlaybackState2.a(0).a_4 == 0 && !adParams.skipPreRoll) {
          // プリロールがある（再生位置が先頭以降にある）
          adGroupIndexBeforeFetchError = 0;
        } else if (playAtCue) {
          // プリロールがない かつ 広告を再生する場合
          adGroupIndexBeforeFetchError = index;
        } else {
          // プリロールがない かつ 広告を再生しない場合
          adGroupIndexBeforeFetchError = -1;
        }

        // Starting past the cue skips that group and targets the next one.
        if (!playAtCue) {
          // 広告位置から再生しない場合は次の広告グループを対象にする
          ++index;
        }

        // プリロール以外の中間広告の開始位置
        if (index > 0 && (index != adPlaybackState2.b || adParams.reuseMode != 0)) {
          // プリロールを抜いた最初の中間広告
          long startTimeUs = adPlaybackState2.a(index - 1).a_4;
          final double midRollPositionSec;
          if(index != adPlaybackState2.b) { // 次の広告グループがある場合
            final long endTimeUs = adPlaybackState2.a(index).a_4;

            if(endTimeUs != Long.MIN_VALUE) {
              // Midway between the two groups, in seconds; for example 60,000,000 and 120,000,000
              // µs give 180,000,000 / 2 / 1,000,000 = 90.0 s.
              midRollPositionSec = (double) (endTimeUs + startTimeUs) / 2 / 1000000;
            } else {
              // When the next group's value is Long.MIN_VALUE there is no midpoint, so one second
              // past the previous group is used, e.g. 60,000,000 µs gives 61.0 s.
              midRollPositionSec = (double) startTimeUs / 1000000 + 1;
            }
          } else {
            midRollPositionSec = (double) startTimeUs / 1000000 + 1;
          }

          if (midRollPositionSec != -1) {
            // 現在位置の5秒前をシーク先とする
            final double seekOffset = ((double) positionMs) / 1000 - 5;
            this.midRollSeekOffsetSec = seekOffset < 0 ? 0 : seekOffset;
          }

          this.midRollPositionSec = midRollPositionSec;
        }
      }
    }
  }

  /**
   * Runs once; csaiAds is nulled before building, so later timeline changes do not rebuild, and
   * nothing happens until the content duration is non-negative.
   */
  private void buildCsaiAdBreaks() {
    if (csaiAds == null || csaiAds.isEmpty() || contentDurationMs < 0) return;

    final List<STRCSAIAd> ads = this.csaiAds;
    this.csaiAds = null;

    // Orders -1 (post-roll) after every other key and the rest ascending; keys 30, -1, 0 sort as
    // 0, 30, -1. Keys are cast to float, so they must be Floats.
    final TreeMap adGroupMap = new TreeMap((Comparator) (o1, o2) -> {
      if (o1.equals(o2)) {
        return 0;
      } else {
        if (o1.equals(-1f)) {
          return 1;
        } else if (o2.equals(-1f)) {
          return -1;
        } else {
          return Float.compare((float) o1, (float) o2);
        }
      }
    });

    final List<AdBreak> adBreaks = new ArrayList<>();

    for (final STRCSAIAd ad : ads) {
      if (ad == null) continue;

      // Duration is passed in whole seconds, since the division is on longs.
      final AdBreak adBreak = new AdBreak(ad, contentDurationMs / 1000);
      final float breakTimeOffset = adBreak.timeOffset.getFloatOffset();
      // Offsets below -1 are dropped; -1 is kept as the post-roll.
      if (breakTimeOffset < -1) continue;

      adBreaks.add(adBreak);

      // 広告ポイントごとの広告グループを作成する
      List adGroups = (List) adGroupMap.get(breakTimeOffset);
      if (adGroups == null) {
        adGroups = new ArrayList();
        adGroupMap.put(breakTimeOffset, adGroups);
      }

      // 広告ポイントに広告を追加
      adGroups.add(ad.getSrc());
    }

    // If every ad was dropped, an error is reported and content plays without ads.
    if (adGroupMap.isEmpty()) {
      adLoadException = AdsMediaSource.AdLoadException.b(new IllegalStateException("AdParams.CSAIAd処理中データ不整合を起こしました。使用できるデータがありません。"));
      consumeAdLoadException();

      setAdPlaying(false, playWhenReadyRequested);
      return;
    }

    this.vmap = new VMAP(adBreaks);
    this.adGroupMap = adGroupMap;
    // Cue points come from the keys in comparator order, so the post-roll ends up last.
    this.adPlaybackState2 = createAdPlaybackState(adGroupMap, new ArrayList(adGroupMap.keySet()));
    startAdsPlayback();
  }

  /**
   * シークで一時停止していたコンテンツの再生状態を戻す
   */
  private void restorePlayWhenReady() {
    // -1 means content is not paused for a seek.
    if (seekPauseStartMs == -1) return;

    seekPauseStartMs = -1;
    videoPlayer.setPlayWhenReady(playWhenReadyBeforeSeekPause);
  }

  /**
   * シークによる一時停止から4秒以上経過した場合に再生状態を戻す
   */
  private void restorePlayWhenReadyIfTimedOut() {
    // Checked on each progress tick; paused at 10,000 ms, a tick at 13,500 ms (3,500 ms elapsed)
    // returns, and one at 14,000 ms restores play.
    if (seekPauseStartMs == -1 || System.nanoTime() / 1000 / 1000 - seekPauseStartMs < 4000) return;

    seekPauseStartMs = -1;
    videoPlayer.setPlayWhenReady(playWhenReadyBeforeSeekPause);
  }

  /**
   * シーク後、広告の有無が分かるまでコンテンツを一時停止する
   */
  private void pauseContentForAd() {
    // Without a cue manager no pause is made; once made, only the cue manager's callbacks, an ad
    // error, or the timeout undo it.
    if (adCueManager == null) return;

    // Milliseconds from the monotonic clock, the same clock the timeout check reads.
    seekPauseStartMs = System.nanoTime() / 1000 / 1000;
    playWhenReadyBeforeSeekPause = videoPlayer.getPlayWhenReady();
    videoPlayer.setPlayWhenReady(false);
  }

  private void startAdsPlayback() {
    // Needs both the group map and the timeline; called from the VMAP callback, the CSAI build and
    // timeline changes, and runs once because the cue manager is non-null after.
    if (adGroupMap == null || contentTimeline == null || adCueManager != null) return;

    // Must run before setPlaybackState, which consumes the mid-roll fields it sets.
    updateAdBreakTimes();

    if (!adGroupMap.isEmpty()) {
      adCueManager = new AdCueManager(adGroupMap);
      adCueManager.setListener(adEventListener2);
      adCueManager.configure(adParams.adsRenderingSettings.prefetchMillis, adParams.adsRenderingSettings.loadVideoTimeoutMillis);
      adCueManager.setPlaybackState(adParams.reuseMode, midRollPositionSec, midRollSeekOffsetSec, adParams.skipPreRoll);
    }

    // With no flagged group, content starts now; otherwise it stays held until that group's
    // fetchAd arrives.
    if (adGroupIndexBeforeFetchError < 0) setAdPlaying(false, playWhenReadyRequested);
  }

  /**
   * True if a pre-roll exists: pending CSAI entries with offset type 0 are checked before the map
   * is built, then the map's 0f entry.
   */
  private boolean hasAdGroup3() {
    if (csaiAds != null) {
      // 読込中の場合
      for (final STRCSAIAd ad : csaiAds) {
        if (ad.getOffsetType() == 0) return true;
      }
    }

    if (adGroupMap == null) return false;
    final List adGroups = (List) adGroupMap.get(0f);
    return adGroups != null && !adGroups.isEmpty();
  }

  /**
   * 保留しているindexesを適用して再開
   */
  private void applyPendingIndexes2() {
    if (indexesPending == null) return;

    // The final indexes object is updated in place, then the first item is started through
    // itemStartIfPending2, which increments the ad index before reading.
    indexes.setAdGroup(indexesPending.currentCuePointSec, indexesPending.currentAdGroupIndex, indexesPending.items);
    indexesPending = null;

    itemStartIfPending2();
  }

  /**
   * Called from prepare and from both load callbacks; whichever arrives last with a media source
   * set does the prepare.
   */
  private void prepareWhenReady() {
    if (isPrepared) return;
    if (!isAdsLoaded) return;
    if (mediaSource == null) return;
    isPrepared = true;
    super.prepare();
  }

  /**
   * 次の広告に進め、広告グループが終了していれば状態をリセットし、
   * そうでなければ広告タグを読み込んで{@link AdCueManager#onAdPlaybackStarted(int)}を呼ぶ
   */
  private void itemStartIfPending2() {
    indexes.incrementAdIndex();

    // When the group is used up, the cue manager is told through getAdGroupState (its result is
    // unused) and indexes are cleared.
    if (indexes.isEnd()) {
      if (adCueManager != null) {
        adCueManager.getAdGroupState(indexes.currentCuePointSec);
      }
      indexes.reset();
    } else {
      // プリロール除外
      if (indexes.currentAdIndex == 0) {
        final float offset = indexes.currentCuePointSec;
        // A default-built ad is passed, since this check is per group.
        if (!isAdAllowed(offset == -1 ? contentDurationMs : (long) offset * 1000, new STRCSAIAd.Builder().build())) {
          if (adCueManager != null) {
            adCueManager.getAdGroupState(indexes.currentCuePointSec);
          }
          handlePostRollEnd();
          indexes.reset();
          setAdPlaying(false, true);
          return;
        }
      }

      final String url = (String) indexes.getCurrent();
      // A null URL loads nothing, but the cue manager is still told the group has started.
      if (url != null) loadAdTagAt(indexes.currentCuePointSec, url);
      adCueManager.onAdPlaybackStarted(indexes.currentAdGroupIndex);
    }
  }

  /**
   * ポストロールの再生終了時、設定に応じて広告リソースを解放する
   */
  private void handlePostRollEnd() {
    // Only a post-roll group with resetAfterPostroll set releases the ads manager and loader.
    if (adParams != null && adParams.resetAfterPostroll && indexes.isPostRoll()) {
      // ポストロール再生終了
      releaseAdsManager();
      releaseAdsLoader();
    }
  }

  /**
   * 広告の取得に失敗したときと広告の再生に失敗したときの処理
   */
  private void failCurrentAd() {
    // Drops the whole group, not just the failing ad, without leaving ad mode.
    if (adCueManager != null) {
      adCueManager.getAdGroupState(indexes.currentCuePointSec);
    }

    handlePostRollEnd();

    indexes.reset();
  }

  @Override
  public Pair<long[], boolean[]> getAdPlayingStatus() {
    if (adCueManager == null) return null;

    final Pair<float[], boolean[]> pair = adCueManager.getAdGroupTimesAndPlayedFlags();
    if (pair == null || pair.first == null || ((float[]) pair.first).length == 0) return null;

    final float[] times = (float[]) pair.first;
    final long[] items = new long[times.length];
    for (int i = 0; i < items.length; i++) {
      final float time = times[i];
      if (time == -1) {
        items[i] = contentDurationMs;
      } else {
        items[i] = (long) time * 1000;
      }
    }

    return Pair.create(items, (boolean[]) pair.second);
  }

  @Override
  public long[][] getAdPositions() {
    return new long[0][0];
  }

  /**
   * Flags are cleared, then: no params plays content only; an existing cue manager is reused; no
   * tag URL and no enabled CSAI plays content only; otherwise the VMAP is loaded or CSAI breaks
   * are built.
   */
  public void init(final AdParams adParams, final boolean playWhenReady) {
    isAdsLoaded = false;
    isPrepared = false;

    // 広告なしモードの場合
    if (adParams == null) {
      isAdsLoaded = true;
      setAdPlaying(false, playWhenReady);
      return;
    }

    playWhenReadyRequested = playWhenReady;
    this.adParams = adParams;
    // Only playWhenReadyRequested and adParams are updated; the existing break setup is reused.
    if (adCueManager != null) {
      isAdsLoaded = true;
      return;
    }

    // A tag URL takes priority; CSAI entries are filtered only when there is none.
    final String src = getAdTagUrl(adParams);
    List<STRCSAIAd> ads = Collections.emptyList();
    if (TextUtils.isEmpty(src)) {
      ads = filterEnabledAds(adParams.csaiAds);
    }

    // csaiAdsとVASTどちらも指定されていない場合にすぐに再生開始する
    if (TextUtils.isEmpty(src) && ads.isEmpty()) {
      isAdsLoaded = true;
      setAdPlaying(false, playWhenReady);
      return;
    }

    initialize();

    if (!TextUtils.isEmpty(src)) {
      final String agent = STRUtil.getWebViewDefaultUserAgent(context.getApplicationContext());
      vmapLoader = new VmapLoader();
      vmapLoader.addListener(adsLoaderListener);
      progressTracker = vmapLoader.getProgressTracker();

      final VmapRequest request = new VmapRequest(agent);
      request.setUrl(src);
      // Results arrive through adsLoaderListener, which clears the loading state set just below.
      vmapLoader.load(request, componentListener);

      if (adCallback != null) adCallback.onAdLoadingChanged(true, 1);
    } else {
      // Building may defer until the duration is known, yet the ads count as loaded so content can
      // still be prepared.
      csaiAds = ads;
      buildCsaiAdBreaks();
      startAdsPlayback();
      isAdsLoaded = true;
    }

    startProgressUpdates();
  }

  /**
   * ポストロールの状態を返す
   *
   * @return ポストロールの状態。ポストロールがない場合は-1
   */
  @Override
  public int isPostRollFinished() {
    if (adCueManager == null) return -1;

    final Pair<float[], int[]> pair = adCueManager.getAdGroupTimesAndStates();
    if (pair == null || pair.first == null || ((float[]) pair.first).length == 0) return -1;

    final float[] times = (float[]) pair.first;
    if (times[times.length - 1] != -1) return -1;
    return ((int[]) pair.second)[times.length - 1];
  }

  /**
   * プリロールの状態を返す
   *
   * @return プリロールの状態。プリロールがない・スキップする場合は-1
   */
  @Override
  public int isPreRollFinished() {
    // With skipPreRoll set, -1 is returned even if a pre-roll exists.
    if (adParams != null && adParams.skipPreRoll) return -1;

    if (adCueManager == null) {
      // Before the cue manager exists, a known pre-roll is reported as 1.
      if (hasAdGroup3()) return 1;
      return -1;
    }

    final Pair<float[], int[]> pair = adCueManager.getAdGroupTimesAndStates();
    if (pair == null || pair.first == null || ((float[]) pair.first).length == 0) return -1;

    final float[] times = (float[]) pair.first;
    // The first group counts as a pre-roll only when its time is exactly 0.
    if (times[0] != 0) return -1;
    return ((int[]) pair.second)[0];
  }

  @Override
  public void prepare() {
      // Preparing is deferred until the ad outcome and media source are both known.
      prepareWhenReady();
  }

  @Override
  public void release() {
    // Detaches listeners and stops the loader, tracker and cue manager, then clears the flags so a
    // later init and prepare start over; adBreakMonitor is nulled too.
    super.release();

    // コンテンツプレイヤーリスナ解除
    videoPlayer.removeListener(contentPlayerListener);
    // 広告ドライバプレイヤーリスナ解除
    adPlayer.removeListener(secondPlayerListener);

    // VmapLoader破棄
    if (vmapLoader != null) {
      vmapLoader.removeListener(adsLoaderListener);
      vmapLoader.stop();
      vmapLoader = null;
    }

    if (progressTracker != null) {
      progressTracker.stop();
      progressTracker = null;
    }

    adBreakCounter = 0;

    if (adCueManager != null) {
      adCueManager.setListener(null);
      adCueManager.release();
      adCueManager = null;
    }

    adBreakMonitor = null;
    mediaSource = null;

    isPrepared = false;
    isAdsLoaded = false;
  }

  @Override
  public void setMediaSource(final MediaSource mediaSource, final Long startPositionMs) {
    super.setMediaSource(mediaSource, startPositionMs);
    // Stored for prepareWhenReady; setting a source does not prepare by itself.
    this.mediaSource = mediaSource;
  }

  /**
   * adTagUrl wins; otherwise only the first CSAI entry is read, and only if its type flag is 1 and
   * it is enabled.
   */
  private String getAdTagUrl(final AdParams adParams) {
    if (adParams == null) return null;
    if (!TextUtils.isEmpty(adParams.adTagUrl)) return adParams.adTagUrl;

    final List<STRCSAIAd> targetAds = adParams.csaiAds;
    if (targetAds == null || targetAds.isEmpty()) return null;

    final STRCSAIAd targetAd = targetAds.get(0);
    if (targetAd.getTypeFlg() == 1) {
      if (!targetAd.isEnable()) return null;
      return targetAd.getSrc();
    }

    return null;
  }

  @Override
  AdsMediaSource.AdLoadException consumeAdLoadException() {
    // Each consumed exception is also sent to the monitor with the current break and ad ids, which
    // may be null.
    final AdsMediaSource.AdLoadException e = super.consumeAdLoadException();
    if (e == null) return null;

    if (adBreakMonitor != null) {
      adBreakMonitor.sendMetric(e.getMessage(), currentAdBreak == null ? null : currentAdBreak.breakId, currentAd == null ? null : currentAd.getAdId());
    }

    return e;
  }

  @Override
  void onContentComplete2() {
    if (adCueManager == null) return;

    adCueManager.onContentEnded();
  }

  @Override
  void notifyAdProgress() {
    if (componentListener == null) return;

    // Positions are passed to the cue manager in seconds, e.g. 45,300 ms becomes 45.3; the
    // seek-pause timeout is also checked on each tick.
    final VideoProgressUpdate progressUpdate = componentListener.getContentProgress();
    if (adCueManager != null && contentTimeline != null) {
      adCueManager.onPositionUpdate((float) progressUpdate.getCurrentTimeMs() / 1000, (float) progressUpdate.getDurationMs() / 1000);
    }
    restorePlayWhenReadyIfTimedOut();
  }

  @Override
  void onAdEvent2(final AdEvent event) {
    switch (event.getType()) {
      case CONTENT_PAUSE_REQUESTED:
        adBreakCounter = 0;
        break;
      // Moves to the next ad of the group; if the group just ended, content resumes.
      case CONTENT_RESUME_REQUESTED:
        itemStartIfPending2();
        if (indexes.isEnd()) setAdPlaying(false, true);
        break;
      case ALL_ADS_COMPLETED:
        // Resources are released only when no group is in progress.
        if (indexes.isEnd()) handlePostRollEnd();
        break;
      case AD_BREAK_FETCH_ERROR:
        final float time = indexes.currentCuePointSec;
        final RuntimeException cause;
        // The message includes the cue when known; -1 (post-roll) and -2 (no group) get the
        // generic text.
        if (0 <= time) {
          cause = new RuntimeException(time + "秒の広告取得に失敗しました。adGroupIndex:" + indexes.currentAdGroupIndex);
        } else {
          cause = new RuntimeException("広告取得に失敗しました。");
        }

        setAdLoadError(cause, null, indexes.currentAdGroupIndex);
        consumeAdLoadException();
        break;
      default:
        break;
    }
  }

  @Override
  void onAdError2(AdErrorEvent event) {
    final AdError error = event.getError();
    final AdError.AdErrorCode errorCode = error.getErrorCode();
    if (errorCode == AdError.AdErrorCode.VAST_EMPTY_RESPONSE) {
      setAdLoadError(error, "VASTが空で取得できませんでした。", indexes.currentAdGroupIndex);
    } else if (errorCode == AdError.AdErrorCode.VAST_MEDIA_LOAD_TIMEOUT) {
      final int lastIndex = indexes.currentAdGroupIndex;
      failCurrentAd();
    } else if (errorCode == AdError.AdErrorCode.VAST_LINEAR_ASSET_MISMATCH || errorCode == AdError.AdErrorCode.UNKNOWN_ERROR) {
      setAdLoadError(error, null, indexes.currentAdGroupIndex);
    } else if (errorCode == AdError.AdErrorCode.FAILED_TO_REQUEST_ADS) {
      setAdLoadError(error, null, indexes.currentAdGroupIndex);
    } else {
      failCurrentAd();
    }

    // Guarantees an exception is reported even for codes that did not set one.
    if (adLoadException == null) {
      adLoadException = AdsMediaSource.AdLoadException.b(error);
    }

    consumeAdLoadException();
  }

  /**
   * The exception carries the group index when it is non-negative; then the group is dropped and
   * either ad mode ends or a seek pause is undone.
   */
  private void setAdLoadError(final Exception e, final String message, final int errorAdGroupIndex) {
    if (adCueManager != null) adCueManager.isNearCurrentAd(indexes.currentCuePointSec);

    // The exception is built with group details when none is pending yet.
    if (adLoadException == null) {
      if (0 <= errorAdGroupIndex) {
        adLoadException = message == null ? AdsMediaSource.AdLoadException.a(e, errorAdGroupIndex) : AdsMediaSource.AdLoadException.a(e, message, errorAdGroupIndex);
      } else {
        adLoadException = message == null ? AdsMediaSource.AdLoadException.b(e) : AdsMediaSource.AdLoadException.a(e, message);
      }
    }

    failCurrentAd();

    if (playingAd) {
      setAdPlaying(false, true);
    } else {
      restorePlayWhenReady();
    }
  }

  @Override
  void onAdPlay(final AdMediaInfo adMediaInfo) {
    if (adCueManager != null) {
      adCueManager.onAdStarted(indexes.currentCuePointSec);
    }
  }

  @Override
  void onPlaybackReady(final boolean playWhenReady) {
    // Reports the current group and ad while playing, and -1, -1 when not.
    if (playWhenReady) {
      dispatchAdChanged(true, indexes.currentAdGroupIndex, indexes.currentAdIndex);
    } else {
      dispatchAdChanged(false, -1, -1);
    }
  }

  @Override
  void onTimelineChanged2(final com.google.android.exoplayer2.Timeline timeline, final int reason) {
    super.onTimelineChanged2(timeline, reason);

    // 1: ソース更新によるタイムライン変更
    if (reason == 1) {
      buildCsaiAdBreaks();
      startAdsPlayback();
    }
  }

  /**
   * Keeps enabled entries with type flag 0 and offset type -1, 0, 2 or 3; null entries are
   * skipped.
   */
  private List<STRCSAIAd> filterEnabledAds(final List<STRCSAIAd> ads) {
    if (ads == null || ads.isEmpty()) return Collections.emptyList();

    final List<STRCSAIAd> adList = new ArrayList<>();
    for (final STRCSAIAd ad : ads) {
      if (ad == null || ad.getTypeFlg() != 0) continue;

      final int offsetType = ad.getOffsetType();
      if ((offsetType == -1 || offsetType == 0 || offsetType == 2 || offsetType == 3) && ad.isEnable()) {
        adList.add(ad);
      }
    }

    return adList;
  }

  /**
   * 広告ポイント(秒)から種別(0: プリロール, -1: ポストロール, 2: 中間)を決めて広告タグを読み込む
   */
  private void loadAdTagAt(final float cuePointSec, final String url) {
    if (adParams == null) return;

    // Cue 0 maps to 0, -1 to -1, anything else to 2; for example 30.0 gives 2.
    super.loadAdTag(cuePointSec == 0 ? 0 : cuePointSec == -1 ? -1 : 2, url);
  }

  /**
   * 前回通知時から変化があった場合のみ広告状態の変化を通知する
   */
  private void dispatchAdChanged(final boolean isAd, final int adGroupIndex, final int adIndex) {
    // Nothing is sent without a callback; repeats are detected by AdChange.equals.
    if (adCallback != null) {
      final AdCallback.AdChange change = new AdCallback.AdChange(isAd, adGroupIndex, adIndex);
      if (!change.equals(lastAdChange)) {
        lastAdChange = change;
        adCallback.onAdChanged(isAd, adGroupIndex, adIndex);
      }
    }
  }

  /**
   * 監視用に現在の広告ブレークを更新する
   */
  @Override
  protected void updateCurrentAdBreak() {
    if (adBreakMonitor != null && vmap != null) {
      // The cue is cast to int for the lookup, so 30.7 looks up 30; the current ad index must fall
      // in the list.
      final List<AdBreak> adBreaks = vmap.getAdBreaks((int) indexes.currentCuePointSec);
      if (adBreaks != null && !adBreaks.isEmpty()) {
        final int adIndex = indexes.currentAdIndex;
        if (adBreaks.size() > adIndex && adIndex >= 0) {
          currentAdBreak = adBreaks.get(adIndex);
        }
      }
    }
  }

  /**
   * ExoPlayer's IMA extension turns the cue seconds into microsecond group times, with -1 becoming
   * end of source.
   */
  private com.google.android.exoplayer2.source.ads.AdPlaybackState createAdPlaybackState(final Object adsId, final List cuePoints) {
    return new com.google.android.exoplayer2.source.ads.AdPlaybackState(adsId, com.google.android.exoplayer2.ext.ima.ImaUtil.getAdGroupTimesUsForCuePoints(cuePoints));
  }

  /**
   * The six constructor arguments are required and checked for null; the setters fill optional
   * parts that otherwise stay null.
   */
  public final static class Builder {
    private final Context context;
    private final ExoPlayer player;
    private final com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector;
    private final PlayerDataSourceProvider dataSourceProvider;
    private final ExoPlayer adPlayer;
    private final com.google.android.exoplayer2.trackselection.DefaultTrackSelector adTrackSelector;
    private View videoView;
    private AdCallback strAdListener;
    private ImaSdkSettings imaSdkSettings;
    private Surface surface;
    private MonitorSink monitorAdListener;

    public Builder(final Context context, final ExoPlayer player, final com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector, final PlayerDataSourceProvider dataSourceProvider, final ExoPlayer adPlayer, final com.google.android.exoplayer2.trackselection.DefaultTrackSelector adTrackSelector) {
      super();

      // 必須項目はnullを許可しない
      com.google.android.exoplayer2.util.Assertions.checkNotNull(context);
      com.google.android.exoplayer2.util.Assertions.checkNotNull(player);
      com.google.android.exoplayer2.util.Assertions.checkNotNull(trackSelector);
      com.google.android.exoplayer2.util.Assertions.checkNotNull(dataSourceProvider);
      com.google.android.exoplayer2.util.Assertions.checkNotNull(adPlayer);
      com.google.android.exoplayer2.util.Assertions.checkNotNull(adTrackSelector);

      this.context = context;
      this.player = player;
      this.trackSelector = trackSelector;
      this.dataSourceProvider = dataSourceProvider;
      this.adPlayer = adPlayer;
      this.adTrackSelector = adTrackSelector;
    }

    public CompositeVODVideoPlayer build() {
      // Each build makes a new player that adds its own listeners to the same two ExoPlayers.
      return new CompositeVODVideoPlayer(context, videoView, surface, player, trackSelector, dataSourceProvider, adPlayer, adTrackSelector, strAdListener, monitorAdListener, imaSdkSettings);
    }

    public Builder setImaSdkSettings(final ImaSdkSettings settings) {
      imaSdkSettings = settings;
      return this;
    }

    public Builder setMonitorAdListener(final MonitorSink monitorAdListener) {
      this.monitorAdListener = monitorAdListener;
      return this;
    }

    public Builder setStrAdListener(final AdCallback strAdListener) {
      this.strAdListener = strAdListener;
      return this;
    }

    public Builder setSurface(final Surface surface) {
      this.surface = surface;
      return this;
    }

    public Builder setVideoView(final View videoView) {
      this.videoView = videoView;
      return this;
    }
  }

  /**
   * Adds a cue in seconds, a group index and a post-roll flag to the item list; a cue of -1 is the
   * post-roll and -2 means none.
   */
  private static class VODAdIndexes extends AdIndexes<String> {
    public static final String TAG = "AdIndexes";
    float currentCuePointSec = -2;
    int currentAdGroupIndex = -1;
    boolean isPostRoll = false;

    void setAdGroup(float currentCuePointSec, int currentAdGroupIndex, List<String> adList) {
      super.setItems(adList);

      this.currentCuePointSec = currentCuePointSec;
      this.currentAdGroupIndex = currentAdGroupIndex;
      // reset does not clear this flag, so it keeps the last group's value until the next
      // setAdGroup.
      isPostRoll = (currentCuePointSec == -1);
    }

    boolean isPostRoll() {
      return isPostRoll;
    }

    @Override
    void reset() {
      super.reset();

      currentCuePointSec = -2;
      currentAdGroupIndex = -1;
    }
  }
}
