/*
 * Downloads an HLS asset for offline playback. download() fetches the manifest through the
 * subclass's getManifest, picks video, audio and subtitle stream keys when none were given, and
 * filters the manifest with them. It then turns the rewritten master playlist, every key and
 * sub-playlist, and each unique media segment from getSegments into a download task. Tasks wait in
 * a queue that loadDividedly drains up to LOAD_MAX at a time, and each task callback calls
 * finishLoad to start more, so downloading continues after download() returns. Progress is
 * reported as completed tasks against the segment total. The first AES key that arrives is written
 * once to the key and media records.
 */
package jp.melrovio.streaksplayer.download;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.offline.Downloader;
import com.google.android.exoplayer2.offline.StreaksDownloader;
import com.google.android.exoplayer2.offline.FilterableManifest;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceInputStream;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import jp.melrovio.streaksplayer.LongDownloadTask;
import jp.melrovio.streaksplayer.download.db.STRKeyData;
import jp.melrovio.streaksplayer.download.db.STRMediaData;
import jp.melrovio.streaksplayer.download.enums.DownloadError;
import jp.melrovio.streaksplayer.download.enums.LicenseType;
import jp.melrovio.streaksplayer.download.interfaces.StreaksDownloadErrorListener;

/**
 * Subclasses supply getManifest and getSegments; track choice, task queueing, progress and key
 * storage live here. streamKeys is not cleared by download(), so keys chosen on one call remain
 * for the next.
 */
public abstract class STRHlsSegmentDownloader<M extends FilterableManifest> implements StreaksDownloader {

  private static final int BUFFER_SIZE_BYTES = 131072;
  /**
   * A variant counts as filling the viewport when both its width and height reach at least 98% of
   * its size when scaled to fit. For example, a fitted width of 1280 needs a width of at least
   * 1254.
   */
  private static final float FRACTION_TO_CONSIDER_FULLSCREEN = 0.98f;
  /**
   * loadDividedly starts no new tasks once loadingTaskCount reaches this value.
   */
  private static final int LOAD_MAX = 4;
  private static String TAG = "STRHlsSegmentDownloader";

  private static final String LINE_SEPARATOR = System.getProperty("line.separator");

  /**
   * Ranks one audio rendition against the TrackSelectParams. selectTracks replaces its best only
   * when compareTo returns a positive value, so positive means this rendition is preferable.
   */
  protected static class AudioTrackScore implements Comparable<AudioTrackScore> {
    public static final String TAG = "AudioTrackScore";
    public final boolean isWithinConstraints;
    private final TrackSelectParams parameters;
    private final String language;
    private final int preferredLanguageScore;
    private final int localeLanguageMatchIndex;
    private final int localeLanguageScore;
    private final boolean isDefaultSelectionFlag;
    private final int channelCount;
    private final int bitrate;

    public AudioTrackScore(Format format, TrackSelectParams parameters) {
      this.parameters = parameters;
      // Empty and "und" languages become null so later equality checks treat them as unknown.
      this.language = normalizeUndeterminedLanguageToNull(format.language);
      this.preferredLanguageScore = STRHlsSegmentDownloader.getFormatLanguageScore(format,
          parameters.preferredAudioLanguage, false);
      // Bit 1 of selectionFlags is the HLS DEFAULT flag (C.SELECTION_FLAG_DEFAULT).
      this.isDefaultSelectionFlag = (format.selectionFlags & 1) != 0;
      this.channelCount = format.channelCount;
      this.bitrate = format.bitrate;
      // In Format, -1 marks an unknown bitrate or channel count; unknown values pass the limits
      // rather than fail them.
      this.isWithinConstraints =
          (this.bitrate == -1 || this.bitrate <= parameters.maxAudioBitrate)
              && (this.channelCount == -1 || this.channelCount <= parameters.maxAudioChannelCount);
      String[] systemLanguageCodes = Util.getSystemLanguageCodes();
      int localeLanguageMatchIndex = Integer.MAX_VALUE;
      int localeLanguageScore = 0;

      // Only the first system language that scores above zero is recorded. When none matches,
      // localeLanguageMatchIndex stays Integer.MAX_VALUE, which ranks below any match in
      // compareTo.
      for (int i = 0; i < systemLanguageCodes.length; ++i) {
        int score = STRHlsSegmentDownloader.getFormatLanguageScore(format, systemLanguageCodes[i], false);
        if (score > 0) {
          localeLanguageMatchIndex = i;
          localeLanguageScore = score;
          break;
        }
      }

      this.localeLanguageMatchIndex = localeLanguageMatchIndex;
      this.localeLanguageScore = localeLanguageScore;
    }

    @Override
    public int compareTo(AudioTrackScore other) {
      // Criteria are checked in strict priority order and the first difference decides. A better
      // preferred-language match therefore beats any constraint, bitrate or channel consideration.
      if (this.preferredLanguageScore != other.preferredLanguageScore) {
        return compareInts(this.preferredLanguageScore, other.preferredLanguageScore);
      } else if (this.isWithinConstraints != other.isWithinConstraints) {
        return this.isWithinConstraints ? 1 : -1;
      } else {
        // With forceLowestBitrate the lower bitrate wins, and compareFormatValues treats -1 as
        // lowest, so an unknown bitrate beats a known one. Example: 64000 against 128000 compares
        // negative, so the 64 kbps track gets 1.
        if (this.parameters.forceLowestBitrate) {
          int bitrateResult = compareFormatValues(this.bitrate, other.bitrate);
          if (bitrateResult != 0) {
            return bitrateResult > 0 ? -1 : 1;
          }
        }

        // compareInts has no special case for -1, so an unknown channel count also sorts as lowest
        // here.
        if (this.parameters.forceLowestChannelCount) {
          int channelResult = compareInts(this.channelCount, other.channelCount);
          if (channelResult != 0) {
            return channelResult > 0 ? -1 : 1;
          }
        }

        if (this.isDefaultSelectionFlag != other.isDefaultSelectionFlag) {
          return this.isDefaultSelectionFlag ? 1 : -1;
        } else if (this.localeLanguageMatchIndex != other.localeLanguageMatchIndex) {
          return -compareInts(this.localeLanguageMatchIndex, other.localeLanguageMatchIndex);
        } else if (this.localeLanguageScore != other.localeLanguageScore) {
          return compareInts(this.localeLanguageScore, other.localeLanguageScore);
        } else {
          // Flipping the sign makes the last tie-breaks prefer more channels and higher bitrate
          // inside the constraints, and fewer or lower outside them. Bitrate is only compared
          // between renditions of the same language. Different languages end as a tie, which keeps
          // the earlier best in selectTracks.
          int caparison = this.isWithinConstraints ? 1 : -1;
          if (this.channelCount != other.channelCount) {
            return caparison * compareInts(this.channelCount, other.channelCount);
          } else if (!Util.areEqual(this.language, other.language)) {
            return 0;
          } else {
            return caparison * compareInts(this.bitrate, other.bitrate);
          }
        }
      }
    }
  }

