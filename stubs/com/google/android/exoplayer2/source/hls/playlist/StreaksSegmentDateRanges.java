// Stand-in for the player SDK's ExoPlayer fork, whose HLS segments carried the EXT-X-DATERANGE tags listed before them: kept here for each parsed segment.
package com.google.android.exoplayer2.source.hls.playlist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import jp.melrovio.streaksplayer.model.DateRangeParams;

public final class StreaksSegmentDateRanges {

    private static final Map<HlsMediaPlaylist.Segment, List<DateRangeParams>> DATE_RANGES =
            Collections.synchronizedMap(new WeakHashMap<>());

    private StreaksSegmentDateRanges() {
    }

    /** The DATERANGE tags listed between the previous segment and this one; empty when none. */
    public static List<DateRangeParams> of(HlsMediaPlaylist.Segment segment) {
        List<DateRangeParams> dateRanges = DATE_RANGES.get(segment);
        return dateRanges != null ? dateRanges : Collections.emptyList();
    }

    /**
     * Records the DATERANGE tags of the segments a media playlist lists. Its #EXTINF tags are the
     * last segments (earlier ones may come from a previous playlist when segments were skipped).
     */
    static void record(HlsMediaPlaylist playlist) {
        List<List<DateRangeParams>> listed = new ArrayList<>();
        List<DateRangeParams> current = new ArrayList<>();
        for (String tag : playlist.tags) {
            if (tag.startsWith("#EXT-X-DATERANGE")) {
                current.add(new DateRangeParams(tag));
            } else if (tag.startsWith("#EXTINF")) {
                listed.add(current);
                current = new ArrayList<>();
            }
        }
        int first = playlist.segments.size() - listed.size();
        for (int i = 0; i < listed.size() && first + i >= 0; i++) {
            DATE_RANGES.put(playlist.segments.get(first + i), listed.get(i));
        }
    }
}
