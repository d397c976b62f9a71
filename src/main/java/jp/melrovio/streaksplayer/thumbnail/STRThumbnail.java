package jp.melrovio.streaksplayer.thumbnail;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.Assertions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.melrovio.streaksplayer.model.STRThumbnailCue;

/**
 * An immutable STRThumbnail.
 * <p>
 * Instances are composed of a list of {@link STRThumbnailCue}
 * objects and provide methods for their retrieval based on a given time.
 */
public final class STRThumbnail {
    private final List<STRThumbnailCue> cues;
    /**
     * Holds two entries per cue in list order: start at index 2i, end at 2i+1. Cues [0,5) and
     * [3,8) give {0,5,3,8}, sorted to {0,3,5,8}.
     */
    private final long[] cueTimesUs;
    private final long[] sortedCueTimesUs;
    private final int numCues;

    /**
     * Constructs an instance from a list of cues.
     *
     * @param cues The list of {@link STRThumbnailCue}
     */
    public STRThumbnail(List<STRThumbnailCue> cues) {
        // The list is kept by reference, and getAllCues returns that same list.
        this.cues = cues;
        numCues = cues.size();
        // Collect the start and end time of each cue.
        cueTimesUs = new long[numCues * 2];
        for (int i = 0; i < numCues; i++) {
            STRThumbnailCue line = cues.get(i);
            cueTimesUs[i * 2] = line.startTime;
            cueTimesUs[(i * 2) + 1] = line.endTime;
        }
        // Sort the times.
        sortedCueTimesUs = Arrays.copyOf(cueTimesUs, cueTimesUs.length);
        Arrays.sort(sortedCueTimesUs);
    }

    /**
     * Retrieves a list of all cues.
     *
     * @return The list with all cues.
     */
    public List<STRThumbnailCue> getAllCues() {
        return cues;
    }

    /**
     * Retrieves the cues corresponding to a given time.
     *
     * @param timeUs The time, in microseconds.
     * @return A list of the compatible cues.
     */
    public List<STRThumbnailCue> getCues(long timeUs) {
        List<STRThumbnailCue> cueList = null;
        for (int i = 0; i < numCues; i++) {
            // Start is inclusive and end is exclusive. All cues are scanned, so overlapping cues
            // are all returned in list order.
            if ((cueTimesUs[i * 2] <= timeUs) && (timeUs < cueTimesUs[(i * 2) + 1])) {
                if (cueList == null) {
                    cueList = new ArrayList<>();
                }
                cueList.add(cues.get(i));
            }
        }
        // No match returns an empty list, never null.
        if (cueList == null) {
            return Collections.emptyList();
        } else {
            return cueList;
        }
    }

    /**
     * Retrieves a specified event time.
     *
     * @param index The index of the event time to retrieve.
     * @return The specified event time, in microseconds.
     */
    public long getEventTime(int index) {
        // Valid indices run from 0 to 2 * numCues - 1.
        Assertions.checkArgument(index >= 0);
        Assertions.checkArgument(index < sortedCueTimesUs.length);
        return sortedCueTimesUs[index];
    }

    /**
     * Retrieves the number of event times.
     *
     * @return The number of event times.
     */
    public int getEventTimeCount() {
        return sortedCueTimesUs.length;
    }

    /**
     * Returns the index of the earliest event after the specified time.
     *
     * @param timeUs The specified time, in microseconds.
     * @return The index of the earliest event, or -1 if there are no events after the specified time.
     */
    public int getNextEventTimeIndex(long timeUs) {
        int index = Util.binarySearchCeil(sortedCueTimesUs, timeUs, false, false);
        // Any index past the last event time becomes -1.
        return (index < sortedCueTimesUs.length) ? index : -1;
    }
}
