/*
 * Shows WebVTT cues whose text is an image address. A background loader thread indexes the cues by
 * whole-second keys, fetches the images for a window of positions around playback, and stores each
 * bitmap on its cue. Once indexCues has finished, updateForPosition decides when to request a new
 * window through scheduleLoad. renderAt reads the stored bitmaps, sizes and places each image as
 * fractions of the container, and posts the result through handler. The fields windowEnd,
 * cacheSpan, ready and enabled are shared between the calling thread and the loader thread, and
 * clearCues or release stop loading through a generation counter.
 */
package jp.melrovio.streaksplayer.subtitle.inner;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import jp.melrovio.streaksplayer.model.STRCue;
import jp.melrovio.streaksplayer.model.STRWebvttCueInfo;
import jp.melrovio.streaksplayer.subtitle.ImageSubtitleListener;
import jp.melrovio.streaksplayer.subtitle.STRWebvttSubtitle;
import jp.melrovio.streaksplayer.util.DownloadImageTask;

/**
 * Renders WebVTT image subtitles, loading the images in the background.
 */
public class ImageSubtitleRenderer extends SubtitleOverlay {

    /**
     * Created on the first renderCues call and reused for every later post, so a post that runs
     * late shows the most recent cues set on it.
     */
    private SubtitleLayoutUpdater layoutUpdater;
    /**
     * 1 selects scaling to the video frame in scaleAndPositionCue when the video size is known;
     * any other value lays images out at their own size in the container.
     */
    private int renderMode = 0;
    private ImageLoader imageLoader;
    /**
     * Length in seconds of the current load window, copied from getCacheSpan at each loadWindow.
     * Together with windowEnd it bounds the range in which updateForPosition skips loading; it is
     * 0 before the first load.
     */
    private AtomicInteger cacheSpan = new AtomicInteger(0);
    /**
     * End of the loaded window in whole seconds of position; 0 means nothing is loaded, so
     * the next position update always schedules a load.
     */
    private AtomicInteger windowEnd = new AtomicInteger(0);
    private ImageSubtitleListener listener;

    /**
     * Set only through setVideoSize. It stays 0 until then, and scaleAndPositionCue falls back to
     * layoutCueInView while it is 0.
     */
    private int videoWidth;

    private int videoHeight;

    /**
     * Called once indexCues has built the time index; the call runs on the loader thread, not
     * through handler.
     */
    public interface SetupFinishedListener {
        void setupFinish();
    }

    public ImageSubtitleRenderer(ViewGroup rootView, int renderMode, ImageSubtitleListener listener) {
        super(rootView, renderMode, listener);
        this.renderMode = renderMode;
        this.listener = listener;
        // Built through an overridable factory so a subclass can change how images are fetched;
        // the override runs before the subclass constructor body.
        this.imageLoader = createImageLoader();
    }

    protected ImageLoader createImageLoader() {
        return new ImageLoader();
    }

    /**
     * Runs through handler. It centres the container inside parentView's drawing rectangle and
     * then hands the cue list to captionView.
     */
    private class SubtitleLayoutUpdater implements Runnable {
        private long timeMs;

        private int lastViewHeight;
        private int lastViewWidth;
        private int lastDrawingWidth;
        private int lastDrawingHeight;
        private List cues;
        private Rect drawingRect;

        public void setCues(List cues) {
            this.cues = cues;
        }

        @Override
        public void run() {
            // Until all three views exist, nothing is shown and the cues set for this run are
            // dropped.
            if (ImageSubtitleRenderer.this.captionView == null
                    || ImageSubtitleRenderer.this.parentView == null
                    || ImageSubtitleRenderer.this.container == null) {
                return;
            }

            if (drawingRect == null) {
                drawingRect = new Rect();
            }
            ImageSubtitleRenderer.this.parentView.getDrawingRect(drawingRect);

            int viewHeight = container.getLayoutParams().height;
            int viewWidth = container.getLayoutParams().width;
            int drawingWidth = drawingRect.right - drawingRect.left;
            int drawingHeight = drawingRect.bottom - drawingRect.top;

            // Margins are recomputed only when the container size or the drawing area differs from
            // the previous run, so repeated cue updates do not request a new layout.
            if (lastViewHeight != viewHeight || lastViewWidth != viewWidth ||
                    lastDrawingWidth != drawingWidth || lastDrawingHeight != drawingHeight) {

                lastViewHeight = viewHeight;
                lastViewWidth = viewWidth;
                lastDrawingWidth = drawingWidth;
                lastDrawingHeight = drawingHeight;

                // Example: a 1920x1080 drawing area and a 1440x1080 container give leftMargin 240
                // and topMargin 0. A container larger than the area gives negative margins.
                int leftMargin = (drawingWidth - viewWidth) / 2;
                int topMargin = (drawingHeight - viewHeight) / 2;

                // The cast requires the container's layout params to be
                // RelativeLayout.LayoutParams; otherwise it throws ClassCastException.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ImageSubtitleRenderer.this.container.getLayoutParams();
                layoutParams.leftMargin = leftMargin;
                layoutParams.topMargin = topMargin;
                container.requestLayout();
            }
            // renderAt passes null here when no cue is active or when an image has not loaded yet.
            captionView.setCues(cues);
        }

