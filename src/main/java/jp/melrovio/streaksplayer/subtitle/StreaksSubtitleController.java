package jp.melrovio.streaksplayer.subtitle;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.melrovio.streaksplayer.subtitle.inner.SubtitleOverlay;

/**
 * Base of the subtitle controllers: the video view the subtitle is drawn over, the overlay that
 * draws it and the loader of its WebVTT files. As a ProgressHelper listener it moves the overlay
 * to each playback position it is given.
 */
public abstract class StreaksSubtitleController implements ProgressHelper.ProgressHelperListener {

  protected final ViewGroup mVideoView;
  @Nullable protected final OnSubtitleParseListener mListener;
  protected SubtitleOverlay mSubtitle;
  protected STRSubtitleLoader mSubtitleLoader;
  /**
   * When set, the overlay follows the size of the view it is laid out in (SubtitleOverlay.setSuppressed).
   */
  protected boolean mUseAutoFit;

  protected StreaksSubtitleController(@NonNull ViewGroup videoView, @Nullable OnSubtitleParseListener listener) {
    mVideoView = videoView;
    mListener = listener;
  }

  @Override
  public void onProgress(long currentMSPosition) {
    // Reads the field once, so the null check and the call use the same overlay even if release()
    // clears the field in between.
    SubtitleOverlay subtitle = mSubtitle;
    if (subtitle != null) {
      subtitle.updateForPosition(currentMSPosition);
    }
  }

  /**
   * Stops loading and removes the overlay from the video view.
   */
  public void release() {
    // Both fields are set to null, so a second release() does nothing and later onProgress calls
    // skip the update.
    if (mSubtitleLoader != null) {
      mSubtitleLoader.cancel();
      mSubtitleLoader = null;
    }
    if (mSubtitle != null) {
      mSubtitle.release();
      mSubtitle = null;
    }
  }

  public abstract static class Builder<T extends Builder<T>> {
    protected final ViewGroup videoView;
    protected OnSubtitleParseListener listener;

    public Builder(@NonNull ViewGroup videoView) {
      this.videoView = videoView;
    }

    /**
     * Returns T so a subclass builder's chain keeps its own type. The cast holds only while each
     * subclass passes itself as T.
     */
    @SuppressWarnings("unchecked")
    public T listener(@Nullable OnSubtitleParseListener listener) {
      this.listener = listener;
      return (T) this;
    }

    public abstract StreaksSubtitleController build();
  }
}
