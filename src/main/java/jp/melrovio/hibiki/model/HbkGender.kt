/*
 * Serializable id and name pair implementing HbkIdName; as a data class, two instances are equal
 * only when both id and name match.
 */
package jp.melrovio.hibiki.model

import java.io.Serializable

data class HbkGender(
    override val id: Int,
    override val name: String
) : HbkIdName, Serializable
