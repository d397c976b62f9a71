package jp.melrovio.hibiki.model

import java.io.Serializable

/**
 * リンクデータモデル
 */
data class HbkLink(
        val id: Int,
        val name: String,
        val spImageUrl: String?,
        val spImageInfo: HbkImageInfo?,
        val linkUrl: String?
) : Serializable
