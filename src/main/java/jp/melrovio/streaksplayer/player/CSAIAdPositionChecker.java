/*
 * Tracks client-side ad cue points against the content playhead, which the player reports through
 * repeated task(position, duration) calls. Three parallel arrays (cuePositions, cueEndOffsets,
 * adStates) describe one cue per index. A cue position of -1 is treated as a post-roll, and the
 * code checks for it at the last index. Based on each reported position, the class decides when to
 * fetch, play, cancel or skip an ad, and posts the matching Callback call to a main-thread
 * Handler. The player reports outcomes back through requestAdCalled, onAdLoadFinish,
 * onAdPlayStart, onAdFinish and onAdFail, which move the per-cue state forward. insertAds and
 * insertAdsForOncue merge later cues into the arrays while keeping existing states.
 */
package jp.melrovio.streaksplayer.player;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;

import jp.melrovio.streaksplayer.model.CSAIAdWrapper;

public class CSAIAdPositionChecker {

    public static final String TAG = "CSAIAdPositionChecker";

    /**
     * Static, so one lock is shared by every instance; it guards adListMap in release and
     * insertAds and the scans in isInAdRangeWithDuration and findActiveAdIndex.
     */
    private final static Object lock = new Object();

    private final long defaultLeadMs = 5000L;

    /**
     * Every Callback call is posted here, so it runs later on the main thread, after the posting
     * method has already changed the state (playAdAt sets state 3 before playAd runs).
     */
    private final Handler handler;

    /**
     * Maps each cue position to its ad list; initCueArrays stores the caller's map itself, so
     * insertAds puts into that same object and release clears it.
     */
    private SortedMap adListMap;

    private Callback callback;

    /**
     * cueEndOffsets[i] is the end of cue i, taken from its first ad's getEndOffsetMs, or the cue
     * position itself when the cue has no ads.
     */
    private long[] cueEndOffsets;

    private long[] cuePositions;

    /*
     * 0: not fetched, 1: fetching, 2: loaded, 3: play requested,
     * 4: playing, 5: finished, 6: failed, 7: passed without playing
     */
    private int[] adStates;

    /**
     * Index of the cue last passed to fetchAdAt, or -1 when there is none; insertAds recomputes it
     * from requestedAdPosition after the arrays are rebuilt.
     */
    private int currentAdIndex = -1;
    /**
     * Position of a cue waiting to be played, or -2 for none; while it is set, task only retries
     * playAdIfCan each tick.
     */
    private long pendingPlayPosition = -2;

    private long requestedAdPosition = -2;

    private boolean resetOnSeekBack = true;

    private boolean resetOnSeekForward = false;

    /**
     * Starts negative so that the first task call with a position of zero or more counts as a
     * seek.
     */
    private long lastTaskPosition = Integer.MIN_VALUE;

    /**
     * Pair of (cue start, end offset) for a finished, failed or passed cue that lies ahead; when
     * the playhead enters it, task skips the playhead to the end offset.
     */
    private Pair pendingAdRange = null;

    /**
     * Time allowed from a fetch request to playback; setPrefetchMs keeps it at least 1000 ms above
     * mediaLoadTimeoutMs.
     */
    private int prefetchMs = 8000;
    /**
     * Lead time before a cue at which task starts fetching it.
     */
    private long mediaLoadTimeoutMs = 5000L;
    /**
     * When true and the reported duration is shorter than a cue's end offset, the lead time drops
     * to 500 ms.
     */
    private boolean fastPrefetch;

    private long contentDurationMs;
    /**
     * Monotonic milliseconds at which requestAdCalled confirmed the current fetch; -1 until then,
     * and the timeout check in task waits for it.
     */
    private long requestTimeMs = -1;

    /**
     * resetOption 1 resets only on a backward seek, 2 resets on both directions, 0 on neither; any
     * other value keeps the field defaults, which match 1. durationMs goes to initCueArrays, where
     * cues before it start in state 7.
     */
    public CSAIAdPositionChecker(SortedMap<Long, List<CSAIAdWrapper>> adMultiMap, int resetOption, long durationMs, boolean fastPrefetch) {
        this.handler = new Handler(Looper.getMainLooper());
        switch (resetOption) {
            case 1:
                resetOnSeekBack = true;
                resetOnSeekForward = false;
                break;
            case 2:
                resetOnSeekBack = true;
                resetOnSeekForward = true;
                break;
            case 0:
                resetOnSeekBack = false;
                resetOnSeekForward = false;
                break;
        }
        this.fastPrefetch = fastPrefetch;
        initCueArrays(adMultiMap, durationMs);
    }

