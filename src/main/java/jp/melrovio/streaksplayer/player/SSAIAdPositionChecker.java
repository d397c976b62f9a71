/*
 * Turns player position updates into SSAI ad callbacks. updateAds converts a VastAd list into
 * InternalAd entries plus a time-sorted table of tracking events. onProgress then moves an
 * upcoming ad from pendingAd into activeAd when its start is less than 3 s away, walks that ad
 * through its start, quartile and completion events in order, and fires every registered tracking
 * event whose time has been reached. A jump of more than 3 s is handled as a seek: the per-list
 * arrays are rebuilt from ads that have not yet ended, while lastTrackingTimeMs and the
 * accumulated start-time map are kept, so events already passed are not reported again. The
 * getters read the state left by the last onProgress call.
 */
package jp.melrovio.streaksplayer.player;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRAd.STRAdEventType;
import jp.melrovio.streaksplayer.model.STRAd.STRAdRoll;
import jp.melrovio.streaksplayer.ssai.api.ad.TrackingEvent2;
import jp.melrovio.streaksplayer.ssai.api.ad.VastAd;
import jp.melrovio.streaksplayer.util.STRAdUtil;

/**
 * SSAI 広告の再生状態と各種トラッキングイベント発火を一元管理する。
 *
 * <p>{@link VastAd} の開始位置・終了位置・トラッキングイベントを
 * 内部状態として保持し、プレイヤーからの再生位置通知に応じて以下の判定・発火を行う：
 * <ul>
 *   <li>広告開始（IMPRESSION / STARTED）</li>
 *   <li>四分位（FIRST_QUARTILE / MIDPOINT / THIRD_QUARTILE / COMPLETED）</li>
 *   <li>広告ブレイク開始・終了（pod 情報あり時のみ）</li>
 *   <li>任意のトラッキングイベント（TrackingEvent2）</li>
 *   <li>広告終了 10 秒前の discontinuity 通知</li>
 * </ul>
 *
 * <p>{@link #onProgress(long)} が主要エントリポイント。
 */
public class SSAIAdPositionChecker {

    public static final String TAG = "SSAIAdPositionChecker";

    /**
     * Receives every decision onProgress makes; each method is called only while a listener is
     * set, and setListener or release can swap or drop it at any time.
     */
    public interface AdEventListener {
        /**
         * Receives impression, start, quartile, completion and ad-break events, each paired with
         * an STRAd that STRAdUtil.convertSSAIAd builds as a mid-roll.
         */
        void onFireAdEvent(STRAd.STRAdEventType err, STRAd ad);

        /**
         * 再生中の広告が終了 10 秒前の位置を過ぎたときに一度だけ呼ばれる。
         *
         * @param ad 再生中の広告
         */
        void onFireDiscontinuity(VastAd ad);

        /**
         * トラッキングイベントの発火位置に到達したときに呼ばれる。
         *
         * @param event TrackingEvent2 オブジェクト
         */
        void onFireTrackingEvent(TrackingEvent2 event);

        /**
         * Called with true when an ad's start fires and with false when it completes or a seek
         * leaves it; a false is held back while the pending ad starts within 3 s of the position,
         * so back-to-back ads report no return to content in between.
         */
        void onVideoChanged(boolean isEnable);
    }


    /** 標準再生状態（広告なし） */
    private static final int PLAYSTATE_NONE = 0;

    /** 広告再生中 */
    private static final int PLAYSTATE_ADPLAY = 1;

    /**
     * Tracking times in ascending order, parallel to trackingEventsByTime: index i holds every
     * registered event at trackingTimesMs[i]. onProgress trims the reached prefix of both arrays.
     */
    private List[] trackingEventsByTime;
    private long[] trackingTimesMs;
    private AdEventListener listener;

    /**
     * Time of the latest tracking group fired. updateAds drops events at or before it, and
     * InternalAd derives its starting quartile state from it; reset keeps it, so a seek does not
     * re-report passed events.
     */
    private long lastTrackingTimeMs = -1;
    /**
     * Start time of the most recently promoted ad; findAdAt ignores ads starting at or before it,
     * so an ad that became active is not picked up again as pending.
     */
    private long adSearchFromMs = -1;

    /** 最後に受け取った再生位置（ミリ秒）。シーク検出に使用。 */
    private long lastProgressMs = -1;

