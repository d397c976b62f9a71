/*
 * Holds one information entry as immutable values: numeric kind beside its display name, optional
 * link, image and timestamps, and nested parts.
 */
package jp.melrovio.hibiki.model

data class HbkInformation(
        val id: Int,
        val day: String,
        val name: String,
        val kind: Int,
        val kindName: String,
        val priority: Int?,
        val linkUrl: String?,
        val spImageUrl: String?,
        val spImageInfo: HbkImageInfo?,
        val parts: List<Part>,
        val publishStartAt: Long?,
        val publishEndAt: Long?,
        val updatedAt: Long?) {

    /**
     * Each part keeps its own description and optional image, apart from the entry's image.
     */
    data class Part(
            val description: String,
            val spImageUrl: String?,
            val spImageInfo: HbkImageInfo?)
}
