package jp.melrovio.streaksplayer.player;

import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.streaks_api.EPGChecker;

/**
 * A wrapper for {@link Player}.
 */
public interface PlayerWrapper extends EPGChecker.VideoPlayer {
   String TAG = PlayerWrapper.class.getSimpleName();

   /**
    * Maximum distance from the duration at which the content counts as complete.
    */
   long THRESHOLD_END_OF_CONTENT_MS = 1000L;

   /**
    * Minimum distance from the duration at which the complete flag can be reset.
    */
   long THRESHOLD_RESET_END_OF_CONTENT_MS = 1001L;

   /**
    * Returns the content position adjusted by the offset of the first period.
    */
   static long getContentPeriodPositionMs(Player player, Timeline timeline, Timeline.Period tmpPeriod) {
      // For an empty or null timeline, no offset is subtracted. Otherwise the first period's
      // offset is removed, so a position of 65000 ms with a 5000 ms offset gives 60000.
      return player.getContentPosition() - (timeline != null && !timeline.isEmpty() ? timeline.getPeriod(0, tmpPeriod).getPositionInWindowMs() : 0L);
   }

   /**
    * Returns the start time of the new HLS playlist in microseconds,
    * derived from the previous playlist where possible.
    */
   static long getStartTimeUsFromHLSPlaylist(HlsMediaPlaylist oldPlaylist, HlsMediaPlaylist newPlaylist) {
      long startTimeUs = 0L;
      if (newPlaylist == null) {
         return 0L;
      }
      long newStartTimeUs = newPlaylist.startTimeUs;
      if (0L < newStartTimeUs) {
         startTimeUs = newStartTimeUs;
      }
      if (oldPlaylist == null) {
         return startTimeUs;
      }
      // A lower media sequence than the old playlist returns the fallback, and so does a playlist
      // with p set.
      if (newPlaylist.mediaSequence < oldPlaylist.mediaSequence) {
         return startTimeUs;
      }
      if (newPlaylist.hasProgramDateTime) {
         return startTimeUs;
      }
      HlsMediaPlaylist.Segment overlappingSegment = newPlaylist.mediaSequence - oldPlaylist.mediaSequence < oldPlaylist.segments.size() ? oldPlaylist.segments.get((int) (newPlaylist.mediaSequence - oldPlaylist.mediaSequence)) : null;
      if (overlappingSegment != null) {
         // When an overlapping segment is found, the start is that segment's offset added to the
         // old playlist's start.
         return oldPlaylist.startTimeUs + overlappingSegment.relativeStartTimeUs;
      }
      // When the old segment count equals the sequence advance, the new playlist follows on
      // directly from the old one.
      if (oldPlaylist.segments.size() == newPlaylist.mediaSequence - oldPlaylist.mediaSequence) {
         oldPlaylist.getEndTimeUs();
         return oldPlaylist.getEndTimeUs();
      }
      return startTimeUs;
   }

   /**
    * Return true if playback is requested and the player is buffering (2) or ready (3).
    */
   static boolean isPlayingOrBuffering(ExoPlayer player) {
      if (player == null) {
         return false;
      }
      int playbackState = player.getPlaybackState();
      // Buffering or ready, with play-when-ready set, counts as playing.
      return player.getPlayWhenReady() && (playbackState == 2 || playbackState == 3);
   }

   /**
    * Refer to {@link Player#getPlayWhenReady}.
    */
   boolean getPlayWhenReady();

   /**
    * Refer to {@link Player#setPlayWhenReady}.
    */
   void setPlayWhenReady(boolean playWhenReady);

   /**
    * Refer to {@link Renderer#getTrackType()}.
    *
    * @param trackType the track type.
    */
   int getRendererType(int trackType);

   /**
    * Returns the track selector.
    */
   DefaultTrackSelector getTrackSelector();

    /**  Return to STRTrackGroupArray.
     */
   STRTrackGroupArray getCurrentTrackGroupArray();

   /**
    * Refer to {@link #getCurrentPositionAsUTC}.
    */
   @Override
   default long getCurrentPositionAsUtc() {
      return getCurrentPositionAsUTC();
   }

   /**
    * Video playback position, returns UTC time.
    */
   long getCurrentPositionAsUTC();

   /**
    * Seeks to the given UTC time.
    */
   boolean seekToUtc(long utc);

   /**
    * Refer to {@link Player#seekToDefaultPosition()}.
    */
   void seekToDefaultPosition();

   /**
    * Refer to {@link Player#getDuration()}.
    */
   long getDuration();

   /**
    * Return to the current playback position of the video in milliseconds.
    */
   long getCurrentPosition();

   /**
    * Return to the adjusted content position in milliseconds.
    */
   long getContentPosition();

   /**
    * Sets the media source.
    *
    * @param mediaSource   MediaSource
    * @param startPosition start position
    */
   void setMediaSource(MediaSource mediaSource, Long startPosition);


   /**
    * Refer to {@link Player#prepare()}.
    */
   void prepare();

   /**
    * {@see Player#setVolme} allows you to adjust the volume for your device.
    *
    * @param volume between    0 and 1.
    */
   void setVolume(float volume);

   /**
    * playback speed.
    *
    * @param rate 1 is normal.
    */
   void setRate(float rate);

