/*
 * Holds a saved playback point for one episode; the nullable duration and position drive the
 * fresh, finished and percentage checks.
 */
package jp.melrovio.hibiki.model

import java.io.Serializable

data class UserPlaybackResume(
    val programId: Int,
    val programIndex: Int,
    val episodeId: Int,

    var duration: Long? = null,
    var position: Long? = null,
    var timestamp: Long
): Serializable {

    constructor(programId: Int, programIndex: Int, episodeId: Int, duration: Long? = null):
            this(programId, programIndex, episodeId, duration, null, 0L)

    fun isFresh() = position == null || position == 0L

    fun makeFresh() {
        // Uses 0 only when a positive duration is known, and null otherwise; isFresh() treats both
        // as fresh.
        position = if( duration != null && duration!! > 0) 0L else null
    }

    // Counted as finished once within one second of the end
    val isFinished get() = duration != null && duration!! > 0 && position != null && (position!! + 1000L) >= duration!!

    fun makeFinished() {
        position = 0L
    }

    /**
     * Truncated percentage: position 30000 of duration 120000 gives 25; it is 0 without a positive
     * duration or a position.
     */
    val progress get() = if( duration != null && duration!! > 0 && position != null) (position!! * 100L / duration!!).toInt() else 0
}
