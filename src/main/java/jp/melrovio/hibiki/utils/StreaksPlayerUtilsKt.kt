/*
 * Extension form of StreaksPlayerUtils.getPlaybackPosition, so a controller can report its
 * position directly.
 */
@file:JvmName("StreaksPlayerUtilsKt")

package jp.melrovio.hibiki.utils

import jp.melrovio.hibiki.model.PlaybackPosition
import jp.melrovio.streaksplayer.player.STRPlayBackController

fun STRPlayBackController.getPlaybackPosition(): PlaybackPosition {
    return StreaksPlayerUtils.getPlaybackPosition(this)
}
