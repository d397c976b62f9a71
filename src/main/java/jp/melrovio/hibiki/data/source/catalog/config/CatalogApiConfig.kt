/*
 * Holds the single base URL used to build catalog API requests.
 */
package jp.melrovio.hibiki.data.source.catalog.config

data class CatalogApiConfig(
    val baseUrl: String
)
