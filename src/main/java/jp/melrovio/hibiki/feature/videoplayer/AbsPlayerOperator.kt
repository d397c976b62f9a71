/*
 * Connects a playback controller, a lifecycle owner and a PlayerViewModel for the concrete
 * operators. _attach stores the context, owner and view model. It registers lifecycleObserver so
 * that host lifecycle events reach the abstract hooks, and it refreshes playback info on each
 * playbackInfoUpdateEvent. The inner PlayerListener mirrors playing state, position, duration and
 * errors into the view model once it is added to a controller, and it tracks ad mode. Most methods
 * return early until _attach has run and _playbackController is set, and _release clears those
 * references again.
 */
package jp.melrovio.hibiki.feature.videoplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.StreaksPlaybackException
import jp.melrovio.hibiki.utils.getPlaybackPosition
import jp.melrovio.streaksplayer.enums.LifecycleEvent
import jp.melrovio.streaksplayer.player.STRPlayBackController
import jp.melrovio.streaksplayer.player.STRPlayerListener
import timber.log.Timber

abstract class AbsPlayerOperator : PlayerOperator {

    /**
     * Bound to the main looper, so any work posted through it runs on the UI thread.
     */
    protected val handler = Handler(Looper.getMainLooper())

    protected val lifecycleObserver = object : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop() {
            this@AbsPlayerOperator.onStop()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            this@AbsPlayerOperator.onPause()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            this@AbsPlayerOperator.onResume()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            this@AbsPlayerOperator.onStart()
        }

        // ON_DESTROY of the owner is forwarded to onDestroyView.
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroyView() {
            this@AbsPlayerOperator.onDestroyView()
        }
    }

    protected var _context: Context? = null
    protected var _lifecycleOwner: LifecycleOwner? = null
    protected var _viewModel: PlayerViewModel? = null
    protected var _item: PlaybackItem? = null

    protected var _playbackController: STRPlayBackController? = null
    val playbackController
        get() = _playbackController

    /**
     * Set on content completion and cleared on each PLAY event; it decides whether
     * updatePlaybackInfo reports position or duration.
     */
    protected var _hasPlaybackFinished = false
    override val hasPlaybackFinished
        get() = _hasPlaybackFinished

    protected var isLifecycleResumed = false
    /**
     * Written by onAdModeChanged; while true, view model position and duration updates are skipped
     * so that ad timing does not overwrite content values.
     */
    protected var isAd = false

    protected fun _attach(context: Context, lifecycleOwner: LifecycleOwner, viewModel: PlayerViewModel) {
        _context = context
        _lifecycleOwner = lifecycleOwner
        _viewModel = viewModel
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)

        viewModel.playbackInfoUpdateEvent.observe(lifecycleOwner) {
            updatePlaybackInfo()
        }
    }

    protected fun _release() {
        _context = null
        _lifecycleOwner = null
        _viewModel = null
        _playbackController = null

        _item = null
    }

    /**
     * Seeks before playing, so playback resumes at the given position rather than where it
     * stopped.
     */
    override fun restart(position: Long) {
        seekTo(position)
        play()
    }

    protected open fun updatePlaybackInfo() {
        val viewModel = _viewModel ?: return
        val playbackController = _playbackController ?: return
        // Checks both the listener's ad flag and the controller, so an ad is caught even before
        // onAdModeChanged has fired.
        if (isAd || playbackController.isPlayingAd()) return

        val playbackPosition = playbackController.getPlaybackPosition()
        // After completion the position is reported as the full duration, e.g. 120000 for a 120000
        // ms item. A null position or duration leaves the view model value unchanged.
        if (!hasPlaybackFinished) {
            playbackPosition.position?.let { position ->
                viewModel.playbackPosition.value = position
            }
        } else {
            playbackPosition.duration?.let { duration ->
                viewModel.playbackPosition.value = duration
            }
        }
    }

    protected open fun _onPlaybackFinished() {
        val item = _item ?: return
        val playbackController = _playbackController ?: return
        val viewModel = _viewModel ?: return
        // Repeated completion events are ignored until a PLAY event clears the flag.
        if (_hasPlaybackFinished) return

        _hasPlaybackFinished = true

        // Rewinds to the start and pauses so that a later play starts the content again from zero.
        playbackController.seekTo(0)
        pause()

        val duration = playbackController.getPlaybackPosition().duration
        // With no duration the flag stays set, but the view model and the onPlaybackFinished hook
        // are left untouched.
        if (duration == null) {
            Timber.w("duration is null")
            return
        }

        viewModel.playbackDuration.value = duration
        viewModel.playbackPosition.value = 0

        onPlaybackFinished(item)
    }

    protected open fun onPlaybackError(error: StreaksPlaybackException) {
        Timber.e(error.toString())
        
        // The error is logged even when no view model is attached.
        val viewModel = _viewModel ?: return

        viewModel.playing.value = false
        viewModel.playbackError.value = error

        // The subclass hook runs after the view model already shows the error and not playing.
        _onPlaybackError(error)
    }

    protected open fun _onPlaybackError(error: StreaksPlaybackException) {}

    protected abstract fun onDestroyView()
    protected abstract fun onPause()
    protected abstract fun onResume()
    protected abstract fun onStart()
    protected abstract fun onStop()

    protected abstract fun onPlaybackFinished(item: PlaybackItem)

    protected abstract fun onPlayingChanged(value: Boolean)

    protected inner class PlayerListener : STRPlayerListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        }

        override fun onPlayerError(error: StreaksPlaybackException?) {
            if (error == null) return
            onPlaybackError(error)
        }

        override fun onReceiveLifecycleEvent(lifeCycleEvent: LifecycleEvent) {
            val playbackController = _playbackController ?: return
            val viewModel = _viewModel ?: return

            // Every lifecycle event refreshes the playing state before any event-specific
            // handling.
            val isPlaying = playbackController.isPlaying()
            viewModel.playing.value = isPlaying
            onPlayingChanged(isPlaying)

            when (lifeCycleEvent) {
                LifecycleEvent.PLAY -> {
                    // Cleared before the ad check, so replaying after completion re-enables
                    // position reporting even if an ad comes first.
                    _hasPlaybackFinished = false
                    if (isAd || playbackController.isPlayingAd()) return

                    val playbackPosition = playbackController.getPlaybackPosition()
                    viewModel.playbackDuration.value = playbackPosition.duration
                    viewModel.playbackPosition.value = playbackPosition.position
                }
                LifecycleEvent.CONTENT_COMPLETE -> {
                    _onPlaybackFinished()
                }
                else -> {}
            }
        }

        override fun onAdModeChanged(isAdModeOn: Boolean, adGroupIndex: Int, adIndexInAdGroup: Int) {
            // Only the on/off state is kept; the ad group and ad index are ignored.
            isAd = isAdModeOn
        }
    }
}
