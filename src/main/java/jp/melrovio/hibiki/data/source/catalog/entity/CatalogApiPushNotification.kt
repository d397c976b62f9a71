/*
 * Describes one push notification decoded by Gson from the catalog API. Only id is non-nullable,
 * and its publish and delivery times arrive as unparsed strings.
 */
package jp.melrovio.hibiki.data.source.catalog.entity

import com.google.gson.annotations.SerializedName

data class CatalogApiPushNotification(
    @SerializedName("id")
    val id: Long,
    @SerializedName("title")
    val title: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("app_link_url")
    val app_link_url: String?,
    @SerializedName("publish_start_at")
    val publish_start_at: String?,
    @SerializedName("publish_end_at")
    val publish_end_at: String?,
    @SerializedName("delivery_end_at")
    val delivery_end_at: String?
)
