/*
 * Pairs a catalog program with its updated_at timestamp, kept as an unparsed string.
 */
package jp.melrovio.hibiki.data.source.catalog.entity

import com.google.gson.annotations.SerializedName

data class CatalogApiUserFavorite(
    @SerializedName("updated_at")
    val updated_at: String,
    @SerializedName("program")
    val program: CatalogApiProgram
)
