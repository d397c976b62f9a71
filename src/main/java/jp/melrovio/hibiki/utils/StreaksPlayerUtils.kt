/*
 * Builds single-source STRMedia objects for a URL and reads a PlaybackPosition from a player
 * controller. When no delivery method is given, makeMedia picks one from the URL's file extension.
 * getPlaybackPosition filters out sentinel times before deciding whether a position can be
 * reported.
 */
package jp.melrovio.hibiki.utils

import android.net.Uri
import jp.melrovio.hibiki.model.PlaybackPosition
import jp.melrovio.streaksplayer.enums.DeliveryMethod
import jp.melrovio.streaksplayer.model.STRMedia
import jp.melrovio.streaksplayer.model.STRSource
import jp.melrovio.streaksplayer.player.STRPlayBackController

object StreaksPlayerUtils {
    /**
     * Sentinel times the controller may return; fixTime maps both to null.
     */
    private const val TIME_UNSET = -9223372036854775807L
    private const val TIME_END_OF_SOURCE = Long.MIN_VALUE

    fun makeMedia(url: String, deliveryMethod: DeliveryMethod): STRMedia {
        return STRMedia.Builder().sources(
            arrayListOf(STRSource.Builder(url, deliveryMethod).build())
        ).build()
    }

    fun makeMedia(url: String): STRMedia? {
        val deliveryMethod = getDeliveryMethod(url) ?: return null
        return makeMedia(url, deliveryMethod)
    }

    private fun getDeliveryMethod(url: String): DeliveryMethod? {
        // Only the last path segment is checked, so a query string is ignored: "a/b.m3u8?t=1"
        // gives HLS. A URL with no segment gives null, and makeMedia then returns null.
        return Uri.parse(url).lastPathSegment?.let {
            when {
                it.endsWith(".mpd") -> DeliveryMethod.MPEG_DASH
                it.endsWith(".m3u8") -> DeliveryMethod.HLS
                else -> DeliveryMethod.MP4
            }
        }
    }

    private fun fixTime(ms: Long?): Long? {
        // Null and either sentinel give null; any other value passes through unchanged.
        return ms.takeIf { it?.let { it == TIME_UNSET || it == TIME_END_OF_SOURCE } == false }
    }

    fun getPlaybackPosition(playbackController: STRPlayBackController): PlaybackPosition {
        val duration: Long? = fixTime(playbackController.msDuration)
        val position: Long? = fixTime(playbackController.currentMsPosition)

        val playbackRate = playbackController.rate
        // A position at or past the end is reported as 0, so 60000 of 60000 gives 0. A rate of 0
        // or less, or an unknown time, gives all-null fields.
        return if (duration != null && position != null && playbackRate > 0) {
            if (position < duration) PlaybackPosition(
                duration = duration, position = position, rate = playbackRate
            ) else PlaybackPosition(
                duration = duration, position = 0, rate = playbackRate
            )
        } else {
            PlaybackPosition(
                duration = null, position = null, rate = null
            )
        }
    }
}
