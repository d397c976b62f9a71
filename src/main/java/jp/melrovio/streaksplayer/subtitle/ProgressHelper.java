/*
 * Polls a STRPlayBackController for its playback position and passes it to registered listeners. A
 * self-reposting runnable on the player's looper checks state each tick, waits loopIntervalPlaying
 * ms while playing and loopInterval ms otherwise (defaults 10 and 1000), and forwards the position
 * only while playing. Delivery to listeners, and adding or removing them, all run on a private
 * HandlerThread, so list changes are serialized with callbacks. shutdown stops the loop and the
 * thread; after that, add, remove and delivery are silently dropped.
 */
package jp.melrovio.streaksplayer.subtitle;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.AnyThread;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.google.android.exoplayer2.util.Util;

import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.player.STRPlayBackController;

/**
 * 字幕コントロールクラスで使用する、ExoPlayer の進捗を取得するクラス
 */
public class ProgressHelper {

  /**
   * 進捗ヘルパーのコールバックリスナー
   */
  public interface ProgressHelperListener {

    /**
     * 再生中の現在の MS ポジション
     * @param currentMSPosition 再生中の現在の MS ポジション
     */
    void onProgress(long currentMSPosition);
  }

  /**
   * Polling interval in ms while not playing.
   */
  private static final int LOOP_INTERVAL_DEFAULT = 1000;
  /**
   * Polling interval in ms while playing, about 100 polls per second.
   */
  private static final int LOOP_INTERVAL_PLAYING_DEFAULT = 10;

  public static final String TAG = "ProgressHelper";
  /**
   * Public, but this class changes it only through posts to mHandler.
   */
  public final CopyOnWriteArrayList<ProgressHelperListener> mListeners;
  /**
   * Started in the constructor, so each instance holds a live thread until shutdown.
   */
  private final HandlerThread mHandlerThread;
  private final Handler mHandler;
  /**
   * Runs the polling loop on the playback looper so player state is read on that thread.
   */
  private final Handler mPlayerHandler;
  private int loopInterval;
  private int loopIntervalPlaying;

  private STRPlayBackController mPlayBackController;

  ProgressHelper(@NonNull STRPlayBackController mPlayBackController, @NonNull Looper playbackLooper, int loopInterval, int loopPlayingInterval) {
    this.mListeners = new CopyOnWriteArrayList<>();
    this.mPlayBackController = mPlayBackController;
    mHandlerThread = new HandlerThread("ProgressHelper");
    mHandlerThread.start();
    mHandler = new Handler(mHandlerThread.getLooper());
    mPlayerHandler = new Handler(playbackLooper);
    this.loopInterval = loopInterval;
    this.loopIntervalPlaying = loopPlayingInterval;
  }

  // コントローラが無い場合は -1 を返す
  @IntRange(from = -1) private long getCurrentMsPosition() {
    // Returns -1 without a controller, though task never reaches this then because isPlaying is
    // false.
    return (mPlayBackController != null) ? mPlayBackController.getCurrentMsPosition() : -1;
  }

  @AnyThread
  private boolean isPlaying() {
    return mPlayBackController != null && mPlayBackController.isPlaying();
  }

  /**
   * The position is read on the player thread and posted, so listeners get it slightly later on
   * the helper thread.
   */
  private void callOnProgress(@IntRange(from = -1) long currentMSPosition) {
    if (!mHandlerThread.isAlive()) {
      return;
    }
    mHandler.post(() -> {
      final int size = mListeners.size();
      for (int i = 0; i < size; i++) {
        ProgressHelperListener listener = mListeners.get(i);
        if (listener == null) {
          continue;
        }
        listener.onProgress(currentMSPosition);
      }
      // Drops any null entries after each pass.
      mListeners.removeAll(Collections.singleton(null));
    });
  }

  @WorkerThread
  private void task() {
    // Nothing is delivered while paused or stopped; listeners simply stop receiving updates.
    if (isPlaying()) {
      callOnProgress(getCurrentMsPosition());
    }
  }

  /**
   * リスナーの追加
   */
  public void addListener(@NonNull ProgressHelperListener progressHelperListener) {
    if (!mHandlerThread.isAlive()) {
      return;
    }
    if (progressHelperListener == null) {
      return;
    }
    // addIfAbsent makes adding the same listener twice a no-op.
    mHandler.post(() -> mListeners.addIfAbsent(progressHelperListener));
  }

  /**
   * プレーヤーの現在 ms ポジションを取得
   */
  public long getCurrentPositionMS() {
    // Unlike getCurrentMsPosition, this returns 0 rather than -1 without a controller, and runs on
    // the caller's thread.
    return (mPlayBackController != null) ? mPlayBackController.getCurrentMsPosition() : 0;
  }

  /**
   * リスナーの除去
   */
  public void removeListener(@NonNull ProgressHelperListener progressHelperListener) {
    if (!mHandlerThread.isAlive()) {
      return;
    }
    if (progressHelperListener == null) {
      return;
    }
    mHandler.post(() -> mListeners.remove(progressHelperListener));
  }

  /**
   * ヘルパーのシャットダウン
   */
  public void shutdown() {
    // Clears every pending post on the player handler, which only this helper uses, so the loop
    // stops rescheduling.
    mPlayerHandler.removeCallbacksAndMessages(null);
    if (mHandlerThread != null) {
      // quitSafely lets messages already due run and discards later ones.
      mHandlerThread.quitSafely();
    }
  }

  /**
   * ProgressHelper のループ開始処理
   */
  @AnyThread
  public void start() {
    // The loop runs on the player's looper so that position and state are read on the thread that
    // owns the player. It reposts itself until shutdown(), and each call to start() adds another loop.
    mPlayerHandler.post(new Runnable() {

      @Override
      public void run() {
        task();
        // The interval is picked after task with a fresh isPlaying check: 10 ms while playing,
        // 1000 ms when paused, with default settings.
        int interval = isPlaying() ? loopIntervalPlaying : loopInterval;
        mPlayerHandler.postDelayed(this, interval);
      }
    });
  }

  public static class Builder {
    private STRPlayBackController playBackController;
    private Looper looper;
    private int interval;
    private int intervalPlaying;

    public Builder(@NonNull STRPlayBackController player) {
      this.playBackController = player;
      Looper looper = player.getMyLooper();
      // Falls back to Util.getCurrentOrMainLooper() when the controller has no looper.
      this.looper = (looper == null) ? Util.getCurrentOrMainLooper() : looper;
      this.interval = LOOP_INTERVAL_DEFAULT;
      this.intervalPlaying = LOOP_INTERVAL_PLAYING_DEFAULT;
    }

    public ProgressHelper build() {
      return new ProgressHelper(playBackController, looper, interval, intervalPlaying);
    }

    /**
     * イベントディスパッチのループ間隔をミリ秒で設定します。
     */
    public Builder setInterval(int msInterval, int msIntervalPlaying) {
      this.interval = msInterval;
      this.intervalPlaying = msIntervalPlaying;
      return this;
    }
  }
}
