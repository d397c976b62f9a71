/*
 * Base class for operators that attach to an existing playback controller. `registerWatch` stores
 * the item and controller, subscribes a `PlayerListener`, and copies the controller's playing
 * state, duration and position into the view model. When the controller is null it clears those
 * values instead. Subclasses react afterwards through `onPlayerRegistered`, and `hasPlayerStarted`
 * always reports true.
 */
package jp.melrovio.hibiki.feature.videoplayer

import jp.melrovio.hibiki.model.PlaybackPosition
import jp.melrovio.hibiki.utils.getPlaybackPosition
import jp.melrovio.streaksplayer.player.STRPlayBackController
import jp.melrovio.streaksplayer.player.STRPlayerListener

abstract class PassivePlayerOperator(
    protected val tag: String
) : AbsPlayerOperator() {
    override val hasPlayerStarted: Boolean get() = true

    /**
     * Does nothing until a view model is set. It also returns early when both the item and the
     * controller match the stored ones, so repeated calls with the same pair do not add a second
     * listener.
     */
    protected fun registerWatch(item: PlaybackItem?, playbackController: STRPlayBackController?) {
        val viewModel = _viewModel ?: return
        if (item == _item && playbackController == _playbackController) return

        _item = item
        _playbackController = playbackController
        if (playbackController != null) {
            playbackController.addPlayerListener(PlayerListener())
            val positionInfo: PlaybackPosition = playbackController.getPlaybackPosition()
            val duration = positionInfo.duration
            val position = positionInfo.position
            // The finished flag is computed from the snapshot taken at registration; `isFinished`
            // defines the threshold.
            _hasPlaybackFinished = isFinished(duration, position)

            viewModel.apply {
                this.item.value = item
                playing.value = playbackController.isPlaying
                playbackDuration.value = duration
                playbackPosition.value = position
            }
        } else {
            viewModel.apply {
                this.item.value = null
                playing.value = null
                playbackDuration.value = null
                playbackPosition.value = null
            }
        }
        // Runs after the view model has been updated or cleared, so subclasses see the new state
        // in both branches.
        onPlayerRegistered(item, playbackController)
    }

    /**
     * True when the position is within 1000 of the end, for example duration 60000 with position
     * 59000 (59000 + 1000 >= 60000). Position 58999 is not finished, and a null in either value
     * gives false.
     */
    protected open fun isFinished(duration: Long?, position: Long?): Boolean =
        duration != null && position != null && position + 1000 >= duration

    protected abstract fun onPlayerRegistered(item: PlaybackItem?, playbackController: STRPlayBackController?)
}
