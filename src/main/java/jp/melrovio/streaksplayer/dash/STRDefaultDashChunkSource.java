/*
 * Supplies DASH chunks for one track group of one period to the ExoPlayer chunk loader.
 * getNextChunk lets the track selection pick a representation, then returns either an
 * initialization chunk (when the extractor has no formats yet or the holder has no segment index)
 * or a media chunk covering one or more merged segments. Per-track state lives in
 * RepresentationHolder objects, kept in an array indexed like the track selection and replaced by
 * copies whenever the manifest, base URL or segment index changes. Load errors can skip past the
 * last segment, switch base URL or exclude a track. A BehindLiveWindowException is kept in
 * fatalError, blocks further chunks and is rethrown by maybeThrowError.
 */
package jp.melrovio.streaksplayer.dash;

import android.os.SystemClock;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.chunk.BundledChunkExtractor;
import com.google.android.exoplayer2.source.chunk.ChunkExtractor;
import com.google.android.exoplayer2.source.chunk.InitializationChunk;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;
import com.google.android.exoplayer2.source.chunk.SingleSampleMediaChunk;
import com.google.android.exoplayer2.source.dash.DashChunkSource;
import com.google.android.exoplayer2.source.dash.DashUtil;
import com.google.android.exoplayer2.source.dash.PlayerEmsgHandler;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.LoaderErrorThrower;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.CmcdConfiguration;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.melrovio.streaksplayer.model.DashSkipOption;

/**
 * The loader calls getNextChunk repeatedly, reports outcomes through onChunkLoadCompleted and
 * onChunkLoadError, and pushes manifest refreshes through updateManifest; all of these read and
 * replace entries of representationHolders.
 */
public class STRDefaultDashChunkSource implements DashChunkSource {
   /**
    * One holder per track of trackSelection, at the same index; holders have only final fields, so
    * every change is made by storing a new copy in its slot.
    */
   protected final STRDefaultDashChunkSource.RepresentationHolder[] representationHolders;
   /**
    * May be null; when present it can ask for a manifest refresh before a load, and it is told of
    * every completed chunk and offered each load error first.
    */
   private final PlayerEmsgHandler.PlayerTrackEmsgHandler playerTrackEmsgHandler;
   private final DataSource dataSource;
   private final int trackType;
   /**
    * Upper bound on how many consecutive segments one media chunk may merge; the Factory defaults
    * it to 1.
    */
   private final int maxSegmentsPerLoad;
   /**
    * Offset handed to Util.getNowUnixTimeMs to get the current Unix time, which drives the live
    * availability window and the period-relative clock.
    */
   private final long elapsedRealtimeOffsetMs;
   /**
    * May be null; when set with isSkipWhenLastFail, onChunkLoadError may treat a failed final
    * segment of a static manifest as missing instead of failing playback.
    */
   private final DashSkipOption skipOption;
   private final com.google.android.exoplayer2.source.dash.BaseUrlExclusionList baseUrlExclusionList;
   /**
    * Replaced together with periodIndex by updateManifest; every period lookup in this class reads
    * these two fields.
    */
   private DashManifest manifest;
   private ExoTrackSelection trackSelection;
   private int periodIndex;
   /**
    * Once set, getNextChunk produces nothing, getPreferredQueueSize keeps the queue,
    * shouldCancelLoad returns false and maybeThrowError rethrows it.
    */
   private IOException fatalError;
   /**
    * Indices of adaptation sets whose representations getRepresentations concatenates in this
    * order; the track group indices of trackSelection point into that concatenation.
    */
   private final int[] adaptationSetIndices;
   private final LoaderErrorThrower manifestLoaderErrorThrower;
   /**
    * Set only by onChunkLoadError and never cleared here; while true, getNextChunk never returns a
    * media chunk for the last available segment and reports end of stream at it instead.
    */
   private boolean missingLastSegment;

   /**
    * Builds one holder per selected track: getIndexInTrackGroup finds the representation in the
    * concatenated list, the exclusion list picks a base URL (the first listed one is used when
    * selectBaseUrl returns null), and a progressive-media extractor is created, with a segment
    * number shift of 0 and the manifest's own segment index, which may be null.
    */
   public STRDefaultDashChunkSource(
           ChunkExtractor.Factory chunkExtractorFactory,
           LoaderErrorThrower manifestLoaderErrorThrower,
           DashManifest manifest,
           com.google.android.exoplayer2.source.dash.BaseUrlExclusionList baseUrlExclusionList,
           int periodIndex,
           int[] adaptationSetIndices,
           ExoTrackSelection trackSelection,
           int trackType,
           DataSource dataSource,
           long elapsedRealtimeOffsetMs,
           int maxSegmentsPerLoad,
           boolean enableEventMessageTrack,
           List<Format> closedCaptionFormats,
           PlayerEmsgHandler.PlayerTrackEmsgHandler playerTrackEmsgHandler,
           PlayerId analyticsCollector,
           DashSkipOption skipOption) {
      this.manifestLoaderErrorThrower = manifestLoaderErrorThrower;
      this.manifest = manifest;
      this.baseUrlExclusionList = baseUrlExclusionList;
      this.adaptationSetIndices = adaptationSetIndices;
      this.trackSelection = trackSelection;
      this.trackType = trackType;
      this.dataSource = dataSource;
      this.periodIndex = periodIndex;
      this.elapsedRealtimeOffsetMs = elapsedRealtimeOffsetMs;
      this.maxSegmentsPerLoad = maxSegmentsPerLoad;
      this.playerTrackEmsgHandler = playerTrackEmsgHandler;
      this.skipOption = skipOption;
      // May be C.TIME_UNSET for a period of unknown length; every holder keeps this value for its
      // index queries.
      long periodDurationUs = manifest.getPeriodDurationUs(periodIndex);
      List<com.google.android.exoplayer2.source.dash.manifest.Representation> representations = this.getRepresentations();
      // The array length is fixed here from the selection's length; updateTrackSelection later
      // swaps the selection without resizing it.
      this.representationHolders = new STRDefaultDashChunkSource.RepresentationHolder[trackSelection.length()];

      for(int i = 0; i < this.representationHolders.length; ++i) {
         com.google.android.exoplayer2.source.dash.manifest.Representation representation = representations.get(trackSelection.getIndexInTrackGroup(i));
         com.google.android.exoplayer2.source.dash.manifest.BaseUrl selectedBaseUrl = baseUrlExclusionList.selectBaseUrl(representation.baseUrls);
         this.representationHolders[i] =
                 new STRDefaultDashChunkSource.RepresentationHolder(
                         periodDurationUs,
                         representation,
                         selectedBaseUrl == null ? (com.google.android.exoplayer2.source.dash.manifest.BaseUrl)representation.baseUrls.get(0) : selectedBaseUrl,
                         null,
                         chunkExtractorFactory.createProgressiveMediaExtractor(
                                 trackType, representation.format, enableEventMessageTrack, closedCaptionFormats, playerTrackEmsgHandler, analyticsCollector),
                         0L,
                         representation.getIndex());
      }
   }

