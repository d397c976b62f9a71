/*
 * Gson model for an image's width and height; either may be absent.
 */
package jp.melrovio.hibiki.data.source.catalog.entity

import com.google.gson.annotations.SerializedName

data class CatalogApiImageInfo(
    @SerializedName("width")
    val width: Int?,
    @SerializedName("height")
    val height: Int?
)