    private void notifyNoAdAtDiscontinuity() {
        // The callback is read inside the runnable, so a release() that runs before the post
        // executes means no call is made.
        this.handler.post(() -> {
            Callback callback = this.callback;
            if (callback != null) {
                callback.noAdAtPositionDiscontinuity();
            }
        });
    }

    /**
     * Setting the state back to 0 lets a later task fetch this cue again. The index is looked up
     * inside the runnable, so it reflects the arrays as they are when the post runs.
     */
    private void cancelAdAt(long position) {
        setAdState(position, 0);
        currentAdIndex = -1;
        requestedAdPosition = -2L;
        this.handler.post(() -> {
            Callback callback = this.callback;
            if (callback != null) {
                callback.cancelAd(position, indexOfCue(position));
            }
        });
    }

    /**
     * Skips only when the cue is known, has a non-empty ad list, and ends after it starts; a
     * zero-length cue is left alone.
     */
    private void skipFinishedAd(long position) {
        if (-2 == indexOfCue(position)) {
            return;
        }
        List ads = (List) this.adListMap.get(position);
        if (ads == null || ads.isEmpty()) {
            return;
        }
        long adEndOffset = this.getAdEndOffset(position);
        if (adEndOffset == -2147483648L) {
            return;
        }
        if (adEndOffset != position) {
            this.skipAdAt(position, adEndOffset);
        }
    }

    /**
     * Unlike cancelAdAt, the index is captured before posting. Clearing the pending play stops
     * task from retrying this cue.
     */
    private void skipAdAt(long position, long endOffset) {
        int adIndex = indexOfCue(position);
        if (-2 == adIndex) {
            return;
        }
        this.handler.post(() -> {
            Callback callback = this.callback;
            if (callback != null) {
                callback.skipAd(position, endOffset, adIndex);
            }
        });
        this.clearPendingAd();
    }

    /**
     * State 3 is set right away, so task and dispatchAdState see the play request before the
     * callback has run.
     */
    private void playAdAt(long position) {
        int adIndex = indexOfCue(position);
        if (-2 == adIndex) {
            return;
        }
        this.handler.post(() -> {
            Callback callback = this.callback;
            if (callback != null) {
                callback.playAd(position, adIndex);
            }
        });
        this.adStates[adIndex] = 3;
    }

    /**
     * Linear exact-match search; returns -2 for an unknown position or missing arrays, which is
     * distinct from the -1 that findCueIndex uses for "no cue ahead".
     */
    int indexOfCue(long cuePosition) {
        if (this.cuePositions == null) {
            return -2;
        }
        int cueLength = this.cuePositions.length;
        for (int i = 0; i < cueLength; ++i) {
            if (this.cuePositions[i] == cuePosition) {
                return i;
            }
        }
        return -2;
    }

    /**
     * An unknown position changes nothing; if a position appears twice, the last match is updated.
     */
    void setAdState(long position, int adState) {
        int cuePosition = -1;
        if (this.cuePositions != null) {
            int cueLength = this.cuePositions.length;
            for (int i = 0; i < cueLength; ++i) {
                if (this.cuePositions[i] == position) {
                    cuePosition = i;
                }
            }
        }
        if (-1 != cuePosition) {
            this.adStates[cuePosition] = adState;
        }
    }

    /**
     * Walks backward from the last cue and stops at the first real cue that ends at or before
     * position; passed cues (7) after that point go back to 0 so they play again. Example: cues
     * 30000 and 60000 ending 45000 and 75000, seek to 50000: the cue at 60000 is reset, and the
     * loop stops at the 45000 end.
     */
    private void resetSkippedAfter(long position) {
        if (this.cuePositions != null && position >= 0L) {
            for (int i = this.cuePositions.length - 1; i >= 0; --i) {
                long cuePosition = this.cuePositions[i];
                long cueEndOffset = this.cueEndOffsets[i];
                if (cuePosition != -1L && cueEndOffset <= position) {
                    break;
                }
                if (this.adStates[i] == 7) {
                    this.adStates[i] = 0;
                }
            }
            this.logArrays();
        }
    }

