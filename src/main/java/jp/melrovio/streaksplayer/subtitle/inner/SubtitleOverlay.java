/*
 * Builds a view stack inside the parent and drives subtitle drawing from the playback position.
 * The stack is a RenderLayout filling the parent, a FrameLayout container, and an
 * ImageSubtitleView that is added on the main thread. updateForPosition walks an index through the
 * subtitle's event times and flags a redraw whenever a boundary is crossed. Drawing itself is left
 * to the subclass's renderCues and renderAt. Several setters run directly on the main thread and
 * otherwise re-post themselves through the main-looper handler; once detach has nulled that
 * handler, they return without effect.
 */
package jp.melrovio.streaksplayer.subtitle.inner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import jp.melrovio.streaksplayer.subtitle.ImageSubtitleListener;
import jp.melrovio.streaksplayer.subtitle.STRCaptionStyleCompat;
import jp.melrovio.streaksplayer.subtitle.STRWebvttSubtitle;

public abstract class SubtitleOverlay {
    private int width;
    private int height;
    RenderLayout wrapper;
    ViewGroup parentView;
    Handler handler;
    FrameLayout container;
    ImageSubtitleView captionView;
    /**
     * Index of the next event time not yet passed. The value -1 means unpositioned, which forces
     * updateForPosition to re-seek.
     */
    AtomicInteger eventIndex = new AtomicInteger(-1);
    AtomicBoolean ready = new AtomicBoolean(false);
    /**
     * Set when an event boundary is crossed or when max lines or text size change. While it is
     * true the event scan is skipped; in this class only clearCues resets it.
     */
    boolean needsRedraw = false;
    /**
     * Last position in ms seen by updateForPosition. A smaller new position is treated as a
     * backward seek.
     */
    long lastPosition = 0L;

    int maxLines;
    int textSize;

    STRWebvttSubtitle subtitle;

    public abstract void onSizeChanged(int width, int height);

    public abstract void onLayoutChanged(boolean changed, int left, int top, int right, int bottom);

    abstract void renderCues(List cues, long positionMs);

    abstract void renderAt(long positionMs);

    AtomicBoolean enabled = new AtomicBoolean(false);

    boolean suppressed = false;

    public SubtitleOverlay(ViewGroup parentView) {
        this.parentView = parentView;
        Context context = parentView.getContext();
        this.wrapper = new RenderLayout(context);
        parentView.addView(this.wrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        this.container = new FrameLayout(context);
        this.wrapper.addView(this.container, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Runs before captionView and handler are assigned, so onSizeChanged sees both as null
        // here.
        this.setSize(parentView.getWidth(), parentView.getHeight());
        this.captionView = new ImageSubtitleView(context);
        this.handler = new Handler(Looper.getMainLooper());
        // Attaching captionView is deferred to the main looper. It is skipped if the fields have
        // been nulled before the runnable runs.
        this.handler.post(new Runnable() {
            public void run() {
                if (SubtitleOverlay.this.container == null) {
                    return;
                }
                if (SubtitleOverlay.this.captionView == null) {
                    return;
                }
                SubtitleOverlay.this.container.addView(SubtitleOverlay.this.captionView);
            }
        });
    }

    /**
     * type and listener are ignored; this behaves exactly like the single-argument constructor.
     */
    public SubtitleOverlay(ViewGroup parentView, int type, ImageSubtitleListener listener) {
        this(parentView);
    }

    /**
     * Stores the size and forwards it to onSizeChanged. After detach has nulled the container,
     * this does nothing.
     */
    public void setSize(int width, int height) {
        if (SubtitleOverlay.this.container == null) {
            return;
        }
        if (SubtitleOverlay.this.parentView == null) {
            return;
        }

        // A zero dimension falls back to the parent's current size
        if (height == 0 || width == 0) {
            // Both dimensions are replaced, not only the zero one. For example, setSize(0, 720) on
            // a 1920x1080 parent stores 1920x1080.
            width = SubtitleOverlay.this.parentView.getWidth();
            height = SubtitleOverlay.this.parentView.getHeight();
        }
        SubtitleOverlay.this.height = height;
        SubtitleOverlay.this.width = width;
        SubtitleOverlay.this.onSizeChanged(width, height);
    }

    /**
     * Showing is delayed 200 ms, then re-applies the stored size before making captionView
     * visible. Hiding is immediate and also clears cues. Off the main thread the call re-posts
     * itself.
     */
    public void setVisible(final boolean visible) {
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            if (visible) {
                if (this.handler == null) {
                    return;
                }
                this.handler.postDelayed(new Runnable() {
                    public void run() {
                        SubtitleOverlay.this.setSize(SubtitleOverlay.this.width, SubtitleOverlay.this.height);
                        if (SubtitleOverlay.this.captionView != null) {
                            SubtitleOverlay.this.captionView.setVisibility(View.VISIBLE);
                        }
                    }
                }, 200);
            } else {
                if (SubtitleOverlay.this.captionView != null) {
                    SubtitleOverlay.this.captionView.setVisibility(View.INVISIBLE);
                }
                SubtitleOverlay.this.clearCues();
            }
        } else {
            if (this.handler == null) {
                return;
            }
            this.handler.post(new Runnable() {
                public void run() {
                    SubtitleOverlay.this.setVisible(visible);
                }
            });
        }

    }

    /**
     * Only stores the flag; nothing in this class reads it.
     */
    public void setSuppressed(final boolean suppressed) {
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            this.suppressed = suppressed;
        } else {
            if (this.handler == null) {
                return;
            }
            this.handler.post(new Runnable() {
                public void run() {
                    SubtitleOverlay.this.suppressed = suppressed;
                }
            });
        }
    }

