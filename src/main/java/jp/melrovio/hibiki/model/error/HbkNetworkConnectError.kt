/*
 * Network error keeping the connect failure as both field e and cause.
 */
package jp.melrovio.hibiki.model.error

class HbkNetworkConnectError(
    val e: Exception
): HbkNetworkError("Network Connect Error", e)
