package jp.melrovio.hibiki.model

import java.io.Serializable

/**
 * ニュースデータモデル
 */
data class HbkNews(
        val id: Int,
        val day: String,
        val name: String,
        val kind: Int,
        val linkUrl: String?,
        val target: String?,
        val appLinkUrl: String?,
        val publishStartAt: Long?,
        val publishEndAt: Long?,
        val updatedAt: Long?
) : Serializable
