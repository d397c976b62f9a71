/*
 * Carries a mutable owner and a no-argument callback, both of which default to null.
 */
package jp.melrovio.hibiki.model

import java.io.Serializable

data class RequestArgs(var owner: Any? = null, var callback: (() -> Unit)? = null) : Serializable
