/*
 * Holds a registered user parsed by Gson, whose id may be absent.
 */
package jp.melrovio.hibiki.data.source.catalog.entity

import com.google.gson.annotations.SerializedName

data class CatalogApiRegisterUser(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("name")
    val name: String,
)
