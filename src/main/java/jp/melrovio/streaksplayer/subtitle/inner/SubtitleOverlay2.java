package jp.melrovio.streaksplayer.subtitle.inner;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

import jp.melrovio.streaksplayer.R;
import jp.melrovio.streaksplayer.subtitle.STRCaptionStyleCompat;
import jp.melrovio.streaksplayer.subtitle.STRWebvttSubtitle;

/**
 * A {@link SubtitleOverlay} that renders the cues of a WebVTT subtitle in its caption view.
 */
public class SubtitleOverlay2 extends SubtitleOverlay {

    /**
     * Constructor
     *
     * @param parent view as parent where this subtitle overlay will be located on.
     */
    public SubtitleOverlay2(ViewGroup parent) {
        super(parent);
        // Fixed style set once at construction. Any later setStyle on captionView replaces it.
        captionView.setStyle(new STRCaptionStyleCompat(Color.WHITE, Color.TRANSPARENT, Color.TRANSPARENT, 2, Color.BLACK, Typeface.DEFAULT));
        int offset = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.streaks_text_subtitle_offset);
        // The same resource offset pads all four sides.
        captionView.setPadding(offset, offset, offset, offset);
        enabled.set(true);
    }

    /**
     * Set subtitle object to render.
     *
     * @param subtitle subtitle object.
     */
    public void setSubtitle(STRWebvttSubtitle subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * A notification for the container of this track panel that its size currently has changed.
     *
     * @param width  width in physical pixel.
     * @param height height in physical pixel.
     */
    @Override
    public void onSizeChanged(int width, int height) {
        // The cast requires the container to sit in a RelativeLayout. Its top and bottom margins
        // come from maxLines and textSize, the same fields CueRenderTask compares before relaying
        // out.
        RelativeLayout.LayoutParams LP = (RelativeLayout.LayoutParams) container.getLayoutParams();
        LP.height = height;
        LP.width = width;
        LP.topMargin = maxLines;
        LP.bottomMargin = textSize;
        container.setLayoutParams(LP);
    }

    public void setViewType(int viewType) {
        captionView.setViewType(viewType);
    }

    /**
     * Called when the layout changes.
     * The container is resized to the size of the wrapper.
     *
     * @param changed bool flag to indicate whether the track panel has changed or not.
     * @param left    x coordinate.
     * @param top     y coordinate.
     * @param right   x coordinate.
     * @param bottom  y coordinate.
     */
    @Override
    public void onLayoutChanged(boolean changed, int left, int top, int right, int bottom) {
        // Acts only while suppressed and when the layout actually changed. It copies the wrapper
        // size into the container params and marks a redraw.
        if (suppressed && changed) {
            if (container != null && wrapper != null) {
                ViewGroup.LayoutParams lp = container.getLayoutParams();
                if (lp != null) {
                    final int w = wrapper.getWidth();
                    final int h = wrapper.getHeight();
                    lp.width = wrapper.getWidth();
                    lp.height = wrapper.getHeight();
                    needsRedraw = true;
                }
            }
        }
    }

    /**
     * One task is reused for every render. If it is posted again before it runs, each run sees
     * only the latest cues and time.
     */
    private CueRenderTask cueTask;

    @Override
    void renderAt(long timeMs) {
        // Without a subtitle nothing renders, and lastPosition and needsRedraw stay unchanged.
        if (subtitle == null) {
            return;
        }
        // getCues takes microseconds, so 1500 ms becomes 1,500,000 µs.
        renderCues(subtitle.getCues(timeMs * 1000), timeMs);
        lastPosition = timeMs;
        needsRedraw = false;
    }

    @Override
    void renderCues(List cues, long timeMs) {
        // With no handler the cues are dropped and nothing is queued.
        if (handler == null) {
            return;
        }

        if (cueTask == null) {
            cueTask = new CueRenderTask();
        }
        cueTask.setCues(cues);
        cueTask.setTimeMs(timeMs);
        handler.post(cueTask);
    }

    private class CueRenderTask implements Runnable {
        private List cues;
        private long timeMs;
        private Rect drawingRect;
        private int lastWidth, lastHeight;
        private int lastDrawWidth, lastDrawHeight;
        private int lastBottomMargin, lastTopMargin;

        /**
         * set the cues what this task wants to render.
         *
         * @param cues the cues
         */
        public void setCues(List cues) {
            this.cues = cues;
        }

        /**
         * You should call this setter before {@link android.os.Handler#post(Runnable)}.
         *
         * @param timeMs time of the positioning
         */
        public void setTimeMs(long timeMs) {
            this.timeMs = timeMs;
        }

        /**
         * Repositions the container only when its size, the drawing area or the margins changed,
         * then sets the cues on the caption view.
         */
        @Override
        public void run() {
            // The run is skipped if any view is missing, including the cue update.
            if (captionView != null && parentView != null && container != null) {
                if (drawingRect == null) {
                    drawingRect = new Rect();
                }

                parentView.getDrawingRect(drawingRect);

                int height = container.getLayoutParams().height;
                int width = container.getLayoutParams().width;
                int drawWidth = drawingRect.right - drawingRect.left;
                int drawHeight = drawingRect.bottom - drawingRect.top;
                int bottomMargin = textSize;
                int topMargin = maxLines;

                // Relayout happens only when a size or margin differs from the previous run. The
                // cues are set on every run regardless.
                if (lastHeight != height || lastWidth != width || lastDrawWidth != drawWidth ||
                        lastDrawHeight != drawHeight || lastBottomMargin != bottomMargin || lastTopMargin != topMargin) {

                    lastWidth = width;
                    lastHeight = height;
                    lastDrawWidth = drawWidth;
                    lastDrawHeight = drawHeight;
                    lastBottomMargin = bottomMargin;
                    lastTopMargin = topMargin;

                    // Centers the container in the parent's drawing area. For example, a drawing
                    // width of 1920 and a container width of 1280 give a left margin of 320.
                    int left = (drawWidth - width) / 2;
                    int top = (drawHeight - height) / 2;

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
                    params.leftMargin = left;
                    params.topMargin = top + maxLines;
                    params.bottomMargin = textSize;

                    // The params are changed in place rather than through setLayoutParams, so a
                    // layout pass is requested explicitly.
                    container.requestLayout();
                }
                captionView.setCues(cues);
            }
        }
    }
}
