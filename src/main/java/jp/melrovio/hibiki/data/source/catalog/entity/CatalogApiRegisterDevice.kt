/*
 * Models a device registration record as Gson decodes it, with each property bound to its JSON
 * key.
 */
package jp.melrovio.hibiki.data.source.catalog.entity

import com.google.gson.annotations.SerializedName

/**
 * carrier is typed Any?, so Gson yields whatever JSON shape arrives for it, and user_id stays null
 * when the key is absent.
 */
data class CatalogApiRegisterDevice(
    @SerializedName("id")
    val id: Long,
    @SerializedName("application_id")
    val application_id: Int,
    @SerializedName("user_id")
    val user_id: Long?,
    @SerializedName("device_type")
    val device_type: Int,
    @SerializedName("os_type")
    val os_type: Int,
    @SerializedName("os_version")
    val os_version: String,
    @SerializedName("carrier")
    val carrier: Any?,
    @SerializedName("token")
    val token: String,
    @SerializedName("notification_flg")
    val notification_flg: Boolean
)
