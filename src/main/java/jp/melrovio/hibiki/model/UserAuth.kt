/*
 * Immutable, serializable record of a user's id, name, access token and token expiry value.
 */
package jp.melrovio.hibiki.model

import java.io.Serializable

data class UserAuth(
    val id: Int,
    val accessToken: String,
    val expireAt: Long,
    val name: String
) : Serializable
