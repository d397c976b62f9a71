/*
 * Abstract HbkError branch for content problems; its constructors pass message and cause through
 * unchanged.
 */
package jp.melrovio.hibiki.model.error

abstract class HbkContentError : HbkError {
    constructor()
    constructor(message: String?, cause: Throwable?): super(message, cause)
    constructor(message: String?): super(message)
    constructor(cause: Throwable?): super(cause)
}
