/*
 * Playback states whose value string is sent as both the event and the action.
 */
package jp.melrovio.hibiki.data.source.analytics.logica.model

enum class PlaybackState(val value: String) {
    PLAY("play"),
    PAUSE("pause"),
    END("ended"),
    PLAY_OR_PAUSE("");

    fun isPlayOrPause() = this == PLAY || this == PAUSE
}
