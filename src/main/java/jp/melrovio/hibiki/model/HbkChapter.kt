/*
 * Immutable serializable chapter record; id, startTime and name are required, and the rest may be
 * null.
 */
package jp.melrovio.hibiki.model

import java.io.Serializable

data class HbkChapter(
    val id: Int,
    val startTime: Long,
    val name: String,
    val description: String?,
    val spImageUrl: String?,
    val spImageInfo: HbkImageInfo?,
    val updatedAt: Long?
) : Serializable
