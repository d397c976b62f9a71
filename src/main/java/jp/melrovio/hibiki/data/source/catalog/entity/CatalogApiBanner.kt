/*
 * Describes a banner record from the catalog API as Gson maps it, with each property bound to its
 * snake_case JSON key through SerializedName. Images come as separate pc and sp url-and-info
 * pairs, and the publish window and update time stay as unparsed strings.
 */
package jp.melrovio.hibiki.data.source.catalog.entity

import com.google.gson.annotations.SerializedName

/**
 * kind and target are stored as raw values, and nothing here maps them to a meaning.
 */
data class CatalogApiBanner(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("kind")
    val kind: Int,
    @SerializedName("pc_image_url")
    val pc_image_url: String?,
    @SerializedName("pc_image_info")
    val pc_image_info: CatalogApiImageInfo?,
    @SerializedName("sp_image_url")
    val sp_image_url: String?,
    @SerializedName("sp_image_info")
    val sp_image_info: CatalogApiImageInfo?,
    @SerializedName("target")
    val target: String?,
    @SerializedName("link_url")
    val link_url: String?,
    @SerializedName("app_link_url")
    val app_link_url: String,
    @SerializedName("publish_start_at")
    val publish_start_at: String?,
    @SerializedName("publish_end_at")
    val publish_end_at: String?,
    @SerializedName("updated_at")
    val updated_at: String?
)
