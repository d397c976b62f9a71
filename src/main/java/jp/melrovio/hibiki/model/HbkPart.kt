package jp.melrovio.hibiki.model

import java.io.Serializable

/**
 * <p>パートデータモデル</p>
 */
data class HbkPart(
        val id: Int,
        val description: String,
        val spImageUrl: String?,
        val spImageInfo: HbkImageInfo?,
        val updatedAt: Long?
) : Serializable
