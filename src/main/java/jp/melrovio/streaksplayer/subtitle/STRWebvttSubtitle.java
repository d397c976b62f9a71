package jp.melrovio.streaksplayer.subtitle;

import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.melrovio.streaksplayer.model.STRCue;
import jp.melrovio.streaksplayer.model.STRWebvttCueInfo;

/**
 * The cues of WebVTT files with their event times (every start and end, sorted), in microseconds.
 */
public final class STRWebvttSubtitle {
    private final List<STRWebvttCueInfo> cueInfos;
    private final long[] sortedEventTimesUs;

    public STRWebvttSubtitle(List<STRWebvttCueInfo> cueInfos) {
        // The list is kept, not copied. Later changes to it show in getAllCues and getCueInfos but
        // not in the event times.
        this.cueInfos = cueInfos;
        // Each cue adds its start and its end, so two cues give four event times. Equal times are
        // kept as duplicates.
        sortedEventTimesUs = new long[cueInfos.size() * 2];
        for (int i = 0; i < cueInfos.size(); i++) {
            sortedEventTimesUs[i * 2] = cueInfos.get(i).startTimeUs;
            sortedEventTimesUs[i * 2 + 1] = cueInfos.get(i).endTimeUs;
        }
        // Sorted so getNextEventTimeIndex can binary search. For example, cues at 0–2 s and 1–3 s
        // give 0, 1, 2, 3 s.
        Arrays.sort(sortedEventTimesUs);
    }

    public List<STRWebvttCueInfo> getAllCues() {
        return cueInfos;
    }

    /** The cue infos shown at timeUs (start inclusive, end exclusive), in list order. */
    public List<STRWebvttCueInfo> getCueInfos(long timeUs) {
        // Scans every cue on each call.
        List<STRWebvttCueInfo> shown = new ArrayList<>();
        for (STRWebvttCueInfo info : cueInfos) {
            if (info.startTimeUs <= timeUs && timeUs < info.endTimeUs) shown.add(info);
        }
        return shown;
    }

    public List<STRCue> getCues(long timeUs) {
        List<STRCue> cues = new ArrayList<>();
        for (STRWebvttCueInfo info : getCueInfos(timeUs)) cues.add(info.cue);
        return cues;
    }

    public int getEventTimeCount() {
        return sortedEventTimesUs.length;
    }

    public long getEventTime(int index) {
        return sortedEventTimesUs[index];
    }

    /** Index of the first event time after timeUs, or -1 if there is none. */
    public int getNextEventTimeIndex(long timeUs) {
        // An equal time is excluded, and a time at or past the last event gives the array length,
        // which becomes -1. For example, events {0, 1000, 2000} and timeUs 1000 give index 2.
        int index = Util.binarySearchCeil(sortedEventTimesUs, timeUs, false, false);
        return index < sortedEventTimesUs.length ? index : -1;
    }
}
