package jp.melrovio.streaksplayer.player;

import jp.melrovio.streaksplayer.STRC;
import jp.melrovio.streaksplayer.model.DashSkipOption;

/**
 * Playback settings.
 * default value
 * { autoPlay = true, startPositionMs = null, isForceLicenseUrl = false, isKeyRotation = true, connectTimeoutMillis = 8000, readTimeoutMillis = 8000, allowCrossProtocolRedirects = false }
 */
public class PlaybackParams {

   /**
    * The default skip option skips a segment on error code 404, with isSkipWhenLastFail enabled.
    */
   public PlaybackParams() {
      this.dashSkipOption = new DashSkipOption();
      this.dashSkipOption.isSkipWhenLastFail = true;
      this.dashSkipOption.skipErrorCode = new int[] { 404 };
   }

   /**
    * Enable cross protocol redirects.
    */
   public PlaybackParams allowCrossProtocolRedirects(boolean allowCrossProtocolRedirects) {
      this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
      return this;
   }

   /**
    * Automatically start playback when startup is complete.
    * default is true.
    */
   public PlaybackParams autoPlay(boolean autoPlay) {
      this.autoPlay = autoPlay;
      return this;
   }

   /**
    * Specifies the timeout value for the HTTP content.
    */
   public PlaybackParams connectTimeoutMillis(int connectTimeoutMillis) {
      this.connectTimeoutMillis = connectTimeoutMillis;
      return this;
   }

   /**
    * Skip semgent url upon consecutive errors
    */
   public PlaybackParams dashSkipOption(DashSkipOption skipOption) {
      // Replaces the default option entirely, so passing null drops the built-in 404 skip setting
      // too.
      this.dashSkipOption = skipOption;
      return this;
   }

   public PlaybackParams exposeCea608WhenMissingDeclarationsForHLS(boolean exposeCea608WhenMissingDeclarationsForHLS) {
      this.exposeCea608WhenMissingDeclarationsForHLS = exposeCea608WhenMissingDeclarationsForHLS;
      return this;
   }

   /**
    * Force to get DRM Lincense from the url set by setLicenseUrl.
    */
   public PlaybackParams isForceLicenseUrl(boolean forceLicenseUrl) {
      isForceLicenseUrl = forceLicenseUrl;
      return this;
   }

   /**
    * enabling rotation in DRM lincense.
    */
   public PlaybackParams isKeyRotation(boolean keyRotation) {
      isKeyRotation = keyRotation;
      return this;
   }

   /**
    * Updates the manifest URL when playback fails in DASH.
    * Invalid if the URL is passed as it is.
    * default is true.
    */
   public PlaybackParams isLiveBehindRetry(boolean liveBehindRetry) {
      this.liveBehindRetry = liveBehindRetry;
      return this;
   }


   /**
    * Updates the manifest URL when playback fails in DASH.
    *
    * Invalid if the URL is passed as it is.
    * default is false.
    */
   public PlaybackParams isReplaceUrlIfLoadFailed(boolean replaceUrlIfLoadFailed) {
      this.replaceUrlIfLoadFailed = replaceUrlIfLoadFailed;
      return this;
   }

   /**
    * Set the position where you need to catch up with the live.
    * Valid for long-term broadcasts.
    *
    * default value is {@code false}
    */
   public PlaybackParams isVideoFrameSync(boolean isVideoFrameSync) {
      this.videoFrameSync = isVideoFrameSync;
      return this;
   }

   /**
    * Adjustment due to time discrepancy with AdTagUrl.
    * Specify 0 if not required.
    */
   public PlaybackParams reachLiveEdgeThresholdMs(long reachLiveEdgeThresholdMs) {
      this.reachLiveEdgeThresholdMs = reachLiveEdgeThresholdMs;
      return this;
   }


   /**
    * Specifies the timeout value for the HTTP content.
    */
   public PlaybackParams readTimeoutMillis(int readTimeoutMillis) {
      this.readTimeoutMillis = readTimeoutMillis;
      return this;
   }

   /**
    * start playback position
    */
   public PlaybackParams startPositionMs(long startPositionMs) {
      this.startPositionMs = startPositionMs;
      return this;
   }

   @Override
   public String toString() {
      // The threshold entry has no "=" after its name, unlike the others.
      return "PlaybackParams{" +
            "autoPlay=" + autoPlay +
            ", exposeCea608WhenMissingDeclarationsForHLS=" + exposeCea608WhenMissingDeclarationsForHLS +
            ", isReplaceUrlIfLoadFailed=" + replaceUrlIfLoadFailed +
            ", isVideoFrameSync=" + videoFrameSync +
            ", startPositionMs=" + startPositionMs +
            ", dashSkipOption=" + dashSkipOption +
            ", isForceLicenseUrl=" + isForceLicenseUrl +
            ", isKeyRotation=" + isKeyRotation +
            ", isLiveBehindRetry=" + liveBehindRetry +
            ", connectTimeoutMillis=" + connectTimeoutMillis +
            ", readTimeoutMillis=" + readTimeoutMillis +
            ", reachLiveEdgeThresholdMs" + reachLiveEdgeThresholdMs +
            '}';
   }

   /**
    * Automatically start playback when startup is complete.
    * default is true.
    */
   boolean autoPlay = true;

   boolean exposeCea608WhenMissingDeclarationsForHLS;

   /**
    * Updates the manifest URL when playback fails in DASH.
    *
    * Invalid if the URL is passed as it is.
    * default is false.
    */
   boolean replaceUrlIfLoadFailed = false;

   /**
    * Set the position where you need to catch up with the live.
    * Valid for long-term broadcasts.
    */
   boolean videoFrameSync = false;

   /**
    * start playback position
    */
   Long startPositionMs = null;

   /**
    * SemgentUrl failure skip settings
    */
   DashSkipOption dashSkipOption;

   /**
    * Force to get DRM Lincense from the url set by setLicenseUrl.
    */
   boolean isForceLicenseUrl = false;

   /**
    * enabling rotation in DRM lincense.
    */
   boolean isKeyRotation = true;

   /**
    * Updates the manifest URL when playback fails in DASH.
    * Invalid if the URL is passed as it is.
    * default is true.
    */
   boolean liveBehindRetry = true;

   /**
    * Enable cross protocol redirects.
    */
   boolean allowCrossProtocolRedirects = false;

   /**
    * 8 * 1000 = 8000 ms, used for both connect and read timeouts unless overridden.
    */
   public static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 8 * 1000;

   public static final int DEFAULT_READ_TIMEOUT_MILLIS = 8 * 1000;

   /**
    * Specifies the timeout value for the HTTP content.
    */
   int connectTimeoutMillis = DEFAULT_CONNECT_TIMEOUT_MILLIS;

   /**
    * Specifies the timeout value for the HTTP content.
    */
   int readTimeoutMillis = DEFAULT_READ_TIMEOUT_MILLIS;

   /**
    * Adjustment due to time discrepancy with AdTagUrl.
    * Specify 0 if not required.
    */
   long reachLiveEdgeThresholdMs = STRC.TIME_UNSET;
}