  /**
   * Ranks a subtitle rendition by its preferred-language score, then the default flag, then how
   * well it matches the chosen audio language. isWithinConstraints is computed but plays no part
   * in compareTo.
   */
  protected static class TextTrackScore implements Comparable<TextTrackScore> {
    public final boolean isWithinConstraints;
    private final boolean isDefault;
    private final int preferredLanguageScore;
    private final int selectedAudioLanguageScore;

    public TextTrackScore(Format format, TrackSelectParams parameters,
        String selectedAudioLanguage) {
      this.isDefault = (format.selectionFlags & 1) != 0;
      // Bit 2 of selectionFlags is the forced flag (C.SELECTION_FLAG_FORCED).
      boolean forced = (format.selectionFlags & 2) != 0;
      this.preferredLanguageScore = STRHlsSegmentDownloader.getFormatLanguageScore(format,
          parameters.preferredTextLanguage, false);
      // When no audio language was chosen (null, empty or "und"), a subtitle with an undetermined
      // language may score 1 instead of 0.
      this.selectedAudioLanguageScore =
          STRHlsSegmentDownloader.getFormatLanguageScore(format, selectedAudioLanguage,
              STRHlsSegmentDownloader.normalizeUndeterminedLanguageToNull(selectedAudioLanguage)
                  == null);
      // A preferred-language or default subtitle qualifies on its own. A forced one qualifies only
      // when it also matches the audio language.
      this.isWithinConstraints =
          this.preferredLanguageScore > 0 || this.isDefault || forced && this.selectedAudioLanguageScore > 0;
    }

    @Override
    public int compareTo(TextTrackScore other) {
      if (this.preferredLanguageScore != other.preferredLanguageScore) {
        return compareInts(this.preferredLanguageScore, other.preferredLanguageScore);
      } else if (this.isDefault != other.isDefault) {
        return this.isDefault ? 1 : -1;
      } else if (this.selectedAudioLanguageScore != other.selectedAudioLanguageScore) {
        return compareInts(this.selectedAudioLanguageScore, other.selectedAudioLanguageScore);
      } else {
        return 0;
      }
    }
  }

  /**
   * Reports a percentage by bytes when the total length is known and non-zero, otherwise by
   * segment count, otherwise -1. Example: contentLength 0 with 3 of 12 segments gives 25%.
   */
  private static final class ProgressNotifier {

    private final Downloader.ProgressListener progressListener;
    private final long contentLength;
    private final int totalSegments;
    private long bytesDownloaded;
    private int segmentsDownloaded;

    public ProgressNotifier(Downloader.ProgressListener progressListener, long contentLength, int totalSegments,
        long bytesDownloaded, int segmentsDownloaded) {
      this.progressListener = progressListener;
      this.contentLength = contentLength;
      this.totalSegments = totalSegments;
      this.bytesDownloaded = bytesDownloaded;
      this.segmentsDownloaded = segmentsDownloaded;
    }

    /**
     * Only newBytes is accumulated; requestLength and bytesCached are not read.
     */
    public void onProgress(long requestLength, long bytesCached, long newBytes) {
      this.bytesDownloaded += newBytes;
      this.progressListener.onProgress(this.contentLength, this.bytesDownloaded,
          this.getPercentDownloaded());
    }

    public void onSegmentDownloaded() {
      ++this.segmentsDownloaded;
      this.progressListener.onProgress(this.contentLength, this.bytesDownloaded,
          this.getPercentDownloaded());
    }

    private float getPercentDownloaded() {
      if (this.contentLength != -1L && this.contentLength != 0L) {
        return (float) this.bytesDownloaded * 100.0F / (float) this.contentLength;
      } else {
        return this.totalSegments != 0 ? (float) this.segmentsDownloaded * 100.0F
            / (float) this.totalSegments : -1.0F;
      }
    }
  }

  /**
   * One item from getSegments: a media chunk, an encryption key or a sub-playlist, told apart by
   * type. The natural order is by start time.
   */
  protected static class Segment implements Comparable<Segment> {

    public static final int KEY = 1;
    public static final int PLAYLIST = 2;
    public static final int MEDIA = 3;
    public final long startTimeUs;
    public final DataSpec dataSpec;
    /**
     * Defaults to MEDIA; download() sends KEY and PLAYLIST entries down a separate path from media
     * segments.
     */
    public int type = MEDIA;
    /**
     * File name relative to the offline playback path. When it is empty, makeTask gives the task a
     * null file.
     */
    public String localFileName;

    public Segment(long startTimeUs, DataSpec dataSpec) {
      this.startTimeUs = startTimeUs;
      this.dataSpec = dataSpec;
    }

    @Override
    public int compareTo(Segment other) {
      return Long.compare(this.startTimeUs, other.startTimeUs);
    }

    public @interface SegmentType {

    }
  }

  /**
   * Reads the whole key response into memory in 4096-byte chunks and exposes it through getResult.
   * Nothing is written to disk, which is why makeTask passes a null file.
   */
  private static class KeyDownloadTask extends STRDownloadTask<byte[]> {

    private byte[] result;

    public KeyDownloadTask(Looper looper, Uri uri, File downloadedFile,
        String userAgent,
        Callback<byte[]> callback) {
      super(looper, uri, downloadedFile, userAgent, callback);
    }

    @Override
    public byte[] getResult() {
      return result;
    }

