/*
 * Builds the download list for an HLS stream by overriding STRHlsSegmentDownloader's getManifest
 * and getSegments. The manifest is parsed with HlsPlaylistParser. getSegments turns it into
 * Segment entries: each media playlist, then its initialization segments, encryption keys and
 * media segments. A multivariant manifest contributes every media playlist URL it lists, while a
 * lone media playlist contributes only itself, saved as index.m3u8.
 */
package jp.melrovio.streaksplayer.download;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.util.UriUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jp.melrovio.streaksplayer.download.interfaces.StreaksDownloadErrorListener;

/**
 * HLS専用ダウンローダークラスです
 */
public class STRHlsDownloader extends STRHlsSegmentDownloader<HlsPlaylist> {

    private static final String TAG = "STRHlsDownloader";
    private int selectedBitrate = 0;

    // ------------------------- public method -------------------------

    public STRHlsDownloader(Uri uri, Context context, String contentKey, List<StreamKey> streamKeys, TrackSelectParams params) {
        super(context, contentKey, uri, streamKeys, params);
    }

    public STRHlsDownloader(Uri uri, Context context, String contentKey, TrackSelectParams params) {
        // Passes null stream keys to the superclass.
        super(context, contentKey, uri, null, params);
    }

    @Override
    public void setDownloadErrorListener(StreaksDownloadErrorListener listener) {
        super.setDownloadErrorListener(listener);
    }

    // ------------------------- override method -------------------------

    /**************************************
     * 固定メソッド
     **************************************/
    @Override
    protected HlsPlaylist getManifest(com.google.android.exoplayer2.upstream.DataSource dataSource, DataSpec dataSpec) throws IOException {
        // The result is either an HlsMultivariantPlaylist or an HlsMediaPlaylist, and getSegments
        // branches on which.
        HlsPlaylist hlsPlaylist = loadManifest(dataSource, dataSpec);
        return hlsPlaylist;
    }

    @Override
    protected List<Segment> getSegments(com.google.android.exoplayer2.upstream.DataSource dataSource, HlsPlaylist playlist, boolean removing) throws IOException {
        ArrayList<DataSpec> mediaPlaylistDataSpecs = new ArrayList<>();
        boolean isMaster = playlist instanceof HlsMultivariantPlaylist;
        if (isMaster) {
            HlsMultivariantPlaylist masterPlaylist = (HlsMultivariantPlaylist) playlist;
            addMediaPlaylistDataSpecs(masterPlaylist.mediaPlaylistUrls, mediaPlaylistDataSpecs);
        } else {
            // A media playlist's own baseUri is the only playlist to fetch.
            mediaPlaylistDataSpecs.add(STRHlsSegmentDownloader.getCompressibleDataSpec(Uri.parse(playlist.baseUri)));
        }
        ArrayList<Segment> arrayList = new ArrayList<>();
        HashSet<Uri> hashSet = new HashSet<>();
        for (DataSpec dataSpec : mediaPlaylistDataSpecs) {
            // Each playlist is listed ahead of its segments with start time 0 and type 2. Only a
            // lone media playlist gets the fixed local name index.m3u8.
            Segment segment = new Segment(0, dataSpec);
            segment.type = 2;
            if (!isMaster) {
                segment.localFileName = "index.m3u8";
            }
            arrayList.add(segment);
            try {
                HlsMediaPlaylist mediaPlaylist = (HlsMediaPlaylist) loadManifest(dataSource, dataSpec);
                HlsMediaPlaylist.Segment initSegment = null;
                List<HlsMediaPlaylist.Segment> segments = mediaPlaylist.segments;
                for (int i = 0; i < segments.size(); i++) {
                    HlsMediaPlaylist.Segment segment2 = segments.get(i);
                    HlsMediaPlaylist.Segment initializationSegment = segment2.initializationSegment;
                    // The reference comparison adds an init segment once per run of segments that
                    // share it. For segments using inits A, A, B, A, an init is added before the
                    // 1st, 3rd and 4th segments.
                    if (initializationSegment != null && initializationSegment != initSegment) {
                        initSegment = initializationSegment;
                        addSegment(mediaPlaylist, initSegment, hashSet, arrayList);
                    }
                    addSegment(mediaPlaylist, segment2, hashSet, arrayList);
                }
            } catch (IOException e) {
                // When removing, a playlist that fails to load still keeps its own entry in the
                // list. Otherwise the error propagates to the caller.
                if (!removing) {
                    throw e;
                }
            }
        }
        return arrayList;
    }

