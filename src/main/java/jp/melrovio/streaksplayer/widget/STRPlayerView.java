/*
 * Hosts a video surface together with poster, shutter, subtitle, ad, message, loading and
 * controller layers inflated from one layout, and keeps their visibility in step with a playback
 * controller. setupPlayer binds an STRPlayBackController: it registers the inner STRPlayerListener
 * and the controller view as listeners, hands the surface and subtitle views to the player
 * parameters, and creates the player. Playback callbacks update the shared playbackState,
 * playWhenReady and loadingAd fields, and canShowLoadingBar derives the spinner's visibility from
 * them, while first-frame and completion events drive the shutter and the poster. Controller-view
 * button events go first to an optional child dispatcher and otherwise fall back to the interface
 * defaults, and taps and key presses show or toggle the controller.
 */
package jp.melrovio.streaksplayer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.exoplayer2.StreaksPlaybackException;
import com.google.android.exoplayer2.util.Assertions;

import jp.melrovio.streaksplayer.R;
import jp.melrovio.streaksplayer.enums.LifecycleEvent;
import jp.melrovio.streaksplayer.imaad.STRAdLoadException;
import jp.melrovio.streaksplayer.model.STRSwitchableTrackGroup;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.player.PlayerParams;
import jp.melrovio.streaksplayer.player.STRPlayBackController;
import jp.melrovio.streaksplayer.player.STRPlayerListener;
import jp.melrovio.streaksplayer.subtitle.STRCaptionStyleCompat;
import jp.melrovio.streaksplayer.subtitle.STRSubtitleView;
import jp.melrovio.streaksplayer.widget.controller_view.STRControllerView;
import jp.melrovio.streaksplayer.widget.controller_view.STRControllerViewEventDispatcher;
import jp.melrovio.streaksplayer.widget.controller_view.STRControllerViewSettings;
import jp.melrovio.streaksplayer.widget.controller_view.STRScrubListener;

