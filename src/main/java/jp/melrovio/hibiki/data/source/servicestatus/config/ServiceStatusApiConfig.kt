/*
 * Immutable holder for the service-status API's base URL, URL and default Logica domain and URL.
 */
package jp.melrovio.hibiki.data.source.servicestatus.config

data class ServiceStatusApiConfig(
    val baseUrl: String,
    val url: String,
    val defaultLogicaDomain: String,
    val defaultLogicaUrl: String
)
