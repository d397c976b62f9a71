/*
 * Playback log whose fields become query parameters; s holds the playback position, zero when
 * unknown.
 */
package jp.melrovio.hibiki.data.source.analytics.logica.model

data class LogicaPlaybackEventLog(
    val videoId: Int,
    val episodeId: Int,
    val programId: Int,
    val event: String,
    val action: String,
    val psid: String,
    val dsid: String,
    val vuid: String,
    val s: Int
) : IFLogicaEventLog
