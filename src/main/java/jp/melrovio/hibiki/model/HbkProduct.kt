/*
 * Holds one product's listing data as an immutable, Java-serializable value whose equality
 * compares every constructor field.
 */
package jp.melrovio.hibiki.model

import java.io.Serializable

/**
 * Only id, day, name and description are required, and every other field may be null; Java
 * serialization succeeds only if each non-null HbkImageInfo is itself Serializable.
 */
data class HbkProduct(
    val id: Int,
    val day: String,
    val name: String,
    val description: String,
    val price: String?,
    val releaseDate: String?,
    val contentDescription: String?,
    val sellingAgency: String?,
    val linkUrl: String?,
    val spImageUrl: String?,
    val spImageInfo: HbkImageInfo?,
    val bonusText: String?,
    val bonusSpImageUrl: String?,
    val bonusSpImageInfo: HbkImageInfo?,
    val publishStartAt: Long?,
    val publishEndAt: Long?,
    val updatedAt: Long?
) : Serializable
