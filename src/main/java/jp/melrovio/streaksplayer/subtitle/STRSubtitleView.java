package jp.melrovio.streaksplayer.subtitle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.SubtitleView;

import java.util.List;

/**
 * The player view's subtitle view: shows the player's text cues through ExoPlayer's SubtitleView.
 */
public class STRSubtitleView extends FrameLayout {
  private final SubtitleView subtitleView;

  public STRSubtitleView(Context context) {
    this(context, null);
  }

  public STRSubtitleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    subtitleView = new SubtitleView(context);
    // The inner view fills this layout, so cues are placed against the whole view.
    addView(subtitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  /**
   * @param cues the cues to show; null clears them
   */
  public void setCues(List<Cue> cues) {
    subtitleView.setCues(cues);
  }

  /**
   * @param viewType SubtitleView.VIEW_TYPE_CANVAS or SubtitleView.VIEW_TYPE_WEB
   */
  public void setViewType(int viewType) {
    subtitleView.setViewType(viewType);
  }

  public void setStyle(STRCaptionStyleCompat style) {
    // Converted back to ExoPlayer's type on each call. A null style throws at the first field
    // read.
    subtitleView.setStyle(new CaptionStyleCompat(style.foregroundColor, style.backgroundColor, style.windowColor,
        style.edgeType, style.edgeColor, style.typeface));
  }
}