public class STRPlayerView extends FrameLayout {
    public static final String TAG;
    /**
     * Stays -1 until the first onPlaybackStateChanged call. setShowLoading uses that -1 to tell
     * that no state has arrived yet.
     */
    private int playbackState = -1;
    private boolean playWhenReady = false;
    private @Nullable STRPlayBackController controller;
    private final SurfaceView surfaceView;
    private StreaksAspectRatioFrameLayout videoFrame;
    private STRControllerView controllerView;
    private STRAdLayout adLayout;
    private ImageView shutterView;
    private @Nullable
    ContentLoadingProgressBar loadingBar;
    private ImageView posterView;
    private STRSubtitleView subtitleView;
    private TextView messageView;
    /**
     * Set only by onCSAILoadingChanged and cleared by onAdError. Read by canShowLoadingBar.
     */
    private boolean loadingAd = false;
    private boolean isTouching;
    private boolean showPoster = true;
    /**
     * Cleared when the first frame renders and set again on ALL_COMPLETE. The poster is shown only
     * while both this and showPoster are true.
     */
    private boolean canShowPoster = true;
    /**
     * Holds the show_loading_bar mode. 0 forces the bar on at construction, 2 makes
     * canShowLoadingBar always return false, and any other value lets the bar follow playback
     * state.
     */
    private int showLoading = 1;
    private final STRPlayerListener playerListener = new STRPlayerListener() {
        // Shared by the play-when-ready and playback-state callbacks, so both recompute the
        // loading bar from the fields they have just updated.
        private void handlePlayerStateChanged() {
            boolean canShow = canShowLoadingBar();
            changeLoadingBarVisibility(canShow);
            // In this state any error text is cleared. The shutter is left as it is, because
            // showErrorMessage(null) only hides the message view.
            if (playbackState == 3) {
                showErrorMessage(null);
            }
        }


        @Override
        public void onAdError(STRAdLoadException e) {
            // A failed ad load ends the ad-loading phase, so the bar is recomputed without the
            // loadingAd term.
            loadingAd = false;
            changeLoadingBarVisibility(canShowLoadingBar());
        }

        @Override
        public void onAdModeChanged(boolean isAdMode, int adGroupIndex, int podGroupIndex) {
        }

        @Override
        public void onCSAILoadingChanged(boolean isLoading, int loadFrom) {
            // The ad-loading flag feeds canShowLoadingBar, which may keep the bar up even while
            // the content state alone would hide it.
            loadingAd = isLoading;
            changeLoadingBarVisibility(canShowLoadingBar());
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {

        }

        @Override
        public void onFallBackExecuted(String debugInfo, String debugUrl) {

        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            // The outer field is written before the recompute, because canShowLoadingBar reads the
            // field and not the callback argument.
            STRPlayerView.this.playWhenReady = playWhenReady;
            handlePlayerStateChanged();
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            STRPlayerView.this.playbackState = state;
            handlePlayerStateChanged();
        }

        @Override
        public void onPlayerError(StreaksPlaybackException e) {
        }

        @Override
        public void onAdPositionDiscontinuity(int reason) {
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onReceiveLifecycleEvent(LifecycleEvent event) {
            switch (event) {
                case ALL_COMPLETE:
                    // Completion allows the poster again and raises the shutter, so the last frame
                    // is covered until playback starts once more.
                    canShowPoster = true;
                    changeShutterVisibility(true);
                    changePosterVisibility();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAdPlaybackStateChanged(int state) {
            changeLoadingBarVisibility(canShowLoadingBar());
        }

        @Override
        public void onAdPlayerError(StreaksPlaybackException e) {

        }

        @Override
        public void onAdPlayWhenReadyChanged(boolean playWhenReady, int playWhenReadyChangeReason) {
            changeLoadingBarVisibility(canShowLoadingBar());
        }

        @Override
        public void onVideoSizeChanged(
                int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            // The storage size is scaled by the pixel aspect ratio. For example, 1440×1080 at
            // 1.333 gives (1440×1.333)/1080 ≈ 1.777, the same as 1920×1080 at 1.0. A zero height
            // falls back to 1 so that nothing is divided by zero.
            float videoAspectRatio =
                    height == 0
                            ? 1
                            : (width * pixelWidthHeightRatio) / height;
            if (videoFrame != null) {
                videoFrame.setAspectRatio(videoAspectRatio);
            }
        }

        @Override
        public void onTracksChanged(STRTrackGroupArray tracks) {
            // The track-based overload can only raise the shutter. Lowering it is left to
            // onRenderedFirstFrame.
            changeShutterVisibility();
        }


        @Override
        public void onRenderedFirstFrame() {
            // The first rendered frame is the only place that hides the shutter. It also blocks
            // the poster until ALL_COMPLETE and clears any shown error.
            canShowPoster = false;
            changeShutterVisibility(false);
            changePosterVisibility();
            showErrorMessage(null);
        }

        @Override
        public void notifyAdStatus(long[] cuePointsMs, boolean[] playedAdGroups, int adGroupIndex) {

        }
    };

    /**
     * Each handler asks childEventDispatcher first and returns true if the child consumed the
     * event. Otherwise it returns the interface's default result, so a child can override single
     * actions and leave the rest to the defaults.
     */
    private final STRControllerViewEventDispatcher eventDispatcher = new STRControllerViewEventDispatcher() {
        @Override
        public boolean dispatchPause(STRPlayBackController controller) {
            if (childEventDispatcher != null && childEventDispatcher.dispatchPause(controller)) {
                return true;
            }
            return STRControllerViewEventDispatcher.super.dispatchPause(controller);
        }

        @Override
        public boolean dispatchPlay(STRPlayBackController controller) {
            if (childEventDispatcher != null && childEventDispatcher.dispatchPlay(controller)) {
                return true;
            }
            return STRControllerViewEventDispatcher.super.dispatchPlay(controller);
        }

        @Override
        public boolean dispatchSeekTo(STRPlayBackController controller, long positionMs) {
            if (childEventDispatcher != null && childEventDispatcher.dispatchSeekTo(controller, positionMs)) {
                return true;
            }
            return STRControllerViewEventDispatcher.super.dispatchSeekTo(controller, positionMs);

        }

        @Override
        public boolean dispatchReload(STRPlayBackController controller) {
            if (childEventDispatcher != null && childEventDispatcher.dispatchReload(controller)) {
                return true;
            }
            return STRControllerViewEventDispatcher.super.dispatchReload(controller);
        }

        @Override
        public boolean onClickSizeChange(boolean isFullScreen) {
            if (childEventDispatcher != null && childEventDispatcher.onClickSizeChange(isFullScreen)) {
                return true;
            }
            return STRControllerViewEventDispatcher.super.onClickSizeChange(isFullScreen);
        }

        @Override
        public boolean onControllerVisibilityChange(boolean isShow) {
            if (childEventDispatcher != null && childEventDispatcher.onControllerVisibilityChange(isShow)) {
                return true;
            }
            return STRControllerViewEventDispatcher.super.onControllerVisibilityChange(isShow);
        }

        @Override
        public boolean dispatchSkipPrevious() {
            if (childEventDispatcher != null && childEventDispatcher.dispatchSkipPrevious()) {
                return true;
            }
            return STRControllerViewEventDispatcher.super.dispatchSkipPrevious();

        }

        @Override
        public boolean dispatchSkipNext() {
            if (childEventDispatcher != null && childEventDispatcher.dispatchSkipNext()) {
                return true;
            }
            return STRControllerViewEventDispatcher.super.dispatchSkipNext();
        }

        @Override
        public boolean onClickSettings() {
            if (childEventDispatcher != null && childEventDispatcher.onClickSettings()) {
                return true;
            }
            return STRControllerViewEventDispatcher.super.onClickSettings();
        }

        @Override
        public boolean onClickClose() {
            if (childEventDispatcher != null && childEventDispatcher.onClickClose()) {
                return true;
            }
            return STRControllerViewEventDispatcher.super.onClickClose();
        }
    };

    /**
     * Set by setEventDispatcher and may stay null. Every handler in eventDispatcher checks it
     * before use.
     */
    private @Nullable
    STRControllerViewEventDispatcher childEventDispatcher;
    /**
     * Mirrors the loading bar's current visibility and is copied into the controller settings
     * whenever it changes. changeLoadingBarVisibility uses it to skip redundant show calls.
     */
    private boolean loadingBarVisible = false;

    public STRPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public STRPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public STRPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view attaches itself as the layout's root, so every findViewById below resolves
        // inside str_player_view.
        LayoutInflater.from(context).inflate(R.layout.str_player_view, this, true);
        videoFrame = findViewById(R.id.video_frame);
        STRThroughTouchEventView throughTouchEventView = findViewById(R.id.through_touch_view);
        // Taps on the overlay are routed to performClick, which toggles the controller once a
        // playback controller is bound.
        throughTouchEventView.setCallback(this::performClick);
        surfaceView = findViewById(R.id.surface_view);
        adLayout = findViewById(R.id.ad_layout);
        shutterView = findViewById(R.id.shutter_view);
        posterView = findViewById(R.id.poster_view);
        subtitleView = findViewById(R.id.subtitle_view);
        messageView = findViewById(R.id.message_view);
        controllerView = findViewById(R.id.controller_view);
        loadingBar = findViewById(R.id.loading_bar);
        // SRC_IN keeps the spinner's shape and replaces its colour with str_loading_color.
        ColorFilter colorFilter = new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.str_loading_color), PorterDuff.Mode.SRC_IN);
        loadingBar.getIndeterminateDrawable().setColorFilter(colorFilter);
        controllerView.setEventDispatcher(eventDispatcher);
        // The field initialisers act as defaults here. Attributes override them, and the results
        // are written back to the fields after parsing.
        int showLoadingBar = this.showLoading;
        boolean showPoster = this.showPoster;

        int fastForward = 10000;
        int rewind = 10000;
        int fullScreenMode = 0;
        boolean hasNext = false;
        boolean hasPrevious = false;
        boolean enableSettings = true;
        int showControllerTimeOutMillis = 3000;
        int resizeMode = 0;
        @Nullable
        Drawable posterDrawable = null;
        int useParts = 2047;
        boolean showBufferedBar = true;

        if (attrs != null) {
            // Each getter keeps the local default when its attribute is absent. posterDrawable is
            // the exception: it becomes null when no drawable is given.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.STRPlayerView, 0, 0);
            try {
                showLoadingBar = a.getInt(R.styleable.STRPlayerView_show_loading_bar, showLoadingBar);

                fastForward = a.getInt(R.styleable.STRPlayerView_fastforward_millis, fastForward);
                rewind = a.getInt(R.styleable.STRPlayerView_rewind_millis, rewind);

                fullScreenMode = a.getInt(R.styleable.STRPlayerView_show_fullscreen_icon, fullScreenMode);

                hasNext = a.getBoolean(R.styleable.STRPlayerView_has_next, hasNext);
                hasPrevious = a.getBoolean(R.styleable.STRPlayerView_has_prev, hasPrevious);

                showPoster = a.getBoolean(R.styleable.STRPlayerView_show_poster, showPoster);
                enableSettings = a.getBoolean(R.styleable.STRPlayerView_enable_setting, enableSettings);
                showControllerTimeOutMillis = a.getInt(R.styleable.STRPlayerView_show_controller_time_out_millis, showControllerTimeOutMillis);
                resizeMode = a.getInt(R.styleable.STRPlayerView_resize_mode, resizeMode);
                posterDrawable = a.getDrawable(R.styleable.STRPlayerView_poster_drawable);
                useParts = a.getInt(R.styleable.STRPlayerView_use_parts, useParts);
                showBufferedBar = a.getBoolean(R.styleable.STRPlayerView_show_buffered_bar, showBufferedBar);
            } finally {
                // The TypedArray is recycled in finally, so it is returned even if reading an
                // attribute throws.
                a.recycle();
            }
        }

        this.showLoading = showLoadingBar;
        this.showPoster = showPoster;

        STRControllerViewSettings settings = controllerView.getCurrentSettings();
        settings.setFastForwardMillis(fastForward);
        settings.setRewindMillis(rewind);
        settings.setShowFullScreenIcon(fullScreenMode);
        settings.setHasNext(hasNext);
        settings.setHasPrev(hasPrevious);
        settings.setEnableSettings(enableSettings);
        settings.setShowTimeoutMillis(showControllerTimeOutMillis);
        settings.setUseParts(useParts);
        settings.setShowBufferedBar(showBufferedBar);
        // hide controller at first time.
        controllerView.hide();

        videoFrame.setResizeMode(resizeMode);
        posterView.setImageDrawable(posterDrawable);
        // Mode 0 shows the bar right away, before any playback state exists, and marks the
        // controller settings as loading.
        if (showLoadingBar == 0) {
            changeLoadingBarVisibility(true);
            settings.setLoading(true);
        }
        // The shutter starts up and the poster follows the flags, so nothing from the surface
        // shows until a first frame arrives.
        changeShutterVisibility(true);
        changePosterVisibility();
    }


    @Override
    public boolean performClick() {
        super.performClick();
        // Without a bound controller the tap still runs the base click handling, but it is
        // reported as unhandled and the controller view is not toggled.
        if (controller == null) {
            return false;
        }
        toggleController();
        return true;
    }

    public void setScrubListener(@NonNull STRScrubListener scrubListener) {
        if (controllerView == null) {
            return;
        }
        controllerView.setScrubListener(scrubListener);
    }

    public SurfaceView getVideoView() {
        return surfaceView;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (shutterView != null) {
            surfaceView.setVisibility(visibility);
        }
    }

    public STRSubtitleView getSubtitleView() {
        return subtitleView;
    }

    public STRAdLayout getAdLayout() {
        return adLayout == null ? null : adLayout;
    }

    /**
     * Gets the resize mode of the video frame.
     *
     * @return The resize mode, or -1 if there is no video frame.
     */
    public int getResizeMode() {
        if (videoFrame == null) {
            return -1;
        }
        return videoFrame.getResizeMode();
    }

    /**
     * Set ResizeMode of video size.
     * If there is null videoFrame, do nothing.
     *
     * @param resizeMode Resize Mode
     */
    public void setResizeMode(int resizeMode) {
        if (videoFrame == null) {
            return;
        }
        videoFrame.setResizeMode(resizeMode);
    }

    /**
     * Set the fullScreen Mode of controller view.
     * If there is null controllerView, do nothing.
     *
     * @param fullScreenMode full screen mode
     */
    public void setFullScreenIconState(int fullScreenMode) {
        if (controllerView == null) {
            return;
        }
        controllerView.getCurrentSettings().setShowFullScreenIcon(fullScreenMode);
        controllerView.updateView();
    }

    /**
     * Gets the fullScreen Mode of controller view.
     *
     * @return full screen mode, or -1 if there is no controller view.
     */
    public int getFullScreenIconState() {
        if (controllerView == null) {
            return -1;
        }
        return controllerView.getCurrentSettings().getShowFullScreenIcon();
    }

    /**
     * Set if this player view has next content.
     *
     * @param hasNext if this player view has next content.
     */
    public void setHasNext(boolean hasNext) {
        if (controllerView == null) {
            return;
        }
        controllerView.getCurrentSettings().setHasNext(hasNext);
        controllerView.updateView();
    }

    /**
     * Set if this player view has previous content.
     *
     * @param hasPrevious if this player view has previous content.
     */
    public void setHasPrev(boolean hasPrevious) {
        if (controllerView == null) {
            return;
        }
        controllerView.getCurrentSettings().setHasPrev(hasPrevious);
        controllerView.updateView();
    }

    /**
     * Set if this player view has enabled seeking.
     *
     * @param enableControl If this player view has enabled seeking.
     */
    public void setEnableSeek(boolean enableControl) {
        if (controllerView == null) {
            return;
        }
        controllerView.getCurrentSettings().setEnableSeek(enableControl, true);
        controllerView.updateView();
    }

    /**
     * Set if this player view has enabled the settings control.
     *
     * @param enableControl If this player view has enabled the settings control.
     */
    public void enableSetting(boolean enableControl) {
        if (controllerView == null) {
            return;
        }
        controllerView.getCurrentSettings().setEnableSettings(enableControl);
        controllerView.updateView();
    }


    /**
     * Set the duration after which the controller automatically hides.
     *
     * @param duration Auto Hide duration.(ms)
     */
    public void setShowControllerTimeOutMillis(int duration) {
        if (controllerView == null) {
            return;
        }
        controllerView.getCurrentSettings().setShowTimeoutMillis(duration);
    }

    public void setUseParts(@Nullable int[] parts) {
        // Combines the given part flags by bitwise OR. For example, {1, 4} gives 5. A null or
        // empty array gives 0.
        int useParts = 0;
        if (parts != null) {
            for (int part : parts) {
                useParts |= part;
            }
        }
        if (controllerView != null) {
            controllerView.getCurrentSettings().setUseParts(useParts);
            controllerView.updateView();
        }
    }

    public void setSubtitleViewType(int type) {
        if (subtitleView == null) return;
        subtitleView.setViewType(type);
    }

    public void setFastForwardMillis(int millis) {
        // Negative durations are ignored and leave the previous setting in place. Zero is
        // accepted.
        if (millis < 0) return;
        if (controllerView == null) return;
        controllerView.getCurrentSettings().setFastForwardMillis(millis);
    }

    public void setRewindMillis(int millis) {
        if (millis < 0) return;
        if (controllerView == null) return;
        controllerView.getCurrentSettings().setRewindMillis(millis);
    }

    public void setShowBufferedBar(boolean showBufferedBar) {
        if (controllerView == null) return;
        controllerView.getCurrentSettings().setShowBufferedBar(showBufferedBar);
        controllerView.updateView();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // During ad playback, keys go straight to the normal view dispatch and never reveal the
        // controller.
        if (isPlayingAd()) {
            return super.dispatchKeyEvent(event);
        }

        boolean isDpadKey = isDpadKey(event.getKeyCode());
        // When the controller is hidden, a d-pad press only reveals it and is consumed, so it does
        // not also move focus or trigger a control.
        if (isDpadKey && !isControllerVisible()) {
            showController();
            return true;
        }
        // Media keys are offered to the controller view before the children. If either one handles
        // the key, the controller is shown and the event is consumed.
        if (dispatchMediaKeyEvent(event) || super.dispatchKeyEvent(event)) {
            showController();
            return true;
        }
        // An unhandled d-pad press still keeps the controller on screen, but false is returned so
        // the key can propagate further.
        if (isDpadKey) {
            showController();
        }
        return false;
    }

    public void setShowPoster(boolean status) {
        showPoster = status;
        changePosterVisibility();
    }

    public void setShowLoading(int status) {
        showLoading = status;
        // Mode 0 shows the bar only if no playback state has arrived yet, and it returns without
        // recomputing. Once playback is under way, this call leaves the bar as it was.
        if (status == 0) {
            if (playbackState == -1) {
                changeLoadingBarVisibility(true);
            }
            return;
        }
        changeLoadingBarVisibility(canShowLoadingBar());
    }

    public void setPoster(Drawable poster) {
        if (posterView == null) return;
        posterView.setImageDrawable(poster);
    }

    public void setSubtitleStyle(STRCaptionStyleCompat style) {
        if (subtitleView == null) return;
        subtitleView.setStyle(style);
    }

    public void setupPlayer(@NonNull STRPlayBackController controller, @NonNull PlayerParams params) {
        Assertions.checkNotNull(controller);
        if (controllerView == null || surfaceView == null) return;
        // Binding the same controller again does nothing. Parameters passed on that call are
        // ignored and createPlayer is not run a second time.
        if (this.controller != controller) {
            // Both listeners are detached from the previous controller, so its callbacks no longer
            // reach this view after a switch.
            if (this.controller != null) {
                this.controller.removePlayerListener(playerListener);
                this.controller.removePlayerListener(controllerView);
            }
            // The listeners are attached before createPlayer runs, so anything it reports already
            // reaches both of them.
            controller.addPlayerListener(playerListener);
            controller.addPlayerListener(controllerView);
            // The player parameters receive this view's surface and subtitle view before the
            // player is created from them.
            params.surfaceView(surfaceView).subtitleView(subtitleView);
            controller.createPlayer(params);
            controllerView.setPlayBackController(controller);
            this.controller = controller;
        }

    }

    public void setEventDispatcher(STRControllerViewEventDispatcher dispatcher) {
        childEventDispatcher = dispatcher;
    }

    public void showErrorMessage(@Nullable String str) {
        if (messageView == null || shutterView == null) {
            return;
        }
        // A null or empty string hides the message but leaves the shutter unchanged. Any text also
        // raises the shutter, so the message sits over a covered video area.
        if (TextUtils.isEmpty(str)) {
            messageView.setVisibility(INVISIBLE);
        } else {
            messageView.setVisibility(VISIBLE);
            messageView.setText(str);
            shutterView.setVisibility(VISIBLE);
        }
    }

    private void changePosterVisibility() {
        if (posterView == null) {
            return;
        }
        // Both flags must hold. showPoster is the caller's or attribute choice, and canShowPoster
        // follows playback (false after the first frame, true after completion).
        if (canShowPoster && showPoster) {
            posterView.setVisibility(VISIBLE);
        } else {
            posterView.setVisibility(INVISIBLE);
        }
    }

    private boolean isPlayingAd() {
        return controller != null && controller.isPlayingAd();
    }

    private boolean canShowLoadingBar() {
        // Mode 2 disables the bar regardless of any other state.
        if (showLoading == 2) {
            return false;
        }

        // While an ad is loading, the bar shows unless playbackState is 3 with playWhenReady set.
        // For example, loadingAd with state 2 gives true, while loadingAd with state 3 and
        // playWhenReady falls through to the check below and gives false.
        if (loadingAd && (playbackState != 3 || !playWhenReady)) {
            return true;
        }
        // Otherwise the bar shows only for playbackState 2, and never while an ad is playing.
        return playbackState == 2 && !isPlayingAd();
    }

    private void changeShutterVisibility() {
        if (controller == null) {
            return;
        }
        // A null or empty result raises the shutter.
        STRSwitchableTrackGroup[] switchableTracks = controller.getSwitchableTracks();
        if (switchableTracks == null || switchableTracks.length == 0) {
            changeShutterVisibility(true);
            return;
        }
        for (STRSwitchableTrackGroup group : switchableTracks) {
            // Only groups with rendererType 1 are scanned, and only when their nested arrays are
            // non-null. The first selected track group found returns early and leaves the shutter
            // as it is.
            if (group.rendererType == 1 &&group.trackGroupArray!=null&& group.trackGroupArray.trackGroups!=null) {
                for (int i = 0, l = group.trackGroupArray.trackGroups.length; i < l; i++) {
                    if (group.trackGroupArray.trackGroups[i].isSelected()) {
                        return;
                    }
                }
            }
        }
        // Reached when no scanned group has a selected track, including the case where no group
        // has rendererType 1.
        changeShutterVisibility(true);
    }

    private void changeShutterVisibility(boolean status) {
        if (shutterView == null) {
            return;
        }
        if (status) {
            shutterView.setVisibility(VISIBLE);
        } else {
            shutterView.setVisibility(INVISIBLE);
        }
    }

    private boolean isControllerVisible() {
        if (controllerView == null) {
            return false;
        }
        return controllerView.isVisible();
    }

    private boolean dispatchMediaKeyEvent(KeyEvent event) {
        if (controllerView == null) {
            return false;
        }
        return controllerView.dispatchMediaKeyEvent(event);
    }

    private void showController() {
        if (controllerView == null) {
            return;
        }
        controllerView.show();
    }

    private void toggleController() {
        if (controllerView == null) {
            return;
        }
        if (isControllerVisible()) {
            controllerView.hide();
        } else {
            showController();
        }
    }

    private boolean isDpadKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_UP_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_UP_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
    }

    private void changeLoadingBarVisibility(boolean status) {
        // Showing an already visible bar returns early. Hiding is always applied, and so is the
        // first show.
        if (loadingBar == null || (loadingBarVisible && status)) {
            return;
        }
        if (status) {
            loadingBar.setVisibility(VISIBLE);
        } else {
            loadingBar.setVisibility(INVISIBLE);
        }
        // The new state is recorded and pushed to the controller settings, so the controller's
        // loading flag matches what is on screen.
        loadingBarVisible = status;
        if (controllerView != null) {
            controllerView.getCurrentSettings().setLoading(loadingBarVisible);
        }
    }

    static {
        TAG = "STRPlayerView";
    }
}
