/*
 * Gson model of a catalog API error body, holding a result code and an optional message.
 */
package jp.melrovio.hibiki.data.source.catalog.error

import com.google.gson.annotations.SerializedName

data class CatalogApiError(
    @SerializedName("result")
    val result: Int,
    @SerializedName("error_message")
    val error_message: String?
)