    /**************************************
     * 実処理メソッド
     **************************************/
    // ファイル一つ分のURLをセットします
    private void addSegment(HlsMediaPlaylist mediaPlaylist, HlsMediaPlaylist.Segment segmentBase, HashSet<Uri> urisSet, ArrayList<Segment> segments) {
        String playlistUrl = mediaPlaylist.baseUri;
        // The start time is absolute: the playlist's startTimeUs plus the segment's offset, e.g.
        // 10,000,000 + 4,000,000 = 14,000,000 µs.
        long startUs = mediaPlaylist.startTimeUs + segmentBase.relativeStartTimeUs;
        if (segmentBase.fullSegmentEncryptionKeyUri != null) {
            Uri keyUri = UriUtil.resolveToUri(playlistUrl, segmentBase.fullSegmentEncryptionKeyUri);
            // urisSet is shared across all playlists in getSegments, so a key URI used by many
            // segments or renditions is listed once, with the start time of its first use. Media
            // URIs are not deduplicated.
            if (urisSet.add(keyUri)) {
                Segment segment = new Segment(startUs, getCompressibleDataSpec(keyUri));
                segment.type = 1;
                segments.add(segment);
            }
        }
        // Byte-range offset and length go into the DataSpec, so a sub-range segment fetches only
        // its slice.
        DataSpec dataSpec = new DataSpec(UriUtil.resolveToUri(playlistUrl, segmentBase.url), segmentBase.byteRangeOffset, segmentBase.byteRangeLength);
        segments.add(new Segment(startUs, dataSpec));
    }

    // 視聴可能な最大Bitrateファイルを選択します（該当がなければ最低Bitrateのファイル）
    private HlsMultivariantPlaylist.Variant getTargetPlayList(HlsMultivariantPlaylist playlist, int windowBitrate) {
        // Picks the highest positive bitrate not above windowBitrate, and falls back to the lowest
        // positive bitrate. With bitrates 500000, 1200000 and 3000000, a window of 2000000 picks
        // 1200000, and a window of 300000 falls back to 500000. If no variant has a positive
        // bitrate, index 0 is returned.
        List<HlsMultivariantPlaylist.Variant> variants = playlist.variants;
        int selectedPlaylistIndex = -1;
        int selectedOverallIndex = 0;
        int overallBitrate = 0;
        int selectedBitrate = 0;
        for (int i = 0; i < variants.size(); i++) {
            Format format = variants.get(i).format;
            int bitrate;
            if (format == null) {
                bitrate = 0;
            } else {
                bitrate = format.bitrate;
            }
            if (bitrate > 0) {
                if (overallBitrate == 0 || bitrate < overallBitrate) {
                    selectedOverallIndex = i;
                    overallBitrate = bitrate;
                }
                if (bitrate <= windowBitrate && selectedBitrate < bitrate) {
                    selectedPlaylistIndex = i;
                    selectedBitrate = bitrate;
                }
            }
        }
        return variants.get(selectedPlaylistIndex == -1 ? selectedOverallIndex : selectedPlaylistIndex);
    }

    // 通常マニフェストダウンロードを実施します
    private static HlsPlaylist loadManifest(com.google.android.exoplayer2.upstream.DataSource dataSource, DataSpec dataSpec) throws IOException {
        // Loads and parses in one call, throwing IOException on a network or parse failure.
        return ParsingLoadable.load(dataSource, new HlsPlaylistParser(), dataSpec, 4);
    }

    // ファイル一つ一つに対してString群にURLを追加します
    private void addMediaPlaylistDataSpecs(List<Uri> mediaPlaylistUris, List<DataSpec> out) {
        // DataSpecs are appended in the same order as the playlist URLs.
        for (int i = 0; i < mediaPlaylistUris.size(); i++) {
            out.add(STRHlsSegmentDownloader.getCompressibleDataSpec(mediaPlaylistUris.get(i)));
        }
    }
}
