/*
 * Catalog error that carries the name of the value that failed to parse and repeats it in its
 * message.
 */
package jp.melrovio.hibiki.data.source.catalog.exception

open class CatalogApiParseError(val name: String) :
    CatalogApiError("Catalog Api Parse Error: $name")