    /**
     * Ad whose start, quartile and completion events are being checked; promotePendingAd sets it
     * up to 3 s before its start, and completion or reset clears it.
     */
    private InternalAd activeAd;
    /**
     * Next candidate from findAdAt: either the ad covering the position or the first ad starting
     * after it.
     */
    private InternalAd pendingAd;
    /**
     * Largest tracking-event time seen by updateAds across all event types, including types that
     * are not registered.
     */
    private long latestEventMs = -1;

    /**
     * Every ad ever registered, keyed by start time. Later updateAds calls add to it and replace
     * entries with equal start times; only release clears it, so it outlives reset.
     */
    private final Map adsByStartTime = new TreeMap();

    /**
     * Ads from the last updateAds call, sorted by start and parallel to adStartTimesMs.
     */
    private InternalAd[] ads;
    private long[] adStartTimesMs;
    private double playbackScale = -1;

    /**
     * Holds PLAYSTATE_ADPLAY from an ad's start event until its completion, or until a seek moves
     * past its end.
     */
    private int playState = PLAYSTATE_NONE;

    /**
     * Drops all ad and tracking state plus the listener. Unlike reset, it also clears
     * lastTrackingTimeMs and the accumulated start-time map, so the next updateAds registers every
     * event again.
     */
    public void release() {
        trackingTimesMs = null;
        trackingEventsByTime = null;

        adStartTimesMs = null;
        ads = null;

        activeAd = null;
        pendingAd = null;
        lastTrackingTimeMs = -1;
        adSearchFromMs = -1;

        listener = null;
        adsByStartTime.clear();
        playbackScale = -1;
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * SSAI の広告情報を更新し、広告期間（ms 単位の [start, end, duration] 配列）を返す。
     *
     * @param ads 広告情報リスト
     * @return 各広告の [開始ms, 終了ms, 長さms] 配列。ads が null の場合は null
     */
    public long[][] updateAds(List<VastAd> ads) {
        // A null list changes nothing. An empty list replaces the arrays with empty ones and
        // returns the ranges of previously registered ads.
        if (ads == null) return null;
        final int SIZE = ads.size();

        Map trackingMap = new TreeMap();
        Map adMap = new TreeMap();

        StringBuilder debugMessage = new StringBuilder();

        for (int i = 0; i < SIZE; i++) {
            VastAd ad = ads.get(i);
            // Ads with a negative start or duration are left out entirely, together with their
            // tracking events.
            if (ad == null || ad.startTimeInSeconds < 0 || ad.durationInSeconds < 0) {
                continue;
            }

            long startMs = (long) ad.getStartTimeMillis();
            // End is start plus duration: for example, start 60000 and duration 30000 give an end
            // of 90000. When two ads share a start, only the later one in the list is kept.
            long endMs = (long) ad.getDurationMillis() + startMs;
            adMap.put(
                    Long.valueOf(startMs),
                    new InternalAd(startMs, endMs, ad.adId, ad, lastTrackingTimeMs));

            for (TrackingEvent2 event : (List<TrackingEvent2>) ad.trackingEvents) {
                long timeMs = (long) event.getStartTimeMillis();
                // Every event's time feeds latestEventMs before the type filter, so unregistered
                // types still count.
                updateLatestEvent(timeMs);

                if (!isTrackingEventType(event.eventType)) {
                    continue;
                }

                // 発火済みの位置以前のイベントは登録しない
                if (timeMs <= lastTrackingTimeMs) {
                    continue;
                }

                // Events sharing a time are grouped into one list, in the order they were met.
                List eventList = (List) trackingMap.get(Long.valueOf(timeMs));
                if (eventList == null) {
                    eventList = new ArrayList();
                    trackingMap.put(Long.valueOf(timeMs), eventList);
                }
                eventList.add(event);
            }
        }

        long[] trackingTimes = new long[trackingMap.size()];
        List[] trackingEvents = new List[trackingMap.size()];
        int index = 0;
        // TreeMap iteration yields keys in ascending order, which the early break in the
        // onProgress tracking loop depends on.
        for (Iterator i = trackingMap.keySet().iterator(); i.hasNext(); ) {
            long timeMs = ((Long) i.next()).longValue();

            trackingTimes[index] = timeMs;
            List eventList = (List) trackingMap.get(Long.valueOf(timeMs));
            trackingEvents[index] = eventList;

            appendTrackingSummary(trackingTimes[index], eventList, debugMessage);

            index++;
        }
        this.trackingTimesMs = trackingTimes;
        this.trackingEventsByTime = trackingEvents;

        // Ad arrays are sorted the same way, which is why findAdAt and isInAdRange can stop at the
        // first ad starting after the position.
        long[] adStartTimes = new long[adMap.size()];
        InternalAd[] startedAds = new InternalAd[adMap.size()];
        index = 0;
        for (Iterator i = adMap.keySet().iterator(); i.hasNext(); ) {
            long startMs = ((Long) i.next()).longValue();

            adStartTimes[index] = startMs;
            startedAds[index] = (InternalAd) adMap.get(Long.valueOf(startMs));

            index++;
        }
        this.adStartTimesMs = adStartTimes;
        this.ads = startedAds;
        adsByStartTime.putAll(adMap);

        // The ranges come from the accumulated map, so they include ads from earlier calls and not
        // just this list.
        return getAdTimeRanges();
    }

    /**
     * Runs in four steps: seek handling, picking a pending ad, checking the active ad's events,
     * then firing reached tracking events. lastProgressMs is stored last, so the seek check
     * compares against the previous call.
     */
    public void onProgress(long positionMs) {
        // 3 秒を超える位置の変化はシークとみなし、未終了の広告で状態を作り直す
        if (positionMs != -1 && 3000 < Math.abs(positionMs - lastProgressMs)) {
            // Example: a last position of 10000 and a new one of 50000 differ by 40000, so only
            // ads ending after 50000 are re-registered. On the first call lastProgressMs is -1, so
            // any position of 3000 or more counts as a seek.
            List ads = getAdsEndingAfter(positionMs);
            if (!ads.isEmpty()) {
                // Computed before reset clears activeAd: it is true when an ad was playing and the
                // new position is at or past its end.
                boolean leftActiveAd = activeAd != null && playState == PLAYSTATE_ADPLAY
                        && !activeAd.endAfterTarget(positionMs);
                // reset keeps lastTrackingTimeMs, so each rebuilt InternalAd starts at the
                // quartile state that matches what was already tracked.
                reset();
                updateAds(ads);
                if (leftActiveAd) {
                    playState = PLAYSTATE_NONE;
                    notifyVideoChanged(positionMs);
                }
            }
        }

        // A pending ad is kept until it is promoted; a new search runs only when there is none or
        // it is disabled.
        if (pendingAd == null || !pendingAd.isEnable()) {
            pendingAd = findAdAt(positionMs);
        }

        InternalAd ad = this.activeAd;
        // Each block below needs the state left by the block before it, so one call can fire
        // several steps in order after a jump. A -2 result means the position is before that step;
        // it breaks out and skips the remaining checks.
        adCheck:
        if (ad != null && ad.isEnable()) {
            // lastTrackableMs is the end minus 10 s, or the start for ads shorter than that.
            if (!ad.discontinuityFired && ad.lastTrackableMs < positionMs) {
                // 広告終了 10 秒前を過ぎたら一度だけ通知する
                ad.discontinuityFired = true;
                if (listener != null) listener.onFireDiscontinuity(ad.adData);
            }

            /** 広告開始 */
            {
                // Example: an ad spanning 60000–100000 that was promoted at 58000 returns -2 here
                // until 60000. At 60500, IMPRESSION and STARTED fire and the state becomes 0; the
                // first-quartile check at 70000 then breaks out.
                int state = checkQuartileState(positionMs, ad.startMs, ad, -1);
                if (state == 1) {
                    // ブレイク内の最初の広告なら広告ブレイク開始を通知する
                    if (ad.adData.podInfo != null && ad.adData.podInfo.adPosition == 1) {
                        fireAdBreakEvent(ad, STRAdEventType.AD_BREAK_STARTED);
                    }

                    fireAdEvents(ad, 0, new STRAdEventType[]{
                        STRAdEventType.IMPRESSION,
                        STRAdEventType.STARTED
                    });

                    // 広告中状態に遷移
                    playState = 1;

                    notifyVideoChanged(positionMs);
                } else if (state == -2) {
                    break adCheck;
                }
            }

            // first quartile
            {
                int state = checkQuartileState(positionMs, ad.firstQuartileMs, ad, 0);
                if (state == 1) {
                    fireAdEvents(ad, 25, new STRAdEventType[]{
                    STRAdEventType.FIRST_QUARTILE
                });
            } else if (state == -2) {
                break adCheck;
            }
            }

            // midpoint
            {
                    int state = checkQuartileState(positionMs, ad.midpointMs, ad, 25);
                    if (state == 1) {
                        fireAdEvents(ad, 50, new STRAdEventType[]{
                        STRAdEventType.MIDPOINT
                    });
                } else if (state == -2) {
                        break adCheck;
                    }
            }

            // third quartile
            {
                int state = checkQuartileState(positionMs, ad.thirdQuartileMs, ad, 50);
                if (state == 1) {
                    fireAdEvents(ad, 75, new STRAdEventType[]{
                    STRAdEventType.THIRD_QUARTILE
                });
            } else if (state == -2) {
                    break adCheck;
                }
            }

            /** 広告終了 */
            {
                int state = checkQuartileState(positionMs, ad.endMs, ad, 75);
                if (state == 1) {
                    fireAdEvents(ad, 100, new STRAdEventType[]{
                    STRAdEventType.COMPLETED
                });
                    if (ad.adData.podInfo != null) {
                        // The break-end event fires only on the last ad of the pod, when
                        // adPosition equals adCount.
                        if (ad.adData.podInfo.adCount == ad.adData.podInfo.adPosition) {
                            fireAdBreakEvent(ad, STRAdEventType.AD_BREAK_ENDED);
                        }
                    }
                    // activeAd is cleared before notifying, so onVideoChanged sees no active ad;
                    // promotePendingAd can then hand over the next ad in the same call.
                    this.activeAd = null;
                    playState = 0;

                    notifyVideoChanged(positionMs);
                    promotePendingAd(positionMs);
                }
            }
        } else {
            // With no enabled active ad, the pending ad becomes active once its start is less than
            // 3 s ahead.
            promotePendingAd(positionMs);
        }

        if (trackingTimesMs != null && trackingEventsByTime != null) {
            // index starts at the array length, so when every time has been reached the whole
            // array is dropped. It becomes 0 when the first time is still ahead, and then nothing
            // is trimmed.
            int index = trackingTimesMs.length;
            for (int i = 0, size2 = trackingTimesMs.length; i < size2; i++) {
                long timeMs = trackingTimesMs[i];

                if (timeMs < lastTrackingTimeMs) {
                    continue;
                }

                // Example: with times 5000, 12000 and 30000 at position 13000, the first two
                // groups fire, lastTrackingTimeMs becomes 12000, and only 30000 is left.
                if (positionMs >= timeMs) {
                    for (Iterator j = trackingEventsByTime[i].iterator(); j.hasNext(); ) {
                        TrackingEvent2 event = (TrackingEvent2) j.next();
                        // The fired flag lives on the event object, so an event reached once is
                        // not reported again, even if the same object is registered again.
                        if (event.fired) {
                            continue;
                        }
                        if (listener != null) {
                            listener.onFireTrackingEvent(event);
                        }
                        event.fired = true;
                    }
                    lastTrackingTimeMs = timeMs;
                } else {
                    index = i;
                    break;
                }
            }

            // 処理済みのトラッキング位置を取り除く
            if (index != 0) {
                long[] times2 = new long[trackingTimesMs.length - index];
                List[] trackingEvents = new List[trackingTimesMs.length - index];
                System.arraycopy(trackingTimesMs, index, times2, 0, times2.length);
                System.arraycopy(trackingEventsByTime, index, trackingEvents, 0, trackingEvents.length);
                trackingTimesMs = times2;
                trackingEventsByTime = trackingEvents;
            }
        }

        lastProgressMs = positionMs;
    }

    /**
     * Returns the first ad after adSearchFromMs that either covers the position or starts after
     * it; ads that are already over are passed. Example: with ads at 60000–90000 and 120000–150000
     * and the position at 95000, the first is skipped and the second is returned to wait as
     * pending.
     */
    private InternalAd findAdAt(long positionMs) {
        if (adStartTimesMs == null) return null;

        InternalAd ad = null;
        for (int i = 0, size = adStartTimesMs.length; i < size; i++) {
            long startMs = adStartTimesMs[i];
            if (startMs <= adSearchFromMs) {
                continue;
            }

            ad = this.ads[i];
            if (ad == null) {
                continue;
            }

            // 再生中の広告、またはまだ始まっていない次の広告を返す
            boolean startBeforeNow = ad.startBeforeTarget(positionMs);
            if (startBeforeNow && ad.endAfterTarget(positionMs)) {
                return ad;
            } else if (!startBeforeNow) {
                break;
            }

            ad = null;
        }

        return ad;
    }

    /**
     * Also true for ads that have already started, because only the start is compared: a start of
     * 61000 counts as soon at position 58500, since 61000 < 61500.
     */
    private boolean isAdStartingSoon(InternalAd ad, long posMs) {
        return ad != null && ad.isEnable() && (ad.startMs < posMs + 3000L);
    }

    /**
     * Only these VAST event types are registered for tracking callbacks. The comparison is exact
     * and case-sensitive, and a null type is rejected.
     */
    private boolean isTrackingEventType(String str) {
        if ("start".equals(str)) {
            return true;
        }
        if ("firstQuartile".equals(str)) {
            return true;
        }
        if ("midpoint".equals(str)) {
            return true;
        }
        if ("thirdQuartile".equals(str)) {
            return true;
        }
        if ("complete".equals(str)) {
            return true;
        }
        if ("impression".equals(str)) {
            return true;
        }
        if ("createView".equals(str)) {
            return true;
        }
        if ("creativeView".equals(str)) {
            return true;
        }
        return false;
    }

    /**
     * Keeps the largest time passed in.
     */
    private void updateLatestEvent(long j) {
        if (j <= latestEventMs) {
            return;
        }
        latestEventMs = j;
    }

    private void notifyVideoChanged(long posMs) {
        if (listener != null) {
            // 状态通知
            boolean isEnable = (activeAd != null && activeAd.isEnable());
            if (!isEnable && isAdStartingSoon(pendingAd, posMs)) {
                return;
            }
            listener.onVideoChanged(isEnable);
        }
    }

    /**
     * Promotion also sets adSearchFromMs, so the next findAdAt call looks past this ad.
     */
    private void promotePendingAd(long positionMs) {
        if (pendingAd != null) {
            if (pendingAd.isEnable()) {
                if (isAdStartingSoon(pendingAd, positionMs)) {
                    activeAd = pendingAd;
                    pendingAd = null;
                    adSearchFromMs = activeAd.startMs;
                }
            }
        }
    }

    /**
     * Offset of the last reported position into the active ad: for example, a start of 60000 with
     * a last position of 72500 gives 12500. It returns -1 with no active ad or before the start,
     * which covers the up to 3 s after promotion.
     */
    public long getAdCurrentPosition() {
        long currentTime = lastProgressMs;

        InternalAd ad = this.activeAd;
        if (ad != null && ad.isEnable()) {
            long startTime = ad.startMs;
            long currentTime2 = startTime;

            if (0 <= startTime && startTime <= currentTime) {
            return currentTime - currentTime2;
        }
        }
        return -1;
    }

    /**
     * Uses the same conditions as getAdCurrentPosition, but the value is the ad's
     * durationInSeconds times 1000, not endMs minus startMs.
     */
    public long getAdDuration() {
        long currentTime = lastProgressMs;

        InternalAd ad = this.activeAd;
        if (ad != null && ad.isEnable()) {
            long startTime = ad.startMs;
            long currentTime2 = startTime;

            if (0 <= currentTime2 && currentTime2 <= currentTime) {
            return ((long) this.activeAd.adData.durationInSeconds) * 1000L;
        }
        }
        return -1;
    }

    public boolean isPlayingAd() {
        return PLAYSTATE_ADPLAY == playState;
    }

    public long getLatestEventMs() {
        return latestEventMs;
    }

    /**
     * Checks every ad from the last updateAds call and ignores adSearchFromMs. Because the array
     * is sorted, the scan stops at the first ad starting after the position.
     */
    public boolean isInAdRange(long positionMs) {
        if (adStartTimesMs == null) return false;
        for (int i = 0, size = adStartTimesMs.length; i < size; i++) {
            InternalAd ad = ads[i];
            if (ad == null) {
                continue;
            }

            boolean startBeforeNow = ad.startBeforeTarget(positionMs);
            if (startBeforeNow && ad.endAfterTarget(positionMs)) {
                return true;
            } else if (!startBeforeNow) {
                break;
            }
        }
        return false;
    }

    /**
     * Each row holds start, end and length in ms, in start order; for example, [60000, 90000,
     * 30000].
     */
    private long[][] getAdTimeRanges() {
        long[][] adList = new long[this.adsByStartTime.size()][3];
        int i = 0;
        for (Iterator keys = this.adsByStartTime.keySet().iterator(); keys.hasNext(); ) {
            long key = ((Long) keys.next()).longValue();
            InternalAd ad = (InternalAd) this.adsByStartTime.get(Long.valueOf(key));
            if (ad != null) {
                adList[i][0] = (long) ad.startMs;
                adList[i][1] = (long) ad.endMs;
                adList[i][2] = (long) (ad.endMs - ad.startMs);
                i++;
            }
        }
        return adList;
    }

    /**
     * Clears per-list state so it can be rebuilt after a seek. lastTrackingTimeMs, lastProgressMs,
     * playState, the listener and the accumulated map keep their values.
     */
    private void reset() {
        trackingTimesMs = null;
        trackingEventsByTime = null;

        adStartTimesMs = null;
        ads = null;

        activeAd = null;
        pendingAd = null;
        adSearchFromMs = -1;

        latestEventMs = -1;
        playbackScale = -1;
    }

    /**
     * 四分位到達を判定する。戻り値は以下のいずれか：
     * <ul>
     *   <li>1: 四分位に到達した</li>
     *   <li>-1: 現在の四分位状態が判定対象の状態と一致しない</li>
     *   <li>-2: 現在位置が四分位より前。以降の判定は行わない</li>
     * </ul>
     */
    private int checkQuartileState(long posMs, long targetMs, InternalAd ad, int requiredState) {
        // Each check requires exactly one state, and fireAdEvents advances the state through -1,
        // 0, 25, 50, 75 and 100, so each event fires at most once per InternalAd. A mismatch
        // returns -1, and the caller goes on to the next check.
        if (ad.quartileState != requiredState) {
            return -1;
        }
        if (posMs < targetMs) {
            return -2;
        }
        return 1;
    }

    /**
     * 広告イベントを順に発火し、四分位状態を更新する。
     * @param ad InternalAd
     * @param nextState 遷移先の四分位状態
     * @param events 発火するイベント種別一覧
     */
    private void fireAdEvents(InternalAd ad, int nextState, STRAdEventType[] events) {
        for (int i = 0; i < events.length; i++) {
            STRAdEventType event = events[i];
            if (this.listener != null) {
                this.listener.onFireAdEvent(event,
                        STRAdUtil.convertSSAIAd(event, STRAdRoll.MID_ROLL, ad.adData));
            }
        }
        // The state advances even without a listener, so events passed while no listener is set
        // are not fired later.
        ad.quartileState = nextState;
    }

    /**
     * 広告ブレイクイベントを発火する。
     * pod 情報（adPosition=1, adCount 到達）に基づいて呼び出される。
     *
     * @param ad ブレイクイベントを割り当てる広告
     * @param eventType AD_BREAK_STARTED or AD_BREAK_ENDED
     */
    private void fireAdBreakEvent(InternalAd ad, STRAdEventType eventType) {
        if (ad == null || eventType == null || listener == null) {
            return;
        }
        listener.onFireAdEvent(
        eventType,
        STRAdUtil.convertSSAIAd(eventType, STRAdRoll.MID_ROLL, ad.adData));
    }

    /**
     * Collects the source VastAd objects, in start order, of accumulated ads that end after the
     * position; onProgress feeds them back into updateAds after a seek.
     */
    private List getAdsEndingAfter(long positionMs) {
        List ads = new ArrayList();
        for (Iterator keys = this.adsByStartTime.keySet().iterator(); keys.hasNext(); ) {
            long key = ((Long) keys.next()).longValue();
            InternalAd ad = (InternalAd) this.adsByStartTime.get(Long.valueOf(key));
            if (ad != null && ad.adData != null && ad.endMs > positionMs) {
                ads.add(ad.adData);
            }
        }
        return ads;
    }

    /**
     * VAST広告情報の構造体
     */
    private static class InternalAd {
        /**
         * 広告開始時間（ms）
         */
        private final long startMs;
        /**
         * 広告終了時間（ms）
         */
        private final long endMs;
        private final long firstQuartileMs;
        private final long midpointMs;
        private final long thirdQuartileMs;
        /**
         * 広告ID
         */
        private final String label;
        /**
         * 広告の元データ
         */
        private final VastAd adData;

        /** 現在の四分位状態。現在の再生位置に応じて遷移していく。 */
        int quartileState = -1;

        /** discontinuity を通知済みか。 */
        boolean discontinuityFired = false;

        /**
         * 広告終端-10秒（ms）。この位置を過ぎると discontinuity を通知する。
         */
        private final long lastTrackableMs;

        /**
         * @param startTimeMs 広告開始時間（ms）
         * @param endTimeMs   広告終了時間（ms）
         * @param label       広告ID
         * @param vastAd      VASTオブジェクト
         * @param lastTimeMs  トラッキング済みの位置（ms）
         */
            public InternalAd(long startTimeMs, long endTimeMs, String label, VastAd vastAd, long lastTimeMs) {
            this.startMs = startTimeMs;
            this.endMs = endTimeMs;
            this.label = label;
            this.adData = vastAd;

            // Quartiles use integer division of the length: a start of 60000 and an end of 90000
            // give a quarter of 7500, so the quartiles fall at 67500, 75000 and 82500.
            long quarterMs = (endTimeMs - startTimeMs) / 4L;
            this.firstQuartileMs = startTimeMs + quarterMs;
            this.midpointMs = (2L * quarterMs) + startTimeMs;
            this.thirdQuartileMs = (3L * quarterMs) + startTimeMs;

            // discontinuity 通知位置（広告終端-10秒）
            // 広告が10秒より短い場合は startTime 値をそのまま保持
            this.lastTrackableMs = Math.max(startTimeMs, endTimeMs - 10000L);

            // トラッキング済みの位置に合わせて quartileState を設定
            if (lastTimeMs < startTimeMs) {
                this.quartileState = -1; // 再生前
            } else if (lastTimeMs < firstQuartileMs) {
                this.quartileState = 0;  // 再生開始 → 第1四分位待ち
            } else if (lastTimeMs < midpointMs) {
                this.quartileState = 25; // 第1四分位到達 → 中間点待ち
            } else if (lastTimeMs < thirdQuartileMs) {
                this.quartileState = 50; // 中間点到達 → 第3四分位待ち
            } else if (lastTimeMs < endTimeMs) {
                this.quartileState = 75; // 第3四分位到達 → 完了待ち
            }
           }

        /**
         * 指定位置が広告開始位置以降か
         *
         * @param now 指定位置
         */
        public boolean startBeforeTarget(long now) {
            // A negative start never counts as started.
            return 0 <= this.startMs && this.startMs <= now;
        }

        /**
         * 指定位置が広告終了位置より前か
         *
         * @param now 指定位置
         */
        public boolean endAfterTarget(long now) {
            // A non-positive end never counts as still running.
            return 0 < this.endMs && now < this.endMs;
        }

        /**
         * Disabled ads are never promoted, and their events are not checked.
         */
        public boolean isEnable() {
            return (adData != null && 0L <= startMs && 0 < endMs);
        }

        @Override
        public String toString() {
            return describe();
        }

        String describe() {
            if (!isEnable()) {
                return "使用不可";
            }
            return "[" + startMs + "-" + endMs + "]" + "(id:" + adData.adId + ")";
        }
    }

    /**
     * デバッグ用に「位置(イベント数)」を追記する。
     *
     * @param current 位置（ms）
     * @param eventList その位置のイベント一覧
     * @param sb 追記先
     */
    private void appendTrackingSummary(long current, List eventList, StringBuilder sb) {
        // Appends entries such as 5000(2), with a comma and space before every entry after the
        // first; a missing list prints as null inside the parentheses.
        if (sb.length() != 0) {
            sb.append(", ");
        }

        sb.append(current);
        sb.append("(");

        sb.append(eventList == null ? null : Integer.valueOf(eventList.size()));
        sb.append(")");
    }

}
