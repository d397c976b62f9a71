/*
 * Open network error keeping the SocketTimeoutException as both field e and cause.
 */
package jp.melrovio.hibiki.model.error

import java.net.SocketTimeoutException

open class HbkNetworkTimeoutError(
    val e: SocketTimeoutException
): HbkNetworkError("Network Timeout Error", e)
