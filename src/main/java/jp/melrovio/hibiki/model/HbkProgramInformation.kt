/*
 * Immutable data holder for one program's details; only id, day, name and description are
 * required, and every other field is nullable.
 */
package jp.melrovio.hibiki.model

data class HbkProgramInformation(
    val id: Long,
    val day: String,
    val name: String,
    val description: String,
    val htmlDescription: String?,
    val spImageUrl: String?,
    val spImageInfo: HbkImageInfo?,
    val kind: Int?,
    val linkUrl: String?,
    val target: String?,
    val appLinkUrl: String?,
    val publishStartAt: Long?,
    val publishEndAt: Long?,
    val updatedAt: Long?
)
