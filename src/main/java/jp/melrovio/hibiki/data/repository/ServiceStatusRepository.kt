/*
 * Provides the service status as an app model, either from the preference cache or from the API.
 * The API config sets up the mapper. Errors pass through the error mapper, and the work is
 * subscribed on the io scheduler.
 */
package jp.melrovio.hibiki.data.repository

import io.reactivex.Single
import jp.melrovio.hibiki.data.source.common.error.ErrorMapper
import jp.melrovio.hibiki.data.source.servicestatus.config.ServiceStatusApiConfig
import jp.melrovio.hibiki.data.source.servicestatus.mapper.ServiceStatusApiDataMapper
import jp.melrovio.hibiki.data.source.servicestatus.service.ServiceStatusApiService
import jp.melrovio.hibiki.data.source.servicestatus.service.ServiceStatusPrefService
import jp.melrovio.hibiki.model.ServiceStatus
import jp.melrovio.lib.scheduler.SchedulerProvider
import timber.log.Timber
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ServiceStatusRepository @Inject constructor(
    config: ServiceStatusApiConfig,
    private val apiService: ServiceStatusApiService,
    private val prefService: ServiceStatusPrefService,
    private val schedulerProvider: SchedulerProvider
) {
    private val mapper = ServiceStatusApiDataMapper(config)
    private val errorMapper = ErrorMapper()

    /**
     * force, or nothing cached yet: fetched from the API and cached; otherwise the cached status.
     */
    fun getServiceStatus(force: Boolean): Single<ServiceStatus> {
        // The cache is read when this method is called, on the caller's thread, not when the
        // Single is subscribed.
        val cached = if (force) null else prefService.getServiceStatus()
        val data = if (cached != null) {
            Single.just(cached)
        } else {
            // The raw response is stored before mapping, so the cache holds API data rather than
            // the mapped model.
            apiService.getServiceStatus().doOnSuccess { prefService.setServiceStatus(it) }
        }
        // Cached and fetched data share the same mapping and error conversion, so subscribers see
        // errorMapper results from either path.
        return data
            .map { mapper.map(it) }
            .onErrorResumeNext { Single.error(errorMapper.map(it)) }
            .subscribeOn(schedulerProvider.io)
    }

    /**
     * The last fetched status, or null when none is cached or it can't be mapped.
     */
    fun getCachedServiceStatus(): ServiceStatus? = prefService.getServiceStatus()?.let {
        try {
            mapper.map(it)
        } catch (e: Exception) {
            Timber.w(e)
            null
        }
    }
}
