package jp.melrovio.streaksplayer.player;

import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.melrovio.streaksplayer.subtitle.STRSubtitleView;

/**
 * Player settings.
 */
public class PlayerParams {

   /**
    * playerType takes one of these two values, and COMPOSITE_PLAYER is the default.
    */
   public static final int SINGLE_PLAYER = 0;
   public static final int COMPOSITE_PLAYER = 1;

   @Deprecated public static final int AD_NO_USE = 0;
   @Deprecated public static final int AD_LIBRARY_TYPE_IMA_SDK = 1;
   @Deprecated public static final int AD_LIBRARY_TYPE_CUSTOM_MULTI = 3;
   @Deprecated public static final int AD_LIBRARY_TYPE_DVR = 4;
   @Deprecated public static final int AD_LIBRARY_TYPE_SSAI = 5;

   /**
    * @hide
    */
   public @interface PLAYER_TYPE {}

   /**
    * @hide
    */
   @Deprecated
   public @interface AD_LIBRARY_TYPE {}


   /**
    * default value
    */
   static int DEFAULT_RETRY_COUNT = 3;
   static long DEFAULT_RETRY_DELAY_MS = 3 * 1000;
   static long DEFAULT_BUFFERING_TIMEOUT_MS = 30 * 1000;

   /**
    * Select player type.
    */
   int playerType = COMPOSITE_PLAYER;

   /**
    * The maximum video bit rate (in bits per second) that the player will attempt to select for
    * normal playbacks
    */
   int maxVideoBitrate;
   /**
    * The maximum width that the player will attempt to select for normal playbacks.
    */
   int maxVideoWidth;
   /**
    * The maximum height that the player will attempt to select for normal playbacks.
    */
   int maxVideoHeight;
   /**
    * The minimum bit rate (in bits per second) that the player will attempt to select for
    * normal playbacks
    */
   int minVideoBitrate;
   /**
    * The minimum width that the player will attempt to select for normal playbacks.
    */
   int minVideoWidth;
   /**
    * The minimum height that the player will attempt to select for normal playbacks.
    */
   int minVideoHeight;
   /**
    * Maximum number of channels to allow for audio tracks
    */
   int maxAudioChannelCount;
   /**
    * The maximum audio bit rate (in bits per second) that the player will attempt to select for
    * normal playbacks
    */
   int maxAudioBitrate;

   /**
    * Preferred audio language.
    */
   String preferredAudioLanguage;

   /**
    * Preferred subtitle language.
    */
   String preferredTextLanguage;

   /**
    * Subtitle foreground colors.
    */
   Map subtitleForegroundColors;

   /**
    * Subtitle background colors.
    */
   Map subtitleBackgroundColors;

   /**
    * Set initialize subtitle display.
    */
    boolean textTrackDisabled;

   /**
    * Controls what kinds of audio are can be played with tunneling.
    */
   boolean tunnelingEnabled;

   /**
    * Whether to select a lower track at initialization.
    */
   boolean selectInitTrackLower;

   /**
    * List of audio codecs that should match playlist.
    */
   List allowAudioCodecs = new ArrayList<>();

   /**
    * Whether the player must select the highest bitrate the network supports.
    */
   boolean forceHighestSupportedBitrate = false;

   /**
    * Both this flag and forceHighestSupportedBitrate can be true at once. Nothing here enforces
    * that only one is set.
    */
   boolean forceLowestBitrate = false;

   /**
    * Whether to allow playback to proceed without renderers that have
    * selected tracks.
    */
   boolean allowNoTrack = false;

   /**
    * Whether to request views to enforce the {@link #viewportWidth} and
    * {@link #viewportHeight} constraints for adaptive playbacks, for example by restricting the
    * layout.
    */
   boolean viewportOrientationMayChange = true;

   /**
    * Surface
    */
   Surface surface;

   /**
    * Texture view
    */
   TextureView textureView;

   /**
    * Surface view
    */
   SurfaceView surfaceView;

   /**
    * viewportWidth
    */
   int viewportWidth;

   /**
    *  viewportHeight
   */
   int viewportHeight;

   /**
    *  subtitleView
    */
   STRSubtitleView subtitleView;

   /**
    * Sets the playback speed.
    */
   float rate = 1f;

   /**
    * Pitch correction
    */
   float pitch = 1f;

   /**
    * Specifies the buffer size in milliseconds that the player must have before it indicates that
    * playback can start.
    */
   int bufferForPlaybackMs;

   /**
    * Specifies the buffer size in milliseconds that the player must have before it indicates that
    * playback can resume after a rebuffer.
    */
   int bufferForPlaybackAfterRebufferMs;

   /**
    * Specifies the maximum buffer size in milliseconds that the player should attempt to buffer
    * from the current position.
    */
   int maxBufferMs;

