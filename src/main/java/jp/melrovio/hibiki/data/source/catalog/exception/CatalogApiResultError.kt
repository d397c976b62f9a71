/*
 * Catalog error that carries a name and a result code, e.g. the message "Catalog Api Result Error:
 * x: 3".
 */
package jp.melrovio.hibiki.data.source.catalog.exception

open class CatalogApiResultError(val name: String, val code: Int) :
    CatalogApiError("Catalog Api Result Error: $name: $code")
