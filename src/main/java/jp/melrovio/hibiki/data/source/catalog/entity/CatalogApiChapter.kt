/*
 * Holds one episode chapter as Gson reads it from catalog JSON, filling each property from its
 * SerializedName key.
 */
package jp.melrovio.hibiki.data.source.catalog.entity

import com.google.gson.annotations.SerializedName

/**
 * cueing_flg is typed Any?, so Gson keeps the raw JSON value as it arrives and callers must check
 * its type.
 */
data class CatalogApiChapter(
    @SerializedName("id") val id: Int,
    @SerializedName("start_time") val start_time: Double,
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String?,
    @SerializedName("pc_image_url") val pc_image_url: String?,
    @SerializedName("pc_image_info") val pc_image_info: CatalogApiImageInfo?,
    @SerializedName("sp_image_url") val sp_image_url: String?,
    @SerializedName("sp_image_info") val sp_image_info: CatalogApiImageInfo?,
    @SerializedName("cueing_flg") val cueing_flg: Any?,
    @SerializedName("updated_at") val updated_at: String?
)
