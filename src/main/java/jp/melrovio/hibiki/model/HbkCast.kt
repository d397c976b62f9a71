/*
 * Immutable serializable cast record; id and name are required, and every other field may be null.
 */
package jp.melrovio.hibiki.model

import java.io.Serializable

data class HbkCast(
    val id: Int,
    val name: String,
    val rollName: String?,
    val spImageUrl: String?,
    val spImageInfo: HbkImageInfo?,
    val publishStartAt: Long?,
    val publishEndAt: Long?,
    val updatedAt: Long?
) : Serializable