   /**
    * Builds the counts the load error policy needs: trackCount is the selection length,
    * availableTrackCount counts the indices for which isTrackExcluded returns true at the current
    * elapsed realtime, and availableBaseUrlCount is the total priority count minus the value of
    * getPriorityCountAfterExclusion.
    */
   private LoadErrorHandlingPolicy.FallbackOptions createFallbackOptions(ExoTrackSelection trackSelection, List<com.google.android.exoplayer2.source.dash.manifest.BaseUrl> representationBaseUrls) {
      long nowMs = SystemClock.elapsedRealtime();
      int trackCount = trackSelection.length();
      int availableTrackCount = 0;

      for(int i = 0; i < trackCount; ++i) {
         if (trackSelection.isTrackExcluded(i, nowMs)) {
            ++availableTrackCount;
         }
      }

      int totalBaseUrlCount = com.google.android.exoplayer2.source.dash.BaseUrlExclusionList.getPriorityCount(representationBaseUrls);
      int availableBaseUrlCount = totalBaseUrlCount - this.baseUrlExclusionList.getPriorityCountAfterExclusion(representationBaseUrls);
      return new LoadErrorHandlingPolicy.FallbackOptions(totalBaseUrlCount, availableBaseUrlCount, trackCount, availableTrackCount);
   }

   /**
    * For a live manifest, returns the distance from the playback position to the earlier of the
    * current period time and the end of the last available segment, floored at 0. Example: period
    * time 60 s, last segment ending at 58 s, playback at 50 s gives 8 s.
    */
   private long getAvailableLiveDurationUs(long nowUnixTimeUs, long playbackPositionUs) {
      if (!this.manifest.dynamic || this.representationHolders[0].getSegmentCount() == 0L) {
         // Static manifests report C.TIME_UNSET, meaning no live duration.
         return C.TIME_UNSET;
      } else {
         // Holder 0 stands for every track here; the other holders are not consulted.
         long lastAvailableSegmentNum = this.representationHolders[0].getLastAvailableSegmentNum(nowUnixTimeUs);
         long lastAvailableSegmentEndTimeUs = this.representationHolders[0].getSegmentEndTimeUs(lastAvailableSegmentNum);
         return Math.max(0L, Math.min(this.getNowPeriodTimeUs(nowUnixTimeUs), lastAvailableSegmentEndTimeUs) - playbackPositionUs);
      }
   }

   /**
    * Converts now into microseconds since the period start. Example: availability start 1,000,000
    * ms and period start 2,000 ms give 1,002,000,000 us, so now at 1,010,000,000 us yields
    * 8,000,000 us.
    */
   private long getNowPeriodTimeUs(long nowUnixTimeUs) {
      // Without an availability start time (C.TIME_UNSET), the period time is unknown
      // and C.TIME_UNSET is returned.
      return this.manifest.availabilityStartTimeMs == C.TIME_UNSET
              ? C.TIME_UNSET
              : nowUnixTimeUs - Util.msToUs(this.manifest.availabilityStartTimeMs + this.manifest.getPeriod(this.periodIndex).startMs);
   }

   /**
    * Rebuilt from the current manifest and period on each call, so after updateManifest the same
    * track group index resolves into the new period's representations.
    */
   private ArrayList<com.google.android.exoplayer2.source.dash.manifest.Representation> getRepresentations() {
      List<com.google.android.exoplayer2.source.dash.manifest.AdaptationSet> manifestAdaptationSets = this.manifest.getPeriod(this.periodIndex).adaptationSets;
      ArrayList<com.google.android.exoplayer2.source.dash.manifest.Representation> representations = new ArrayList<>();

      for (int adaptationSetIndex : this.adaptationSetIndices) {
         representations.addAll(manifestAdaptationSets.get(adaptationSetIndex).representations);
      }

      return representations;
   }

   /**
    * With no previous chunk, the segment holding the position is clamped into the available range;
    * e.g. a position in segment 3 with range 5..9 yields 5, and one in segment 12 yields 9.
    */
   private long getSegmentNum(STRDefaultDashChunkSource.RepresentationHolder representationHolder, MediaChunk previousChunk, long playbackPositionUs, long firstAvailableSegmentNum, long lastAvailableSegmentNum) {
      // The value from previousChunk.getNextChunkIndex() is used without clamping. Callers compare it with the
      // available range themselves.
      return previousChunk != null
              ? previousChunk.getNextChunkIndex()
              : Util.constrainValue(representationHolder.getSegmentNum(playbackPositionUs), firstAvailableSegmentNum, lastAvailableSegmentNum);
   }

   /**
    * Re-selects a base URL for one track and, only when it differs from the holder's current one,
    * stores a copy carrying the new URL; a null selection keeps the old URL. Returns whichever
    * holder is now in the array, so callers must use the return value rather than a holder read
    * earlier.
    */
   private STRDefaultDashChunkSource.RepresentationHolder updateSelectedBaseUrl(int trackIndex) {
      STRDefaultDashChunkSource.RepresentationHolder representationHolder = this.representationHolders[trackIndex];
      com.google.android.exoplayer2.source.dash.manifest.BaseUrl baseUrl = this.baseUrlExclusionList.selectBaseUrl(representationHolder.representation.baseUrls);
      if (baseUrl != null && !baseUrl.equals(representationHolder.selectedBaseUrl)) {
         representationHolder = representationHolder.copyWithNewSelectedBaseUrl(baseUrl);
         this.representationHolders[trackIndex] = representationHolder;
      }

      return representationHolder;
   }

