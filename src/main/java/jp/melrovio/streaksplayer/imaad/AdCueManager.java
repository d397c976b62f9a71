/*
 * Tracks ad groups keyed by content time and decides, from playback position updates, when each
 * group should be fetched, played or cancelled, reporting these decisions through Listener.
 * Parallel arrays built from the map hold each group's time, tag list and state code. A group's
 * state becomes 1 when a fetch is issued, 2 when playAdAtPosition reports it ready, 3 once played,
 * and 5, 6 or 7 when a seek or position change passes it. onPositionUpdate is the main driver and
 * expects repeated calls with the current position; setPlaybackState, the seek callbacks and
 * onContentEnded adjust the same state between those calls. A group time of -1 stands for the end
 * of content.
 */
package jp.melrovio.streaksplayer.imaad;

import android.util.Pair;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;

public class AdCueManager {

    public interface Listener {
        void cancelAd(float adPositionSeconds, int adGroupIndex);

        void fetchAd(float adPositionSeconds, int adGroupIndex, List list);

        void noAdAtPositionDiscontinuity();

        void playAd(float adPositionSeconds, int adGroupIndex);
    }

    /**
     * Seek target in seconds recorded by setPlaybackState, or -1 when there is none.
     */
    double pendingSeekTarget;
    private final float defaultPrefetchSeconds;
    float durationSeconds;
    /**
     * Index of the group whose fetch or play is in progress, or -1; currentAdTime holds its time,
     * or -2 when there is none.
     */
    int currentAdIndex;
    SortedMap adGroups;
    float lastPosition;
    private Listener listener;
    /**
     * Milliseconds from System.nanoTime when the current group's ad started loading, or -1; the
     * load timeout in onPositionUpdate is skipped until it is set.
     */
    private long loadStartMs;
    /**
     * Time of a group to play as soon as it is ready, or -2 when there is none. While it is set,
     * onPositionUpdate skips group selection and prefetch.
     */
    private float pendingAdTime;
    private int mediaLoadTimeoutMs;
    float currentAdTime;
    boolean postSeekEnabled;
    boolean seekAllowed;
    boolean isLive;
    float adGroupTimes[];
    int adGroupStates[];
    List adTagsPerGroup[];
    private float prefetchSeconds;

    public AdCueManager(SortedMap adGroups) {
        defaultPrefetchSeconds = 5F;
        prefetchSeconds = 5F;
        pendingAdTime = -2F;
        currentAdIndex = -1;
        currentAdTime = -2F;
        lastPosition = -1F;
        seekAllowed = true;
        pendingSeekTarget = -1D;
        postSeekEnabled = false;
        isLive = false;
        mediaLoadTimeoutMs = 8000;
        loadStartMs = -1L;
        com.google.android.exoplayer2.util.Assertions.checkNotNull(adGroups);
        this.adGroups = adGroups;
        // The three arrays follow the map's key order, stay the same length, and start every group
        // in state 0.
        int size = adGroups.size();
        adGroupTimes = new float[size];
        adTagsPerGroup = new List[size];
        adGroupStates = new int[size];
        int i = -1;

        for (Float keyAdGroupTime : (Set<Float>) adGroups.keySet()) {
            i++;
            adGroupTimes[i] = keyAdGroupTime;
            adTagsPerGroup[i] = (List) adGroups.get(keyAdGroupTime); // list of adTag
            adGroupStates[i] = 0;
        }

    }

    /**
     * Puts the group back to state 0 so a later position update can fetch it again, and clears the
     * current group.
     */
    private void cancelAdAt(float f) {
        setGroupState(f, 0);
        currentAdIndex = -1;
        currentAdTime = -2F;
        if (listener != null)
            listener.cancelAd(f, indexOfGroupTime(f));
    }

    /**
     * Does nothing for a time that matches no group; otherwise the group is set to 3 after the
     * listener is told, so playAdGroup will not start it again.
     */
    private void playAdAt(float f) {
        int i = indexOfGroupTime(f);
        if (i == -2)
            return;
        if (listener != null)
            listener.playAd(f, i);
        adGroupStates[i] = 3;
    }