   /**
    * Specifies the minimum duration of media that the player will attempt to ensure is buffered at
    * all times, in milliseconds.
    */
   int minBufferMs;

   /**
    * Number of times to retry the player.
    */
   int maxRetryCount = DEFAULT_RETRY_COUNT;

   /**
    * Waiting time before retrying the player.
    */
   long retryDelayMs = DEFAULT_RETRY_DELAY_MS;


   /**
    * If enabled, the player will automatically pause when another component requests exclusive audio focus.
    */
   boolean handleAudioFocus = true;


   /**
    * Whether the player pauses when audio is ducked.
    */
   boolean willPauseWhenDucked;

   /**
    * Enables the asynchronous queueing feature of MediaCodec.
    */
   boolean asyncQueueing = false;

   /**
    * Buffering timeout in milliseconds.
    */
   long bufferingTimeoutMs = DEFAULT_BUFFERING_TIMEOUT_MS;

   int extensionRendererMode;

   boolean enableDecoderFallback;

   boolean handleAudioBecomingNoisy;

   boolean lowLatency;

   /**
    * Select player type.
    *
    * @param playerType single or composite
    * @return settings.
    */
   public PlayerParams playerType(@PLAYER_TYPE int playerType) {
      this.playerType = playerType;
      return this;
   }

   /**
    * Select player type.
    *
    * @param adLibraryType single or composite
    * @return settings.
    */
   @Deprecated
   public PlayerParams adLibraryType(@AD_LIBRARY_TYPE int adLibraryType) {
      if(adLibraryType == AD_LIBRARY_TYPE_IMA_SDK){
         this.playerType = SINGLE_PLAYER;
      } else {
         this.playerType = COMPOSITE_PLAYER;
      }

      return this;
   }

   /**
    * Set the maximum bit rate in bits / second.
    *
    * @param maxBitrate maximum bit rate in bits / second
    * @return settings.
    */
   public PlayerParams maxBitrate(int maxBitrate) {
      this.maxVideoBitrate = maxBitrate;
      return this;
   }

   /**
    * Set the minimum video bit rate in bits / second.
    *
    * @param minBitrate minimum bit rate in bits / second
    * @return settings.
    */
   public PlayerParams minVideoBitrate(int minBitrate) {
      this.minVideoBitrate = minBitrate;
      return this;
   }

   /**
    * Set the size of the maximum screen.
    *
    * @param maxVideoWidth  maximum width
    * @param maxVideoHeight maximum height
    * @return settings.
    */
   public PlayerParams maxVideoSize(int maxVideoWidth, int maxVideoHeight) {
      this.maxVideoWidth = maxVideoWidth;
      this.maxVideoHeight = maxVideoHeight;
      return this;
   }

   /**
    * Set the size of the minimum screen.
    *
    * @param minVideoWidth  minimum width
    * @param minVideoHeight minimum height
    * @return settings.
    */
   public PlayerParams minVideoSize(int minVideoWidth, int minVideoHeight) {
      this.minVideoWidth = minVideoWidth;
      this.minVideoHeight = minVideoHeight;
      return this;
   }

   /**
    * Set the maximum number of channels.
    *
    * @param maxAudioChannelCount number of channels
    * @return settings.
    */
   public PlayerParams maxAudioChannelCount(int maxAudioChannelCount) {
      this.maxAudioChannelCount = maxAudioChannelCount;
      return this;
   }

   /**
    * Set the maximum audio bit rate.
    *
    * @param maxAudioBitrate maximum audio bit rate
    * @return settings.
    */
   public PlayerParams maxAudioBitrate(int maxAudioBitrate) {
      this.maxAudioBitrate = maxAudioBitrate;
      return this;
   }

   /**
    * Set the preferred language for audio.
    *
    * @param preferredAudioLanguage preferred language
    * @return settings.
    */
   public PlayerParams preferredAudioLanguage(String preferredAudioLanguage) {
      this.preferredAudioLanguage = preferredAudioLanguage;
      return this;
   }

   /**
    * Set the preferred language for subtitle.
    *
    * @param preferredTextLanguage preferred language
    * @return settings.
    */
   public PlayerParams preferredTextLanguage(String preferredTextLanguage) {
      this.preferredTextLanguage = preferredTextLanguage;
      return this;
   }

   /**
    * Set subtitleForegroundColorsConfig.
    */
   public PlayerParams subtitleForegroundColorsConfig(Map<String, Integer> subtitleForegroundColors) {
      // The map is stored by reference, not copied, so later changes by the caller are visible
      // here.
      this.subtitleForegroundColors = subtitleForegroundColors;
      return this;
   }
   /**
    * Set subtitleBackgroundColorsConfig.
    */
   public PlayerParams subtitleBackgroundColorsConfig(Map<String, Integer> subtitleBackgroundColors) {
      this.subtitleBackgroundColors = subtitleBackgroundColors;
      return this;
   }

