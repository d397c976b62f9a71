/*
 * Picks out the tag lines of an HLS media playlist that start with any of a set of prefixes, and
 * passes a non-empty selection to a listener. The nested Searcher holds the prefixes and, in
 * distinct mode, a bounded record of lines already returned, so repeated playlist refreshes report
 * only lines not seen before.
 */
package jp.melrovio.streaksplayer.hls;

import android.text.TextUtils;

import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class STRHlsTagSearcher {

    public interface TagListener {

        void onTagsFound(List tags);
    }

    private static final class Searcher {

        private final String tagPrefixes[];
        private Map seenTags;

        /**
         * Because seenTags keeps insertion order, once it passes 100 entries the line added first
         * is evicted and could be returned again later.
         */
        public Searcher(String prefixes[], boolean isDistinct) {
            tagPrefixes = prefixes;
            if (isDistinct) {
                // keeps only the most recent 100 tags
                seenTags = new LinkedHashMap(16, 0.75F, false) {
                    protected boolean removeEldestEntry(java.util.Map.Entry entry) {
                        return size() > 100;
                    }
                };
            }
        }

        /**
         * Prefixes form the outer loop, so results are grouped by prefix and keep playlist order
         * within each group. Null or empty prefixes and null lines are skipped. A line matching
         * two prefixes is listed twice unless distinct mode suppresses it.
         */
        List search(List list) {
            if (list == null)
                return null;
            int i = tagPrefixes.length;
            List result = new ArrayList();
            for (int j = 0; j < i; j++) {
                String prefix = tagPrefixes[j];
                if (!TextUtils.isEmpty(prefix)) {
                    int itemCount = list.size();
                    for (int k = 0; k < itemCount; k++) {
                        String tag = (String) list.get(k);
                        if (tag != null && tag.startsWith(prefix)) {
                            // A line is recorded when first returned, so an identical line later
                            // in the same list is also skipped.
                            if (seenTags != null) {
                                if (seenTags.containsKey(tag))
                                    continue;
                                seenTags.put(tag, tag);
                            }
                            result.add(tag);
                        }
                    }

                }
            }

            // For a non-null input with no matches, the result is an empty list rather than null.
            return Collections.unmodifiableList(result);
        }
    }


    private final Searcher searcher;
    private final TagListener listener;


    public STRHlsTagSearcher(String[] tags, boolean isDistinct, TagListener listener) {
        this.listener = listener;
        searcher = new Searcher(tags, isDistinct);
    }

    public void processPlaylist(HlsMediaPlaylist playlist) {
        if (playlist == null)
            return;
        List tags = playlist.tags;
        if (tags == null)
            return;
        tags = searcher.search(tags);
        // The listener is not called for a playlist with no matching new lines.
        if (listener != null && !tags.isEmpty()) {
            listener.onTagsFound(tags);
        }
    }

}
