/*
 * Describes one information entry as Gson decodes it from the catalog API: required id, day, name
 * and kind fields, optional priority, link and publish window strings, and a body given as
 * html_description and/or ordered information_parts. Each image URL comes with an optional
 * CatalogApiImageInfo, in pc_ and sp_ pairs.
 */
package jp.melrovio.hibiki.data.source.catalog.entity

import com.google.gson.annotations.SerializedName

/**
 * A plain class rather than a data class, so decoded instances compare by identity, not by field
 * values.
 */
class CatalogApiInformation(
    @SerializedName("id")
    val id: Int,
    @SerializedName("day")
    val day: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("kind")
    val kind: Int,
    @SerializedName("kind_name")
    val kind_name: String,
    @SerializedName("priority")
    val priority: Int?,
    @SerializedName("link_url")
    val link_url: String?,
    @SerializedName("pc_image_url")
    val pc_image_url: String?,
    @SerializedName("pc_image_info")
    val pc_image_info: CatalogApiImageInfo?,
    @SerializedName("sp_image_url")
    val sp_image_url: String?,
    @SerializedName("sp_image_info")
    val sp_image_info: CatalogApiImageInfo?,
    @SerializedName("information_parts")
    val information_parts: List<Part>?,
    @SerializedName("html_description")
    val html_description: String?,
    @SerializedName("publish_start_at")
    val publish_start_at: String?,
    @SerializedName("publish_end_at")
    val publish_end_at: String?,
    @SerializedName("updated_at")
    val updated_at: String?
) {
    /**
     * Same shape as CatalogApiPart but without id and updated_at.
     */
    data class Part(
        @SerializedName("sort_order")
        val sort_order: Int,
        @SerializedName("description")
        val description: String,
        @SerializedName("pc_image_url")
        val pc_image_url: String?,
        @SerializedName("pc_image_info")
        val pc_image_info: CatalogApiImageInfo?,
        @SerializedName("sp_image_url")
        val sp_image_url: String?,
        @SerializedName("sp_image_info")
        val sp_image_info: CatalogApiImageInfo?
    )
}
