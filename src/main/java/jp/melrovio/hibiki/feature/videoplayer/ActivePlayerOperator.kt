package jp.melrovio.hibiki.feature.videoplayer

import android.view.SurfaceView
import androidx.lifecycle.LifecycleOwner
import jp.melrovio.streaksplayer.model.STRMedia
import jp.melrovio.streaksplayer.player.PlaybackParams
import jp.melrovio.streaksplayer.player.PlayerParams
import jp.melrovio.streaksplayer.player.STRPlayBackController

/**
 * Operator for managing actually playable media.
 * This class is used for media that can be played via Streaks Player.
 * This class manages the playback controller.
 * It also converts the playback controller's lifecycle event to its own operation lifecycle event.
 */
abstract class ActivePlayerOperator(protected val tag: String) : AbsPlayerOperator() {

    /**
     * Kept so the exact instance can be removed in _releasePlaybackController.
     */
    protected var _playerListener: PlayerListener? = null

    protected var _hasPlayerStarted = false
    override val hasPlayerStarted
        get() = _hasPlayerStarted

    protected var isPlayingOnPause = false

    protected open fun setupPlayerParams(playerParams: PlayerParams) {
        // handleAudioFocus : audio focus is not handled by the player.
        playerParams.handleAudioFocus(false)
    }

    /**
     * Registers a second playbackInfoUpdateEvent observer in addition to the one from _attach, so
     * updates can fire twice.
     */
    protected fun registerPlayer(
        playbackController: STRPlayBackController,
        lifecycleOwner: LifecycleOwner,
        viewModel: PlayerViewModel
    ) {
        _playbackController = playbackController
        _setupPlaybackController(playbackController)

        viewModel.playbackInfoUpdateEvent.observe(lifecycleOwner) {
            updatePlaybackInfo()
        }
    }

    /**
     * Surface is set before setupPlayerParams so subclasses can read or override it before the
     * player is created.
     */
    protected fun makePlayer(playbackController: STRPlayBackController, surfaceView: SurfaceView) {
        val playerParams = PlayerParams()

        playerParams.surfaceView(surfaceView)
        setupPlayerParams(playerParams)

        playbackController.createPlayer(playerParams)

    }

    protected fun preparePlayer(playbackController: STRPlayBackController, media: STRMedia, position: Long, autoPlay: Boolean) {
        playbackController.setMedia(media)
        val playbackParams = playbackController.getCurrentPlaybackParams()

        // Start position is applied before updatePlaybackParams, so a subclass may replace it.
        playbackParams.startPositionMs(position)
        updatePlaybackParams(playbackParams)

        // Auto play is always disabled here; playback is started explicitly below
        playbackParams.autoPlay(false)

        playbackController.prepare()

        // If not resumed, the request is stored in isPlayingOnPause for a resume handler to act on
        // later.
        if (autoPlay && isLifecycleResumed) {
            play()
        } else {
            isPlayingOnPause = autoPlay
        }
    }


    protected fun _setupPlaybackController(playbackController: STRPlayBackController) {
        // Replaces any previous listener, removing it from the controller first.
        _playerListener?.let {
            playbackController.removePlayerListener(it)
        }
        _playerListener = PlayerListener()
        playbackController.addPlayerListener(_playerListener!!)

        setupPlaybackController(playbackController)
    }

    protected fun _releasePlaybackController(playbackController: STRPlayBackController) {
        _playerListener?.let {
            playbackController.removePlayerListener(it)
        }
        _playerListener = null
        releasePlaybackController(playbackController)
    }

    protected open fun setupPlaybackController(playbackController: STRPlayBackController) {}
    protected open fun releasePlaybackController(playbackController: STRPlayBackController) {}
    protected open fun updatePlaybackParams(playbackParams: PlaybackParams) {}
}
