/*
 * Serializable width and height pair; as a data class, equality and hashing compare both values.
 */
package jp.melrovio.hibiki.model

import java.io.Serializable

data class HbkImageInfo(
    val width: Int,
    val height: Int
) : Serializable
