/*
 * Holds a program search reply from Gson: the programs in data and the total_count, either of
 * which may be null.
 */
package jp.melrovio.hibiki.data.source.catalog.entity

import com.google.gson.annotations.SerializedName

data class CatalogApiProgramSearchResponse(
    @SerializedName("data")
    val data: List<CatalogApiProgram>?,
    @SerializedName("total_count")
    val total_count: Int?
)
