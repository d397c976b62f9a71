/*
 * Pairs a playlist token with its URL as an immutable, Java-serializable value.
 */
package jp.melrovio.hibiki.model

import java.io.Serializable

data class HbkPlaylist(val token: String, val url: String) : Serializable
