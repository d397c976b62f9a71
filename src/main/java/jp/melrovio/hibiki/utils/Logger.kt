/*
 * Sends debug messages through Timber under a tag chosen by the caller; static for Java callers.
 */
package jp.melrovio.hibiki.utils

import timber.log.Timber

object Logger {
    @JvmStatic
    fun d(tag: String, message: String) {
        Timber.tag(tag).d(message)
    }
}
