/*
 * Contract for types that expose a read-only integer id and a name.
 */
package jp.melrovio.hibiki.model

interface HbkIdName {
    val id: Int
    val name: String
}
