/*
 * Pairs a token with a playlist URL, both required strings decoded by Gson.
 */
package jp.melrovio.hibiki.data.source.catalog.entity

import com.google.gson.annotations.SerializedName

data class CatalogApiPlaylist(
    @SerializedName("token")
    val token: String,
    @SerializedName("playlist_url")
    val playlist_url: String
)
