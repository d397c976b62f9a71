/*
 * Wraps the integer result code Gson reads from an operation response.
 */
package jp.melrovio.hibiki.data.source.catalog.entity

import com.google.gson.annotations.SerializedName

class CatalogApiOperationResponse(
    @SerializedName("result")
    val result: Int
)
