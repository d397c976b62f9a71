/*
 * Plain event whose category, action and label become one request's query parameters.
 */
package jp.melrovio.hibiki.data.source.analytics.logica.model

data class LogicaEventLog(
    val category: String,
    val action: String,
    val label: String
) : IFLogicaEventLog
