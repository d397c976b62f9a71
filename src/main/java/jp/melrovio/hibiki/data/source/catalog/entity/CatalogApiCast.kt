/*
 * Describes a cast member from the catalog API as Gson maps it, keyed by the same snake_case JSON
 * names. It shares the pc and sp image pairs and the raw date strings with the banner record.
 */
package jp.melrovio.hibiki.data.source.catalog.entity

import com.google.gson.annotations.SerializedName

/**
 * Unlike the banner, the id here is an Int, and roll_name is the only field specific to a cast
 * entry.
 */
data class CatalogApiCast(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("roll_name")
    val roll_name: String?,
    @SerializedName("pc_image_url")
    val pc_image_url: String?,
    @SerializedName("pc_image_info")
    val pc_image_info: CatalogApiImageInfo?,
    @SerializedName("sp_image_url")
    val sp_image_url: String?,
    @SerializedName("sp_image_info")
    val sp_image_info: CatalogApiImageInfo?,
    @SerializedName("publish_start_at")
    val publish_start_at: String?,
    @SerializedName("publish_end_at")
    val publish_end_at: String?,
    @SerializedName("updated_at")
    val updated_at: String?
)