    @Override
    public void load() throws IOException {
      this.dataSource.resetBytesRead();
      DataSourceInputStream input = new DataSourceInputStream(this.dataSource, this.dataSpec);
      ByteArrayOutputStream output = null;

      try {
        input.open();
        output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];

        int bytesRead;
        while (-1 != (bytesRead = input.read(buffer))) {
          // On cancellation the loop stops and result holds the bytes read so far.
          if (this.loadCanceled) {
            break;
          }

          output.write(buffer, 0, bytesRead);
        }

        this.result = output.toByteArray();
      } finally {
        // Both streams are closed on success and on failure; closeQuietly ignores errors from
        // close.
        Util.closeQuietly(input);
        Util.closeQuietly(output);
      }
    }

  }

  /**
   * Downloads the multivariant playlist and rewrites it through STRHlsDownloadUtil.modifyManifest
   * for the given variant and stream keys. It saves the rewritten text to downloadedFile and
   * returns the variable definitions from the second element of the pair.
   */
  private static class ManifestDownloadTask extends STRDownloadTask<Map<String, String>> {

    private final List<StreamKey> streamKeys;
    private final HlsMultivariantPlaylist.Variant selectedVariant;
    private Map<String, String> masterVariableDefinitions;

    public ManifestDownloadTask(Looper looper, Uri uri, File downloadedFile,
        String userAgent,
        HlsMultivariantPlaylist.Variant selectedVariant, List<StreamKey> streamKeys,
        Callback<Map<String, String>> callback) {
      super(looper, uri, downloadedFile, userAgent, callback);

      this.selectedVariant = selectedVariant;
      this.streamKeys = streamKeys;
    }

    @Override
    protected Map<String, String> getResult() {
      return this.masterVariableDefinitions;
    }

    @Override
    public void load() throws IOException {
      this.dataSource.resetBytesRead();
      DataSourceInputStream input = new DataSourceInputStream(this.dataSource, this.dataSpec);
      FileWriter output = null;

      try {
        try {
          // FileWriter creates or truncates the file before parsing starts, so an empty rewritten
          // text still leaves an empty file behind.
          output = new FileWriter(downloadedFile);

          Pair modifymanifest = STRHlsDownloadUtil.modifyManifest(input, uri.toString(), streamKeys, selectedVariant);
          if (!TextUtils.isEmpty((CharSequence) modifymanifest.first)) {
            output.write((String) modifymanifest.first);
          }

          this.masterVariableDefinitions = (Map<String, String>) modifymanifest.second;
        } catch (IOException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException("Manifestの保存に失敗しました。", e);
        }
      } finally {
        Util.closeQuietly(input);
        Util.closeQuietly(output);
      }
    }
  }

  /**
   * Follows the ManifestDownloadTask flow for a media playlist, writing the text from
   * modifyPlayList to downloadedFile. The definitions map is read only when load runs, so it sees
   * whatever the master task stored by then.
   */
  private static class PlaylistDownloadTask extends LongDownloadTask {

    private final Map<String, String> masterVariableDefinitions;

    public PlaylistDownloadTask(Looper looper, Uri uri, File downloadedFile,
        String userAgent,
        STRDownloadTask.Callback<Long> callback,
        Map<String, String> masterVariableDefinitions) {
      super(looper, uri, downloadedFile, userAgent, callback);

      // Held by reference, not copied: makeTask passes the downloader's shared map.
      this.masterVariableDefinitions = masterVariableDefinitions;
    }

    @Override
    public void load() throws IOException {
      this.dataSource.resetBytesRead();
      DataSourceInputStream input = new DataSourceInputStream(this.dataSource, this.dataSpec);
      FileWriter output = null;

      try {
        try {
          output = new FileWriter(downloadedFile);

          String text = STRHlsDownloadUtil.modifyPlayList(input, uri.toString(), masterVariableDefinitions);
          output.write(text);
        } catch (IOException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException("PlayListの保存に失敗しました。", e);
        }
      } finally {
        Util.closeQuietly(input);
        Util.closeQuietly(output);
      }
    }
  }

  /**
   * Integer.MAX_VALUE means no limit and 0 means no minimum. Both forceLowest flags start true,
   * and each accepted maximum turns the matching one off, so call order matters. Example:
   * forceLowestBitrate(true) then maxAudioBitrate(128000) leaves forceLowestBitrate false but
   * maxVideoBitrate still -1.
   */
  public static class TrackSelectParamsBuilder {

    public String preferredAudioLanguage;
    public String preferredTextLanguage;
    public int maxVideoWidth = 2147483647;
    public int maxVideoHeight = 2147483647;
    public int minVideoWidth = 0;
    public int minVideoHeight = 0;
    public int maxVideoBitrate = 2147483647;
    public int maxAudioChannelCount = 2147483647;
    public int maxAudioBitrate = 2147483647;
    public boolean forceLowestBitrate = true;
    public boolean forceLowestChannelCount = true;
    public boolean forceHighestBitrate;
    public boolean forceHighestChannelCount;
    public int viewportWidth = 2147483647;
    public int viewportHeight = 2147483647;

    /**
     * With a null context the viewport stays unbounded, which turns off viewport filtering in
     * getViewportFilteredTrackIndices.
     */
    public TrackSelectParamsBuilder(Context context) {
      if (context != null) {
        Point viewportSize = Util.getCurrentDisplayModeSize(context);
        this.viewportWidth = viewportSize.x;
        this.viewportHeight = viewportSize.y;
      }

    }

    public TrackSelectParamsBuilder preferredAudioLanguage(String preferredAudioLanguage) {
      this.preferredAudioLanguage = preferredAudioLanguage;
      return this;
    }

    public TrackSelectParamsBuilder preferredTextLanguage(String preferredTextLanguage) {
      this.preferredTextLanguage = preferredTextLanguage;
      return this;
    }

    /**
     * Both sizes must be positive or the call is ignored, keeping the previous values and flags.
     * The bitrate and channel setters below follow the same rule.
     */
    public TrackSelectParamsBuilder maxVideoSize(int maxVideoWidth, int maxVideoHeight) {
      if (maxVideoWidth > 0 && maxVideoHeight > 0) {
        this.maxVideoWidth = maxVideoWidth;
        this.maxVideoHeight = maxVideoHeight;
        this.forceLowestBitrate = false;
      }

      return this;
    }

    public TrackSelectParamsBuilder minVideoSize(int minVideoWidth, int minVideoHeight) {
      if (minVideoWidth > 0 && minVideoHeight > 0) {
        this.minVideoWidth = minVideoWidth;
        this.minVideoHeight = minVideoHeight;
      }

      return this;
    }

    public TrackSelectParamsBuilder maxVideoBitrate(int maxVideoBitrate) {
      if (maxVideoBitrate > 0) {
        this.maxVideoBitrate = maxVideoBitrate;
        this.forceLowestBitrate = false;
      }

      return this;
    }

    public TrackSelectParamsBuilder maxAudioChannelCount(int maxAudioChannelCount) {
      if (maxAudioChannelCount > 0) {
        this.maxAudioChannelCount = maxAudioChannelCount;
        // Only the channel flag changes here; forceLowestBitrate is untouched.
        this.forceLowestChannelCount = false;
      }

      return this;
    }

    public TrackSelectParamsBuilder maxAudioBitrate(int maxAudioBitrate) {
      if (maxAudioBitrate > 0) {
        this.maxAudioBitrate = maxAudioBitrate;
        this.forceLowestBitrate = false;
      }

      return this;
    }

    /**
     * Setting true also sets maxVideoBitrate to -1, so only variants with an unknown bitrate pass
     * the bitrate bound in selectVideoVariantFromFilteredValue. Setting false leaves the cap as it
     * is until another setter raises it.
     */
    public TrackSelectParamsBuilder forceLowestBitrate(boolean forceLowestBitrate) {
      this.forceLowestBitrate = forceLowestBitrate;
      if (forceLowestBitrate) {
        this.maxVideoBitrate = -1;
      }

      return this;
    }

    public TrackSelectParamsBuilder forceLowestChannelCount(boolean forceLowestChannelCount) {
      this.forceLowestChannelCount = forceLowestChannelCount;
      return this;
    }

    /**
     * Passing true lifts both bitrate caps and clears forceLowestBitrate; passing false changes
     * only this flag.
     */
    public TrackSelectParamsBuilder forceHighestBitrate(boolean forceHighestBitrate) {
      this.forceHighestBitrate = forceHighestBitrate;
      if (forceHighestBitrate) {
        this.maxVideoBitrate = 2147483647;
        this.maxAudioBitrate = 2147483647;
        this.forceLowestBitrate = false;
      }

      return this;
    }

    public TrackSelectParamsBuilder forceHighestChannelCount(boolean forceHighestChannelCount) {
      this.forceHighestChannelCount = forceHighestChannelCount;
      if (forceHighestChannelCount) {
        this.maxAudioChannelCount = 2147483647;
        this.forceLowestChannelCount = false;
      }

      return this;
    }

    /**
     * Unlike the size setters, this one accepts any value, including zero or negative.
     */
    public TrackSelectParamsBuilder viewportSize(int viewportWidth, int viewportHeight) {
      this.viewportWidth = viewportWidth;
      this.viewportHeight = viewportHeight;
      return this;
    }

    public TrackSelectParams build() {
      return new TrackSelectParams(this.preferredAudioLanguage, this.preferredTextLanguage,
          this.maxVideoWidth, this.maxVideoHeight, this.minVideoWidth, this.minVideoHeight,
          this.maxVideoBitrate, this.maxAudioChannelCount, this.maxAudioBitrate,
          this.forceLowestBitrate, this.forceLowestChannelCount, this.forceHighestBitrate,
          this.forceHighestChannelCount, this.viewportWidth, this.viewportHeight);
    }
  }

  /**
   * Immutable snapshot produced by TrackSelectParamsBuilder.build and read by the track-scoring
   * code.
   */
  public static class TrackSelectParams {

    public final String preferredAudioLanguage;
    public final String preferredTextLanguage;
    public final int maxVideoWidth;
    public final int maxVideoHeight;
    public final int minVideoWidth;
    public final int minVideoHeight;
    public final int maxVideoBitrate;
    public final int maxAudioChannelCount;
    public final int maxAudioBitrate;
    public final boolean forceLowestBitrate;
    public final boolean forceLowestChannelCount;
    public final boolean forceHighestBitrate;
    public final boolean forceHighestChannelCount;
    public final int viewportWidth;
    public final int viewportHeight;

    public TrackSelectParams(String preferredAudioLanguage, String preferredTextLanguage,
        int maxVideoWidth, int maxVideoHeight, int minVideoWidth, int minVideoHeight,
        int maxVideoBitrate,
        int maxAudioChannelCount, int maxAudioBitrate, boolean forceLowestBitrate,
        boolean forceLowestChannelCount, boolean forceHighestBitrate,
        boolean forceHighestChannelCount,
        int viewportWidth, int viewportHeight) {
      this.preferredAudioLanguage = preferredAudioLanguage;
      this.preferredTextLanguage = preferredTextLanguage;
      this.maxVideoWidth = maxVideoWidth;
      this.maxVideoHeight = maxVideoHeight;
      this.minVideoWidth = minVideoWidth;
      this.minVideoHeight = minVideoHeight;
      this.maxVideoBitrate = maxVideoBitrate;
      this.maxAudioChannelCount = maxAudioChannelCount;
      this.maxAudioBitrate = maxAudioBitrate;
      this.forceLowestBitrate = forceLowestBitrate;
      this.forceLowestChannelCount = forceLowestChannelCount;
      this.forceHighestBitrate = forceHighestBitrate;
      this.forceHighestChannelCount = forceHighestChannelCount;
      this.viewportWidth = viewportWidth;
      this.viewportHeight = viewportHeight;
    }

    @Override
    public String toString() {
      return "TrackSelectParams{" +
             "preferredAudioLanguage='" + preferredAudioLanguage + '\'' +
             ", preferredTextLanguage='" + preferredTextLanguage + '\'' +
             ", maxVideoWidth=" + maxVideoWidth +
             ", maxVideoHeight=" + maxVideoHeight +
             ", minVideoWidth=" + minVideoWidth +
             ", minVideoHeight=" + minVideoHeight +
             ", maxVideoBitrate=" + maxVideoBitrate +
             ", maxAudioChannelCount=" + maxAudioChannelCount +
             ", maxAudioBitrate=" + maxAudioBitrate +
             ", forceLowestBitrate=" + forceLowestBitrate +
             ", forceLowestChannelCount=" + forceLowestChannelCount +
             ", forceHighestBitrate=" + forceHighestBitrate +
             ", forceHighestChannelCount=" + forceHighestChannelCount +
             ", viewportWidth=" + viewportWidth +
             ", viewportHeight=" + viewportHeight +
             '}';
    }

  }

  /**
   * Tasks not yet started, in start order; every access is under synchronized(this).
   */
  private final List<STRDownloadTask<?>> waitingTasks = new ArrayList<>();
  /**
   * Started tasks. Entries stay after they complete and are cancelled and dropped only by
   * clearTask.
   */
  private final List<STRDownloadTask<?>> execTasks = new ArrayList<>();
  private final DataSpec manifestDataSpec;
  protected final ArrayList<StreamKey> streamKeys;
  private final DataSource dataSource;
  /**
   * Set by cancel(). download() checks it after fetching the manifest and again before queueing
   * tasks.
   */
  private final AtomicBoolean isCanceled;
  private final Context context;
  private final TrackSelectParams trackSelectParams;
  private Uri mManifestUrl;
  private String userAgent;
  /**
   * Bytes of the most recent KEY segment. isSaveKey records that they were stored, so
   * checkRequestCount writes them once.
   */
  private byte[] keyBytes;
  private boolean isSaveKey = false;
  private Downloader.ProgressListener mListener;

  private StreaksDownloadErrorListener mDownloadErrorListener;

  /**
   * Filled in place by the master playlist callback. The same instance goes to every
   * PlaylistDownloadTask, so the field must not be reassigned.
   */
  private final Map<String, String> masterVariableDefinitions = new HashMap<>();

  /**
   * Stays -1 until download() counts segments. getDownloadPercentage returns NaN while it or
   * downloadedSegments is -1.
   */
  private volatile int totalSegments;
  private volatile AtomicInteger downloadedSegments;
  private volatile AtomicLong downloadedBytes;
  /**
   * Number of started tasks whose callbacks have not run yet; loadDividedly raises it and
   * finishLoad lowers it.
   */
  private volatile AtomicInteger loadingTaskCount = new AtomicInteger(0);

  public STRHlsSegmentDownloader(Context context, String userAgent, Uri mManifestUrl,
      List<StreamKey> mStreamKeys, TrackSelectParams trackSelectParams) {
    // The manifest request reads to the end of the stream and may be gzip-compressed.
    this.manifestDataSpec = getCompressibleDataSpec(mManifestUrl);
    this.streamKeys = mStreamKeys == null ? new ArrayList<> () : new ArrayList<> (mStreamKeys);
    this.isCanceled = new AtomicBoolean();
    // The third argument allows redirects across protocols, such as http to https.
    this.dataSource = new DefaultDataSource(context, userAgent, true);
    this.userAgent = userAgent;
    this.context = context;
    this.trackSelectParams = trackSelectParams;
    // Counters start at -1, so progress reads NaN before download() runs.
    this.resetCounters();
  }

  /**
   * Runs after each successful key, playlist or media task. Unsaved key bytes are stored for the
   * current download asset in both STRMediaData and STRKeyData as an AES key. isSaveKey is set
   * only after both writes succeed, so a failure is reported and the write is retried on the next
   * completion.
   */
  private void checkRequestCount() {

    if (keyBytes != null && !isSaveKey) {
      STRKeyData db = STRKeyData.getInstance();
      try {
        String assetId = STROfflinePlaybackManager.getInstance().getDownloadAssetId();

        STRMediaData.update(context, assetId, keyBytes, null, null, -1l, -1l, null);
        db.update(context, assetId, LicenseType.AES, "", keyBytes);

        isSaveKey = true;
      } catch (Exception e) {
        notifyExceptionListener(e);
      }
    }

    // Counted after the key step, so a failed key write still advances progress.
    this.downloadedSegments.incrementAndGet();
    this.notifyListener();
  }

  /**
   * Cancels every waiting and running task and empties both lists. Used before a new download and
   * by release.
   */
  private void clearTask() {
    synchronized (this) {
      if (!this.waitingTasks.isEmpty() || !this.execTasks.isEmpty()) {
        for (STRDownloadTask<?> task : this.waitingTasks) {
          if (task != null) {
            task.cancel();
          }
        }
        this.waitingTasks.clear();
        for (STRDownloadTask<?> task : this.execTasks) {
          if (task != null) {
            task.cancel();
          }
        }
        this.execTasks.clear();
      }
    }
  }


  /**
   * Every task callback must end here, on success and on failure. Otherwise loadingTaskCount never
   * drops and the queue stalls.
   */
  private void finishLoad() {
    this.loadingTaskCount.decrementAndGet();
    this.loadDividedly();
  }

  private void loadDividedly() {

    // Read outside the lock; each task started below adds one before exec.
    int count = this.loadingTaskCount.get();
    if (LOAD_MAX <= count) {
      return;
    }

    synchronized (this) {

      if (this.waitingTasks.isEmpty()) {
        return;
      }

      // The master playlist task is started alone because it fills masterVariableDefinitions,
      // which later playlist tasks read. Nothing else in this download starts until its callback
      // calls finishLoad.
      if (this.waitingTasks.get(0) instanceof ManifestDownloadTask) {
        this.loadingTaskCount.incrementAndGet();
        STRDownloadTask<?> task = this.waitingTasks.remove(0);
        task.exec();
        this.execTasks.add(task);
      } else {
        // Fill the free slots: with 1 running and 10 waiting, LOAD_MAX - 1 = 3 tasks start.
        int execCount = Math.min(this.waitingTasks.size(), LOAD_MAX - count);
        for (int i = 0; i < execCount; i++) {
          STRDownloadTask<?> task = this.waitingTasks.remove(0);
          if (task != null) {
            this.loadingTaskCount.incrementAndGet();
            task.exec();
            this.execTasks.add(task);
          }
        }
      }
    }
  }

  /**
   * Offset 0, length -1 (read to the end), no cache key, and flag 1, which allows a gzip response.
   */
  protected static DataSpec getCompressibleDataSpec(Uri uri) {
    return new DataSpec(uri, 0L, -1L, null, 1);
  }

  /**
   * Example: 12 of 48 segments done gives 25%. A total of 0 reports 100%, so an asset with nothing
   * to download shows as complete.
   */
  private float getDownloadPercentage() {
    int totalSegments = this.totalSegments;
    int downloadedSegments = this.downloadedSegments.get();
    if (totalSegments != -1 && downloadedSegments != -1) {
      if (totalSegments == 0) {
        return 100.0F;
      }
      return 100.0F * (float) downloadedSegments / (float) totalSegments;
    }
    return Float.NaN;
  }

  /**
   * Empty strings and the undetermined code "und" both map to null.
   */
  protected static String normalizeUndeterminedLanguageToNull(String language) {
    return !TextUtils.isEmpty(language) && !TextUtils.equals(language, "und") ? language : null;
  }

  /**
   * Returns 4 for an exact match and 3 when one normalized tag is a prefix of the other ("en" vs
   * "en-US"). Returns 2 when only the part before '-' matches ("en-GB" vs "en-US"), else 0. If
   * either side is unknown, it returns 1 only when allowed and the format's own language is the
   * unknown one.
   */
  protected static int getFormatLanguageScore(Format format, String language,
      boolean allowUndeterminedFormatLanguage) {
    if (!TextUtils.isEmpty(language) && language.equals(format.language)) {
      return 4;
    } else {
      String languageWithoutRegionCode = normalizeUndeterminedLanguageToNull(language);
      String formatLanguageWithoutRegionCode = normalizeUndeterminedLanguageToNull(format.language);
      if (formatLanguageWithoutRegionCode != null && languageWithoutRegionCode != null) {
        return !formatLanguageWithoutRegionCode.startsWith(languageWithoutRegionCode) && !languageWithoutRegionCode.startsWith(
            formatLanguageWithoutRegionCode) ? (Util.split(formatLanguageWithoutRegionCode, "-")[0]).equals(Util.split(
            languageWithoutRegionCode, "-")[0]) ? 2 : 0 : 3;
      } else {
        return allowUndeterminedFormatLanguage && formatLanguageWithoutRegionCode == null ? 1 : 0;
      }
    }
  }

  /**
   * Returns the largest size with the video's aspect ratio that fits the viewport. Example:
   * 640x480 in 1280x720 gives 960x720.
   */
  private static Point getMaxVideoSizeInViewport(boolean orientationMayChange, int viewportWidth,
      int viewportHeight, int videoWidth, int videoHeight) {
    // When rotation is allowed and the video and viewport differ in orientation, the viewport is
    // turned to match the video.
    if (orientationMayChange && (videoWidth > videoHeight) != (viewportWidth > viewportHeight)) {
      int tempViewportWidth = viewportWidth;
      viewportWidth = viewportHeight;
      viewportHeight = tempViewportWidth;
    }

    // Cross-multiplying compares aspect ratios without division. A video at least as wide as the
    // viewport is fitted to the viewport width, otherwise to its height; ceilDivide rounds the
    // other side up.
    if (videoWidth * viewportHeight >= videoHeight * viewportWidth) {
      return new Point(viewportWidth, Util.ceilDivide(viewportWidth * videoHeight, videoWidth));
    } else {
      return new Point(Util.ceilDivide(viewportHeight * videoWidth, videoHeight), viewportHeight);
    }
  }

  /**
   * Starts with every index. When the viewport is bounded, it keeps only variants no larger in
   * pixels than the smallest one that fills the viewport.
   */
  private static List<Integer> getViewportFilteredTrackIndices(List<HlsMultivariantPlaylist.Variant> selectedVariants,
      int maxVideoWidth, int maxVideoHeight, boolean orientationMayChange) {
    List<Integer> selectedIndices = new ArrayList<>(selectedVariants.size());

    int formatPixelCount;
    for (formatPixelCount = 0; formatPixelCount < selectedVariants.size(); ++formatPixelCount) {
      selectedIndices.add(formatPixelCount);
    }

    if (maxVideoWidth != Integer.MAX_VALUE && maxVideoHeight != Integer.MAX_VALUE) {
      // The loop counter is reused here to hold the smallest fullscreen pixel count found.
      formatPixelCount = Integer.MAX_VALUE;

      int i;
      for (i = 0; i < selectedVariants.size(); ++i) {
        Format format = selectedVariants.get(i).format;
        if (format.width > 0 && format.height > 0) {
          Point maxVideoSizeInViewport = getMaxVideoSizeInViewport(orientationMayChange,
              maxVideoWidth, maxVideoHeight, format.width, format.height);
          int pixelCount = format.width * format.height;
          // Example: a 1280x720 viewport with variants 640x360, 1280x720 and 1920x1080. The last
          // two fill it (fitted 1280x720, threshold 1254x705) and the smaller has 921600 pixels,
          // so 1920x1080 is removed.
          if (format.width >= (int) ((float) maxVideoSizeInViewport.x * FRACTION_TO_CONSIDER_FULLSCREEN)
              && format.height >= (int) ((float) maxVideoSizeInViewport.y * FRACTION_TO_CONSIDER_FULLSCREEN)
              && pixelCount < formatPixelCount) {
            formatPixelCount = pixelCount;
          }
        }
      }

      // If no variant fills the viewport, every index is kept.
      if (formatPixelCount != Integer.MAX_VALUE) {
        // Walking backwards keeps removals from shifting indices not yet visited. Variants with
        // unknown pixel counts are dropped too.
        for (i = selectedIndices.size() - 1; i >= 0; --i) {
          int pixelCount = selectedVariants.get(selectedIndices.get(i)).format.getPixelCount();
          if (pixelCount == -1 || pixelCount > formatPixelCount) {
            selectedIndices.remove(i);
          }
        }
      }

      return selectedIndices;
    } else {
      return selectedIndices;
    }
  }

  /**
   * Picks one variant from the candidate indices, which index into variants. A variant inside
   * every constraint (score 2) beats one outside (score 1). Returns null for an empty list or when
   * every candidate is a trick-play track.
   */
  public static HlsMultivariantPlaylist.Variant selectVideoVariantFromFilteredValue(List<HlsMultivariantPlaylist.Variant> variants,
      TrackSelectParams trackSelectParams, int[] selectedIndexs) {
    HlsMultivariantPlaylist.Variant defaultSelectedVariant = null;
    if (variants != null && variants.size() != 0) {

      List<Integer> withinConstraintsIndices = getViewportFilteredTrackIndices(variants,
          trackSelectParams.viewportWidth, trackSelectParams.viewportHeight, true);
      int selectedConstraintSet = 0;
      int selectedBitrate = -1;
      int selectedPixelCount = -1;

      for (int index : selectedIndexs) {
        HlsMultivariantPlaylist.Variant variant = variants.get(index);
        Format format = variant.format;
        boolean isWithinConstraints;

        // trickplayは除外
        if ((format.roleFlags & 0x4000) == 0) {
          if (withinConstraintsIndices.contains(index)) {
            // A -1 width, height or bitrate counts as satisfying each bound.
            isWithinConstraints = (format.width == -1 || format.width <= trackSelectParams.maxVideoWidth) && (
                format.height == -1 || format.height <= trackSelectParams.maxVideoHeight) && (
                format.width == -1 || format.width >= trackSelectParams.minVideoWidth) && (
                format.height == -1 || format.height >= trackSelectParams.minVideoHeight) && (
                format.bitrate == -1 || format.bitrate <= trackSelectParams.maxVideoBitrate);
          } else {
            isWithinConstraints = false;
          }

          int trackScore = isWithinConstraints ? 2 : 1;
          // selectedConstraintSet starts at 0, so the first candidate that is not trick-play is
          // always taken.
          boolean selectTrack = trackScore > selectedConstraintSet;
          if (trackScore == selectedConstraintSet) {
            int formatBitrate;
            if (trackSelectParams.forceLowestBitrate
                && (formatBitrate = compareFormatValues(format.bitrate, selectedBitrate)) != 0) {
              selectTrack = formatBitrate < 0;
            } else {
              int formatPixelCount = format.getPixelCount();
              // Pixel count decides first and equal pixel counts fall back to bitrate. Inside the
              // constraints the larger wins, outside the smaller; compareFormatValues ranks -1
              // below any known value.
              int fpixelCount = formatPixelCount != selectedPixelCount ?
                  compareFormatValues(formatPixelCount, selectedPixelCount) :
                  compareFormatValues(format.bitrate, selectedBitrate);
              selectTrack = isWithinConstraints ? fpixelCount > 0 : fpixelCount < 0;
            }
          }

          if (selectTrack) {
            selectedBitrate = format.bitrate;
            selectedPixelCount = format.getPixelCount();
            selectedConstraintSet = trackScore;
            defaultSelectedVariant = variant;
          }
        }
      }
    }

    return defaultSelectedVariant;
  }

  /**
   * Classifies the variants, narrows the candidates and delegates the choice to
   * selectVideoVariantFromFilteredValue. Returns null when there are no variants.
   */
  private static HlsMultivariantPlaylist.Variant selectVideoTrack(HlsMultivariantPlaylist playlist, TrackSelectParams trackSelectParams) {
    List<HlsMultivariantPlaylist.Variant> variants = playlist.variants;
    if (variants != null && variants.size() != 0) {
      int videoVariantCount = variants.size();
      int[] allowedContainerTypes = new int[variants.size()];
      int videoTrackCount = 0;
      int audioCodecTrackCount = 0;
      boolean filterHasVideo = false;
      boolean filterHasAudioOnly = false;

      // 2: has video, 1: audio only, -1: neither
      for (int i = 0; i < variants.size(); ++i) {
        Format format = variants.get(i).format;

        // A height above zero or a video codec marks a video variant. Otherwise an audio codec
        // marks audio-only, and anything else is unclassified (-1).
        if (format.height <= 0 && Util.getCodecsOfType(format.codecs, 2) == null) {
          if (Util.getCodecsOfType(format.codecs, 1) != null) {
            allowedContainerTypes[i] = 1;
            audioCodecTrackCount++;
          } else {
            allowedContainerTypes[i] = -1;
          }
        } else {
          allowedContainerTypes[i] = 2;
          videoTrackCount++;
        }
      }

      // If any video variant exists, only those are kept. Else, if some variants are unclassified,
      // the audio-only ones are dropped; if all are audio-only, all are kept. Example: 0 video, 1
      // audio-only and 2 unclassified keeps the 2 unclassified.
      if (videoTrackCount > 0) {
        filterHasVideo = true;
        videoVariantCount = videoTrackCount;
      } else if (audioCodecTrackCount < videoVariantCount) {
        filterHasAudioOnly = true;
        videoVariantCount -= audioCodecTrackCount;
      }

      // Sized to exactly the number of indices the loop below keeps in each of the three cases.
      int[] filteredTrackIndices = new int[videoVariantCount];
      int filteredIndexCount = 0;

      for (int i = 0; i < allowedContainerTypes.length; ++i) {
        if ((!filterHasVideo || allowedContainerTypes[i] == 2) && (
            !filterHasAudioOnly || allowedContainerTypes[i] != 1)) {
          filteredTrackIndices[filteredIndexCount] = i;
          filteredIndexCount++;
        }
      }

      return selectVideoVariantFromFilteredValue(variants, trackSelectParams,
          filteredTrackIndices);
    } else {
      return null;
    }
  }

  /**
   * download() passes false for allowIncompleteList and splits the result by Segment.type.
   */
  protected abstract List<Segment> getSegments(DataSource dataSource, M manifest, boolean allowIncompleteList) throws IOException;

  /**
   * Fetches and parses the manifest at dataSpec; called once per download().
   */
  protected abstract M getManifest(DataSource dataSource, DataSpec dataSpec) throws IOException;

  /**
   * The rewritten master playlist is saved as index.m3u8 under the offline playback path.
   */
  private ManifestDownloadTask makeMasterPlaylistTask(Uri uri, HlsMultivariantPlaylist.Variant audioTrack,
      List<StreamKey> streamKeys) {

    return new ManifestDownloadTask(Looper.getMainLooper(), uri,
        new File(STROfflinePlaybackManager.getInstance().getPath(), "index.m3u8"),
        this.userAgent, audioTrack, streamKeys,
        new STRDownloadTask.Callback<Map<String, String>>() {
          @Override
          public void onSuccess(Map<String, String> result) {
            // The map's contents are replaced in place rather than the field reassigned, because
            // PlaylistDownloadTask instances already hold this map.
            masterVariableDefinitions.clear();
            if (result != null) {
              masterVariableDefinitions.putAll(result);
            }
            finishLoad();
          }

          @Override
          public void onFail(Exception e) {
            notifyExceptionListener(new STRDownloadException(DownloadError.ERROR_DOWNLOAD_FAILURE,
                e.getMessage(),
                ""));
            finishLoad();
          }
        });
  }

  /**
   * Builds the task for one segment by type: KEY keeps bytes in memory, PLAYLIST rewrites a media
   * playlist to disk, and anything else goes to LongDownloadTask. Every callback reports failures
   * as ERROR_DOWNLOAD_FAILURE and calls finishLoad either way.
   */
  private STRDownloadTask<?> makeTask(Segment segment, Map<String, String> masterVariableDefinitions) {

    if (segment == null) {
      return null;
    }

    final Uri uri = segment.dataSpec.uri;
    if (segment.type == Segment.KEY) {
      return new KeyDownloadTask(Looper.getMainLooper(), uri, null,
          userAgent, new STRDownloadTask.Callback<byte[]>() {
        @Override
        public void onSuccess(byte[] result) {
          // Stored before checkRequestCount so the same call can save the key to the database.
          keyBytes = result;
          downloadedBytes.addAndGet(result.length);
          checkRequestCount();

          finishLoad();
        }

        @Override
        public void onFail(Exception e) {
          notifyExceptionListener(new STRDownloadException(DownloadError.ERROR_DOWNLOAD_FAILURE,
              e.getMessage(),
              ""));
          finishLoad();
        }
      });
    }

    if (segment.type == Segment.PLAYLIST) {
      return new PlaylistDownloadTask(Looper.getMainLooper(), uri,
          TextUtils.isEmpty(segment.localFileName) ? null
              : new File(STROfflinePlaybackManager.getInstance().getPath(), segment.localFileName),
          userAgent, new STRDownloadTask.Callback<Long>() {
        @Override
        public void onSuccess(Long result) {
          downloadedBytes.addAndGet(result);
          checkRequestCount();

          finishLoad();
        }

        @Override
        public void onFail(Exception e) {
          notifyExceptionListener(new STRDownloadException(DownloadError.ERROR_DOWNLOAD_FAILURE,
              e.getMessage(),
              ""));
          finishLoad();
        }
      }, masterVariableDefinitions);
    }

    return new LongDownloadTask(Looper.getMainLooper(), uri,
        TextUtils.isEmpty(segment.localFileName) ? null
            : new File(STROfflinePlaybackManager.getInstance().getPath(), segment.localFileName),
        userAgent, new STRDownloadTask.Callback<Long>() {
      @Override
      public void onSuccess(Long result) {
        downloadedBytes.addAndGet(result);
        checkRequestCount();

        finishLoad();
      }

      @Override
      public void onFail(Exception e) {
        // Failures are not counted in downloadedSegments, so progress stays below 100% when any
        // task fails.
        notifyExceptionListener(new STRDownloadException(DownloadError.ERROR_DOWNLOAD_FAILURE,
            e.getMessage(),
            ""));
        finishLoad();
      }
    });
  }

  /**
   * contentLength is passed as -1 because only segment counts, not total bytes, are known.
   */
  private void notifyListener() {
    if (mListener != null) {
      mListener.onProgress(-1, downloadedBytes.get(), getDownloadPercentage());
    }
  }

  private void resetCounters() {
    this.totalSegments = -1;
    this.downloadedSegments = new AtomicInteger(-1);
    this.downloadedBytes = new AtomicLong(-1);
  }

  /**
   * Fetches the manifest, settles the stream keys, queues the tasks and starts the first batch on
   * the caller's thread. It returns without waiting for the downloads to finish.
   */
  @Override
  public final void download(Downloader.ProgressListener listener) throws IOException {
    // Cancels and drops any tasks from an earlier call before starting over.
    clearTask();

    List<STRDownloadTask<?>> tasks = new ArrayList<>();
    this.mListener = listener;
    M manifest = this.getManifest(this.dataSource, this.manifestDataSpec);
    if (this.isCanceled.get()) {
      return;
    }
    // Tracks are chosen only when the caller gave no stream keys and the manifest is a
    // multivariant playlist; selectTracks adds its keys to streamKeys.
    if (this.streamKeys.isEmpty() && manifest instanceof HlsMultivariantPlaylist) {
      List<StreamKey> keys = selectTracks((HlsMultivariantPlaylist) manifest, trackSelectParams);

      if (keys != null) {
        this.streamKeys.addAll(keys);
      }
    }

    if (!this.streamKeys.isEmpty()) {
      // Narrows the manifest to the selected variant and renditions.
      manifest = (M) manifest.copy(this.streamKeys);
    }

    if (manifest instanceof HlsMultivariantPlaylist) {
      HlsMultivariantPlaylist playlist = (HlsMultivariantPlaylist) manifest;
      // After filtering, the first variant is used. Its audio and subtitle group ids are replaced
      // by those of the first remaining audio and subtitle renditions when any exist.
      HlsMultivariantPlaylist.Variant selectedVariant = playlist.variants.get(0);
      String videoTrackGroup = selectedVariant.audioGroupId;
      String audioTrackGroup = selectedVariant.subtitleGroupId;

      String audioTrackUrl = videoTrackGroup;
      if (playlist.audios != null && playlist.audios.size() != 0) {
        audioTrackUrl = playlist.audios.get(0).groupId;
      }
      String textTrackUrl = audioTrackGroup;
      if (playlist.subtitles != null && playlist.subtitles.size() != 0) {
        textTrackUrl = playlist.subtitles.get(0).groupId;
      }

      HlsMultivariantPlaylist.Variant master =
          new HlsMultivariantPlaylist.Variant(selectedVariant.url, selectedVariant.format, null, audioTrackUrl, textTrackUrl, null);

      // Queued first so that loadDividedly starts it alone.
      tasks.add(makeMasterPlaylistTask(this.manifestDataSpec.uri, master, streamKeys));
    }

    List<Segment> segmentList = this.getSegments(this.dataSource, manifest, false);

    int segmentCount = segmentList.size();

    Map<String, Segment> segments = new HashMap<>();
    List<Segment> subPlayList = new ArrayList<>();

    for (int i = 0; i < segmentCount; i++) {
      Segment s = segmentList.get(i);

      // Keys and sub-playlists are all kept, in getSegments order.
      if (s.type == Segment.KEY || s.type == Segment.PLAYLIST) {
        subPlayList.add(s);
        continue;
      }

      Uri segmentUri = s.dataSpec.uri;
      // Media segments are deduplicated by URI string: the first occurrence wins, and null or
      // empty URIs are skipped. Example: a.ts, a.ts and b.ts yield two tasks.
      if (segmentUri != null && !TextUtils.isEmpty(segmentUri.toString()) && !segments.containsKey(
          segmentUri.toString())) {
        segments.put(segmentUri.toString(), s);
      }
    }

    // The master playlist task is not counted here, and its callback does not call
    // checkRequestCount, so both sides leave it out.
    this.totalSegments = segments.size() + subPlayList.size();
    this.downloadedSegments = new AtomicInteger(0);
    this.downloadedBytes = new AtomicLong(0);
    STRDownloadTask task;
    for (Segment key : subPlayList) {
      if (key == null) {
        segmentCount--;
        continue;
      }

      task = makeTask(key, this.masterVariableDefinitions);
      if (task != null) {
        tasks.add(task);
      }
    }

    // HashMap iteration order is unspecified, so media tasks are not queued in start-time order.
    for (String s : segments.keySet()) {

      final Segment segment = segments.get(s);
      if (segment == null) {
        segmentCount--;
        continue;
      }

      task = makeTask(segment, this.masterVariableDefinitions);
      if (task != null) {
        tasks.add(task);
      }
    }

    // This lock is the one clearTask takes. A cancel while the manifest or segments were being
    // fetched stops queueing, and a later cancel clears what was queued.
    synchronized (this) {
      if (this.isCanceled.get()) {
        return;
      }
      this.waitingTasks.addAll(tasks);
    }

    // Starts the first batch; later batches start from task callbacks.
    this.loadDividedly();

    ProgressNotifier progressNotifier = null;
    if (listener != null) {
      progressNotifier = new ProgressNotifier(listener, 0, segmentCount, 0, 0);
    }
  }

  /**
   * Errors are dropped when no error listener is set.
   */
  protected void notifyExceptionListener(Exception exp) {
    if (mDownloadErrorListener != null) {
      mDownloadErrorListener.onError(exp);
    }
  }

  /**
   * Chooses one video variant, one audio rendition (only when audio is not muxed into the
   * variants) and one subtitle rendition, and appends their keys to the streamKeys field, which is
   * also returned. Returns null without adding anything when params, variants or a video choice
   * are missing.
   */
  public List<StreamKey> selectTracks(HlsMultivariantPlaylist playlist, TrackSelectParams selectParams) {

    if (selectParams == null) {
      return null;
    }

    List<HlsMultivariantPlaylist.Variant> videoTracks = playlist.variants;
    if (videoTracks == null || videoTracks.size() == 0) {
      return null;
    }

    HlsMultivariantPlaylist.Variant videoTrack = selectVideoTrack(playlist, selectParams);

    if (videoTrack == null) {
      return null;
    }

    // stream key group index: 0 = variant, 1 = audio, 2 = subtitle
    streamKeys.add(new StreamKey(0, 0, videoTracks.indexOf(videoTrack)));

    String selectedAudioLanguage = null;
    // With muxed audio, no audio key is added and selectedAudioLanguage stays null, which lets
    // subtitles with an undetermined language score 1.
    if (playlist.muxedAudioFormat == null) {
      AudioTrackScore bestScore = null;
      int bestScoreTrackIndex = -1;

      List<HlsMultivariantPlaylist.Rendition> audioTracks = playlist.audios;

      int audioTrackCount = audioTracks.size();

      for (int i = 0; i < audioTrackCount; ++i) {
        HlsMultivariantPlaylist.Rendition audioTrack = audioTracks.get(i);
        Format audioFormat = audioTrack.format;

        AudioTrackScore trackScore = new AudioTrackScore(audioFormat, selectParams);
        // Only a strictly greater score replaces the best, so among equal scores the earliest
        // rendition wins.
        if (bestScore == null || trackScore.compareTo(bestScore) > 0) {
          bestScore = trackScore;
          bestScoreTrackIndex = i;
          selectedAudioLanguage = audioFormat.language;
        }
      }

      if (bestScoreTrackIndex != -1) {
        // The index is the position within playlist.audios, not within the whole manifest.
        streamKeys.add(new StreamKey(0, 1, bestScoreTrackIndex));
      }
    }

    TextTrackScore bestScore = null;
    int bestScoreTrackIndex = -1;

    List<HlsMultivariantPlaylist.Rendition> textTracks = playlist.subtitles;

    int textTrackCount = textTracks.size();

    for (int i = 0; i < textTrackCount; ++i) {
      HlsMultivariantPlaylist.Rendition textTrack = textTracks.get(i);
      Format textFormat = textTrack.format;

      TextTrackScore trackScore =
          new TextTrackScore(textFormat, selectParams, selectedAudioLanguage);
      // A subtitle is chosen whenever any exists, even one outside TextTrackScore's constraints.
      if (bestScore == null || trackScore.compareTo(bestScore) > 0) {
        bestScore = trackScore;
        bestScoreTrackIndex = i;
      }
    }

    if (bestScoreTrackIndex != -1) {
      streamKeys.add(new StreamKey(0, 2, bestScoreTrackIndex));
    }

    return streamKeys;
  }

  @Override
  public void setDownloadErrorListener(StreaksDownloadErrorListener downloadErrorListener) {
    mDownloadErrorListener = downloadErrorListener;
  }

  /**
   * The flag is set first so a download() still fetching sees it; then queued and running tasks
   * are cancelled.
   */
  @Override
  public void cancel() {
    this.isCanceled.set(true);
    this.release();
  }

  public final void remove() {

  }

  /**
   * Dropping the progress listener makes any task callbacks that still arrive report nothing.
   */
  @Override
  public void release() {
    clearTask();
    mListener = null;
  }

  /**
   * Works like a comparison, but -1 (unknown) ranks below every known value: (-1, 500) gives -1,
   * (-1, -1) gives 0, and (800, 500) gives 300.
   */
  private static int compareFormatValues(int firstIntegerValue, int secondIntegerValue) {
    if (firstIntegerValue == -1) {
      return secondIntegerValue == -1 ? 0 : -1;
    } else {
      return secondIntegerValue == -1 ? 1 : firstIntegerValue - secondIntegerValue;
    }
  }

  /**
   * Returns only -1, 0 or 1.
   */
  private static int compareInts(int first, int second) {
    if (first > second) {
      return 1;
    } else if (second > first) {
      return -1;
    } else {
      return 0;
    }
  }
}