   /**
    * Set initDisableTextTrack.
    */
   public PlayerParams initDisableTextTrack(boolean initDisableTextTrack) {
      this.textTrackDisabled = initDisableTextTrack;
      return this;
   }

   /**
    * Set isSelectInitTrackLower.
    */
   public PlayerParams isSelectInitTrackLower(boolean selectInitTrackLower) {
      this.selectInitTrackLower = selectInitTrackLower;
      return this;
   }

   /**
    * Set unnelModeEnabled.
    */
   public PlayerParams isTunnelModeEnabled(boolean tunnelModeEnabled) {
      this.tunnelingEnabled = tunnelModeEnabled;
      return this;
   }

   /**
    * Set the allowed audio codecs.
    */
   public PlayerParams allowAudioCodecs(List<String> codecs) {
      // Replaces the default empty list with the caller's list reference, which may be null.
      this.allowAudioCodecs = codecs;
      return this;
   }

   /**
    * Set forceHighestSupportedBitrate.
    */
   public PlayerParams forceHighestSupportedBitrate(boolean forceHighestSupportedBitrate) {
      this.forceHighestSupportedBitrate = forceHighestSupportedBitrate;
      return this;
   }

   /**
    * force lowest bitrate.
    */
   public PlayerParams forceLowestBitrate(boolean forceLowestBitrate) {
      this.forceLowestBitrate = forceLowestBitrate;
      return this;
   }

   /**
    * Set allowNoTrack.
    */
   public PlayerParams allowNoTrack(boolean allowNoTrack) {
      this.allowNoTrack = allowNoTrack;
      return this;
   }

   /**
    * Set viewportSize.
    */
   public PlayerParams viewportSize(int viewportWidth, int viewportHeight, boolean viewportEnforced) {
      this.viewportWidth = viewportWidth;
      this.viewportHeight = viewportHeight;

      this.viewportOrientationMayChange = viewportEnforced;
      return this;
   }

   /**
    * Set surface.
    */
   public PlayerParams surface(Surface surface) {
      this.surface = surface;
      return this;
   }

   /**
    * Set textureView.
    */
   public PlayerParams textureView(TextureView textureView) {
      this.textureView = textureView;
      return this;
   }

   /**
    * Set surfaceView.
    */
   public PlayerParams surfaceView(SurfaceView surfaceView) {
      this.surfaceView = surfaceView;
      return this;
   }

   /**
    * Set subtitleView.
    */
   public PlayerParams subtitleView(STRSubtitleView subtitleView) {
      this.subtitleView = subtitleView;
      return this;
   }

   /**
    * Set playback speed.
    *
    * @param rate speed
    * @return settings.
    */
   public PlayerParams rate(float rate) {
      this.rate = rate;
      return this;
   }

   /**
    * Set Pitch.
    *
    * @return settings.
    */
   public PlayerParams pitch(float pitch) {
      this.pitch = pitch;
      return this;
   }

   public PlayerParams bufferForPlaybackMs(int bufferForPlaybackMs) {
      this.bufferForPlaybackMs = bufferForPlaybackMs;
      return this;
   }

   public PlayerParams bufferForPlaybackAfterRebufferMs(int bufferForPlaybackAfterRebufferMs) {
      this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
      return this;
   }

   public PlayerParams minBufferMs(int minBufferMs) {
      this.minBufferMs = minBufferMs;
      return this;
   }

   public PlayerParams maxBufferMs(int maxBufferMs) {
      this.maxBufferMs = maxBufferMs;
      return this;
   }

   /**
    * Setting the number of retries in the player.
    */
   public PlayerParams retrySetting(int retryCount, long retryDelayMs) {
      this.maxRetryCount = retryCount;
      this.retryDelayMs = retryDelayMs;

      return this;
   }


   /**
    * If enabled, the player will automatically pause when another component requests exclusive audio focus.
    */
   public PlayerParams handleAudioFocus(boolean handleAudioFocus) {
      this.handleAudioFocus = handleAudioFocus;
      return this;
   }

   /**
    * Whether the player pauses when audio is ducked.
    */
   public PlayerParams willPauseWhenDucked(boolean willPauseWhenDucked) {
      this.willPauseWhenDucked = willPauseWhenDucked;
      return this;
   }

   /**
    * Enables the asynchronous queueing feature of MediaCodec.
    */
   public PlayerParams forceEnableMediaCodecAsynchronousQueueing(boolean forceEnableMediaCodecAsynchronousQueueing) {
      this.asyncQueueing = forceEnableMediaCodecAsynchronousQueueing;
      return this;
   }

   /**
    * Set the buffering timeout in milliseconds.
    */
   public PlayerParams bufferingTimeoutMillis(long bufferingTimeoutMillis) {
      this.bufferingTimeoutMs = bufferingTimeoutMillis;
      return this;
   }
}
