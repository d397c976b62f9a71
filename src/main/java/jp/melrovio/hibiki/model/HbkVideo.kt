/*
 * Holds a video's id, duration, delivery window, and live, DVR and replay flags; every field
 * except id is nullable.
 */
package jp.melrovio.hibiki.model

import java.io.Serializable

data class HbkVideo(
    val id: Int,
    val duration: Long?,
    val isLive: Boolean?,
    val deliveryStartAt: Long?,
    val deliveryEndAt: Long?,
    val isDvr: Boolean?,
    val isReplay: Boolean?,
    val mediaType: HbkMediaType?,
) : Serializable
