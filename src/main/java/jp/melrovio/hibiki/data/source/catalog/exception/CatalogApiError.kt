/*
 * Base exception for catalog API failures; its four constructors pass the message and cause
 * straight to Exception.
 */
package jp.melrovio.hibiki.data.source.catalog.exception

open class CatalogApiError : Exception {
    constructor() : super()
    constructor(message: String) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)
    constructor(cause: Throwable) : super(cause)
}
