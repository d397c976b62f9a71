/*
 * Holds a birth date as separate year, month and day integers, Serializable, with no range checks.
 */
package jp.melrovio.hibiki.model

import java.io.Serializable

data class HbkBirth(val year: Int, val month: Int, val day: Int) : Serializable
