/*
 * Describes one video's id, duration, delivery window, flags and media type for Gson. Every field
 * except id is nullable, so absent keys decode as null, and the delivery window times stay raw
 * strings.
 */
package jp.melrovio.hibiki.data.source.catalog.entity

import com.google.gson.annotations.SerializedName

data class CatalogApiVideo(
    @SerializedName("id")
    val id: Int,
    @SerializedName("duration")
    val duration: Double?,
    @SerializedName("live_flg")
    val live_flg: Boolean?,
    @SerializedName("delivery_start_at")
    val delivery_start_at: String?,
    @SerializedName("delivery_end_at")
    val delivery_end_at: String?,
    @SerializedName("dvr_flg")
    val dvr_flg: Boolean?,
    @SerializedName("replay_flg")
    val replay_flg: Boolean?,
    @SerializedName("media_type")
    val media_type: Int?,
)
