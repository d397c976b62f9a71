/*
 * Immutable serializable episode; the parts and chapters lists are never null, and data-class
 * equality compares them element by element.
 */
package jp.melrovio.hibiki.model

import java.io.Serializable

data class HbkEpisode(
    val id: Int,
    val name: String,
    val mediaType: HbkMediaType?,
    val video: HbkVideo?,
    val additionalVideo: HbkVideo?,
    val linkUrl: String?,
    val updatedAt: Long?,
    val parts: List<HbkPart>,
    val chapters: List<HbkChapter>
) : Serializable