    /**
     * Uses the same backward walk, but resets every state from 3 (play requested) upward to 0 for
     * cues ending after position, and returns at the first cue that ends at or before it.
     */
    private void resetFinishedBefore(long position) {
        if (this.cuePositions != null && position >= 0L) {
            for (int i = this.cuePositions.length - 1; i >= 0; --i) {
                long cuePosition = this.cuePositions[i];
                long cueEndOffset = this.cueEndOffsets[i];
                if (cuePosition == -1L || cueEndOffset > position) {
                    if (3 <= this.adStates[i]) {
                        this.adStates[i] = 0;
                    }
                } else {
                    return;
                }
            }
        }
    }

    private void resetStatesOnSeek(long position) {
        if (this.resetOnSeekBack) {
            this.resetSkippedAfter(position);
        }
        if (this.resetOnSeekForward) {
            this.resetFinishedBefore(position);
        }
    }

    /**
     * Dispatches only when the last cue is a post-roll, after cancelling any other fetched ad.
     * Moving lastTaskPosition to the content end keeps the next tick near the end from being read
     * as a seek.
     */
    public void execPostRoll() {
        if (this.cuePositions != null && this.cuePositions.length != 0) {
            int index = this.cuePositions.length - 1;
            if (this.cuePositions[index] == -1L) {
                this.cancelPreviousAd(index);
                this.dispatchAdState(index);
            }
            this.lastTaskPosition = this.contentDurationMs;
        }
    }

    /**
     * task does nothing while no callback is set.
     */
    public void setCallback(CSAIAdPositionChecker.Callback callback) {
        this.callback = callback;
    }

    /**
     * The arrays are replaced with empty ones instead of null, so later loops and length checks
     * see zero cues.
     */
    public void release() {
        this.callback = null;
        this.pendingPlayPosition = -2L;
        this.cuePositions = new long[0];
        this.adStates = new int[0];
        this.pendingAdRange = null;
        this.currentAdIndex = -1;
        this.requestedAdPosition = -2L;
        this.lastTaskPosition = Integer.MIN_VALUE;
        this.resetOnSeekBack = true;
        this.resetOnSeekForward = false;
        synchronized (lock) {
            if (this.adListMap != null) {
                this.adListMap.clear();
                this.adListMap = null;
            }
        }
    }

    /**
     * Records the time only when the position matches the last fetch and that cue is still
     * fetching (state 1); nanoTime is converted to milliseconds.
     */
    public void requestAdCalled(long position) {
        if (this.requestedAdPosition == position && this.adStates != null && this.adStates.length > this.currentAdIndex && this.adStates[this.currentAdIndex] == 1) {
            this.requestTimeMs = System.nanoTime() / 1000L / 1000L;
        }

    }

    /**
     * Requires prefetchMs to be at least the timeout plus 1000 ms; for example, a timeout of 5000
     * needs 6000 or more. The stored timeout is raised to at least 500 ms after the check, so a
     * 200 passes with a prefetch of 1200 and is stored as 500.
     */
    public void setPrefetchMs(long mediaLoadTimeout, int prefetchMs) {
        if ((long) prefetchMs < mediaLoadTimeout + 1000L) {
            throw new IllegalArgumentException("mediaLoadTimeoutはprefetch秒より1秒以上大きい値を指定してください。");
        } else {
            this.mediaLoadTimeoutMs = Math.max(mediaLoadTimeout, 500L);
            this.prefetchMs = prefetchMs;
        }
    }

