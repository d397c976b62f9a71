/*
 * Holds an HTTP status code, message and URL, all joined into the exception message.
 */
package jp.melrovio.hibiki.model.error

class HbkHttpError(
    val _code: Int,
    val _message: String?,
    val _url: String?
): HbkError("Http Error: $_code $_message $_url")
