/*
 * Records duration, position and rate, each nullable so any of them can be absent.
 */
package jp.melrovio.hibiki.model

data class PlaybackPosition(
    val duration: Long?,
    val position: Long?,
    val rate: Float?
)
