/*
 * Holds the optional audio format, video format and video size for background playback.
 */
package jp.melrovio.hibiki.feature.videoplayer

import jp.melrovio.streaksplayer.model.STRFormat

data class BackgroundPlaybackFormat(
    val audioFormat: STRFormat?,
    val videoFormat: STRFormat?,
    val videoSize: VideoSize?
)