    public void pause() {
        if (this.captionView != null) {
            this.captionView.pause();
        }
    }

    /**
     * Resetting the index to -1 makes the next updateForPosition re-seek. On the main thread the
     * view is cleared directly; elsewhere renderCues(null, 0) is left to do it.
     */
    public void clearCues() {
        needsRedraw = false;
        eventIndex.set(-1);

        if (captionView != null) {
            if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
                this.captionView.setCues(null);
            } else {
                renderCues(null, 0L);
            }
        }
    }

    /**
     * renderCues runs right away, but detach only posts its teardown to the main looper.
     */
    public void release() {
        renderCues(null, 0L);
        detach();
    }

    /**
     * Returns the event time in µs at eventIndex, or -1 without a subtitle. It returns
     * Long.MAX_VALUE when the index is -1 or past the last event, which ends the scan loop in
     * updateForPosition.
     */
    private long nextEventTimeUs() {
        if (this.subtitle == null) {
            return -1;
        }

        int index = this.eventIndex.get();
        if (index >= 0 && this.subtitle.getEventTimeCount() > index) {
            return this.subtitle.getEventTime(index);
        }

        return Long.MAX_VALUE;
    }

    /**
     * Forwards every layout pass to onLayoutChanged after the normal RelativeLayout layout.
     */
    class RenderLayout extends RelativeLayout {

        public RenderLayout(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            SubtitleOverlay.this.onLayoutChanged(changed, l, t, r, b);
        }
    }

    public void updateForPosition(long positionMs) {
        if (this.subtitle == null) {
            return;
        }
        if (!this.enabled.get()) {
            return;
        }

        // Event times are in µs, so the position is scaled to match.
        long time = positionMs * 1000;

        // Re-seeks on first use or on a backward seek. Example: with event times 0, 2 s and 5 s at
        // position 3000 ms, if getNextEventTimeIndex returns 2, eventIndex becomes 1.
        if (eventIndex.get() == -1 || positionMs < lastPosition) {
            int index = this.subtitle.getNextEventTimeIndex(time);

            // Stepping back one index makes the scan below re-cross the event just before the
            // position, so needsRedraw is set and the current cues get drawn. In the example, the
            // 2 s event is at most 3 s, so the index moves to 2; the 5 s event stops the loop.
            eventIndex.set(index <= 0 ? 0 : index - 1);
            lastPosition = 0;
            // Clears what is shown before cues are drawn for the new position.
            renderCues(null, positionMs);
        }
        lastPosition = positionMs;

        // Advances past every event time at or before the current time. This is skipped while a
        // redraw is already pending.
        if (!this.needsRedraw) {
            long nextEventTimeUs = nextEventTimeUs();
            while (nextEventTimeUs <= time) {
                eventIndex.set(eventIndex.get() + 1);
                nextEventTimeUs = nextEventTimeUs();
                needsRedraw = true;
            }
        }

        // Draws when a boundary was crossed here or when a setter flagged a redraw.
        if (needsRedraw) {
            renderAt(positionMs);
        }

    }

    public void resume() {
        if (this.captionView != null) {
            this.captionView.resume();
        }
    }

    public void setApplyEmbeddedStyles(boolean apply) {
        if (this.captionView != null) {
            this.captionView.setApplyEmbeddedStyles(apply);
        }
    }

    public void setApplyEmbeddedFontSizes(boolean apply) {
        if (this.captionView != null) {
            this.captionView.setApplyEmbeddedFontSizes(apply);
        }
    }

    /**
     * Flags a redraw and re-applies the stored size so onSizeChanged sees the new limit. Off the
     * main thread the call re-posts itself.
     */
    public void setMaxLines(final int maxLines) {
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            this.needsRedraw = true;
            this.maxLines = maxLines;
            this.setSize(width, height);
        } else {
            if (this.handler == null) {
                return;
            }
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    SubtitleOverlay.this.setMaxLines(maxLines);
                }
            });
        }
    }

    /**
     * Works like setMaxLines, with textSize as the value passed through to onSizeChanged.
     */
    public void setTextSize(final int textSize) {
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            this.needsRedraw = true;
            this.textSize = textSize;
            this.setSize(width, height);
        } else {
            if (this.handler == null) {
                return;
            }
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    SubtitleOverlay.this.setTextSize(textSize);
                }
            });

        }
    }

    public void setFractionalTextSize(float fractionalTextSize) {
        if (this.captionView != null) {
            this.captionView.setFractionalTextSize(fractionalTextSize);
        }
    }

    public void setDisplayInsetFraction(float fraction) {
        if (this.captionView != null) {
            this.captionView.setDisplayInsetFraction(fraction);
        }
    }

    public void setBottomPaddingFraction(float fraction) {
        if (this.captionView != null) {
            this.captionView.setBottomPaddingFraction(fraction);
        }
    }

    public void applyFontScale(float scale, boolean embeddedOnly) {
        if (this.captionView != null) {
            this.captionView.applyFractionalTextSize(scale, embeddedOnly);
        }
    }

    /**
     * Goes straight to captionView.setTextSize and does not touch the textSize field used by
     * setTextSize(int).
     */
    public void setTextSizeUnit(int unit, float value) {
        if (this.captionView != null) {
            this.captionView.setTextSize(unit, value);
        }
    }

    /**
     * Removal runs child-first in a single posted runnable. Calls made before it runs still reach
     * the views. After it runs, the null handler makes the posting setters return early.
     */
    public void detach() {
        if (this.handler == null) {
            return;
        }
        this.handler.post(new Runnable() {
            public void run() {
                if (SubtitleOverlay.this.container != null) {
                    SubtitleOverlay.this.container.removeView(SubtitleOverlay.this.captionView);
                }
                if (SubtitleOverlay.this.wrapper != null) {
                    SubtitleOverlay.this.wrapper.removeView(SubtitleOverlay.this.container);
                }
                if (SubtitleOverlay.this.parentView != null) {
                    SubtitleOverlay.this.parentView.removeView(SubtitleOverlay.this.wrapper);
                }

                SubtitleOverlay.this.captionView = null;
                SubtitleOverlay.this.container = null;
                SubtitleOverlay.this.wrapper = null;
                SubtitleOverlay.this.handler = null;
            }
        });
    }

    public void setStyle(STRCaptionStyleCompat style) {
        if (this.captionView != null) {
            this.captionView.setStyle(style);
        }
    }
}
