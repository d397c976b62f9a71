/*
 * Declares the playback controls and state flags that callers use to drive and query a video
 * player.
 */
package jp.melrovio.hibiki.feature.videoplayer

/**
 * プレイヤーを操作するためのインターフェース
 */
interface PlayerOperator {
    val hasPlaybackFinished: Boolean
    val hasPlayerStarted: Boolean
    fun play()
    fun pause()
    val isPlaying: Boolean
    fun togglePlay()
    fun seekByOffset(offset: Long)
    fun seekTo(position: Long)
    fun restart(position: Long)
}
