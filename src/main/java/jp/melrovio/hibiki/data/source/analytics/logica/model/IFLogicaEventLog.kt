/*
 * Sealed parent of the two log kinds the send queue routes.
 */
package jp.melrovio.hibiki.data.source.analytics.logica.model

sealed interface IFLogicaEventLog
