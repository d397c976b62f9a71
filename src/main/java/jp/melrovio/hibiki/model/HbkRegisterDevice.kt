/*
 * Serializable record pairing a device id and token with its notification on/off flag.
 */
package jp.melrovio.hibiki.model

import java.io.Serializable

data class HbkRegisterDevice(
    val id: Long,
    val token: String,
    val notificationOn: Boolean
) : Serializable