    private void notifyNoAdAtDiscontinuity() {
        if (listener != null)
            listener.noAdAtPositionDiscontinuity();
    }

    /**
     * Example: prefetchMillis 5000 with a timeout of 6000 is accepted, while 4999 ms, or a timeout
     * of 5999 ms, throws before any field changes.
     */
    public void configure(long prefetchMillis, int mediaLoadTimeoutMs) {
        float prefetchSeconds = (float) prefetchMillis / 1000F;
        if (prefetchSeconds < 5F || (long) mediaLoadTimeoutMs < prefetchMillis + 1000L)
            throw new IllegalArgumentException((new StringBuilder()).append("prefetchMillis\u306f4\u79d2\u4ee5\u4e0a\u3001mediaLoadTimeout\u306f\u305d\u308c\u3088\u308a1\u79d2\u4ee5\u4e0a\u5927\u304d\u3044\u5024\u3092\u6307\u5b9a\u3057\u3066\u304f\u3060\u3055\u3044\u3002prefetchMillis:").append(prefetchMillis).append(", mediaLoadTimeout:").append(mediaLoadTimeoutMs).toString());
        this.prefetchSeconds = prefetchSeconds;
        this.mediaLoadTimeoutMs = mediaLoadTimeoutMs;
    }

    /**
     * Uses an exact float match against the group times and returns -1 when none matches.
     */
    int getAdGroupState(float f) {
        if (adGroupTimes == null)
            return -1;
        int i = 0;
        int len = adGroupTimes.length;
        for (; i < len; i++) {
            if (f == adGroupTimes[i])
                return adGroupStates[i];
        }

        return -1;
    }

    /**
     * Returns the first index in array order whose time is at or after f, with a group time of -1
     * matching any f; returns -1 if there is none.
     */
    int findFirstGroupAtOrAfter(float f) {
        float groupTime;
        int index = 0;
        int len = adGroupTimes.length;
        for (; index < len; index++) {
            groupTime = adGroupTimes[index];
            if (groupTime != -1F && groupTime < f)
                continue;
            return index;
        }
        return -1;
    }

    /**
     * Returns -2 when no group has exactly this time.
     */
    int indexOfGroupTime(float f) {
        if (adGroupTimes == null)
            return -2;
        int index = 0;
        int len = adGroupTimes.length;
        for (; index < len; index++) {
            if (adGroupTimes[index] == f)
                return index;
        }

        return -2;
    }

    /**
     * Empties the arrays and clears the map passed to the constructor, so later calls find no
     * groups.
     */
    public void release() {
        adGroupTimes = new float[0];
        adGroupStates = new int[0];
        if (adGroups != null)
            adGroups.clear();
        adGroups = null;
    }

    /**
     * Starts the load clock only for the current group, and only while its fetch is still in state
     * 1.
     */
    public void onAdPlaybackStarted(int index) {
        if (currentAdIndex == index && adGroupStates != null && adGroupStates.length > index && adGroupStates[index] == 1)
            loadStartMs = System.nanoTime() / 1000L / 1000L;
    }

    public void setListener(Listener adPlaybackListener) {
        listener = adPlaybackListener;
    }

    /**
     * A trailing group at time -1 is fetched or played here after any other in-flight group is
     * cancelled. lastPosition moves to the duration so the next update measures its jump from the
     * end.
     */
    public void onContentEnded() {
        if (adGroupTimes == null || adGroupTimes.length == 0)
            return;
        int lastIndex = adGroupTimes.length - 1;
        if (adGroupTimes[lastIndex] == -1F) {
            cancelPreviousGroup(lastIndex);
            playAdGroup(lastIndex);
        }
        lastPosition = durationSeconds;
    }

