/*
 * Maps the broadcast action strings used by notification buttons to enum values; byId returns null
 * for an unknown string.
 */
package jp.melrovio.hibiki.feature.videoplayer

enum class BackgroundPlaybackAction (val id: String) {
    PLAY("jp.melrovio.hibiki.background.play"),
    PAUSE("jp.melrovio.hibiki.background.pause"),
    STOP("jp.melrovio.hibiki.background.stop"),
    DISMISS("jp.melrovio.hibiki.background.dismiss"),
    ;

    companion object {
        fun byId(id: String): BackgroundPlaybackAction? {
            return values().firstOrNull { it.id == id }
        }
    }
}
