package jp.melrovio.streaksplayer.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A WebVTT cue with its start and end time in microseconds.
 */
public class STRWebvttCueInfo {
    public final STRCue cue;
    public final long startTimeUs;
    public final long endTimeUs;

    public STRWebvttCueInfo(STRCue cue, long startTimeUs, long endTimeUs) {
        this.cue = cue;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
    }

    /**
     * The whole seconds the cue is shown in, first to last; a cue from 1.5 s to 3.2 s gives 1, 2, 3.
     */
    public List<Integer> getTimeRange() {
        List<Integer> seconds = new ArrayList<>();
        // Integer division drops the fraction, and both ends are inclusive. A cue from 1.0 s to
        // 2.0 s gives 1 and 2. If the end comes before the start, the list is empty.
        for (long s = startTimeUs / 1000000; s <= endTimeUs / 1000000; s++) {
            seconds.add((int) s);
        }
        return seconds;
    }
}
