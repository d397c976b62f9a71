/*
 * Base exception for ad load failures; the constructors only pass message and cause to Exception.
 */
package jp.melrovio.hibiki.model.exception

open class AdfException : Exception {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
}
