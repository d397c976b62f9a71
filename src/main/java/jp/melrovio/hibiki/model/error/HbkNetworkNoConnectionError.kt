/*
 * Network error with no cause; the parser creates it for UnknownHostException.
 */
package jp.melrovio.hibiki.model.error

class HbkNetworkNoConnectionError : HbkNetworkError("Network No Connection")
