/*
 * Abstract HbkError branch for API failures; each constructor passes message and cause straight
 * up.
 */
package jp.melrovio.hibiki.model.error

abstract class HbkApiError : HbkError {
    constructor()
    constructor(message: String?, cause: Throwable?): super(message, cause)
    constructor(message: String?): super(message)
    constructor(cause: Throwable?): super(cause)
}