   @Override
   public long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) {
      // Uses the first representation that has a segment index.
      for (STRDefaultDashChunkSource.RepresentationHolder representationHolder : this.representationHolders) {
         if (representationHolder.segmentIndex != null) {
            long segmentNum = representationHolder.getSegmentNum(positionUs);
            long firstSyncUs = representationHolder.getSegmentStartTimeUs(segmentNum);
            long segmentCount = representationHolder.getSegmentCount();
            // The next segment's start serves as the second sync point only when the position lies
            // strictly after the current segment's start and a following segment exists, -1
            // meaning an unbounded count. Example: 2 s segments, position 5 s: first sync 4 s,
            // second 6 s.
            long secondSyncUs = firstSyncUs < positionUs
                    && (segmentCount == -1L || segmentNum < representationHolder.getFirstSegmentNum() + segmentCount - 1L)
                    ? representationHolder.getSegmentStartTimeUs(segmentNum + 1L) : firstSyncUs;
            return seekParameters.resolveSeekPositionUs(positionUs, firstSyncUs, secondSyncUs);
         }
      }

      // No holder has a segment index yet, so no sync points are known and the position is
      // returned unchanged.
      return positionUs;
   }

   /**
    * Fills out with a chunk or an end-of-stream flag, or leaves it empty when a manifest refresh
    * is due, a fatal error is pending or playback fell behind the live window. Steps run in order:
    * build per-track iterators, let the selection pick a track, load missing initialization or
    * index data, then choose the media segment range.
    */
   @Override
   public void getNextChunk(long playbackPositionUs, long loadPositionUs, List<? extends MediaChunk> queue, com.google.android.exoplayer2.source.chunk.ChunkHolder out) {
      if (this.fatalError == null) {
         long bufferedDurationUs = loadPositionUs - playbackPositionUs;
         // Absolute load time in microseconds: availability start plus period start plus load
         // position; the emsg handler compares it against its events to decide whether the
         // manifest must be refreshed first.
         long timeToLiveEdgeUs = Util.msToUs(this.manifest.availabilityStartTimeMs) + Util.msToUs(this.manifest.getPeriod(this.periodIndex).startMs) + loadPositionUs;
         // When the handler requests a refresh, out stays empty and the loader asks again later,
         // after updateManifest has brought new segment data.
         if (this.playerTrackEmsgHandler == null || !this.playerTrackEmsgHandler.maybeRefreshManifestBeforeLoadingNextChunk(timeToLiveEdgeUs)) {
            long nowUnixTimeUs = Util.msToUs(Util.getNowUnixTimeMs(this.elapsedRealtimeOffsetMs));
            long nowPeriodTimeUs = this.getNowPeriodTimeUs(nowUnixTimeUs);
            // The last queued chunk fixes the next segment number; only with an empty queue does
            // the load position decide it.
            MediaChunk previous = queue.isEmpty() ? null : queue.get(queue.size() - 1);
            int trackCount = this.trackSelection.length();
            MediaChunkIterator[] chunkIterators = new MediaChunkIterator[trackCount];

            for(int i = 0; i < trackCount; ++i) {
               STRDefaultDashChunkSource.RepresentationHolder representationHolder = this.representationHolders[i];
               // Tracks without a segment index, or whose next segment has left the live window,
               // get an empty iterator, so the selection sees no upcoming chunks for them.
               if (representationHolder.segmentIndex == null) {
                  chunkIterators[i] = MediaChunkIterator.EMPTY;
               } else {
                  long firstAvailableSegmentNum = representationHolder.getFirstAvailableSegmentNum(nowUnixTimeUs);
                  long lastAvailableSegmentNum = representationHolder.getLastAvailableSegmentNum(nowUnixTimeUs);
                  long segmentNum = this.getSegmentNum(representationHolder, previous, loadPositionUs, firstAvailableSegmentNum, lastAvailableSegmentNum);
                  if (segmentNum < firstAvailableSegmentNum) {
                     chunkIterators[i] = MediaChunkIterator.EMPTY;
                  } else {
                     // May store a holder with a new base URL in the array before the iterator
                     // captures it, so the iterator's request specs use the current URL.
                     STRDefaultDashChunkSource.RepresentationHolder updatedHolder = this.updateSelectedBaseUrl(i);
                     chunkIterators[i] = new STRDefaultDashChunkSource.RepresentationSegmentIterator(updatedHolder, segmentNum, lastAvailableSegmentNum, nowPeriodTimeUs);
                  }
               }
            }

            // Handed to updateSelectedTrack as the available live duration; C.TIME_UNSET for
            // static manifests or an empty index.
            long timeToAvailabilityStartUs = this.getAvailableLiveDurationUs(nowUnixTimeUs, playbackPositionUs);
            this.trackSelection.updateSelectedTrack(playbackPositionUs, bufferedDurationUs, timeToAvailabilityStartUs, queue, chunkIterators);
            // getSelectedIndex points into representationHolders, and the holder is refreshed for
            // the current base URL before any request is built from it.
            STRDefaultDashChunkSource.RepresentationHolder representationHolder = this.updateSelectedBaseUrl(this.trackSelection.getSelectedIndex());
            ChunkExtractor chunkExtractor = representationHolder.chunkExtractor;
            if (chunkExtractor != null) {
               com.google.android.exoplayer2.source.dash.manifest.Representation selectedRepresentation = representationHolder.representation;
               com.google.android.exoplayer2.source.dash.manifest.RangedUri initializationUrl = null;
               com.google.android.exoplayer2.source.dash.manifest.RangedUri initializationUrlAlternative = null;
               // The extractor reports no sample formats until initialization data has been
               // parsed, so that data is requested before any media.
               if (chunkExtractor.getSampleFormats() == null) {
                  initializationUrl = selectedRepresentation.getInitializationUri();
                  initializationUrlAlternative = null;
               }

               com.google.android.exoplayer2.source.dash.manifest.RangedUri indexUrl = null;
               // Without a segment index no media segment can be addressed, so the
               // representation's index range is requested; onChunkLoadCompleted then builds the
               // index from the extractor's chunk index.
               if (representationHolder.segmentIndex == null) {
                  indexUrl = selectedRepresentation.getIndexUri();
               }

               // Returning here postpones media loading; the next call sees the parsed formats or
               // the new index and moves on to media.
               if (initializationUrl != null || indexUrl != null) {
                  out.chunk = this.newInitializationChunk(
                          representationHolder, this.dataSource, this.trackSelection.getSelectedFormat(), this.trackSelection.getSelectionReason(), this.trackSelection.getSelectionData(), initializationUrl, initializationUrlAlternative, indexUrl);
                  return;
               }
            }

            // The duration captured by the holder at construction or at the last updateManifest.
            long periodDurationUs = representationHolder.periodDurationUs;
            boolean isLastPeriodInDynamicManifest = this.manifest.dynamic && this.periodIndex == this.manifest.getPeriodCount() - 1;
            // Any period other than the last one in a dynamic manifest is treated as ended. The
            // last one is never treated as ended while its duration is unknown (C.TIME_UNSET).
            boolean periodEnded = !isLastPeriodInDynamicManifest || periodDurationUs != C.TIME_UNSET;
            // An empty index yields no media, so the result is end of stream if the period has
            // ended and nothing otherwise.
            if (representationHolder.getSegmentCount() == 0L) {
               out.endOfStream = periodEnded;
            } else {
               long firstAvailableSegmentNum = representationHolder.getFirstAvailableSegmentNum(nowUnixTimeUs);
               long lastAvailableSegmentNum = representationHolder.getLastAvailableSegmentNum(nowUnixTimeUs);
               // In the last period of a live manifest, the period counts as ended only once the
               // last available segment ends within 1 s of the duration. Example: duration 60 s,
               // last segment ending at 59.5 s gives 60.5 s, which is at least 60 s, so the period
               // has ended.
               if (isLastPeriodInDynamicManifest) {
                  long lastSegmentEndTimeUs = representationHolder.getSegmentEndTimeUs(lastAvailableSegmentNum);
                  representationHolder.getSegmentStartTimeUs(lastAvailableSegmentNum);
                  periodEnded &= lastSegmentEndTimeUs + 1000000L >= periodDurationUs;
               }

               long segmentNum = this.getSegmentNum(representationHolder, previous, loadPositionUs, firstAvailableSegmentNum, lastAvailableSegmentNum);
               // Falling behind the live window is fatal: nothing is loaded and maybeThrowError
               // throws BehindLiveWindowException on its next call.
               if (segmentNum < firstAvailableSegmentNum) {
                  this.fatalError = new BehindLiveWindowException();
               } else if (segmentNum <= lastAvailableSegmentNum && (!this.missingLastSegment || segmentNum < lastAvailableSegmentNum)) {
                  // A segment starting at or after the period end lies outside this period, so the
                  // period's media is finished.
                  if (periodEnded && representationHolder.getSegmentStartTimeUs(segmentNum) >= periodDurationUs) {
                     out.endOfStream = true;
                  } else {
                     // Caps the merge by maxSegmentsPerLoad and by the segments still available.
                     // Example: limit 5, segmentNum 8, last available 10 gives 3; the cast is
                     // exact because the minimum never exceeds the int limit.
                     int maxSegmentCount = (int)Math.min(this.maxSegmentsPerLoad, lastAvailableSegmentNum - segmentNum + 1L);
                     // Example: 2 s segments, 10 s duration, segmentNum 3 (starting at 6 s) with a
                     // count of 3: segment 5 starts at 10 s, so the count drops to 2 and stops,
                     // since segment 4 starts at 8 s.
                     if (periodDurationUs != C.TIME_UNSET) {
                        // Don't load segments that start at or after the end of the period.
                        while(maxSegmentCount > 1 && representationHolder.getSegmentStartTimeUs(segmentNum + maxSegmentCount - 1L) >= periodDurationUs) {
                           --maxSegmentCount;
                        }
                     }

                     // A seek time is set only when the queue is empty, marking where playback
                     // should begin inside the first chunk; later chunks continue from the
                     // previous one and get C.TIME_UNSET.
                     long seekTimeUs = queue.isEmpty() ? loadPositionUs : C.TIME_UNSET;
                     out.chunk = this.newMediaChunk(
                             representationHolder,
                             this.dataSource,
                             this.trackType,
                             this.trackSelection.getSelectedFormat(),
                             this.trackSelection.getSelectionReason(),
                             this.trackSelection.getSelectionData(),
                             segmentNum,
                             maxSegmentCount,
                             seekTimeUs,
                             nowPeriodTimeUs);
                  }
               } else {
                  // Past the last loadable segment: end of stream if the period has ended,
                  // otherwise nothing yet, so a live stream waits for new segments.
                  out.endOfStream = periodEnded;
               }
            }
         }
      }
   }

   /**
    * Lets the selection shrink the queue only when there are at least two tracks to switch between
    * and no fatal error is pending; otherwise the whole queue is kept.
    */
   @Override
   public int getPreferredQueueSize(long playbackPositionUs, List<? extends MediaChunk> queue) {
      return this.fatalError == null && this.trackSelection.length() >= 2 ? this.trackSelection.evaluateQueueSize(playbackPositionUs, queue) : queue.size();
   }

   /**
    * Rethrows a stored fatal error first, then any manifest loading error. The checked IOException
    * goes through sneakyThrow because this override declares no checked exceptions.
    */
   @Override
   public void maybeThrowError() {
      try {
         if (this.fatalError != null) {
            throw this.fatalError;
         }
         this.manifestLoaderErrorThrower.maybeThrowError();
      } catch (Throwable throwable) {
         throw sneakyThrow(throwable);
      }
   }

   /**
    * Builds one request for initialization data, plus the index range when it is also needed.
    * attemptMerge joins the two ranges into one request when it can; when it returns null only the
    * initialization range is fetched, and a later getNextChunk call asks for the index. The chunk
    * feeds the holder's extractor, which is how formats and the chunk index become known.
    */
   protected com.google.android.exoplayer2.source.chunk.Chunk newInitializationChunk(STRDefaultDashChunkSource.RepresentationHolder representationHolder, DataSource dataSource, Format trackFormat, int trackSelectionReason, Object trackSelectionData, com.google.android.exoplayer2.source.dash.manifest.RangedUri initializationUri, com.google.android.exoplayer2.source.dash.manifest.RangedUri initializationUriAlternative, com.google.android.exoplayer2.source.dash.manifest.RangedUri indexUri) {
      com.google.android.exoplayer2.source.dash.manifest.Representation representation = representationHolder.representation;
      String baseUrlAlternative = null;
      com.google.android.exoplayer2.source.dash.manifest.RangedUri requestUri;
      if (initializationUri != null) {
         // Tries to merge the initialization and index requests into one.
         requestUri = initializationUri.attemptMerge(indexUri, representationHolder.selectedBaseUrl.url);
         // No merge was possible, so this request covers only the initialization range.
         if (requestUri == null) {
            requestUri = initializationUri;
         }
      } else {
         requestUri = indexUri;
      }

      com.google.android.exoplayer2.source.dash.manifest.RangedUri alternativeRequestUri = null;
      if (initializationUriAlternative != null || baseUrlAlternative != null) {
         if (baseUrlAlternative == null) {
            baseUrlAlternative = representationHolder.selectedBaseUrl.url;
         }

         com.google.android.exoplayer2.source.dash.manifest.RangedUri alternativeUri;
         if (initializationUriAlternative == null) {
            alternativeUri = requestUri;
         } else {
            alternativeUri = initializationUriAlternative.attemptMerge(indexUri, baseUrlAlternative);
            if (alternativeUri == null) {
               alternativeUri = initializationUriAlternative;
            }
         }

         if (alternativeUri != null) {
            alternativeRequestUri = new com.google.android.exoplayer2.source.dash.manifest.RangedUri(alternativeUri.resolveUriString(baseUrlAlternative), 0L, -1L);
         }
      }

      // The request is resolved against the holder's selected base URL with flags 0.
      com.google.android.exoplayer2.upstream.DataSpec dataSpec = DashUtil.buildDataSpec(representation, representationHolder.selectedBaseUrl.url, requestUri, 0);
      return new InitializationChunk(dataSource, dataSpec, trackFormat, trackSelectionReason, trackSelectionData, representationHolder.chunkExtractor);
   }

   /**
    * Creates a SingleSampleMediaChunk for one segment when the holder has no extractor, or a
    * ContainerMediaChunk spanning up to maxSegmentCount consecutive segments. A flag value of 8
    * instead of 0 goes on the DataSpec when isSegmentAvailableAtFullNetworkSpeed returns false.
    */
   protected com.google.android.exoplayer2.source.chunk.Chunk newMediaChunk(STRDefaultDashChunkSource.RepresentationHolder representationHolder, DataSource dataSource, int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long firstSegmentNum, int maxSegmentCount, long seekTimeUs, long nowPeriodTimeUs) {
      com.google.android.exoplayer2.source.dash.manifest.Representation representation = representationHolder.representation;
      long startTimeUs = representationHolder.getSegmentStartTimeUs(firstSegmentNum);
      com.google.android.exoplayer2.source.dash.manifest.RangedUri segmentUri = representationHolder.getSegmentUrl(firstSegmentNum);
      com.google.android.exoplayer2.source.dash.manifest.RangedUri segmentUriAlternative = representationHolder.getSegmentUrlAlternative(firstSegmentNum);
      if (representationHolder.chunkExtractor == null) {
         long endTimeUs = representationHolder.getSegmentEndTimeUs(firstSegmentNum);
         int flags = representationHolder.isSegmentAvailableAtFullNetworkSpeed(firstSegmentNum, nowPeriodTimeUs) ? 0 : 8;
         com.google.android.exoplayer2.upstream.DataSpec dataSpec = DashUtil.buildDataSpec(representation, representationHolder.selectedBaseUrl.url, segmentUri, flags);
         return new SingleSampleMediaChunk(dataSource, dataSpec, trackFormat, trackSelectionReason, trackSelectionData, startTimeUs, endTimeUs, firstSegmentNum, trackType, trackFormat);
      } else {
         // Merges consecutive segment requests while possible.
         int segmentCount;
         // Merging stops at the first segment whose range attemptMerge cannot append, and
         // segmentCount then holds the number actually merged. Example: limit 3, segment 2 merges
         // but segment 3 does not, so the count is 2.
         for(segmentCount = 1; segmentCount < maxSegmentCount; ++segmentCount) {
            com.google.android.exoplayer2.source.dash.manifest.RangedUri merged = segmentUri.attemptMerge(representationHolder.getSegmentUrl(firstSegmentNum + segmentCount), representationHolder.selectedBaseUrl.url);
            if (merged == null) {
               break;
            }

            segmentUri = merged;
         }

         String baseUrlAlternative = null;
         if(segmentUriAlternative != null || baseUrlAlternative != null) {
            segmentUriAlternative = segmentUriAlternative==null?segmentUri:segmentUriAlternative;
            segmentUriAlternative = new com.google.android.exoplayer2.source.dash.manifest.RangedUri(segmentUriAlternative.resolveUriString(baseUrlAlternative == null?representationHolder.selectedBaseUrl.url:baseUrlAlternative), segmentUriAlternative.start, segmentUriAlternative.length);
         }

         // Numbers and times of the whole chunk end with the last merged segment, not with
         // maxSegmentCount.
         long lastSegmentNum = firstSegmentNum + segmentCount - 1L;
         long endTimeUs = representationHolder.getSegmentEndTimeUs(lastSegmentNum);
         long periodDurationUs = representationHolder.periodDurationUs;
         // The end is clipped to the period duration only when the merged chunk reaches or passes
         // the end of the period. Otherwise C.TIME_UNSET means no clipping.
         long clippedEndTimeUs = periodDurationUs != C.TIME_UNSET && periodDurationUs <= endTimeUs ? periodDurationUs : C.TIME_UNSET;
         // Availability is judged on the last merged segment because the single request only
         // completes once that segment's data exists.
         int flags = representationHolder.isSegmentAvailableAtFullNetworkSpeed(lastSegmentNum, nowPeriodTimeUs) ? 0 : 8;
         com.google.android.exoplayer2.upstream.DataSpec dataSpec = DashUtil.buildDataSpec(representation, representationHolder.selectedBaseUrl.url, segmentUri, flags);
         // Negating the presentation time offset shifts sample timestamps from the media timeline
         // onto the period timeline.
         long sampleOffsetUs = -representation.presentationTimeOffsetUs;
         return new com.google.android.exoplayer2.source.chunk.ContainerMediaChunk(dataSource, dataSpec, trackFormat, trackSelectionReason, trackSelectionData, startTimeUs, endTimeUs, seekTimeUs, clippedEndTimeUs, firstSegmentNum, segmentCount, sampleOffsetUs, representationHolder.chunkExtractor);
      }
   }

   /**
    * After an initialization chunk for a holder that lacks a segment index, wraps the extractor's
    * chunk index, when one was parsed, into a segment index with the representation's presentation
    * time offset, so later getNextChunk calls can address media segments. Each completed chunk is
    * also passed to the emsg handler when one exists.
    */
   @Override
   public void onChunkLoadCompleted(com.google.android.exoplayer2.source.chunk.Chunk chunk) {
      if (chunk instanceof InitializationChunk) {
         // indexOf maps the loaded chunk's format back to the holder slot of the same track.
         int trackIndex = this.trackSelection.indexOf(((InitializationChunk)chunk).trackFormat);
         STRDefaultDashChunkSource.RepresentationHolder representationHolder = this.representationHolders[trackIndex];
         if (representationHolder.segmentIndex == null) {
            com.google.android.exoplayer2.extractor.ChunkIndex seekMap = representationHolder.chunkExtractor.getChunkIndex();
            if (seekMap != null) {
               this.representationHolders[trackIndex] =
                       representationHolder.copyWithNewSegmentIndex(new com.google.android.exoplayer2.source.dash.DashWrappingSegmentIndex(seekMap, representationHolder.representation.presentationTimeOffsetUs));
            }
         }
      }

      if (this.playerTrackEmsgHandler != null) {
         this.playerTrackEmsgHandler.onChunkLoadCompleted(chunk);
      }

   }

   /**
    * Returns true when the error was handled by a fallback. Order: a load that cannot be canceled
    * is never handled; the emsg handler decides next; then comes the optional skip past the last
    * segment of a static manifest, then a switch to another base URL, and finally the policy's
    * choice between excluding the track or the base URL.
    */
   @Override
   public boolean onChunkLoadError(com.google.android.exoplayer2.source.chunk.Chunk chunk, boolean cancelable, LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo, LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
      if (!cancelable) {
         return false;
      } else if (this.playerTrackEmsgHandler != null && this.playerTrackEmsgHandler.onChunkLoadError(chunk)) {
         return true;
      } else {
         // For static manifests, a failing segment past the last segment may be skipped.
         if (this.skipOption != null && this.skipOption.isSkipWhenLastFail && !this.manifest.dynamic && chunk instanceof MediaChunk) {
            // A matching error is either an HTTP error whose response code appears in
            // skipErrorCode, or a file data source error whose message contains STRMovieFileDir.
            boolean errorOccurred = loadErrorInfo.exception instanceof HttpDataSource.InvalidResponseCodeException;
            if (errorOccurred) {
               errorOccurred = false;
               int[] errorCodes = this.skipOption.skipErrorCode;
               // A null code list means no HTTP response code qualifies.
               if (errorCodes != null) {
                  for (int skipErrorCode : errorCodes) {
                     if (((HttpDataSource.InvalidResponseCodeException)loadErrorInfo.exception).responseCode == skipErrorCode) {
                        errorOccurred = true;
                        break;
                     }
                  }
               }
            } else {
               errorOccurred = loadErrorInfo.exception instanceof FileDataSource.FileDataSourceException && loadErrorInfo.exception.getMessage().contains("STRMovieFileDir");
            }

            if (errorOccurred) {
               int trackIndex = this.trackSelection.indexOf(chunk.trackFormat);
               STRDefaultDashChunkSource.RepresentationHolder representationHolder = this.representationHolders[trackIndex];
               long lastSegmentCount = representationHolder.getSegmentCount();
               // The skip applies only to a bounded, non-empty index and only when the failed
               // chunk reached past the last segment. Example: first segment 0 and count 10 give
               // lastNum 9; a chunk for segment 9 has next index 10, which is greater.
               if (lastSegmentCount != -1L && lastSegmentCount != 0L) {
                  long lastNum = representationHolder.getFirstSegmentNum() + lastSegmentCount - 1L;
                  MediaChunk mediaChunk = (MediaChunk)chunk;
                  long chunkSegmentNum = mediaChunk.getNextChunkIndex();
                  if (chunkSegmentNum > lastNum) {
                     // From now on getNextChunk stops before the last available segment and
                     // reports end of stream there; a static manifest always counts its period as
                     // ended.
                     this.missingLastSegment = true;
                     return true;
                  }
               }
            }
         }

         int trackIndex = this.trackSelection.indexOf(chunk.trackFormat);
         STRDefaultDashChunkSource.RepresentationHolder representationHolder = this.representationHolders[trackIndex];
         com.google.android.exoplayer2.source.dash.manifest.BaseUrl newBaseUrl = this.baseUrlExclusionList.selectBaseUrl(representationHolder.representation.baseUrls);
         // The exclusion list already yields a different base URL, so the next getNextChunk
         // switches to it and the error counts as handled without asking the policy.
         if (newBaseUrl != null && !representationHolder.selectedBaseUrl.equals(newBaseUrl)) {
            return true;
         } else {
            LoadErrorHandlingPolicy.FallbackOptions fallbackOptions =
                    this.createFallbackOptions(this.trackSelection, representationHolder.representation.baseUrls);
            // In the code below, type 2 leads to excluding the track and type 1 to excluding the
            // base URL; with neither available the error is left to the loader.
            if (!fallbackOptions.isFallbackAvailable(2) && !fallbackOptions.isFallbackAvailable(1)) {
               return false;
            } else {
               LoadErrorHandlingPolicy.FallbackSelection fallbackSelection = loadErrorHandlingPolicy.getFallbackSelectionFor(fallbackOptions, loadErrorInfo);
               // The policy's choice is applied only if that kind of fallback is still available.
               if (fallbackSelection != null && fallbackOptions.isFallbackAvailable(fallbackSelection.type)) {
                  if (fallbackSelection.type == 2) {
                     // Whether excludeTrack succeeds decides whether the error counts as handled.
                     return this.trackSelection.excludeTrack(this.trackSelection.indexOf(chunk.trackFormat), fallbackSelection.exclusionDurationMs);
                  }

                  if (fallbackSelection.type == 1) {
                     this.baseUrlExclusionList.exclude(representationHolder.selectedBaseUrl, fallbackSelection.exclusionDurationMs);
                     return true;
                  }
               }

               return false;
            }
         }
      }
   }

   /**
    * Frees each holder's extractor; copies of a holder keep the same extractor object, so one
    * release per slot covers them.
    */
   @Override
   public void release() {
      for (STRDefaultDashChunkSource.RepresentationHolder representationHolder : this.representationHolders) {
         ChunkExtractor chunkExtractor = representationHolder.chunkExtractor;
         if (chunkExtractor != null) {
            chunkExtractor.release();
         }
      }

   }

   /**
    * With a fatal error pending no load is canceled; otherwise the track selection decides.
    */
   @Override
   public boolean shouldCancelLoad(long playbackPositionUs, com.google.android.exoplayer2.source.chunk.Chunk loadingChunk, List<? extends MediaChunk> queue) {
      return this.fatalError != null ? false : this.trackSelection.shouldCancelChunkLoad(playbackPositionUs, loadingChunk, queue);
   }

   /**
    * Rebuilds every holder from the new manifest and period while keeping its base URL and
    * extractor and carrying segment numbering across. If a holder throws
    * BehindLiveWindowException, the exception becomes fatalError; holders before it keep their new
    * state and the manifest fields are already replaced.
    */
   @Override
   public void updateManifest(DashManifest newManifest, int newPeriodIndex) {
      try {
         this.manifest = newManifest;
         this.periodIndex = newPeriodIndex;
         long periodDurationUs = this.manifest.getPeriodDurationUs(this.periodIndex);
         List<com.google.android.exoplayer2.source.dash.manifest.Representation> representations = this.getRepresentations();

         for(int i = 0; i < this.representationHolders.length; ++i) {
            com.google.android.exoplayer2.source.dash.manifest.Representation representation = representations.get(this.trackSelection.getIndexInTrackGroup(i));
            this.representationHolders[i] = this.representationHolders[i].copyWithNewRepresentation(periodDurationUs, representation);
         }
      } catch (BehindLiveWindowException exception) {
         this.fatalError = exception;
      }

   }

   /**
    * Later calls use the new selection; the holder array keeps its size and order, so selection
    * indices are read as slots of that array.
    */
   @Override
   public void updateTrackSelection(ExoTrackSelection trackSelection) {
      this.trackSelection = trackSelection;
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the original Throwable propagates unchanged and the
      // declared RuntimeException return is never reached.
      throw (T) thrown;
   }

   /**
    * Creates chunk sources that share one extractor factory, segment merge limit and skip option;
    * each source gets its own DataSource from dataSourceFactory.
    */
   public static final class Factory implements DashChunkSource.Factory {
      private final ChunkExtractor.Factory chunkExtractorFactory;
      private final DataSource.Factory dataSourceFactory;
      private final int maxSegmentsPerLoad;
      /**
       * Not final: setDashSkipOption changes it for sources created afterwards, and null leaves
       * skipping off.
       */
      private DashSkipOption skipOption;

      public Factory(DataSource.Factory dataSourceFactory) {
         // One segment per load by default, so media chunks are never merged.
         this(dataSourceFactory, 1);
      }

      @Override
      public DashChunkSource createDashChunkSource(LoaderErrorThrower manifestLoaderErrorThrower, DashManifest manifest, com.google.android.exoplayer2.source.dash.BaseUrlExclusionList baseUrlExclusionList, int periodIndex, int[] adaptationSetIndices, ExoTrackSelection trackSelection, int trackType, long elapsedRealtimeOffsetMs, boolean enableEventMessageTrack, List<Format> closedCaptionFormats, PlayerEmsgHandler.PlayerTrackEmsgHandler playerEmsgHandler, TransferListener transferListener, PlayerId analyticsCollector, CmcdConfiguration cmcdConfiguration) {
         // A new DataSource per chunk source, with the transfer listener attached when one is
         // given.
         DataSource dataSource = this.dataSourceFactory.createDataSource();
         if (transferListener != null) {
            dataSource.addTransferListener(transferListener);
         }

         return new STRDefaultDashChunkSource(
                 this.chunkExtractorFactory, manifestLoaderErrorThrower, manifest, baseUrlExclusionList, periodIndex, adaptationSetIndices, trackSelection, trackType, dataSource, elapsedRealtimeOffsetMs, this.maxSegmentsPerLoad, enableEventMessageTrack, closedCaptionFormats, playerEmsgHandler, analyticsCollector, this.skipOption);
      }

      public STRDefaultDashChunkSource.Factory setDashSkipOption(DashSkipOption skipOption) {
         this.skipOption = skipOption;
         return this;
      }

      public Factory(DataSource.Factory dataSourceFactory, int maxSegmentsPerLoad) {
         // Uses the bundled extractor factory for container media.
         this(BundledChunkExtractor.FACTORY, dataSourceFactory, maxSegmentsPerLoad);
      }

      public Factory(ChunkExtractor.Factory chunkExtractorFactory, DataSource.Factory dataSourceFactory, int maxSegmentsPerLoad) {
         this.chunkExtractorFactory = chunkExtractorFactory;
         this.dataSourceFactory = dataSourceFactory;
         this.maxSegmentsPerLoad = maxSegmentsPerLoad;
      }

   }

   /**
    * Steps through segment numbers from the start value passed as firstAvailableSegmentNum to
    * lastAvailableSegmentNum, inclusive, exposing each segment's times and request for the
    * selection's lookahead. It reads the holder it was given, so later replacements in the array
    * do not affect it.
    */
   protected static final class RepresentationSegmentIterator extends com.google.android.exoplayer2.source.chunk.BaseMediaChunkIterator {
      private final STRDefaultDashChunkSource.RepresentationHolder representationHolder;
      private final long nowPeriodTimeUs;

      public RepresentationSegmentIterator(STRDefaultDashChunkSource.RepresentationHolder representation, long firstAvailableSegmentNum, long lastAvailableSegmentNum, long nowPeriodTimeUs) {
         super(firstAvailableSegmentNum, lastAvailableSegmentNum);
         this.representationHolder = representation;
         this.nowPeriodTimeUs = nowPeriodTimeUs;
      }

      @Override
      public long getChunkEndTimeUs() {
         // checkInBounds throws when the iterator is not on a segment, that is before the first
         // next() or past the end.
         this.checkInBounds();
         return this.representationHolder.getSegmentEndTimeUs(this.getCurrentIndex());
      }

      @Override
      public long getChunkStartTimeUs() {
         this.checkInBounds();
         return this.representationHolder.getSegmentStartTimeUs(this.getCurrentIndex());
      }

      /**
       * Builds the current segment's request as newMediaChunk does for a single segment, including
       * the value 8 when the segment is not fully available at nowPeriodTimeUs.
       */
      public com.google.android.exoplayer2.upstream.DataSpec getDataSpec() {
         this.checkInBounds();
         long currentIndex = this.getCurrentIndex();
         com.google.android.exoplayer2.source.dash.manifest.RangedUri segmentUri = this.representationHolder.getSegmentUrl(currentIndex);
         com.google.android.exoplayer2.source.dash.manifest.RangedUri segmentUriAlternative = this.representationHolder.getSegmentUrlAlternative(currentIndex);
         int availableSegmentFlags = this.representationHolder.isSegmentAvailableAtFullNetworkSpeed(currentIndex, this.nowPeriodTimeUs) ? 0 : 8;
         return DashUtil.buildDataSpec(this.representationHolder.representation, this.representationHolder.selectedBaseUrl.url, segmentUri, availableSegmentFlags);
      }
   }

   /**
    * Per-track holder of representation, segment index, selected base URL and extractor. Numbers
    * seen outside are the index's own numbers plus segmentNumShift, and each lookup subtracts the
    * shift before asking the index. Example: with shift 100, index segment 3 appears as segment
    * 103.
    */
   protected static final class RepresentationHolder {
      public final com.google.android.exoplayer2.source.dash.manifest.Representation representation;
      /**
       * Null until an index is known: either the representation's own, or one built from the
       * extractor's chunk index after an initialization chunk.
       */
      public final com.google.android.exoplayer2.source.dash.DashSegmentIndex segmentIndex;
      public final com.google.android.exoplayer2.source.dash.manifest.BaseUrl selectedBaseUrl;
      public final String baseUrlAlternative;
      final ChunkExtractor chunkExtractor;
      /**
       * May be C.TIME_UNSET for a period of unknown length; passed to each index query that takes
       * a period duration.
       */
      private final long periodDurationUs;
      /**
       * Added to index numbers so numbering stays continuous across manifest refreshes; starts at
       * 0 in the outer constructor.
       */
      private final long segmentNumShift;

      RepresentationHolder(long periodDurationUs, com.google.android.exoplayer2.source.dash.manifest.Representation representation, com.google.android.exoplayer2.source.dash.manifest.BaseUrl selectedBaseUrl, String baseUrlAlternative, ChunkExtractor chunkExtractor, long segmentNumShift, com.google.android.exoplayer2.source.dash.DashSegmentIndex segmentIndex) {
         this.periodDurationUs = periodDurationUs;
         this.representation = representation;
         this.selectedBaseUrl = selectedBaseUrl;
         this.baseUrlAlternative = baseUrlAlternative;
         this.segmentNumShift = segmentNumShift;
         this.chunkExtractor = chunkExtractor;
         this.segmentIndex = segmentIndex;
      }

      /**
       * Moves the holder to a refreshed representation. A non-explicit index is taken over as is,
       * and so is an explicit one with no segments; for an explicit one with segments, the shift
       * is adjusted so the same media time keeps the same external number. Throws
       * BehindLiveWindowException when the new index starts after the old one ended.
       */
      STRDefaultDashChunkSource.RepresentationHolder copyWithNewRepresentation(long newPeriodDurationUs, com.google.android.exoplayer2.source.dash.manifest.Representation newRepresentation) throws BehindLiveWindowException {
         com.google.android.exoplayer2.source.dash.DashSegmentIndex oldIndex = this.representation.getIndex();
         com.google.android.exoplayer2.source.dash.DashSegmentIndex newIndex = newRepresentation.getIndex();
         if (oldIndex == null) {
            return new STRDefaultDashChunkSource.RepresentationHolder(newPeriodDurationUs, newRepresentation, this.selectedBaseUrl, this.baseUrlAlternative, this.chunkExtractor, this.segmentNumShift, oldIndex);
         } else if (!oldIndex.isExplicit()) {
            return new STRDefaultDashChunkSource.RepresentationHolder(newPeriodDurationUs, newRepresentation, this.selectedBaseUrl, this.baseUrlAlternative, this.chunkExtractor, this.segmentNumShift, newIndex);
         } else {
            long oldSegmentCount = oldIndex.getSegmentCount(newPeriodDurationUs);
            if (oldSegmentCount == 0L) {
               return new STRDefaultDashChunkSource.RepresentationHolder(newPeriodDurationUs, newRepresentation, this.selectedBaseUrl, this.baseUrlAlternative, this.chunkExtractor, this.segmentNumShift, newIndex);
            } else {
               long oldFirstSegmentNum = oldIndex.getFirstSegmentNum();
               long oldFirstSegmentTimeUs = oldIndex.getTimeUs(oldFirstSegmentNum);
               long oldLastSegmentNum = oldFirstSegmentNum + oldSegmentCount - 1L;
               long oldLastSegmentEndTimeUs = oldIndex.getTimeUs(oldLastSegmentNum) + oldIndex.getDurationUs(oldLastSegmentNum, newPeriodDurationUs);
               long newFirstSegmentNum = newIndex.getFirstSegmentNum();
               long newFirstSegmentTimeUs = newIndex.getTimeUs(newFirstSegmentNum);
               long newSegmentNumShift = this.segmentNumShift;
               // Keeps segment numbers continuous across the old and new index.
               if (oldLastSegmentEndTimeUs == newFirstSegmentTimeUs) {
                  newSegmentNumShift += oldLastSegmentNum + 1L - newFirstSegmentNum;
               } else {
                  // A gap between the old end and the new start means segments were missed, and
                  // updateManifest turns this into fatalError.
                  if (oldLastSegmentEndTimeUs < newFirstSegmentTimeUs) {
                     throw new BehindLiveWindowException();
                  }

                  // The new index starts earlier: the old first segment's time is looked up in the
                  // new index. Example: 2 s segments, old first 5 at 10 s, new first 0 at 6 s: the
                  // new index finds 10 s in segment 2, so the shift grows by 3 and new segment 2
                  // maps to 5.
                  if (newFirstSegmentTimeUs < oldFirstSegmentTimeUs) {
                     newSegmentNumShift -= newIndex.getSegmentNum(oldFirstSegmentTimeUs, newPeriodDurationUs) - oldFirstSegmentNum;
                  } else {
                     // The new index starts later. Example: old first 5 at 10 s, new first 0 at 12
                     // s: the old index finds 12 s in segment 6, so the shift grows by 6 and new
                     // segment 0 maps to 6.
                     newSegmentNumShift += oldIndex.getSegmentNum(newFirstSegmentTimeUs, newPeriodDurationUs) - newFirstSegmentNum;
                  }
               }

               return new STRDefaultDashChunkSource.RepresentationHolder(newPeriodDurationUs, newRepresentation, this.selectedBaseUrl, this.baseUrlAlternative, this.chunkExtractor, newSegmentNumShift, newIndex);
            }
         }
      }

      /**
       * Used after an initialization chunk yields a chunk index; every other field is carried over
       * unchanged.
       */
      STRDefaultDashChunkSource.RepresentationHolder copyWithNewSegmentIndex(com.google.android.exoplayer2.source.dash.DashSegmentIndex segmentIndex) {
         return new STRDefaultDashChunkSource.RepresentationHolder(this.periodDurationUs, this.representation, this.selectedBaseUrl, this.baseUrlAlternative, this.chunkExtractor, this.segmentNumShift, segmentIndex);
      }

      /**
       * Keeps index, shift and extractor, so segment numbering is unaffected by a base URL switch.
       */
      STRDefaultDashChunkSource.RepresentationHolder copyWithNewSelectedBaseUrl(com.google.android.exoplayer2.source.dash.manifest.BaseUrl selectedBaseUrl) {
         return new STRDefaultDashChunkSource.RepresentationHolder(this.periodDurationUs, this.representation, selectedBaseUrl, this.baseUrlAlternative, this.chunkExtractor, this.segmentNumShift, this.segmentIndex);
      }

      public long getFirstAvailableSegmentNum(long nowUnixTimeUs) {
         return this.segmentIndex.getFirstAvailableSegmentNum(this.periodDurationUs, nowUnixTimeUs) + this.segmentNumShift;
      }

      public long getFirstSegmentNum() {
         return this.segmentIndex.getFirstSegmentNum() + this.segmentNumShift;
      }

      /**
       * Last equals first available plus available count minus 1. Example: first 20 with 5
       * available gives 24; with none available it gives 19, so no segment number passes the upper
       * bound check in getNextChunk.
       */
      public long getLastAvailableSegmentNum(long nowUnixTimeUs) {
         return this.getFirstAvailableSegmentNum(nowUnixTimeUs) + this.segmentIndex.getAvailableSegmentCount(this.periodDurationUs, nowUnixTimeUs) - 1L;
      }

      /**
       * Counted in index terms; callers read -1 as an unbounded count and 0 as empty.
       */
      public long getSegmentCount() {
         return this.segmentIndex.getSegmentCount(this.periodDurationUs);
      }

      /**
       * Start plus duration, where the duration is looked up by the unshifted number; in a live
       * period the duration may depend on periodDurationUs.
       */
      public long getSegmentEndTimeUs(long segmentNum) {
         return this.getSegmentStartTimeUs(segmentNum) + this.segmentIndex.getDurationUs(segmentNum - this.segmentNumShift, this.periodDurationUs);
      }

      public long getSegmentNum(long positionUs) {
         return this.segmentIndex.getSegmentNum(positionUs, this.periodDurationUs) + this.segmentNumShift;
      }

      public long getSegmentStartTimeUs(long segmentNum) {
         return this.segmentIndex.getTimeUs(segmentNum - this.segmentNumShift);
      }

      public com.google.android.exoplayer2.source.dash.manifest.RangedUri getSegmentUrl(long segmentNum) {
         return this.segmentIndex.getSegmentUrl(segmentNum - this.segmentNumShift);
      }

      public com.google.android.exoplayer2.source.dash.manifest.RangedUri getSegmentUrlAlternative(long segmentNum) {
         return null;
      }

      /**
       * Explicit indices always count as available. Otherwise a segment counts once its end is at
       * or before the current period time, or when that time is unknown. Example: a segment ending
       * at 30 s with the period time at 29 s gives false, so its request carries the value 8.
       */
      public boolean isSegmentAvailableAtFullNetworkSpeed(long segmentNum, long nowPeriodTimeUs) {
         if (this.segmentIndex.isExplicit()) {
            return true;
         } else {
            return nowPeriodTimeUs == C.TIME_UNSET || this.getSegmentEndTimeUs(segmentNum) <= nowPeriodTimeUs;
         }
      }
   }

}
