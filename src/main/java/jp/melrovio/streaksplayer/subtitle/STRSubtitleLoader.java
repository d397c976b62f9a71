/*
 * Downloads and parses several VTT URLs in parallel and merges them into one subtitle. execute
 * cancels any earlier run, creates a ParseUnit keyed by URL for each non-null URL, and starts a
 * STRSubtitleDownloadTask for it. Each result passes through cleanUp, which records status and
 * cues under a lock, counts down the outstanding units and reports each failure at once; the call
 * that brings the count to zero merges all successful cues by start time and calls
 * onParseFinished. Listeners therefore get one onParseFailed per failing URL, then a single
 * success call with whatever parsed, even an empty list if every URL failed.
 */
package jp.melrovio.streaksplayer.subtitle;

import android.annotation.SuppressLint;
import android.os.Looper;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.melrovio.streaksplayer.model.STRWebvttCueInfo;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;
import jp.melrovio.streaksplayer.util.STRUtil;


/**
 * VTTファイルをダウンロードして、解析する、vttの右辺URLごとに分けてVTT解析を行う
 */
public class STRSubtitleLoader {

  public static final String TAG = STRSubtitleLoader.class.getName();

  /**
   * A unit becomes PARSE_START when registered, then PARSE_SUCCESS or PARSE_FAIL in cleanUp.
   */
  private final static int PARSE_NOT_START = 0;
  private final static int PARSE_START = 1;
  private final static int PARSE_SUCCESS = 2;
  private final static int PARSE_FAIL = 3;
  private final static int PARSE_CANCEL = 4;

  /**
   * パースの状態
   */
  @IntDef({
      PARSE_NOT_START,
      PARSE_START,
      PARSE_SUCCESS,
      PARSE_FAIL,
      PARSE_CANCEL,
  })
  @Retention(RetentionPolicy.SOURCE)
  public @interface PARSE_RESULT {
  }

  /**
   * Null before the first execute and after cancel; cleanUp ignores results arriving while it is
   * null.
   */
  private Map<String, ParseUnit> mParseTarget;

  /**
   * Plain ArrayList, read and changed without the lock.
   */
  private List<STRSubtitleListener> mListeners = new ArrayList<>();

  /**
   * Guards the per-result bookkeeping in cleanUp.
   */
  private final Object lock = new Object();

  /**
   * Number of results still awaited; starts at the array length minus null entries.
   */
  private int unitCounter;

  /**
   * Read when each download task is created, so setSubtitleColorsConfig must come before execute
   * to take effect.
   */
  private Map<String, Integer> subtitleForegroundColorsConfig;
  private Map<String, Integer> subtitleBackgroundColorsConfig;

  public interface STRSubtitleListener {

    /**
     * vttのパースが終了したとき
     *
     * @param cueInfoList vttのパース結果のリスト
     */
    void onParseFinished(STRWebvttSubtitle cueInfoList);

    /**
     * vttのパースに失敗した場合
     *
     * @param error vttのパースに失敗したとき
     */
    void onParseFailed(Exception error, String url);
  }

  /**
   * パース対象のVTTの情報
   */
  class ParseUnit {
    String url;
    List<STRWebvttCueInfo> cues;
    @PARSE_RESULT
    int status = PARSE_NOT_START;
    /**
     * Cleared once a result is recorded, so cancel skips finished units.
     */
    BaseRequest.LoaderHandle mTask;

    ParseUnit(String url, BaseRequest.LoaderHandle task) {
      this.url = url;
      mTask = task;
    }
  }

  public STRSubtitleLoader() {

  }

  /**
   * パーサーのリスナーを追加
   *
   * @param listener パーサーのリスナー
   */
  public void addListener(@Nullable STRSubtitleListener listener) {
    if (listener == null) {
      return;
    }
    mListeners.add(listener);
  }

  public void cancel() {
    if (mParseTarget == null) {
      return;
    }
    for (ParseUnit unit : mParseTarget.values()) {
      if (unit.mTask != null) {
        unit.mTask.cancel();
      }
    }
    // Results from cancelled tasks that still arrive find a null map and are dropped.
    mParseTarget = null;
  }

  /**
   * VTTファイルをダウンロードして、パースする
   *
   * @param urlArray VTTファイルのurl
   */
  public void execute(@NonNull String[] urlArray) {
    cancel();
    mParseTarget = new HashMap<>();
    // Example: {"a.vtt", null, "b.vtt"} sets the count to 3, the null lowers it to 2, and two
    // tasks start; if every entry is null the count is 0, no task starts and no listener is
    // called.
    unitCounter = urlArray.length;
    for (String url : urlArray) {
      if (url == null) {
        unitCounter--;
        continue;
      }
      callParseAsyncTask(url);
    }
  }

