/*
 * Moves one video SurfaceView between a normal-size frame and a fullscreen container, and keeps
 * both aspect-ratio frames matched to the video size. attach stores the three host views, and set
 * must follow it to register the surface. After that, switch re-parents the surface and
 * updateVideoSize re-applies the ratio. Every public call except setVisible does nothing until
 * attach has run or after detach, and switch also needs a prior set. detach empties the fullscreen
 * container, takes the surface out of its parent and drops every reference.
 */
package jp.melrovio.hibiki.feature.programdetail

import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import jp.melrovio.hibiki.feature.videoplayer.BackgroundPlaybackFormat
import jp.melrovio.hibiki.feature.videoplayer.VideoSize
import jp.melrovio.lib.view.detachFromParent
import jp.melrovio.streaksplayer.widget.StreaksAspectRatioFrameLayout

class SurfaceViewMover {
    private var _surfaceView: SurfaceView? = null
    private var _normalVideoFrame: StreaksAspectRatioFrameLayout? = null
    private var _fullscreenVideoFrame: StreaksAspectRatioFrameLayout? = null
    private var _fullscreenSurfaceContainer: ViewGroup? = null

    fun attach(
        normalVideoFrame: StreaksAspectRatioFrameLayout,
        fullscreenVideoFrame: StreaksAspectRatioFrameLayout,
        fullscreenSurfaceContainer: ViewGroup,
    ) {
        _normalVideoFrame = normalVideoFrame
        _fullscreenVideoFrame = fullscreenVideoFrame
        _fullscreenSurfaceContainer = fullscreenSurfaceContainer
    }

    fun detach() {
        _fullscreenSurfaceContainer?.removeAllViews()
        _surfaceView?.detachFromParent()
        _surfaceView = null
        _normalVideoFrame = null
        _fullscreenVideoFrame = null
        _fullscreenSurfaceContainer = null
    }

    /**
     * The surface is stored before it is placed, so later switch calls can move it. A null format,
     * or a format with no video size, leaves the current aspect ratios as they were.
     */
    fun set(
        surfaceView: SurfaceView,
        format: BackgroundPlaybackFormat?,
        isFullscreen: Boolean,
    ) {
        val normalVideoFrame = _normalVideoFrame ?: return
        val fullscreenVideoFrame = _fullscreenVideoFrame ?: return
        val fullscreenSurfaceContainer = _fullscreenSurfaceContainer ?: return
        _surfaceView = surfaceView
        _updateSurfaceView(
            normalVideoFrame,
            fullscreenVideoFrame,
            fullscreenSurfaceContainer,
            surfaceView,
            isFullscreen
        )
        _updateVideoSize(
            normalVideoFrame,
            fullscreenVideoFrame,
            format?.videoSize
        )
    }

    fun switch(isFullscreen: Boolean) {
        val normalVideoFrame = _normalVideoFrame ?: return
        val fullscreenVideoFrame = _fullscreenVideoFrame ?: return
        val fullscreenSurfaceContainer = _fullscreenSurfaceContainer ?: return
        val surfaceView = _surfaceView ?: return
        _updateSurfaceView(
            normalVideoFrame,
            fullscreenVideoFrame,
            fullscreenSurfaceContainer,
            surfaceView,
            isFullscreen
        )
    }

    fun updateVideoSize(videoSize: VideoSize?) {
        val normalVideoFrame = _normalVideoFrame ?: return
        val fullscreenVideoFrame = _fullscreenVideoFrame ?: return
        _updateVideoSize(
            normalVideoFrame,
            fullscreenVideoFrame,
            videoSize
        )
    }

    private fun _updateSurfaceView(
        normalVideoFrame: StreaksAspectRatioFrameLayout,
        fullscreenVideoFrame: StreaksAspectRatioFrameLayout,
        fullscreenSurfaceContainer: ViewGroup,
        surfaceView: SurfaceView,
        isFullscreen: Boolean,
    ) {
        // addView throws when the view still has a parent, so the surface is detached from
        // wherever it sits before it is added to the chosen container.
        surfaceView.detachFromParent()
        if (isFullscreen) {
            fullscreenSurfaceContainer.addView(surfaceView)
        }
        else {
            normalVideoFrame.addView(surfaceView)
        }
        // Centers the surface in its new container, whichever branch above ran.
        surfaceView.layoutParams = (surfaceView.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = Gravity.CENTER
        }
    }

    private fun _updateVideoSize(
        normalVideoFrame: StreaksAspectRatioFrameLayout,
        fullscreenVideoFrame: StreaksAspectRatioFrameLayout,
        videoSize: VideoSize?,
    ) {
        // Both frames get the same ratio, so the picture keeps its proportions across mode
        // switches. The fullscreen frame is sized here even though the surface itself goes into
        // the separate fullscreen container.
        videoSize ?: return
        val ratio = videoSize.ratio
        normalVideoFrame.setAspectRatio(ratio)
        fullscreenVideoFrame.setAspectRatio(ratio)
    }

    fun setVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden frames also give up their layout space.
        val visibility = if (visible) View.VISIBLE else View.GONE
        _normalVideoFrame?.visibility = visibility
        _fullscreenVideoFrame?.visibility = visibility
        _surfaceView?.visibility = visibility
    }
}
