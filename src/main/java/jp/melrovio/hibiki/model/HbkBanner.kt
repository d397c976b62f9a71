/*
 * An immutable banner record with an id, a name and a kind, and optional image, target, link,
 * app-link and timestamp fields. Any of these may be null.
 */
package jp.melrovio.hibiki.model

/**
 * Equality and hashCode cover all eleven fields, including the nullable image info and timestamps.
 */
data class HbkBanner (val id: Long,
                      val name: String,
                      val kind: Int,
                      val spImageUrl: String?,
                      val spImageInfo: HbkImageInfo?,
                      val target: String?,
                      val linkUrl: String?,
                      val appLinkUrl: String?,
                      val publishStartAt: Long?,
                      val publishEndAt: Long?,
                      val updatedAt: Long?)
