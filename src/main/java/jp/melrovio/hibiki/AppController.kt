/*
 * Application class whose injected bootstrap method runs from hiltInternalInject, before
 * super.onCreate, so setup finishes before any screen starts.
 */
package jp.melrovio.hibiki

import dagger.hilt.android.HiltAndroidApp
import jp.melrovio.hibiki.data.repository.AnalyticsRepository
import jp.melrovio.hibiki.data.source.analytics.logica.service.LogicaAnalyticsPrefService
import jp.melrovio.hibiki.utils.LogSenderWrapper
import timber.log.Timber
import javax.inject.Inject

@HiltAndroidApp
class AppController : Hilt_AppController() {

    /**
     * Runs when the application is injected, before any screen starts.
     */
    @Inject
    fun bootstrap(
        debuggable: Boolean,
        analyticsRepository: AnalyticsRepository,
        logicaAnalyticsPrefService: LogicaAnalyticsPrefService
    ) {
        // Only debuggable builds get the debug tree here; otherwise no tree is planted by this
        // method.
        if (debuggable) {
            Timber.plant(Timber.DebugTree())
        }
        // Handing over the repository first means the preference service's init below already
        // finds it set.
        LogSenderWrapper.analyticsRepository = analyticsRepository
        logicaAnalyticsPrefService.init()
    }
}
