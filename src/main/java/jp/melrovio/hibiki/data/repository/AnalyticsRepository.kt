/*
 * Forwards analytics calls to two services: screens go only to Google Analytics, playback events
 * only to the Logica service, and plain events to both, with no filtering or buffering here.
 */
package jp.melrovio.hibiki.data.repository

import javax.inject.Inject
import javax.inject.Singleton

import jp.melrovio.hibiki.data.source.analytics.google.service.GoogleAnalyticsApiService
import jp.melrovio.hibiki.data.source.analytics.logica.model.PlaybackState
import jp.melrovio.hibiki.data.source.analytics.logica.service.LogicaAnalyticsApiService
import jp.melrovio.hibiki.feature.videoplayer.PlaybackItem

@Singleton
class AnalyticsRepository @Inject constructor(
    private val googleService: GoogleAnalyticsApiService,
    private val logicaService: LogicaAnalyticsApiService
) {

    fun sendScreen(screen: String, owner: Any? = null) {
        googleService.sendScreen(screen, owner)
    }

    /**
     * Logica receives category, action and label but not value, so a value reaches only Google
     * Analytics.
     */
    fun sendEvent(category: String, action: String, label: String, value: Long? = null) {
        googleService.sendEvent(category, action, label, value)
        logicaService.sendEvent(category, action, label)
    }

    fun sendPlaybackEvent(playbackState: PlaybackState, playbackItem: PlaybackItem, currentPosition: Int?) {
        logicaService.sendPlaybackEvent(playbackState, playbackItem, currentPosition)
    }
}
