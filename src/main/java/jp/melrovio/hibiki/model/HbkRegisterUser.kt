/*
 * Serializable user record whose id may be null while name is always required.
 */
package jp.melrovio.hibiki.model

import java.io.Serializable

data class HbkRegisterUser(
    val id: Long?,
    val name: String
) : Serializable
