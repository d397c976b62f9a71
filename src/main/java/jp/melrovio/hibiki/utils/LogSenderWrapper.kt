/*
 * Forwards screen, event and playback logs to a shared AnalyticsRepository, which must be assigned
 * before any send call or the lateinit access throws. Playback events are checked against the last
 * item sent for each state, so the same state reported again for the same video reaches the
 * repository only once.
 */
package jp.melrovio.hibiki.utils

import jp.melrovio.hibiki.data.repository.AnalyticsRepository
import jp.melrovio.hibiki.data.source.analytics.logica.model.PlaybackState
import jp.melrovio.hibiki.feature.videoplayer.PlaybackItem

object LogSenderWrapper {
    const val CATEGORY_PLAY = "play"
    const val CATEGORY_SEARCH = "search"
    const val CATEGORY_TAP = "tap"
    const val CATEGORY_TAP_LINK = "tap_link"
    const val CATEGORY_VIEW = "view"
    const val CATEGORY_CONFIG = "config"
    const val CATEGORY_COMMON = "common"

    lateinit var analyticsRepository: AnalyticsRepository

    /**
     * Keyed by playback state. The PLAY_OR_PAUSE key holds a (state, item) pair, so switching
     * between play and pause still gets sent. Other keys hold the last item sent.
     */
    private val lastSendPlaybackItem by lazy { mutableMapOf<PlaybackState, Any>() }

    fun sendScreen(screen: String, owner: Any? = null) {
        analyticsRepository.sendScreen(screen, owner)
    }

    fun sendEvent(category: String, action: String, label: String, value: Long? = null) {
        analyticsRepository.sendEvent(category, action, label, value)
    }

    /**
     * Only the END entry is cleared, so a later END for the same video is sent again while the
     * other states stay suppressed.
     */
    fun resetLastSendPlaybackItem() {
        lastSendPlaybackItem.remove(PlaybackState.END)
    }

    fun sendPlaybackEvent(
        playbackState: PlaybackState,
        playbackItem: PlaybackItem?,
        currentPosition: Int?
    ) {
        playbackItem ?: return

        if (playbackState.isPlayOrPause()) {
            val lastPlaybackPair = lastSendPlaybackItem[PlaybackState.PLAY_OR_PAUSE]
            if (lastPlaybackPair is Pair<*, *>
                && lastPlaybackPair.first == playbackState
                && (lastPlaybackPair.second as? PlaybackItem)?.videoId == playbackItem.videoId
            ) {
                return
            }

            lastSendPlaybackItem[PlaybackState.PLAY_OR_PAUSE] = Pair(playbackState, playbackItem)
        } else {
            // Skipped when this state was last sent for the same videoId.
            if ((lastSendPlaybackItem[playbackState] as? PlaybackItem)?.videoId == playbackItem.videoId) return

            lastSendPlaybackItem[playbackState] = playbackItem
        }

        analyticsRepository.sendPlaybackEvent(
            playbackState, playbackItem, currentPosition
        )
    }
}