    public void task(long position, long duration) {
        if (this.callback != null) {
            // A seek is a jump of more than 1000 ms since the last tick, or the first non-negative
            // position after a negative one. From 10000, a tick at 10500 is normal playback, while
            // one at 30000 is a seek.
            boolean isSeekHappen = 1000L < Math.abs(position - this.lastTaskPosition) || (this.lastTaskPosition < 0L && 0L <= position);
            long prevPosition = this.lastTaskPosition;
            this.lastTaskPosition = position;
            this.contentDurationMs = duration;
            if (isSeekHappen) {
                // If the jump landed in or passed over an ad range, any other in-flight ad is
                // cancelled and this cue is dispatched; when dispatch issues nothing, the player
                // is told there is no ad at the discontinuity. The return skips the rest of this
                // tick.
                int adIndex = this.findActiveAdIndex(prevPosition, position);
                if (adIndex != -1) {
                    this.cancelPreviousAd(adIndex);
                    this.resetPlayedState(adIndex);
                    if (!this.dispatchAdState(adIndex)) {
                        this.notifyNoAdAtDiscontinuity();
                    }
                    this.resetStatesOnSeek(position);
                    return;
                }
                // findCueIndex may return -1, which cancelPreviousAd ignores.
                adIndex = this.findCueIndex(position);
                this.cancelPreviousAd(adIndex);
                this.notifyNoAdAtDiscontinuity();
                this.resetStatesOnSeek(position);
            }
            if (this.pendingPlayPosition != -2L) {
                this.playAdIfCan(this.pendingPlayPosition);
                return;
            }
            long calledPosition;
            // Plays a fetched or loaded current ad once the playhead reaches its cue range. The -1
            // check keeps the post-roll out of this path; it goes through execPostRoll.
            if (this.currentAdIndex != -1) {
                int currentState = this.adStates[this.currentAdIndex];
                if ((currentState == 1 || currentState == 2) && this.requestedAdPosition != -1L && this.isWithinCueRange(position, this.currentAdIndex)) {
                    calledPosition = this.requestedAdPosition;
                    this.playAdAt(calledPosition);
                }
            }
            // The window opens 10 ms before the cue start. For a range (30000, 45000), position
            // 29995 triggers the check, and position 45000 or later drops the range without
            // skipping.
            if (this.pendingAdRange != null) {
                calledPosition = (Long) this.pendingAdRange.first;
                long lastAdOffset = (Long) this.pendingAdRange.second;
                if (calledPosition - 10L < position && position < lastAdOffset) {
                    this.pendingAdRange = null;
                    int adState = this.getAdState(calledPosition);
                    if (adState == 1 || adState == 5 || adState == 6 || adState == 7) {
                        this.skipFinishedAd(calledPosition);
                    }
                } else if (lastAdOffset <= position) {
                    this.pendingAdRange = null;
                }
            }
            int cueIndex = this.findCueIndex(position);
            long fetchPosition = -2L;
            if (cueIndex != -1 && this.pendingPlayPosition == -2L) {
                // Post-roll cues and cues far off keep the normal mediaLoadTimeoutMs lead.
                long prefetchMillis = this.fastPrefetch && duration < this.cueEndOffsets[cueIndex] ? 500L : this.mediaLoadTimeoutMs;
                int cueState = this.adStates[cueIndex];
                if (cueState != 0) {
                    if (cueState == 1 || cueState == 2) {
                        if (cueIndex == this.currentAdIndex) {
                            // Timeout check for the current fetch. With prefetchMs 8000, the
                            // playhead at the requested cue (cueDelayMs 0) and 7600 ms elapsed:
                            // remain is 8000 - 7600 - 500 = -100, the allowed time is 5000, so the
                            // ad is cancelled.
                            if (0L < this.requestTimeMs) {
                                long nowTimeMs = System.nanoTime() / 1000L / 1000L;
                                long elapsedMs = nowTimeMs - this.requestTimeMs;
                                long cueDelayMs = 1000L * (this.requestedAdPosition - position);
                                long remainTimeMs = (long) this.prefetchMs - elapsedMs - 500L - cueDelayMs;
                                if (remainTimeMs <= 0L) {
                                    // allowed delay: the timeout minus 3 s, or half of the timeout when that is not positive
                                    int threshold = this.prefetchMs - 3000;
                                    float allowTimeMs = threshold <= 0 ? (float) (this.prefetchMs / 2) : threshold;
                                    if (allowTimeMs < elapsedMs) {
                                        this.cancelAdAt(this.cuePositions[cueIndex]);
                                        return;
                                    }
                                }
                            }
                        }
                    } else if (cueState == 5 || cueState == 6 || cueState == 7) {
                        // A finished, failed or passed cue ahead is remembered as pendingAdRange
                        // so the block above skips over it when the playhead gets there. It is
                        // replaced only for a different cue, and set only when the range is
                        // non-empty with a positive end.
                        long cuePosition = this.cuePositions[cueIndex];
                        long lastAdOffset = this.getAdEndOffset(cuePosition);
                        if (this.pendingAdRange != null) {
                            if ((Long) this.pendingAdRange.first != this.cuePositions[cueIndex]) {
                                this.pendingAdRange = Pair.create(cuePosition, lastAdOffset);
                            }
                        } else if (0L < lastAdOffset && cuePosition != lastAdOffset) {
                            this.pendingAdRange = Pair.create(cuePosition, lastAdOffset);
                        }
                    }
                } else if (cueIndex <= 0 || position >= this.cuePositions[cueIndex - 1] + 2000L) {
                    fetchPosition = this.cuePositions[cueIndex];
                    if (fetchPosition == -1L) {
                        if (position < this.contentDurationMs - this.mediaLoadTimeoutMs) {
                            fetchPosition = -2L;
                        }
                    } else if (position < fetchPosition - prefetchMillis) {
                        fetchPosition = -2L;
                    }
                }
            }
            if (fetchPosition != -2L) {
                // Already inside the cue, dispatch also sets a pending play so the ad starts as
                // soon as it can; otherwise it is only fetched ahead of time.
                if (this.isWithinCueRange(position, cueIndex)) {
                    this.dispatchAdState(cueIndex);
                } else {
                    List fetchAdList = (List) this.adListMap.get(this.cuePositions[cueIndex]);
                    this.fetchAdAt(fetchPosition, cueIndex, fetchAdList);
                }
            }
        }
    }

