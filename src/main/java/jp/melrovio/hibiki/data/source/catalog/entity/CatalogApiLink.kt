/*
 * Holds one link entry decoded by Gson: a required target URL and name, with optional pc_ and sp_
 * images each paired with their CatalogApiImageInfo.
 */
package jp.melrovio.hibiki.data.source.catalog.entity

import com.google.gson.annotations.SerializedName

data class CatalogApiLink(
    @SerializedName("id")
    val id: Int,
    @SerializedName("link_url")
    val link_url: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("pc_image_url")
    val pc_image_url: String?,
    @SerializedName("pc_image_info")
    val pc_image_info: CatalogApiImageInfo?,
    @SerializedName("sp_image_url")
    val sp_image_url: String?,
    @SerializedName("sp_image_info")
    val sp_image_info: CatalogApiImageInfo?
)
