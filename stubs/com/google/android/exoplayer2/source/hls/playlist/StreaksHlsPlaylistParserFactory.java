// Stand-in for the player SDK's ExoPlayer fork, whose HLS media source took tag searchers and kept DATERANGE tags per segment: stock parsing that does both.
package com.google.android.exoplayer2.source.hls.playlist;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.ParsingLoadable;

import java.util.List;

import jp.melrovio.streaksplayer.hls.STRHlsTagSearcher;

public final class StreaksHlsPlaylistParserFactory implements HlsPlaylistParserFactory {

    private final HlsPlaylistParserFactory parserFactory = new DefaultHlsPlaylistParserFactory();
    private final List<STRHlsTagSearcher> tagSearchers;

    public StreaksHlsPlaylistParserFactory(List<STRHlsTagSearcher> tagSearchers) {
        this.tagSearchers = tagSearchers;
    }

    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser() {
        return searching(parserFactory.createPlaylistParser());
    }

    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser(
            HlsMultivariantPlaylist multivariantPlaylist, @Nullable HlsMediaPlaylist previousMediaPlaylist) {
        return searching(parserFactory.createPlaylistParser(multivariantPlaylist, previousMediaPlaylist));
    }

    private ParsingLoadable.Parser<HlsPlaylist> searching(ParsingLoadable.Parser<HlsPlaylist> parser) {
        return (uri, inputStream) -> {
            HlsPlaylist playlist = parser.parse(uri, inputStream);
            if (playlist instanceof HlsMediaPlaylist) {
                StreaksSegmentDateRanges.record((HlsMediaPlaylist) playlist);
                for (STRHlsTagSearcher tagSearcher : tagSearchers) {
                    tagSearcher.processPlaylist((HlsMediaPlaylist) playlist);
                }
            }
            return playlist;
        };
    }
}
