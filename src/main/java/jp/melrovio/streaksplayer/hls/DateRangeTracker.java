/*
 * Collects EXT-X-DATERANGE tags from media playlists and reports each one as a "date-range"
 * STRMeta once the player's timeline changes. The STRHlsTagSearcher returned by getTagSearcher is
 * given playlists, and its callback parses new tags into paired tag-text and DateRangeParams
 * arrays that are held as pending state. On each timeline change, every pending range is matched
 * against the date ranges of the current window's playlist segments. The matching segment supplies
 * the start and end in seconds, and the results go to the listener. Pending state is cleared after
 * a delivery, so a batch is reported at most once.
 */
package jp.melrovio.streaksplayer.hls;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.StreaksSegmentDateRanges;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.melrovio.streaksplayer.model.DateRangeParams;
import jp.melrovio.streaksplayer.model.STRMeta;

public class DateRangeTracker {

    public interface DateRangeListener {
        void onDateRangeDetect(STRMeta meta);
    }

    private final STRHlsTagSearcher tagSearcher;
    /**
     * Runs on every timeline change of the attached player, and is the only path that turns
     * pending tags into STRMeta events.
     */
    private final Player.Listener timelineListener = new Player.Listener() {
        public void onTimelineChanged(Timeline timeline, int i) {
            updateFromTimeline(timeline);
        }
    };
    /**
     * Reused by every getWindow call in updateFromTimeline.
     */
    private final Timeline.Window window = new Timeline.Window();
    private DateRangeListener listener;
    private ExoPlayer player;
    /**
     * Pending tag text and parsed ranges, where index j of one belongs to index j of the other;
     * both are null when nothing is pending.
     */
    private String tagContents[];
    private DateRangeParams dateRangeParams[];


    public STRHlsTagSearcher getTagSearcher() {
        return tagSearcher;
    }


    public DateRangeTracker(DateRangeListener listener) {
        this.listener = listener;
        // The search is distinct, so a tag line already returned for an earlier playlist refresh
        // is not parsed again.
        tagSearcher = new STRHlsTagSearcher(new String[]{"#EXT-X-DATERANGE"}, true, new STRHlsTagSearcher.TagListener() {
            @Override
            public void onTagsFound(List list) {
                if (list == null)
                    return;
                parseDateRanges(list);
            }
        });

    }

    public void release() {
        updateDateRanges(null, null);
        if (player != null) {
            player.removeListener(timelineListener);
            player = null;
        }
        listener = null;
    }

    /**
     * Attaching registers the timeline listener; with no player, updateFromTimeline returns at
     * once.
     */
    public void setPlayer(ExoPlayer player) {
        this.player = player;
        if (player != null) {
            player.addListener(timelineListener);
        }
    }

    private void parseDateRanges(List tags) {
        int i = tags.size();
        if (tags.isEmpty())
            return;
        int size = tags.size();
        List tagContents = new ArrayList();
        List drList = new ArrayList();
        for (int j = 0; j < size; j++) {
            String s = (String) tags.get(j);
            DateRangeParams tagDateRange = new DateRangeParams(s);
            // Tags whose attributes yield no id are dropped from both lists together, which keeps
            // them the same length and order.
            if (tagDateRange.id != null) {
                tagContents.add(s);
                drList.add(tagDateRange);
            }
        }

        // Replaces any ranges still pending from an earlier batch instead of merging with them.
        updateDateRanges((String[]) tagContents.toArray(new String[0]), (DateRangeParams[]) drList.toArray(new DateRangeParams[0]));
    }

    /**
     * Synchronized with updateFromTimeline, so a reader never sees one array from the old batch
     * and the other from the new one.
     */
    private synchronized void updateDateRanges(String detectedTags[], DateRangeParams detectedDateRanges[]) {
        tagContents = detectedTags;
        dateRangeParams = detectedDateRanges;
    }

    private synchronized void updateFromTimeline(Timeline timeline) {
        // The arrays must pair up one to one, because tagContents[j] is reported as the content of
        // dateRangeParams[j].
        if (listener == null || timeline.isEmpty() || player == null || tagContents == null || dateRangeParams == null || tagContents.length != dateRangeParams.length)
            return;
        int count = tagContents.length;
        if (count == 0)
            return;
        // Only the window of the current media item is examined, and its manifest is cast to
        // HlsManifest.
        timeline.getWindow(player.getCurrentMediaItemIndex(), window);
        HlsManifest manifest = (HlsManifest) window.manifest;
        if (manifest == null)
            return;
        HlsMediaPlaylist playlist = manifest.mediaPlaylist;
        if (playlist == null)
            return;
        List segments = playlist.segments;
        List dateRaanges = new ArrayList();
        int segmentCount = segments.size();

        for (int j = 0; j < count; j++) {
            DateRangeParams dateRange = dateRangeParams[j];
            if (dateRange == null)
                continue;
            // Only the first segment that carries an equal range is used; the labelled break ends
            // the segment scan for this range.
            segmentLoop:
            for (int k = 0; k < segmentCount; k++) {
                HlsMediaPlaylist.Segment segment = (HlsMediaPlaylist.Segment) segments.get(k);
                if (segment == null)
                    continue;
                List drList = StreaksSegmentDateRanges.of(segment);
                if (drList == null)
                    continue;
                Iterator iterator = drList.iterator();
                do {
                    if (!iterator.hasNext())
                        break;
                    if (!((DateRangeParams) iterator.next()).equals(dateRange))
                        continue;
                    // Example: a relativeStartTimeUs of 12,500,000 gives 12.5 s, and a planned
                    // duration of "30" makes the end 42.5 s. A negative start leaves both start
                    // and end at -1.
                    float startSeconds = segment.relativeStartTimeUs < 0L ? -1F : segment.relativeStartTimeUs / 1000.0F / 1000.0F;
                    float endSeconds = -1F;
                    // plannedDuration wins over duration, and a missing or unparsable value counts
                    // as 0.
                    float duration = dateRange.plannedDuration != null ? parseDuration(dateRange.plannedDuration) : parseDuration(dateRange.duration);
                    if (startSeconds >= 0.0F)
                        endSeconds = startSeconds + duration;
                    dateRaanges.add(new STRMeta.Builder().type("date-range").timeS(startSeconds).metaData(new STRMeta.MetaData.Builder().tag("EXT-X-DATERANGE").content(tagContents[j]).attributes(dateRange).startS(startSeconds).startDate(dateRange.startDate).endS(endSeconds).endDate(dateRange.endDate).duration(duration).build()).build());
                    break segmentLoop;
                } while (true);
            }

        }

        STRMeta meta;
        // Events are delivered in pending-tag order, and only after all matching is done.
        for (Iterator iterator1 = dateRaanges.iterator(); iterator1.hasNext(); listener.onDateRangeDetect(meta))
            meta = (STRMeta) iterator1.next();

        // Ranges that matched no segment are discarded here as well and are not retried on a later
        // timeline change.
        tagContents = null;
        dateRangeParams = null;
    }

    private float parseDuration(String duration) {
        if (duration == null)
            return 0.0F;
        try {
            return Float.parseFloat(duration);
        } catch (Exception e) {
            return 0.0F;
        }
    }
}
