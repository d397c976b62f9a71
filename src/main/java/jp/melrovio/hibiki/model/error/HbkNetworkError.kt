/*
 * Abstract HbkError branch for the connect, timeout and no-connection errors; its constructors
 * forward unchanged.
 */
package jp.melrovio.hibiki.model.error

abstract class HbkNetworkError : HbkError {
    constructor()
    constructor(message: String?, cause: Throwable?): super(message, cause)
    constructor(message: String?): super(message)
    constructor(cause: Throwable?): super(cause)
}
