/*
 * Holds one standalone part decoded by Gson: the nested part shape of CatalogApiInformation plus
 * an id and updated_at, with sort_order as an integer and dates left as raw strings.
 */
package jp.melrovio.hibiki.data.source.catalog.entity

import com.google.gson.annotations.SerializedName

data class CatalogApiPart(
    @SerializedName("id")
    val id: Int,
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
    val sp_image_info: CatalogApiImageInfo?,
    @SerializedName("updated_at")
    val updated_at: String?
)