  private void callParseAsyncTask(final String url) {
    if (mParseTarget == null) {
      return;
    }

    BaseRequest.LoaderHandle task = new STRSubtitleDownloadTask(Looper.getMainLooper()
        , subtitleForegroundColorsConfig
        , subtitleBackgroundColorsConfig
    ).getModel(new StreaksApiSettings(url, STRUtil.getDefaultUserAgent(null),
            STRUtil.getStreaksApiStreaksClient(null)),
        new BaseRequest.ResultCallback<List<STRWebvttCueInfo>>() {
      @SuppressLint("WrongThread")
      @Override
      public void onSuccess(@WorkerThread List<STRWebvttCueInfo> result) {
        cleanUp(url, PARSE_SUCCESS, result, null);
      }

      @SuppressLint("WrongThread")
      @Override
      public void onFail(@WorkerThread Exception error) {
        cleanUp(url, PARSE_FAIL, null, error);
      }
    });

    ParseUnit parseUnit = new ParseUnit(url, task);
    parseUnit.status = PARSE_START;
    // A repeated URL replaces the earlier entry, yet both downloads still count down; the unit
    // keeps whichever result arrives last, so its cues are merged once.
    mParseTarget.put(url, parseUnit);
  }

  private void cleanUp(String url, @PARSE_RESULT int result, List<STRWebvttCueInfo> cues, Exception error) {
    synchronized (lock) {
      if (mParseTarget == null) {
        return;
      }
      ParseUnit parseUnit = mParseTarget.get(url);
      if (parseUnit == null) {
        return;
      }
      // Only results for URLs found in the map count down.
      unitCounter--;
      parseUnit.status = result;
      parseUnit.cues = cues;
      parseUnit.mTask = null;
      if (error != null) {
        // Failures are reported immediately, while other downloads may still be running.
        callFail(error, url);
      }
    }
    // Only the call that brings the count to zero goes on to merge.
    if (unitCounter > 0) {
      return;
    }

    List<STRWebvttCueInfo> mergedList = new ArrayList<>();
    // HashMap order is arbitrary, so the sort below restores time order; the sort is stable, so
    // cues with equal start times keep map order.
    for (ParseUnit unit : mParseTarget.values()) {
      if (unit.cues == null) {
        continue;
      }
      mergedList.addAll(unit.cues);
    }
    Collections.sort(mergedList, new Comparator<STRWebvttCueInfo>() {
      @Override
      public int compare(STRWebvttCueInfo a, STRWebvttCueInfo b) {
        // Ascending by startTimeUs, boxed so Long.compareTo does the comparison.
        Long aTime = a.startTimeUs;
        return aTime.compareTo(b.startTimeUs);
      }
    });
    callSuccess(new STRWebvttSubtitle(mergedList));
  }

  /**
   * パースの成功で、リスナーにコールする
   *
   * @param subtitle パースの結果
   */
  private void callSuccess(final STRWebvttSubtitle subtitle) {

    // Indices of null listeners are gathered and removed by STRUtil.clearListItem after the loop.
    List<Integer> removeTarget = new ArrayList<>();
    for (int i = 0; i < mListeners.size(); i++) {
      STRSubtitleListener listener = mListeners.get(i);
      if (listener == null) {
        removeTarget.add(i);
        continue;
      }
      listener.onParseFinished(subtitle);
    }
    STRUtil.clearListItem(removeTarget, mListeners);
  }

  /**
   * パースの失敗で、リスナーにコールする
   *
   */
  private void callFail(final Exception error, final String url) {

    List<Integer> removeTarget = new ArrayList<>();
    for (int i = 0; i < mListeners.size(); i++) {
      STRSubtitleListener listener = mListeners.get(i);
      if (listener == null) {
        removeTarget.add(i);
        continue;
      }
      listener.onParseFailed(error, url);
    }
    STRUtil.clearListItem(removeTarget, mListeners);
  }

  /**
   * パーサーのリスナーを削除
   *
   * @param listener パーサーのリスナー
   */
  public void removeListener(@Nullable STRSubtitleListener listener) {
    if (listener == null) {
      return;
    }
    // Removes the first entry equal to the listener.
    mListeners.remove(listener);
  }

  /**
   * 字幕前景色と背景色の設定
   *
   * @param subtitleForegroundColorsConfig 字幕前景色の設定
   * @param subtitleBackgroundColorsConfig 字幕背景色の設定
   */
  public void setSubtitleColorsConfig(Map<String, Integer> subtitleForegroundColorsConfig, Map<String, Integer> subtitleBackgroundColorsConfig) {
      this.subtitleForegroundColorsConfig = subtitleForegroundColorsConfig;
      this.subtitleBackgroundColorsConfig = subtitleBackgroundColorsConfig;
  }
}