    /**
     * Groups behind the current position are marked skipped first. Case 0 turns seek handling off,
     * 1 records the seek target, and 2 also lets onPositionUpdate reset groups ahead of the
     * playhead.
     */
    public void setPlaybackState(int playbackState, double currentPositionVal, double targetPositionVal, boolean isCurrentLive) {
        isLive = isCurrentLive;
        // In live mode a negative position counts as 0 and a group at 0 can be marked; otherwise a
        // group at 0 is left alone.
        markSkippedGroups(currentPositionVal, isCurrentLive);
        switch (playbackState) {
            default:
                break;

            case 0:
                seekAllowed = false;
                postSeekEnabled = false;
                pendingSeekTarget = -1D;
                break;

            case 1:
                seekAllowed = true;
                postSeekEnabled = false;
                pendingSeekTarget = targetPositionVal;
                break;

            case 2:
                seekAllowed = true;
                postSeekEnabled = true;
                pendingSeekTarget = targetPositionVal;
                break;
        }
    }

    /**
     * Returns true only when it starts something. State 2 plays at once, and state 0 issues a
     * fetch that also sets pendingAdTime so the ad plays when ready. State 1, a fetch in flight,
     * and states 3 and above return false.
     */
    boolean playAdGroup(int index) {
        if (adGroupTimes == null || adGroupTimes.length <= index) {
            return false;
        }
        if (adGroupStates == null || adGroupStates.length <= index) {
            return false;
        }
        float groupTime = adGroupTimes[index];
        int groupState = adGroupStates[index];
        if (3 <= groupState) {
            return false;
        }
        if (groupState == 1) {
            return false;
        }
        if (groupState == 2) {
            pendingAdTime = groupTime;
            playAdAt(groupTime);
            return true;
        }
        fetchAdGroup(groupTime, index, (List) adTagsPerGroup[index], true);
        return true;
    }

    /**
     * Resets only when the last setPlaybackState call used case 2.
     */
    private void maybeResetGroupStates(float positionVal, float durationVal, boolean isSeeking) {
        if (!postSeekEnabled) {
            return;
        }
        resetGroupStates(positionVal, durationVal, isSeeking);
    }

    /**
     * Collapses the internal codes for callers: 3 becomes 2, 5, 6 and 7 become 3, and everything
     * else becomes 1. The times array returned is the internal one itself.
     */
    public Pair getAdGroupTimesAndStates() {
        if (adGroupTimes == null || adGroupStates == null || adGroupTimes.length != adGroupStates.length) {
            return null;
        }
        int[] mappedStates = new int[adGroupStates.length];
        for (int i = 0; i < mappedStates.length; i++) {
            switch (adGroupStates[i]) {
                case 3:
                    mappedStates[i] = 2;
                    break;
                case 5:
                case 6:
                case 7:
                    mappedStates[i] = 3;
                    break;
                default:
                    mappedStates[i] = 1;
                    break;
            }
        }
        return Pair.create(adGroupTimes, mappedStates);
    }

    /**
     * Any state of 3 or more counts as played, including groups passed by seeking.
     */
    public Pair getAdGroupTimesAndPlayedFlags() {
        if (adGroupTimes == null || adGroupStates == null || adGroupTimes.length != adGroupStates.length) {
            return null;
        }
        boolean[] played = new boolean[adGroupStates.length];
        for (int i = 0; i < played.length; i++) {
            played[i] = 3 <= adGroupStates[i];
        }
        return Pair.create(adGroupTimes, played);
    }

    /**
     * Moves a group from 1 to 2. If it is also the pending ad, as a group at 0 or one fetched by
     * playAdGroup is, it plays right away; otherwise onPositionUpdate plays it when the playhead
     * gets near.
     */
    public void playAdAtPosition(double d) {
        float f = (float) d;
        if (getAdGroupState(f) == 1) {
            setGroupState(f, 2);
            if (pendingAdTime == d) {
                playAdAt(f);
            }
        }
    }

    /**
     * Example: an index of 2 sets groups 0 and 1 to 7 unless their state is already above 3; the
     * index is clamped to the array length.
     */
    private void markGroupsPlayedUpTo(int index) {
        int max = Math.max(0, Math.min(adGroupStates.length, index));
        for (int i = 0; i < max; i++) {
            if (adGroupStates[i] <= 3) {
                adGroupStates[i] = 7;
            }
        }
        logGroupState();
        return;
    }

