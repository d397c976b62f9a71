/*
 * Holds one program record decoded by Gson from a catalog API JSON object. Each property is bound
 * to its key by @SerializedName, so the snake_case names must match the payload exactly.
 */
package jp.melrovio.hibiki.data.source.catalog.entity

import com.google.gson.annotations.SerializedName

/**
 * Timestamps stay as raw strings. Gson sets fields without running this constructor, so a missing
 * key leaves even non-null properties such as name null.
 */
data class CatalogApiProgramInformation(
    @SerializedName("id")
    val id: Long,
    @SerializedName("day")
    val day: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("html_description")
    val html_description: String?,
    @SerializedName("pc_image_url")
    val pc_image_url: String?,
    @SerializedName("pc_image_info")
    val pc_image_info: CatalogApiImageInfo?,
    @SerializedName("sp_image_url")
    val sp_image_url: String?,
    @SerializedName("sp_image_info")
    val sp_image_info: CatalogApiImageInfo?,
    @SerializedName("kind")
    val kind: Int?,
    @SerializedName("link_url")
    val link_url: String?,
    @SerializedName("target")
    val target: String?,
    @SerializedName("app_link_url")
    val app_link_url: String?,
    @SerializedName("publish_start_at")
    val publish_start_at: String?,
    @SerializedName("publish_end_at")
    val publish_end_at: String?,
    @SerializedName("updated_at")
    val updated_at: String?
)
