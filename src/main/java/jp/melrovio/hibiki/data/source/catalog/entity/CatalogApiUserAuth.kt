/*
 * Carries a user's id, name, access token and its expiry, mapped for both Gson and Moshi under the
 * same JSON keys, with the expiry kept as an unparsed string.
 */
package jp.melrovio.hibiki.data.source.catalog.entity

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

data class CatalogApiUserAuth(
    @SerializedName("id")
    @Json(name = "id")
    val id: Int,
    @SerializedName("name")
    @Json(name = "name")
    val name: String,
    @SerializedName("access_token")
    @Json(name = "access_token")
    val access_token: String,
    @SerializedName("expired_at")
    @Json(name = "expired_at")
    val expired_at: String
)