    void logGroupState() {
        if (adGroupTimes == null || adGroupStates == null) {
            return;
        }
        Arrays.toString(adGroupTimes);
        Arrays.toString(adGroupStates);
    }

    /**
     * Undoes skipping up to a seek target: a state 7 at or before positionVal returns to 0, a
     * group at time 0 is left as is, and the loop stops at the first group beyond the target.
     */
    private void clearSkippedGroups(double positionVal) {
        if (adGroupTimes == null || positionVal < 0.0) {
            return;
        }
        for (int i = 0; i < adGroupTimes.length; i++) {
            float groupTime = adGroupTimes[i];
            if (groupTime == 0.0f) {
                continue;
            }
            if (positionVal < (double) groupTime) {
                break;
            }
            if (adGroupStates[i] == 7) {
                adGroupStates[i] = 0;
            }
        }
        logGroupState();
        return;
    }

    /**
     * With duplicate times, the last matching index is the one changed.
     */
    void setGroupState(float timeFloat, int state) {
        if (adGroupTimes == null) {
            return;
        }
        int matchIdx = -1;
        for (int i = 0; i < adGroupTimes.length; i++) {
            if (adGroupTimes[i] == timeFloat) {
                matchIdx = i;
            }
        }
        if (matchIdx == -1) {
            return;
        }
        adGroupStates[matchIdx] = state;
        return;
    }

    void clearPendingAd() {
        pendingAdTime = -2.0f;
    }

    /**
     * Scans backwards from the last group and resets played groups (3 and above) to 0 until it
     * meets a group behind the threshold. The threshold is the position when seeking, otherwise
     * five seconds past it. Example at 100 without seeking, with groups at 60, 120 and 180: 180
     * and 120 are reset, and the scan stops at 60. A -1 group is reset only when seeking, and a
     * group at 0 never is.
     */
    private void resetGroupStates(float currentPosition, float currentDuration, boolean currentIsSeeking) {
        if (adGroupTimes == null || currentPosition < 0.0f) {
            return;
        }
        for (int i = adGroupTimes.length - 1; i >= 0; i--) {
            float time = adGroupTimes[i];
            if (time == 0.0f) {
                continue;
            }
            if (time == -1.0f) {
                if (!currentIsSeeking) {
                    continue;
                }
            } else if (time < currentPosition + (currentIsSeeking ? 0.0f : 5.0f)) {
                return;
            }
            if (3 <= adGroupStates[i]) {
                adGroupStates[i] = 0;
            }
        }
        return;
    }

