/*
 * Builds an image-subtitle renderer over the video view and feeds it cues loaded from VTT files.
 * makeImageSubtitle releases any earlier renderer, picks ZipImageSubtitleRenderer when an archive
 * URL was configured and ImageSubtitleRenderer otherwise, reapplies a stored aspect ratio and the
 * auto-fit setting, then starts a STRSubtitleLoader. When loading finishes, each cue is rewritten
 * through BitmapCueInfo.withConvertedText using the base URL and optional converter, and the parse
 * listener is told only after the renderer reports its setup finished. The aspect ratio is
 * remembered so it also applies to renderers created later.
 */
package jp.melrovio.streaksplayer.subtitle;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import jp.melrovio.streaksplayer.model.STRWebvttCueInfo;
import jp.melrovio.streaksplayer.subtitle.inner.BitmapCueInfo;
import jp.melrovio.streaksplayer.subtitle.inner.ImageSubtitleRenderer;
import jp.melrovio.streaksplayer.subtitle.inner.ZipImageSubtitleRenderer;

/**
 * 画像字幕を表示するクラスです。
 */
public class ImageSubtitleController extends StreaksSubtitleController {
  private static final String TAG = ImageSubtitleController.class.getSimpleName();

  /**
   * Passed unchanged to whichever renderer is created; the deprecated two-argument constructor and
   * Builder both default it to 0.
   */
  private final int mMode;
  private final String archiveUrl;
  private final CueTextConverter converter;

  /**
   * Zero means no ratio has been set yet; makeImageSubtitle reapplies the pair only when both are
   * nonzero.
   */
  private int mVideoWidthRatio;
  private int mVideoHeightRatio;

  private String mBaseURL;

  /**
   * @deprecated Use {@link Builder} instead.
   */
  @Deprecated
  public ImageSubtitleController(@NonNull ViewGroup videoView, @Nullable OnSubtitleParseListener listener) {
    this(videoView, 0, listener);
  }


  /**
   * @deprecated Use {@link Builder} instead.
   */
  @Deprecated
  public ImageSubtitleController(@NonNull ViewGroup videoView, int mode, @Nullable OnSubtitleParseListener listener) {
    // Deprecated paths carry no archive URL and no converter, so they always end up with the plain
    // ImageSubtitleRenderer.
    this(videoView, mode, null, listener, null);
  }

  private ImageSubtitleController(@NonNull ViewGroup videoView, int mode, String archiveUrl, @Nullable OnSubtitleParseListener listener, CueTextConverter converter) {
    super(videoView, listener);
    this.mMode = mode;
    this.archiveUrl = archiveUrl;
    this.converter = converter;
  }

  public void makeImageSubtitle(String[] vttFilePaths, String baseURL, ImageSubtitleListener listener) {
    // Stored before loading starts because convertCues reads it only when the asynchronous load
    // completes.
    mBaseURL = baseURL;
    // The previous renderer is released through the inherited release() before a new one replaces
    // it.
    if (mSubtitle != null) {
      release();
    }
    // TextUtils.isEmpty treats null and "" alike, so either one selects the non-archive renderer.
    if(TextUtils.isEmpty(archiveUrl)) {
      mSubtitle = new ImageSubtitleRenderer(mVideoView, mMode, listener);
    } else {
      mSubtitle = new ZipImageSubtitleRenderer(mVideoView, archiveUrl, mMode, listener);
    }
    // Applies a ratio that was set before this renderer existed.
    if (mVideoWidthRatio != 0 && mVideoHeightRatio != 0) {
      setVideoAspectRatio(mVideoWidthRatio, mVideoHeightRatio);
    }
    // The inherited auto-fit flag is pushed to each new renderer.
    mSubtitle.setSuppressed(mUseAutoFit);
    parseVTTFiles(vttFilePaths);
  }

  /**
   * Builds a new subtitle instead of editing the loaded one; the cue order the loader produced,
   * sorted by start time, is kept.
   */
  private STRWebvttSubtitle convertCues(@NonNull STRWebvttSubtitle subtitle) {
    final List<STRWebvttCueInfo> originCues = subtitle.getAllCues();
    final List<STRWebvttCueInfo> cues = new ArrayList<>();
    for (STRWebvttCueInfo origin: originCues) {
      cues.add(BitmapCueInfo.withConvertedText(origin, mBaseURL, converter));
    }

    return new STRWebvttSubtitle(cues);
  }

  private void parseVTTFiles(String[] vttFile) {
    // A fresh loader is created for each makeImageSubtitle call.
    mSubtitleLoader = new STRSubtitleLoader();
    mSubtitleLoader.addListener(new STRSubtitleLoader.STRSubtitleListener() {
      @Override
      public void onParseFailed(Exception e, String vttUrl) {
        if (mListener != null) {
          mListener.onParseFailed(e, vttUrl);
        }
      }

      @Override
      public void onParseFinished(STRWebvttSubtitle subtitle) {
        // Results are dropped if no renderer exists when parsing finishes.
        if (mSubtitle != null && subtitle != null) {
          STRWebvttSubtitle STRWebvttSubtitle = convertCues(subtitle);

          ((ImageSubtitleRenderer) mSubtitle).setSubtitle(STRWebvttSubtitle, new ImageSubtitleRenderer.SetupFinishedListener() {
            @Override
            public void setupFinish() {
              // onParseFinished is reported from the renderer's setup callback, so listeners hear
              // about it only after the renderer has taken the cues, not as soon as parsing ends.
              if (mListener != null) {
                mListener.onParseFinished();
              }
            }
          });
        }
      }
    });
    mSubtitleLoader.execute(vttFile);
  }

  /**
   * 動画のAspect比を設定します
   * @param wr 幅の比率
   * @param hr 高さの比率
   */
  public void setVideoAspectRatio(int wr, int hr) {

    // Stored even without a renderer so makeImageSubtitle can apply it later.
    mVideoWidthRatio = wr;
    mVideoHeightRatio = hr;

    if (mSubtitle == null) {
      return;
    }
    ((ImageSubtitleRenderer) mSubtitle).setVideoSize(wr, hr);
  }


  /**
   * 画像字幕用のインスタンスを生成する
   */
  public static class Builder extends StreaksSubtitleController.Builder<ImageSubtitleController.Builder> {

    private int mode = 0;
    private String archiveUrl;
    private CueTextConverter converter;

    public Builder(@NonNull ViewGroup videoView) {
      super(videoView);
    }

    public Builder mode(int mode) {
      this.mode = mode;
      return this;
    }

    public Builder archiveUrl(String archiveUrl) {
      this.archiveUrl = archiveUrl;
      return this;
    }

    public Builder converter(CueTextConverter converter) {
      this.converter = converter;
      return this;
    }

    @Override
    public ImageSubtitleController build() {
      // videoView and listener come from the base Builder.
      ImageSubtitleController controller = new ImageSubtitleController(videoView, mode, archiveUrl, listener, converter);
      return controller;
    }
  }
}
