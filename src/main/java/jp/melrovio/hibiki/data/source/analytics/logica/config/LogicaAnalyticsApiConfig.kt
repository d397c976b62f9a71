/*
 * Holds the tracking URL and the token sent with every request.
 */
package jp.melrovio.hibiki.data.source.analytics.logica.config

data class LogicaAnalyticsApiConfig(
    val url: String,
    val token: String
)