    /**
     * A non-live seek with an unplayed group at 0 picks that group first. Within one second of the
     * end nothing is chosen; otherwise the result is the latest group at or before the position,
     * so groups at 0, 30 and 60 with position 45 give index 1.
     */
    int findGroupIndex(float currentPosition, float currentDuration, boolean currentIsSeeking) {
        int lastGroupIndex = this.adGroupTimes.length - 1;
        if (lastGroupIndex >= 0 && !this.isLive && currentIsSeeking && this.adGroupTimes[0] == 0.0f && this.adGroupStates[0] == 0) {
            return 0;
        }
        if (Math.abs(currentDuration - currentPosition) < 1.0f) {
            return -1;
        }
        for (int i = lastGroupIndex; i >= 0; i--) {
            if (this.adGroupTimes[i] != -1.0f && !(currentPosition < this.adGroupTimes[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Positions are in seconds. A jump of more than one second since the previous call counts as a
     * seek.
     */
    public void onPositionUpdate(float currentPosition, float currentDuration) {
        // 移動距離
        boolean isSeeking = Math.abs(currentPosition - lastPosition) > 1.0f;
        // 前回の再生位置
        float prevPosition = lastPosition;
        lastPosition = currentPosition;
        // メディア時間
        durationSeconds = currentDuration;
        int groupIndex = -1;
        // Near the end only a seek has an effect: the in-flight ad is cancelled and the listener
        // is told there is no ad.
        if (Math.abs(currentPosition - currentDuration) < 1.0f) {
            if (isSeeking) {
                cancelCurrentAd();
                notifyNoAdAtDiscontinuity();
                return;
            }
        } else {
            if (pendingAdTime == -2.0f) {
                // A recorded seek target that the position has not passed yet re-enables skipped
                // groups up to the target, and is then cleared.
                if (pendingSeekTarget != -1.0d && seekAllowed && ((double) currentPosition) <= pendingSeekTarget) {
                    clearSkippedGroups(pendingSeekTarget);
                    pendingSeekTarget = -1.0d;
                }
                boolean isMovingForward = false;
                // The first update, with lastPosition still at -1, counts as moving forward.
                if (prevPosition < 0.0f || prevPosition < currentPosition) {
                    isMovingForward = true;
                }
                groupIndex = findGroupIndex(currentPosition, currentDuration, isSeeking);
                if (groupIndex != -1 && isMovingForward) {
                    // State 0: cancel any other group in flight, fetch or play this one, and mark
                    // earlier groups as passed.
                    if (adGroupStates[groupIndex] < 1) {
                        cancelPreviousGroup(groupIndex);
                        if (!playAdGroup(groupIndex) && isSeeking) {
                            notifyNoAdAtDiscontinuity();
                        }
                        maybeResetGroupStates(currentPosition, currentDuration, isSeeking);
                        markGroupsPlayedUpTo(groupIndex);
                        return;
                    }
                    if (adGroupStates[groupIndex] == 1) {
                        markGroupsPlayedUpTo(groupIndex);
                        return;
                    }
                    // A ready group plays only when the playhead is near it or got there by a
                    // seek.
                    if (adGroupStates[groupIndex] == 2 && (isNearCurrentAd(currentPosition) || isSeeking)) {
                        playAdAt(currentAdTime);
                        markGroupsPlayedUpTo(groupIndex);
                        return;
                    }
                }
                // Keeps the next group's prefetch but cancels any other group in flight; when no
                // group was found, group 0 is kept.
                cancelPreviousGroup(groupIndex + 1);
                if (isSeeking) {
                    notifyNoAdAtDiscontinuity();
                    maybeResetGroupStates(currentPosition, currentDuration, isSeeking);
                    markSkippedGroups(currentPosition, true);
                }
            }
            // Plays a fetched group once the playhead enters the window that isNearCurrentAd
            // allows.
            if (currentAdIndex != -1 && adGroupStates[currentAdIndex] == 2 && currentAdTime != -1.0f && isNearCurrentAd(currentPosition)) {
                playAdAt(currentAdTime);
            }
            int nextAdGroup = findFirstGroupAtOrAfter(currentPosition);
            float adGroupTime = -2.0f;
            if (nextAdGroup != -1 && pendingAdTime == -2.0f) {
                int state = adGroupStates[nextAdGroup];
                if (state == 0) {
                    // A new fetch also waits until two seconds after the previous group's time.
                    if (nextAdGroup <= 0 || currentPosition >= adGroupTimes[nextAdGroup - 1] + 2.0f) {
                        adGroupTime = adGroupTimes[nextAdGroup];
                        // not yet within the prefetch window
                        if (adGroupTime == -1.0f) {
                            if (currentPosition < currentDuration - prefetchSeconds) {
                                adGroupTime = -2.0f;
                            }
                        } else if (currentPosition < adGroupTime - prefetchSeconds) {
                            adGroupTime = -2.0f;
                        }
                    }
                } else if ((state == 1 || state == 2) && nextAdGroup == currentAdIndex && 0 < loadStartMs) {
                    // Cancels when loading began more than mediaLoadTimeoutMs - 3000 ms ago (half
                    // the timeout if that is not positive) and the time left before the timeout,
                    // minus 500 ms, no longer covers the distance to the ad. Example with 8000:
                    // 6000 ms of loading and an ad 1.5 s away give 8000-6000-500-1500 = 0, and
                    // 6000 > 5000, so the ad is cancelled.
                    long timeSinceLoadMs = (System.nanoTime() / 1000 / 1000) - loadStartMs;
                    long timeToAdMs = (long) ((currentAdTime - currentPosition) * 1000.0f);
                    int loadTimeoutMs = mediaLoadTimeoutMs - 3000;
                    if (loadTimeoutMs <= 0) {
                        loadTimeoutMs = mediaLoadTimeoutMs / 2;
                    }
                    long threshold = (mediaLoadTimeoutMs - timeSinceLoadMs) - 500 - timeToAdMs;
                    if (0 >= threshold && ((long) loadTimeoutMs) < timeSinceLoadMs) {
                        cancelAdAt(adGroupTimes[nextAdGroup]);
                        return;
                    }
                }
            }
            if (adGroupTime != -2.0f) {
                // Only a group at time 0 sets pendingAdTime and so plays as soon as it is ready;
                // other groups wait for the playhead.
                fetchAdGroup(adGroupTime, nextAdGroup, adTagsPerGroup[nextAdGroup], adGroupTime == 0.0f);
                return;
            }
            return;
        }
    }

    /**
     * Sets the group at d to 5 and drops any pending ad time; the getters count 5 as played.
     */
    public void onSeekBackward(double d) {
        setGroupState((float) d, 5);
        clearPendingAd();
    }

    /**
     * Example with the ad at 60: 59.8 and 63.9 are near, while 59.6 and 64 are not. A -1 ad time
     * is never near.
     */
    private boolean isNearCurrentAd(float f) {
        if (currentAdTime == -1F)
            return false;
        else if (f < currentAdTime)
            return (double) (currentAdTime - f) < 0.29999999999999999D;
        else if (currentAdTime < f)
            return f - currentAdTime < 4F;
        else
            return true;
    }

    /**
     * Cancels the current group when it is still below state 3 and is not the group at index; a
     * negative index cancels nothing.
     */
    private void cancelPreviousGroup(int index) {
        if (index >= 0 && adGroupStates != null && adGroupStates.length > currentAdIndex && currentAdIndex >= 0 && index != currentAdIndex && 3 > adGroupStates[currentAdIndex] && adGroupTimes != null && adGroupTimes.length > currentAdIndex)
            cancelAdAt(adGroupTimes[currentAdIndex]);
    }

    /**
     * Cancels the current group unless its state is above 3 or its time is -1.
     */
    private void cancelCurrentAd() {
        if (currentAdIndex >= 0 && currentAdIndex < adGroupStates.length && adGroupStates[currentAdIndex] <= 3 && currentAdTime != -1F)
            cancelAdAt(currentAdTime);
    }

    /**
     * The load clock is reset, so the timeout waits for onAdPlaybackStarted, and pendingAdTime is
     * set only when a listener exists. The listener gets the index looked up from the time, which
     * equals index when group times are unique.
     */
    private void fetchAdGroup(float time, int index, List list, boolean updatePendingAdTime) {
        adGroupStates[index] = 1;
        currentAdIndex = index;
        currentAdTime = time;
        loadStartMs = -1L;
        if (listener != null) {
            if (updatePendingAdTime)
                pendingAdTime = time;
            listener.fetchAd(time, indexOfGroupTime(time), list);
        }
    }

    /**
     * Groups at or before the position with state 3 or lower become 7; the loop stops at the first
     * group after the position or at a -1 group.
     */
    private void markSkippedGroups(double positionVal, boolean isContinuous) {
        if (isContinuous && positionVal < 0.0) {
            positionVal = 0.0;
        }
        if (positionVal < 0.0 || adGroupTimes == null) {
            return;
        }
        for (int i = 0; i < adGroupTimes.length; i++) {
            float groupTime = adGroupTimes[i];
            if (!isContinuous && groupTime == 0.0f) {
                continue;
            }
            if (groupTime == -1.0f || positionVal < (double) groupTime) {
                break;
            }
            if (adGroupStates[i] <= 3) {
                adGroupStates[i] = 7;
            }
        }
        logGroupState();
        return;
    }

    /**
     * Works like onSeekBackward but sets state 6.
     */
    public void onSeekForward(double d) {
        setGroupState((float) d, 6);
        clearPendingAd();
    }


}