    void clearPendingAd() {
        this.pendingPlayPosition = -2L;
    }

    /**
     * States 1 and 2 are played at once; 5, 6 and 7 are skipped to their end offset and the
     * pending play is cleared. Any other state, or an unknown position, leaves the pending play
     * set so the next task retries it.
     */
    public void playAdIfCan(long position) {
        int adState = this.getAdState(position);
        if (adState != 1 && adState != 2) {
            if (adState == 5 || adState == 6 || adState == 7) {
                this.skipFinishedAd(position);
                this.clearPendingAd();
            }
        } else {
            this.playAdAt(position);
        }

    }

    /**
     * Returns the first cue at or after position, which relies on cues being in ascending order;
     * -1 means none.
     */
    int findCueIndex(long position) {
        int cueLength = this.cuePositions.length;
        for (int i = 0; i < cueLength; ++i) {
            if ((float) this.cuePositions[i] >= (float) position) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Acts on one cue by state: 4 does nothing, 1 and 3 only set a pending play, 2 sets it and
     * plays, 5 and up skip, and 0 sets it and fetches. It returns true only when a play, skip or
     * fetch was issued, and task uses false to report that no ad is at a discontinuity.
     */
    boolean dispatchAdState(int cueIndex) {
        if (this.cuePositions != null && this.cuePositions.length > cueIndex && this.adStates != null && this.adStates.length > cueIndex) {
            long adPosition = this.cuePositions[cueIndex];
            int adState = this.adStates[cueIndex];
            if (4 == adState) {
                return false;
            } else if (3 == adState) {
                this.pendingPlayPosition = adPosition;
                return false;
            } else if (adState == 1) {
                this.pendingPlayPosition = adPosition;
                return false;
            } else if (adState == 2) {
                this.pendingPlayPosition = adPosition;
                this.playAdAt(adPosition);
                return true;
            } else if (5 <= adState) {
                this.skipFinishedAd(adPosition);
                return true;
            } else {
                this.pendingPlayPosition = adPosition;
                List fetchAdList = (List) this.adListMap.get(adPosition);
                this.fetchAdAt(adPosition, cueIndex, fetchAdList);
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns -1 for a position that is not a cue.
     */
    public int getAdState(long position) {
        if (this.cuePositions == null) {
            return -1;
        } else {
            int cueLength = this.cuePositions.length;
            for (int i = 0; i < cueLength; ++i) {
                if (position == this.cuePositions[i]) {
                    return this.adStates[i];
                }
            }
            return -1;
        }
    }

    /**
     * True for every state from 3 upward, so a requested or playing ad counts as well as finished,
     * failed and passed ones.
     */
    public boolean isFinished(long position) {
        return 3 <= this.getAdState(position);
    }

    /**
     * True when position is at or after a cue start and more than marginMs before its end. Cue
     * 30000 ending 45000 with a 1000 ms margin gives true for 30000 through 43999, unless the
     * content duration is known and 45000 or shorter.
     */
    public boolean isInAdRangeWithDuration(long position, long marginMs) {
        if (position < 0L) {
            return false;
        }
        synchronized (lock) {
            int cueLength = this.cuePositions.length;
            for (int i = 0; i < cueLength; ++i) {
                long cuePosition = this.cuePositions[i];
                if (position >= cuePosition) {
                    long adEndOffset = this.getAdEndOffset(cuePosition);
                    if (position < adEndOffset - marginMs) {
                        long duration = this.contentDurationMs;
                        // an ad ending at or after the content end does not count
                        return duration <= 0L || adEndOffset < duration;
                    }
                }
            }
            return false;
        }
    }

    public void onAdFinish(long position) {
        this.setAdState(position, 5);
        this.clearPendingAd();
    }

    /**
     * If the ad failed while still fetching, the pending play is kept; the next task then finds
     * state 6 in playAdIfCan, skips the cue and clears it.
     */
    public void onAdFail(long position) {
        if (this.getAdState(position) != 1) {
            this.clearPendingAd();
        }
        this.setAdState(position, 6);
    }

    public void onAdPlayStart(long position) {
        this.getAdState(position);
        this.setAdState(position, 4);
    }

    /**
     * Only raises state 0 or 1 to loaded; a cue already requested, playing or done keeps its
     * state.
     */
    public void onAdLoadFinish(long position) {
        if (this.getAdState(position) < 2) {
            this.setAdState(position, 2);
        }
    }

    /**
     * True only when the last cue is a post-roll that has not been fetched yet.
     */
    public boolean hasEnablePostRoll() {
        if (this.cuePositions != null && this.cuePositions.length != 0) {
            int index = this.cuePositions.length - 1;
            if (this.cuePositions[index] == -1L && this.adStates[index] == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resetting requestTimeMs makes the timeout check in task wait for requestAdCalled for this
     * new request.
     */
    private void fetchAdAt(long position, int cueIndex, List ads) {
        this.adStates[cueIndex] = 1;
        this.currentAdIndex = cueIndex;
        this.requestedAdPosition = position;
        this.requestTimeMs = -1L;
        this.handler.post(() -> {
            Callback callback = this.callback;
            if (callback != null) {
                callback.fetchAd(position, this.indexOfCue(position), ads);
            }
        });
    }

    /**
     * An existing list only grows at the end: the new map is merged only if its last key lies past
     * the last non-post-roll cue. Example: cues [0, 60000, -1] accept a map ending at 90000 but
     * ignore one ending at 60000. With no cues yet, the arrays are built from the map.
     */
    public void insertAdsForOncue(SortedMap<Long, List<CSAIAdWrapper>> adMultiMap, long duration) {
        if (adMultiMap != null && !adMultiMap.isEmpty()) {
            if (this.cuePositions != null && this.cuePositions.length != 0) {
                int cueLength = this.cuePositions.length;
                long lastPosition = this.cuePositions[cueLength - 1];
                // a trailing post-roll (-1) is compared by the cue before it
                if (cueLength == 1) {
                    if (lastPosition == -1L) {
                        lastPosition = -1L;
                    }
                } else if (lastPosition == -1L) {
                    lastPosition = this.cuePositions[cueLength - 2];
                }
                if (adMultiMap.lastKey() <= lastPosition) {
                    return;
                }
            } else {
                this.initCueArrays(adMultiMap, duration);
                this.logArrays();
                return;
            }
        } else {
            return;
        }
        insertAds(adMultiMap, duration);
    }

    /**
     * Merges new cues into the sorted arrays while existing cues keep their states. Example:
     * existing [10000, 50000, -1] plus keys {30000, 50000}: 10000 is copied, then 30000 is
     * inserted; 50000 is copied and its duplicate skipped; -1 is appended, giving [10000, 30000,
     * 50000, -1].
     */
    public void insertAds(SortedMap<Long, List<CSAIAdWrapper>> adMultiMap, long duration) {
        if (adMultiMap == null || adMultiMap.isEmpty()) {
            return;
        }
        if (this.cuePositions == null || this.cuePositions.length == 0) {
            this.initCueArrays(adMultiMap, duration);
            this.logArrays();
            return;
        }
        int additionalLength = adMultiMap.size();
        int currentLength = this.cuePositions.length;
        int mergedLength = currentLength + additionalLength;
        long[] mergedCuePositions = new long[mergedLength];
        long[] mergedCueEndOffsets = new long[mergedLength];
        int[] mergedAdStates = new int[mergedLength];
        int mergedCurrentAdIndex = this.currentAdIndex;
        int originalIndex = 0;
        int mergedIndex = 0;

        for (Long lastAddedPosition : adMultiMap.keySet()) {
            int copyLength = 0;
            for (int index = originalIndex; index < currentLength; ++index) {
                long originalPosition = this.cuePositions[index];
                // Stopping at -1 keeps the post-roll behind every inserted cue.
                if (lastAddedPosition < originalPosition || originalPosition == -1L) {
                    break;
                }
                ++copyLength;
            }
            /*
            copyLength -> preのcueをcopy
             */
            if (copyLength > 0) {
                System.arraycopy(this.cuePositions, originalIndex, mergedCuePositions, mergedIndex, copyLength);
                System.arraycopy(this.cueEndOffsets, originalIndex, mergedCueEndOffsets, mergedIndex, copyLength);
                System.arraycopy(this.adStates, originalIndex, mergedAdStates, mergedIndex, copyLength);
                mergedIndex += copyLength;
                originalIndex += copyLength;
                // now original index = 次のcueの位置
                // 直前にコピーしたcueがaddedPositionと等しければ飛ばして次へ
                if (this.cuePositions[originalIndex - 1] == lastAddedPosition.longValue()) {
                    continue;
                }
            }
            synchronized (lock) {
                List<CSAIAdWrapper> cueList = adMultiMap.get(lastAddedPosition);
                this.adListMap.put(lastAddedPosition, cueList); // すでに同じ位置のAdがあれば置換
            }

            // A new cue inside [0, duration] starts as passed (7); otherwise, or when duration is
            // not positive, it starts unfetched.
            if (0L < duration && 0L <= lastAddedPosition && lastAddedPosition <= duration) {
                mergedAdStates[mergedIndex] = 7;
            } else {
                mergedAdStates[mergedIndex] = 0;
            }
            mergedCuePositions[mergedIndex] = lastAddedPosition;
            List<CSAIAdWrapper> cueList = adMultiMap.get(lastAddedPosition);
            mergedCueEndOffsets[mergedIndex] = cueList != null && !cueList.isEmpty() ? cueList.get(0).getEndOffsetMs() : lastAddedPosition.longValue();
            ++mergedIndex;
        }
        if (originalIndex < currentLength) {
            int remainingLength = currentLength - originalIndex;
            System.arraycopy(this.cuePositions, originalIndex, mergedCuePositions, mergedIndex, remainingLength);
            System.arraycopy(this.cueEndOffsets, originalIndex, mergedCueEndOffsets, mergedIndex, remainingLength);
            System.arraycopy(this.adStates, originalIndex, mergedAdStates, mergedIndex, remainingLength);
            mergedIndex += remainingLength;
        }

        long[] trimmedCuePositions = new long[mergedIndex];
        long[] trimmedCueEndOffsets = new long[mergedIndex];
        int[] trimmedAdStates = new int[mergedIndex];
        System.arraycopy(mergedCuePositions, 0, trimmedCuePositions, 0, mergedIndex);
        System.arraycopy(mergedCueEndOffsets, 0, trimmedCueEndOffsets, 0, mergedIndex);
        System.arraycopy(mergedAdStates, 0, trimmedAdStates, 0, mergedIndex);

        // The current index is found again by its requested position, since inserts before it
        // shift it.
        for (int i = 0; i < mergedIndex; ++i) {
            if (trimmedCuePositions[i] == this.requestedAdPosition) {
                mergedCurrentAdIndex = i;
            }
        }

        this.cuePositions = trimmedCuePositions;
        this.cueEndOffsets = trimmedCueEndOffsets;
        this.adStates = trimmedAdStates;
        this.currentAdIndex = mergedCurrentAdIndex;
        this.logArrays();
    }

    /**
     * A post-roll is never in range. Otherwise the position counts when it is inside [start, end),
     * within 200 ms of the start on either side, or, for a zero-length cue, less than 4000 ms
     * after it. A zero-length cue at 30000 matches at 33000.
     */
    private boolean isWithinCueRange(long position, int cueIndex) {
        long position1 = this.cuePositions[cueIndex];
        long position2 = this.cueEndOffsets[cueIndex];
        if (position1 == -1L) {
            return false;
        } else if (position1 <= position && position < position2) {
            return true;
        } else if (Math.abs(position1 - position) < 200L) {
            return true;
        } else {
            return position1 == position2 && position1 < position && position - position1 < 4000L;
        }
    }

    void logArrays() {
        if (this.cuePositions != null && this.adStates != null) {
            String cuePositions = Arrays.toString(this.cuePositions);
            String cueEndOffsets = Arrays.toString(this.cueEndOffsets);
            String adStates = Arrays.toString(this.adStates);
        }

    }

    // Finds the cue whose ad range the jump landed in or passed over; -1 if none.
    private int findActiveAdIndex(long isBackward, long position) {
        // Counts as forward unless the new position is positive and not past the previous one
        // (isBackward).
        boolean movedForward = !(position <= isBackward && 0L < position);

        synchronized (lock) {
            int result = -1;
            // Later cues overwrite earlier matches, so the last qualifying cue wins. Landing in a
            // window the playhead was already in, with the ad requested or beyond, gives -1 so it
            // does not trigger again. A forward jump from before an ad's end to more than 10 ms
            // past it also matches, unless that ad is already past state 3.
            for (int i = 0; i < this.cuePositions.length; ++i) {
                long startPos1 = this.cuePositions[i];
                if (startPos1 == -1L || position < startPos1) {
                    break;
                }
                long endPos1 = this.getAdEndOffset(startPos1);
                if (endPos1 != -2147483648L) {
                    if (this.isInAdWindow(startPos1, endPos1, position)) {
                        if (this.isInAdWindow(startPos1, endPos1, isBackward) && this.adStates[i] >= 3) {
                            result = -1;
                        } else {
                            result = i;
                        }
                    } else if (movedForward && isBackward < endPos1 && endPos1 + 10L < position) {
                        if (this.adStates[i] > 3) {
                            result = -1;
                        } else {
                            result = i;
                        }
                    }
                }
            }
            return result;
        }
    }

    /**
     * Builds all three arrays in key order from the map and keeps the map itself as adListMap.
     */
    private void initCueArrays(SortedMap adMultiMap, long duration) {
        adListMap = adMultiMap;
        int size = adMultiMap.size();
        this.cuePositions = new long[size];
        this.cueEndOffsets = new long[size];
        this.adStates = new int[size];
        Set<Long> keys = adMultiMap.keySet();
        int index = -1;
        for (long key : keys) {
            index++;
            List<CSAIAdWrapper> adWrapper = (List<CSAIAdWrapper>) adMultiMap.get(key);
            this.cuePositions[index] = key;
            this.cueEndOffsets[index] = adWrapper == null || adWrapper.isEmpty() ? key : adWrapper.get(0).getEndOffsetMs();
            // cues before the start position are marked as passed
            if (key < duration && key != -1) {
                this.adStates[index] = 7;
            } else {
                this.adStates[index] = 0;
            }
        }
    }

    /**
     * Cancels the current ad only when the new target is a different cue and the current one has
     * not started playing (state below 4).
     */
    private void cancelPreviousAd(int nextCueIndex) {
        if (nextCueIndex >= 0 && this.adStates != null && this.adStates.length > this.currentAdIndex && this.currentAdIndex >= 0) {
            if (nextCueIndex != this.currentAdIndex && 4 > this.adStates[this.currentAdIndex] && this.cuePositions != null && this.cuePositions.length > this.currentAdIndex) {
                this.cancelAdAt(this.cuePositions[this.currentAdIndex]);
                this.clearPendingAd();
            }
        }
    }

    /**
     * With forward reset on, states above 3 go back to 0 for the target cue; with only backward
     * reset on, only a passed cue (7) does.
     */
    private void resetPlayedState(int nextCueIndex) {
        if (this.resetOnSeekBack || this.resetOnSeekForward) {
            if (this.adStates.length > nextCueIndex) {
                int state = this.adStates[nextCueIndex];
                if (state > 3 && (this.resetOnSeekForward || this.resetOnSeekBack && state == 7)) {
                    this.adStates[nextCueIndex] = 0;
                }
            }

        }
    }

    /**
     * Integer.MIN_VALUE marks an unknown cue, and callers check for it before using the value.
     */
    private long getAdEndOffset(long cuePosition) {
        int index = this.indexOfCue(cuePosition);
        return index == -2 ? -2147483648L : this.cueEndOffsets[index];
    }

    /**
     * A zero-length window matches only its exact start. Otherwise the last 100 ms count as
     * outside: for 30000 to 45000, 44899 is inside and 44900 is not.
     */
    private boolean isInAdWindow(long startPos, long endPos, long targetPos) {
        if (startPos == endPos) {
            return startPos == targetPos;
        } else {
            return startPos <= targetPos && targetPos + 100L < endPos;
        }
    }

    /**
     * Every method is invoked on the main thread through the handler, and only while a callback is
     * set.
     */
    public static interface Callback {
        void fetchAd(long position, int adIndex, List<CSAIAdWrapper> ads);

        void playAd(long position, int adIndex);

        void cancelAd(long position, int adIndex);

        void skipAd(long position, long endOffset, int adIndex);

        void noAdAtPositionDiscontinuity();
    }

}