        public void setTime(long timeMs) {
            this.timeMs = timeMs;
        }
    }

    /**
     * Reports the start of buffering to the listener through handler; the report is dropped when
     * handler is null. loadWindow passes true while ready is false, that is, before a window has
     * finished since the last clearCues.
     */
    private void notifyBuffering(boolean isInitialBuffering) {
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.startBuffering(isInitialBuffering);
                }
            }
        });
    }

    /**
     * Called from the loader thread when a window has no pending cues left; the listener itself
     * runs through handler.
     */
    private void notifyBufferingComplete() {
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.bufferingComplete();
                }
            }
        });
    }

    /**
     * Loads are cancelled and the loader thread is asked to quit before the superclass releases
     * its state.
     */
    @Override
    public void release() {
        if (imageLoader != null) {
            imageLoader.shutdown();
        }
        super.release();
    }

    /**
     * The next SubtitleLayoutUpdater run sees the new size and recentres the container, and both
     * layout methods read this size as the area for images.
     */
    @Override
    public void onSizeChanged(int w, int h) {
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.height = h;
        params.width = w;
        container.setLayoutParams(params);
    }


    /**
     * Resets loading so the next updateForPosition starts afresh. windowEnd 0 always fails the
     * skip test, and ready false makes the next window report initial buffering and use the
     * 60-second span.
     */
    @Override
    public void clearCues() {
        if (imageLoader != null) {
            imageLoader.cancelLoads();
        }

        this.windowEnd.set(0);
        this.ready.set(false);
        super.clearCues();
    }

    /**
     * The time index is built asynchronously on the loader thread. updateForPosition does nothing
     * until that work sets enabled, and the listener is told at the same point.
     */
    public void setSubtitle(STRWebvttSubtitle subtitle, SetupFinishedListener listener) {
        this.subtitle = subtitle;

        if (imageLoader != null) {
            imageLoader.indexCues(subtitle, listener);
        }
    }

    /**
     * Looks up the cues active at timeMs, converted to microseconds, then lays each one out and
     * posts the result. Every active cue must be a BitmapCueInfo for the cast to hold.
     */
    @Override
    void renderAt(long timeMs) {
        if (subtitle == null) return;
        List<STRWebvttCueInfo> cues = subtitle.getCueInfos(timeMs * 1000);
        if (cues != null) {
            List<STRCue> newCues = new ArrayList<STRCue>();
            for (BitmapCueInfo cueInfo : (List<BitmapCueInfo>) (List<?>) cues) {
                Bitmap bitmap = cueInfo.bitmap;
                // If any active image has not loaded yet, the whole frame is cleared instead of
                // shown in part. needsRedraw and lastPosition are then left unchanged.
                if (bitmap == null) {
                    renderCues(null, timeMs);
                    return;
                } else {
                    // Only the local reference is replaced. The cue held by subtitle keeps its
                    // original position values, so the layout is recomputed from them on every
                    // call.
                    cueInfo = scaleAndPositionCue(cueInfo, bitmap);
                }
                newCues.add(cueInfo.cue);
            }
            renderCues(newCues, timeMs);
        } else {
            renderCues(null, timeMs);
        }
        needsRedraw = false;
        lastPosition = timeMs;
    }

    @Override
    public void onLayoutChanged(boolean changed, int l, int t, int r, int b) {
        // Acts only while suppressed and after a real layout change. The container takes the
        // wrapper's measured size, and needsRedraw is set so the next render uses that size.
        if (suppressed && changed && container != null && wrapper != null) {
            // コンテナをラッパーの実測サイズに合わせる
            ViewGroup.LayoutParams params = container.getLayoutParams();
            if(params != null) {
                int width = wrapper.getMeasuredWidth();
                int height = wrapper.getMeasuredHeight();

                params.width = wrapper.getMeasuredWidth();
                params.height = wrapper.getMeasuredHeight();
                container.setLayoutParams(params);
                needsRedraw = true;
            }
        }
    }

    /**
     * After a zero dimension arrives, the previous non-zero size stays in effect.
     */
    public void setVideoSize(int width, int height) {
        // 0 のサイズは無視する
        if (width == 0 || height == 0) {
            return;
        }

        this.videoWidth = width;
        this.videoHeight = height;
    }

    /**
     * Overlay scaling needs the video size to compute the frame; without it, mode 1 also uses the
     * caption-board layout.
     */
    private BitmapCueInfo scaleAndPositionCue(BitmapCueInfo cue, Bitmap bitmap) {
        if (renderMode == 1 && videoWidth > 0 && videoHeight > 0) {
            // 重畳表示
            return layoutCueScaled(cue, bitmap);
        } else {
            // キャプション板表示
            return layoutCueInView(cue, bitmap);
        }
    }

    /**
     * Skips loading while the position is inside the loaded window and more than 30 seconds before
     * its end. Outside that range it asks the loader, which throttles further.
     */
    @Override
    public void updateForPosition(long positionMs) {
        super.updateForPosition(positionMs);
        if (!enabled.get()) {
            return;
        }

        // Whole seconds, compared against windowEnd in the same unit.
        int currentTime = (int) Math.floor(positionMs / 1000.0);

        // Example: windowEnd 160 with cacheSpan 120 skips seconds 40 to 130; at 131, or after
        // seeking below 40, a load is scheduled. Initially both values are 0, no second satisfies
        // currentTime <= -30, and a load is always scheduled.
        if (currentTime <= windowEnd.get() - 30 && currentTime >= windowEnd.get() - cacheSpan.get()) {
            return;
        }

        imageLoader.scheduleLoad(positionMs);
    }

    /**
     * Layout work is posted to handler; when handler is null the cues are dropped.
     */
    @Override
    void renderCues(List cues, long timeMs) {
        if (handler == null) {
            return;
        }

        if (layoutUpdater == null) {
            layoutUpdater = new SubtitleLayoutUpdater();
        }

        // These setters write a shared instance that may already be queued, so several posts made
        // before it runs all show the last values.
        layoutUpdater.setCues(cues);
        layoutUpdater.setTime(timeMs);
        handler.post(layoutUpdater);
    }

    /**
     * After the bitmaps are cleared, renderAt clears the display for those cues until a later
     * loadWindow fetches their images again.
     */
    @Override
    public void detach() {
        super.detach();

        // bitmapをnullにしてGCのタイミングでオブジェクトが削除されるようにする
        if (subtitle != null) {
            List<?> images = subtitle.getAllCues();
            if (images != null) {
                for (BitmapCueInfo cueInfo : (List<BitmapCueInfo>) (List<?>) subtitle.getAllCues()) {
                    if (cueInfo.bitmap != null) {
                        cueInfo.bitmap = null;
                    }
                }
            }
        }
    }

    /**
     * Keeps the image at its own pixel size and shrinks it only when it does not fit. Returns a
     * new cue whose position, line, width and height are fractions of the container, or the input
     * unchanged when there is no container.
     */
    private BitmapCueInfo layoutCueInView(BitmapCueInfo cue, Bitmap bitmap) {
        if (container == null) {
            return cue;
        }

        int bitmapWidth;
        int bitmapHeight;

        int containerWidth;
        int containerHeight;

        int cueWidth;
        int cueHeight;

        // 字幕が途切れないように表示位置を調整する余白
        int textTop = Math.max(0, maxLines);
        // maxLines and textSize act here as pixel margins: textTop pushes the image down and
        // textBottom raises it, each clamped to at least 0.
        int textBottom = Math.max(0, textSize);

        // キャプション/字幕板のサイズを取得
        containerHeight = container.getLayoutParams().height;
        containerWidth = container.getLayoutParams().width;

        // 画像のオリジナルサイズを取得
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();

        cueWidth = bitmapWidth;
        cueHeight = bitmapHeight;

        // 画像の幅か高さがコンテナよりも大きい場合、コンテナサイズに合わせてリサイズする
        if (containerWidth < bitmapWidth || containerHeight < bitmapHeight) {
            // Example: a 1280x720 container and a 1920x270 bitmap have ratios 1.78 and 7.11, so
            // the width is fitted, giving 1280x180. A 400x900 bitmap is fitted to height instead,
            // giving 320x720.
            float containerAspectRatio = containerWidth / (float) containerHeight;
            float cueAspectRatio = cueWidth / (float) cueHeight;

            // アスペクト比に応じて高さか幅をコンテナに合わせる
            if (cueAspectRatio < containerAspectRatio) {
                cueWidth = (cueWidth * containerHeight) / cueHeight;
                cueHeight = containerHeight;
            } else {
                cueHeight = (cueHeight * containerWidth) / cueWidth;
                cueWidth = containerWidth;
            }
        }

        // 位置の計算
        int left = 0;

        // 横のcueを指定しない場合は画像を中央に配置 (-3.4028235E38F は未指定)
        if (cue.cue.position == -3.4028235E38F) {
            left = (containerWidth - cueWidth) / 2;
        } else {
            // position is a fraction of the container width. Anchor 2 puts the image's right edge
            // there and anchor 1 its centre, so 0.5 with a 320-pixel image in 1280 gives left 480.
            left = Math.round(containerWidth * cue.cue.position);

            switch (cue.cue.positionAnchor) {
                case 2:
                    left -= cueWidth;
                    break;
                case 1:
                    left = (2 * left - cueWidth) / 2;
                    break;
            }
            // 左にはみ出さないようにする
            left = Math.max(left, 0);
        }

        // The right-edge correction comes after the left clamp, so an image as wide as the
        // container always ends with left 0.
        if (left + cueWidth > containerWidth) {
            left = containerWidth - cueWidth;
        }

        // With no line value, the image sits on the bottom edge.
        int top = containerHeight - cueHeight;

        // 縦のcueを指定している場合は画像の表示位置に反映
        if (cue.cue.line != -3.4028235E38F) {
            // lineType 0 treats line as a fraction of the container height. Otherwise line counts
            // image heights, from the top when non-negative and from the bottom when negative.
            // Example: container 720, image height 180 and line -2 give round(-180) + 720 = 540,
            // so the image ends on the bottom edge.
            if (cue.cue.lineType == 0) {
                top = Math.round(containerHeight * cue.cue.line);
            } else {
                if (cue.cue.line >= 0) {
                    top = Math.round(cue.cue.line * cueHeight);
                } else {
                    top = Math.round((cue.cue.line + 1) * cueHeight) + containerHeight;
                }
            }

            // Anchors work as in the position case: 2 makes top the bottom edge of the image and 1
            // its centre.
            switch (cue.cue.lineAnchor) {
                case 2:
                    top -= cueHeight;
                    break;
                case 1:
                    top = (2 * top - cueHeight) / 2;
                    break;
            }

            // The clamp keeps the whole image inside the container vertically.
            if (top + cueHeight > containerHeight) {
                top = containerHeight - cueHeight;
            } else if (top < 0) {
                top = 0;
            }
        }

        // 上の余白は収まる場合だけ反映する
        int shiftedTop = top + textTop;
        // The textTop shift is kept only if the image would still end strictly above the container
        // bottom.
        if (shiftedTop + cueHeight < containerHeight) {
            top = shiftedTop;
        }
        int raisedTop = top - textBottom;

        // 横/縦の最終位置をcontainerに対する割合で算出

        float offsetLeft = left / (float) containerWidth;
        // raisedTop is used only when it is greater than textTop. Example: container 720, image
        // height 180, top 540, textTop 10 and textBottom 20: 550 + 180 is not below 720, so top
        // stays 540, and raisedTop 520 gives offsetTop 520/720 ≈ 0.722.
        float offsetTop = ((textTop < raisedTop) ? raisedTop : top) / (float) containerHeight;
        float cueRealWidth = cueWidth / (float) containerWidth;
        float cueRealHeight = cueHeight / (float) containerHeight;

        // Anchor 0 and line type 0 make the fractions refer to the top-left corner.
        // Integer.MIN_VALUE as the vertical type is the value SubtitleCueView treats as
        // horizontal, so it draws the cue without converting it.
        STRCue.Builder newCueBuilder = new STRCue.Builder()
                .setBitmap(bitmap)
                .setPosition(offsetLeft)
                .setPositionAnchor(0)
                .setLine(offsetTop, 0)
                .setLineAnchor(0)
                .setSize(cueRealWidth)
                .setBitmapHeight(cueRealHeight)
                .setVerticalType(Integer.MIN_VALUE);

        BitmapCueInfo newCueInfo = new BitmapCueInfo(
                newCueBuilder.build(),
                cue.startTimeUs,
                cue.endTimeUs);

        return newCueInfo;
    }

    /**
     * 動画の表示領域に合わせて画像の大きさと位置を決める。
     * 縦長の画像は横位置(position)を、横長の画像は縦位置(line)をcueの指定に従って反映する。
     *
     * @param cue 元のcue
     * @param bitmap 表示する画像
     * @return 大きさと位置を反映したcue
     */
    private BitmapCueInfo layoutCueScaled(BitmapCueInfo cue, Bitmap bitmap) {

        // Returns the cue unchanged when there is no container.
        if (container == null) {
            return cue;
        }

        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();

        int containerWidth = container.getLayoutParams().width;
        int containerHeight = container.getLayoutParams().height;
        int textTop = Math.max(0, maxLines);
        int textBottom = Math.max(0, textSize);

        float appearanceAspectRatio = videoWidth / (float) videoHeight;
        float inverseAspectRatio = videoHeight / (float) videoWidth;

        // コンテナサイズに合わせて動画の表示サイズを決める
        int frameWidth;
        int frameHeight;

        int cueWidth;
        int cueHeight;

        // Fits the video's aspect ratio into the container. Example: a 1920x1080 container with
        // 4:3 video gives a 1440x1080 frame; with wider video the frame keeps the full width and
        // loses height.
        if (appearanceAspectRatio < containerWidth / (float) containerHeight) {
            frameHeight = containerHeight;
            frameWidth = (int) (appearanceAspectRatio * containerHeight);
        } else {
            frameWidth = containerWidth;
            frameHeight = (int) (inverseAspectRatio * containerWidth);
        }

        // Portrait images take the full frame height, and landscape or square images the full
        // frame width, whatever their pixel size. Example: a 1920x1080 image in a 1440x1080 frame
        // becomes 1440x810.
        if (imageWidth < imageHeight) {
            cueWidth = (imageWidth * frameHeight) / imageHeight;
            cueHeight = frameHeight;
        } else {
            cueHeight = (imageHeight * frameWidth) / imageWidth;
            cueWidth = frameWidth;
        }

        int left = 0;
        // 縦長の画像は横のcueに従って配置し、それ以外は中央に配置
        if (cueWidth < cueHeight) {
            if (cue.cue.position != -3.4028235E38F) {
                left = Math.round(cue.cue.position * containerWidth);

                switch (cue.cue.positionAnchor) {
                    case 2:
                        left -= cueWidth;
                        break;
                    case 1:
                        left = (2 * left - cueWidth) / 2;
                        break;
                }
                // 左にはみ出さないようにする
                left = Math.max(left, 0);
            }
        } else {
            // Landscape and square results are centred horizontally.
            left = (containerWidth - cueWidth) / 2;
        }

        if (left + cueWidth > containerWidth) {
            // 右にはみ出す場合は左にずらして表示
            left = containerWidth - cueWidth;
        }

        // top stays 0 for portrait and square results. Only landscape results follow line, and
        // without a line value they sit on the bottom edge.
        int top = 0;

        // 横長の画像は縦のcueに従って配置する
        if (cueHeight < cueWidth) {
            if (cue.cue.line != -3.4028235E38F) {
                // line is read as in layoutCueInView: a fraction for type 0, otherwise a count of
                // image heights from the top, or from the bottom when negative.
                if (cue.cue.lineType == 0) {
                    top = Math.round(cue.cue.line * containerHeight);
                } else {
                    if (cue.cue.line >= 0) {
                        top = Math.round(cue.cue.line * cueHeight);
                    } else {
                        top = Math.round((cue.cue.line + 1) * cueHeight) + containerHeight;
                    }
                }

                switch (cue.cue.lineAnchor) {
                    case 2:
                        top -= cueHeight;
                        break;
                    case 1:
                        top = (2 * top - cueHeight) / 2;
                        break;
                }

                if (top + cueHeight > containerHeight) {
                    top = containerHeight - cueHeight;
                } else if (top < 0) {
                    top = 0;
                }
            } else {
                top = containerHeight - cueHeight;
            }
        }

        // 字幕が途切れないように表示位置を調整する
        int shiftedTop = top + textTop;
        // Same margin handling as layoutCueInView: the textTop shift applies only if the image
        // still ends above the bottom, and raisedTop replaces top only when it exceeds textTop.
        if (shiftedTop + cueHeight < containerHeight) {
            top = shiftedTop;
        }
        int raisedTop = top - textBottom;

        float offsetLeft = left / (float) containerWidth;
        float offsetTop = ((textTop < raisedTop) ? raisedTop : top) / (float) containerHeight;
        float cueRealWidth = cueWidth / (float) containerWidth;
        float cueRealHeight = cueHeight / (float) containerHeight;

        STRCue.Builder newCueBuilder = new STRCue.Builder()
                .setBitmap(bitmap)
                .setPosition(offsetLeft)
                .setPositionAnchor(0)
                .setLine(offsetTop, 0)
                .setLineAnchor(0)
                .setSize(cueRealWidth)
                .setBitmapHeight(cueRealHeight)
                .setVerticalType(Integer.MIN_VALUE);

        BitmapCueInfo newCueInfo = new BitmapCueInfo(
                newCueBuilder.build(),
                cue.startTimeUs,
                cue.endTimeUs);

        return newCueInfo;
    }

    /**
     * Owns the loader thread. Index building, window loading and retries all run on loaderHandler.
     * Downloads go to a three-thread pool, but the loader thread waits on each result in turn, so
     * images are fetched one at a time. Other threads cancel work through cancelCount and
     * currentFuture.
     */
    class ImageLoader {

        private HandlerThread loaderThread;
        private Handler loaderHandler;

        /**
         * Maps each integer key from a cue's time range to the cues covering it, so a cue appears
         * under every key of its range. Keys are compared with whole-second positions.
         */
        private TreeMap cuesByTime;
        /**
         * Position in milliseconds of the last scheduled load; -1 means none is pending, so the
         * next update schedules one at once.
         */
        private AtomicLong lastLoadTimeMs = new AtomicLong(-1);
        /**
         * Cues of the current window that still have no bitmap, each listed once. The window
         * counts as loaded when this list empties.
         */
        private ArrayList pendingCues;
        private ArrayList pendingFutures;
        private final ExecutorService executor = Executors.newFixedThreadPool(3);
        /**
         * Generation counter. Each cancellation increments it, and work for a window whose
         * snapshot in windowCancelCount no longer matches stops.
         */
        private final AtomicInteger cancelCount = new AtomicInteger(0);
        private int windowCancelCount;
        /**
         * Volatile because cancelInFlight reads it from another thread to cancel the download the
         * loader thread is waiting on.
         */
        private volatile Future currentFuture;

        /**
         * Works directly instead of through loaderHandler, because the loader thread may be
         * blocked in future.get and cannot run posted tasks until the current download ends.
         */
        private void cancelInFlight() {
            cancelCount.incrementAndGet();
            lastLoadTimeMs.set(-1);
            Future future = currentFuture;
            if (future != null) {
                future.cancel(true);
            }
        }

        ImageLoader() {
            this.loaderThread = new HandlerThread("SubtitleImageLoadThread");
            this.loaderThread.start();
            loaderHandler = new Handler(loaderThread.getLooper());

            pendingCues = new ArrayList();
            pendingFutures = new ArrayList();
        }

        /**
         * ready turns true after a window finishes loading. The first window after clearCues is
         * therefore shorter, and later windows look further ahead.
         */
        private int getCacheSpan() {
            // preload前は60秒
            // preload後は120秒
            return ready.get() ? 120 : 60;
        }

        /**
         * Runs on the loader thread, after any tasks already queued there.
         */
        private void clearPending() {
            if (pendingCues != null) {
                pendingCues.clear();
            }
            if (pendingFutures != null && pendingFutures.isEmpty() == false) {
                for (Future future : (ArrayList<Future>) pendingFutures) {
                    if (future != null) {
                        future.cancel(true);
                    }
                }
            }
        }

        void scheduleLoad(final long positionMs) {
            if (loaderHandler == null) {
                return;
            }

            final long lastLoadTime = lastLoadTimeMs.get();

            // Throttles loads to at most one per 1000 milliseconds of position unless the previous
            // window finished loading.
            if (lastLoadTime == -1 || positionMs - lastLoadTime >= 1000) {
                // The time is recorded before the post, so updates arriving while the load is
                // still queued are throttled too. Example: a load at 5000 ms blocks positions up
                // to 5999 ms. A negative difference after seeking back also blocks until a window
                // completes or a cancel resets the value to -1.
                lastLoadTimeMs.set(positionMs);
                loaderHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadWindow(positionMs);
                    }

                });
            }
        }

        /**
         * Cancels the current download at once, then queues the final cleanup behind any tasks
         * already on the loader thread; quitSafely lets those tasks finish before the thread
         * stops. The executor accepts no new downloads afterwards.
         */
        public void shutdown() {
            cancelInFlight();
            Handler loaderHandler = this.loaderHandler;
            if (loaderHandler != null) {
                loaderHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        clearPending();

                        if (loaderThread != null) {
                            loaderThread.quitSafely();
                            loaderThread = null;
                        }

                        ImageLoader.this.loaderHandler = null;
                    }
                });
            }

            this.executor.shutdown();
        }

        /**
         * Builds the index on the loader thread, after any earlier queued tasks, and then sets
         * enabled so updateForPosition starts scheduling loads.
         */
        void indexCues(final STRWebvttSubtitle subtitle, final SetupFinishedListener listener) {
            if (loaderHandler == null) {
                return;
            }

            loaderHandler.post(new Runnable() {
                @Override
                public void run() {

                    cuesByTime = new TreeMap();
                    for (BitmapCueInfo cue : (List<BitmapCueInfo>) (List<?>) subtitle.getAllCues()) {
                        for (Integer time : cue.getTimeRange()) {
                            if (cuesByTime.containsKey(time) == false) {
                                cuesByTime.put(time, new ArrayList<BitmapCueInfo>());
                            }
                            ArrayList cuesAtTime = (ArrayList<BitmapCueInfo>) cuesByTime.get(time);
                            if (cuesAtTime != null) {
                                cuesAtTime.add(cue);
                            }
                        }
                    }
                    enabled.set(true);
                    if (listener != null) {
                        listener.setupFinish();
                    }
                }
            });
        }

        /**
         * Overridable hook; the returned future must yield a Bitmap.
         */
        Future submitDownload(String url, ExecutorService executor) {
            return new DownloadImageTask(executor)
                    .submit(url);
        }

        /**
         * Runs on the loader thread and blocks until one download finishes. It returns without
         * effect if the cue has left the pending list or a cancel has happened since loadWindow
         * started.
         */
        private void loadCueImageWithRetry(final BitmapCueInfo cue, final int retryCount) {
            if (pendingCues == null || pendingCues.contains(cue) == false || pendingFutures == null
                    || windowCancelCount != cancelCount.get()) {
                return;
            }

            Future future = null;
            Bitmap bitmap = null;
            try {
                future = submitDownload(cue.cue.text.toString(), this.executor);
                pendingFutures.add(future);
                // Published so cancelInFlight can cancel it. The check below covers a cancel that
                // lands between the guard above and this assignment.
                currentFuture = future;
                if (windowCancelCount != cancelCount.get()) {
                    future.cancel(true);
                }
                bitmap = (Bitmap) future.get();
                pendingFutures.remove(future);
            } catch (CancellationException e) {
                if (future != null) {
                    pendingFutures.remove(future);
                }
                return;
            } catch (Exception e) {
                if (future != null) {
                    pendingFutures.remove(future);
                }
                // リトライ
                failOrRetry(cue, retryCount);
                return;
            }

            // The cue may have been dropped by clearPending while the loader waited; the result is
            // then discarded. A null bitmap counts as a failure.
            if (pendingCues.contains(cue)) {
                if (bitmap != null) {
                    cue.bitmap = bitmap;
                    removePending(cue);
                } else {
                    failOrRetry(cue, retryCount);
                }
            }
        }

        void cancelLoads() {
            cancelInFlight();
            if (loaderHandler == null) {
                return;
            }

            loaderHandler.post(new Runnable() {
                @Override
                public void run() {
                    clearPending();
                }
            });
        }

        /**
         * retryCount is the number of retries left. loadWindow starts it at 3, so a cue gets up to
         * four attempts before imageLoadFail is reported and the cue is removed, which can
         * complete the window.
         */
        private void failOrRetry(BitmapCueInfo cue, int retryCount) {
            if (pendingCues == null || pendingCues.contains(cue) == false || cue == null) {
                return;
            }

            String text = "";
            if (cue.cue != null && cue.cue.text != null) {
                text = cue.cue.text.toString();
            }

            if (retryCount == 0) {
                notifyImageLoadFail(text, cue.startTimeUs);
                removePending(cue);
            } else {
                loadCueImageWithRetry(cue, retryCount - 1);
            }
        }

        /**
         * Runs on the loader thread. It releases bitmaps far from the position, publishes the new
         * window, then loads the missing images in it one after another.
         */
        private void loadWindow(final long positionMs) {
            if (cuesByTime == null || pendingCues == null) {
                return;
            }

            // Snapshot of the generation; any later cancel stops the remaining loads of this
            // window.
            windowCancelCount = cancelCount.get();
            ImageSubtitleRenderer.this.notifyBuffering(!ImageSubtitleRenderer.this.ready.get());

            final int currentPosition = (int) Math.floor(positionMs / 1000.0);

            // Bitmaps keyed more than 10 seconds behind the position are released; below second 10
            // the range is empty.
            SortedMap cuesToBeRemoved = cuesByTime.subMap(0, Math.max(0, currentPosition - 10));
            for (List<BitmapCueInfo> cues : (Collection<List<BitmapCueInfo>>) cuesToBeRemoved.values()) {
                for (BitmapCueInfo cue : cues) {
                    if (cue.bitmap != null) {
                        cue.bitmap = null;
                    }
                }
            }

            final int beforeRemovedIndex = currentPosition + getCacheSpan() + 10;

            // Also releases bitmaps keyed from 10 seconds past the new window up to the old window
            // end. The max keeps the range valid, since subMap rejects a start above its end.
            // Example: second 100 with span 120 and an old end of 400 clears keys 230 to 399.
            cuesToBeRemoved = cuesByTime.subMap(beforeRemovedIndex, Math.max(beforeRemovedIndex, ImageSubtitleRenderer.this.windowEnd.get()));
            for (List<BitmapCueInfo> cues : (Collection<List<BitmapCueInfo>>) cuesToBeRemoved.values()) {
                for (BitmapCueInfo cue : cues) {
                    if (cue.bitmap != null) {
                        cue.bitmap = null;
                    }
                }
            }

            System.gc();

            // cacheSpan and windowEnd are published before loading starts, so updateForPosition
            // stops requesting this window while it loads. Example: second 100 with ready true
            // gives keys 100 to 219 and windowEnd 220.
            ImageSubtitleRenderer.this.cacheSpan.set(getCacheSpan());
            final int windowEndPosition = currentPosition + ImageSubtitleRenderer.this.cacheSpan.get();
            ImageSubtitleRenderer.this.windowEnd.set(windowEndPosition);

            Map cuesToBeAdded = cuesByTime.subMap(currentPosition, windowEndPosition);

            pendingCues.clear();
            // A cue spanning several keys appears in several lists. The contains check keeps one
            // entry, and cues that already have a bitmap are skipped.
            for (List<BitmapCueInfo> cues : (Collection<List<BitmapCueInfo>>) cuesToBeAdded.values()) {
                if (cues == null) {
                    continue;
                }
                for (BitmapCueInfo cue : cues) {
                    if ((cue.bitmap != null)) {
                        continue;
                    }

                    if (pendingCues.contains(cue) == false) {
                        pendingCues.add(cue);
                    }
                }
            }

            int pendingCueCnt = pendingCues.size();
            // With nothing to load, the window is already complete and is reported the same way
            // removePending reports it.
            if (pendingCueCnt == 0) {
                lastLoadTimeMs.set(-1);
                // 画像の読み込みが完了したことを通知
                notifyBufferingComplete();
                ImageSubtitleRenderer.this.ready.set(true);
                return;
            }

            int retryCount = 3;

            pendingCueCnt = pendingCues.size();

            // Iterates over a copy because removePending shrinks pendingCues during the loop.
            BitmapCueInfo[] pendingCuesArray = (BitmapCueInfo[]) pendingCues.toArray(new BitmapCueInfo[0]);

            for (BitmapCueInfo cue : pendingCuesArray) {
                loadCueImageWithRetry(cue, retryCount);
            }
        }

        /**
         * The last removal resets the throttle, reports buffering complete and sets ready, which
         * switches getCacheSpan to 120 seconds.
         */
        private void removePending(BitmapCueInfo cue) {
            if (pendingCues == null) {
                return;
            }

            pendingCues.remove(cue);
            if (pendingCues.size() == 0) {
                lastLoadTimeMs.set(-1);
                notifyBufferingComplete();
                ImageSubtitleRenderer.this.ready.set(true);
            }
        }
    }

    /**
     * Passes the cue text and its startTimeUs to the listener through handler; the report is
     * dropped when handler is null.
     */
    private void notifyImageLoadFail(final String text, final long timeUs) {
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.imageLoadFail(text, timeUs);
                }
            }
        });
    }
}
