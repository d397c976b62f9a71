/*
 * Abstract root Exception for the app's errors; each constructor forwards to the matching
 * Exception constructor.
 */
package jp.melrovio.hibiki.model.error

abstract class HbkError : Exception {
    constructor()
    constructor(message: String?, cause: Throwable?): super(message, cause)
    constructor(message: String?): super(message)
    constructor(cause: Throwable?): super(cause)
}