   /**
    * Returns the playback speed.
    *
    * @return playback speed.
    */
   float getRate();

   /**
    * Pitch correction.
    *
    * @param pitch 1 is normal.
    */
   void setPitch(float pitch);


   /**
    * @return Pitch correction.
    */
   float getPitch();

   /**
    * Return true if the media is live.
    */
   boolean isLive();

   /**
    * Return true if the player is now playing.
    */
   boolean isPlaying();

    /**
     * Return true if an ad is playing.
     */
    boolean isPlayingAd();


   /**
    * Return to stop player and reset the state of the player.
    */
   void release();


   void setSurfaceView();

   void updatePlayerView(View surfaceView, Surface surface);

   void setSurfaceViewClear();

   /**
    * Returns the MIME types for the given content types.
    *
    * @param suppoertedAudioCodecs content types
    * @return MIME types of the given content types
    */
   default List<String> getSupportedContentTypes(int... suppoertedAudioCodecs) {
      List<String> contentTypes = new ArrayList<String>();
      for (int type : suppoertedAudioCodecs) {
         if (type == 0) {
            // DASH
            contentTypes.add("application/dash+xml");
         } else if (type == 2) {
            // HLS
            contentTypes.add("application/x-mpegURL");
         } else if (type == 4) {
            // other (progressive)
            contentTypes.addAll(Arrays.asList(
                  "video/mp4",
                  "video/webm",
                  "video/3gpp",
                  "audio/mp4",
                  "audio/mpeg"
            ));
         }
      }
      // The list is read-only. Unknown types are skipped, so an unknown input gives an empty list.
      return Collections.unmodifiableList(contentTypes);
   }

   /**
    * True only when the duration is known and the position is at least 1001 ms away from it.
    */
   default boolean canResetCompleteFlag(Timeline timeline, Timeline.Period tmpPeriod) {
      Player player = getVideoPlayer();
      if (timeline != null && tmpPeriod != null && player != null) {
         long position = player.getContentPosition() - (timeline.isEmpty() ? 0L : timeline.getPeriod(0, tmpPeriod).getPositionInWindowMs());
         long duration = player.getContentDuration();
         // C.TIME_UNSET is Long.MIN_VALUE + 1, the unset-time value used by this player,
         // so an unknown duration never resets the flag.
         if (duration != C.TIME_UNSET && THRESHOLD_RESET_END_OF_CONTENT_MS <= Math.abs(position - duration)) {
            return true;
         }
      }
      return false;
   }

   default boolean isContentComplete(Timeline timeline, Timeline.Period tmpPeriod) {
      Player player = getVideoPlayer();
      if (timeline == null || tmpPeriod == null || player == null) {
         return false;
      }

      // ライブ番組はコンテンツの完了を判定行わない
      if (isLive()) {
         return false;
      }

      // The content position is compared against the duration after removing the first period's
      // offset, and it counts as complete when within 1000 ms.
      long position = player.getContentPosition() - (timeline.isEmpty() ? 0L : timeline.getPeriod(0, tmpPeriod).getPositionInWindowMs());
      long duration = player.getContentDuration();
      if (duration == C.TIME_UNSET) {
         return false;
      }

      return THRESHOLD_END_OF_CONTENT_MS >= Math.abs(position - duration);
   }

   default long convertUtcToPosition(long utc, Timeline timeline,
                                     Timeline.Window tmpWindow) {
      // Returns -1 for a missing or empty timeline, and the unset value when the window has no
      // start time. Callers must check for both.
      if (timeline == null || timeline.isEmpty()) {
         return -1;
      }

      ExoPlayer player = getVideoPlayer();
      if (player == null) {
         return -1;
      }

      timeline.getWindow(player.getCurrentMediaItemIndex(), tmpWindow);

      long startTimeMs = tmpWindow.windowStartTimeMs;
      if (startTimeMs == C.TIME_UNSET) {
         return startTimeMs;
      }

      // For example, a utc of 1000500 with a window start of 1000000 gives a position of 500 ms.
      return utc - startTimeMs;
   }

   /**
    * Seeks to the given position; a position equal to the duration is shifted by 1 ms.
    */
   default void seekTo(long positionMs) {
      Player player = getVideoPlayer();
      if (player == null) {
         return;
      }
      long duration = getDuration();
      // A seek exactly to the duration goes 1 ms past it, so a duration of 60000 seeks to 60001.
      player.seekTo(duration != C.TIME_UNSET && duration == positionMs ? positionMs + 1L : positionMs);
   }

   /**
    * Attaches the given view, or the surface if no usable view is given, to the player.
    */
   default void setVideoView(ExoPlayer player, View view, Surface surface) {
      // A SurfaceView wins over a TextureView, which wins over the surface. Any other view type
      // falls back to the surface, which may be null.
      if (player != null && (view != null || surface != null)) {
         if (view instanceof SurfaceView) {
            player.setVideoSurfaceView((SurfaceView) view);
            return;
         }
         if (view instanceof TextureView) {
            player.setVideoTextureView((TextureView) view);
            return;
         }
         player.setVideoSurface(surface);
      }
   }

   ExoPlayer getVideoPlayer();
}
