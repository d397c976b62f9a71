/*
 * Backs the settings screen with login state and a formatted login line, both derived from a
 * cached user auth, plus the app version and a service status fetched once at creation. The auth
 * cache is read from the repository at startup and again on every repository auth event. Both the
 * event observer and the status subscription are released in onCleared.
 */
package jp.melrovio.hibiki.feature.settings

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.data.repository.CatalogRepository
import jp.melrovio.hibiki.data.repository.ServiceStatusRepository
import jp.melrovio.hibiki.model.HibikiConfig
import jp.melrovio.hibiki.model.ServiceStatus
import jp.melrovio.hibiki.model.UserAuth
import jp.melrovio.lib.livedata.LiveDataMap
import jp.melrovio.lib.scheduler.SchedulerProvider
import timber.log.Timber

/**
 * This constructor takes the sinks and the disposable container as arguments, while the injected
 * constructor below creates fresh ones.
 */
class SettingsViewModel(
    val hibikiConfig: HibikiConfig,
    private val appContext: Context,
    private val catalogRepository: CatalogRepository,
    private val serviceStatusRepository: ServiceStatusRepository,
    private val schedulerProvider: SchedulerProvider,
    private val serviceStatusSink: MutableLiveData<ServiceStatus>,
    private val userAuthSink: MutableLiveData<UserAuth>,
    private val disposables: CompositeDisposable,
) : ViewModel() {

    @Inject constructor(
        hibikiConfig: HibikiConfig,
        @ApplicationContext appContext: Context,
        catalogRepository: CatalogRepository,
        serviceStatusRepository: ServiceStatusRepository,
        schedulerProvider: SchedulerProvider,
    ) : this(
        hibikiConfig = hibikiConfig,
        appContext = appContext,
        catalogRepository = catalogRepository,
        serviceStatusRepository = serviceStatusRepository,
        schedulerProvider = schedulerProvider,
        serviceStatusSink = MutableLiveData(),
        userAuthSink = MutableLiveData(),
        disposables = CompositeDisposable(),
    )

    /**
     * This is true whenever the cached auth is non-null, so after logout it turns false once the
     * repository's auth event refreshes the cache.
     */
    val loggedIn: LiveData<Boolean> = LiveDataMap.map1Always(userAuthSink) {
        it != null
    }

    /**
     * This is null when logged out or when the auth has no name; a name such as "Aoi" is inserted
     * into settings_login_info_format.
     */
    val loginInfoText: LiveData<String?> = LiveDataMap.map1Always(userAuthSink) {
        it?.name?.let { name ->
            appContext.getString(R.string.settings_login_info_format, name)
        }
    }

    val appVersion: String
        get() = hibikiConfig.versionName
    /**
     * This is a plain snapshot, not observable: it is null until the status load succeeds and
     * stays null if the load fails.
     */
    val serviceStatus: ServiceStatus?
        get() = serviceStatusSink.value

    /**
     * The event payload is ignored and the repository's current auth is read again, so the cache
     * follows the repository whatever the event carries.
     */
    private val userAuthEventObserver = Observer<Any?> {
        userAuthSink.value = catalogRepository.userAuth
    }

    init {
        loadServiceStatus()
        userAuthSink.value = catalogRepository.userAuth

        // Refresh the cached auth whenever the repository signals a change
        catalogRepository.userAuthEvent.observeForever(userAuthEventObserver)
    }

    /**
     * observeForever is not tied to a lifecycle, so without removeObserver the repository would
     * keep this observer, and through it the ViewModel, alive. Clearing disposables also drops a
     * status request that is still pending.
     */
    override fun onCleared() {
        catalogRepository.userAuthEvent.removeObserver(userAuthEventObserver)
        disposables.clear()
        super.onCleared()
    }

    /**
     * The cached auth is not changed here; the update arrives through the userAuthEvent observer.
     */
    fun logout() {
        catalogRepository.logout()
    }

    /**
     * postValue is required because the success callback runs on the io scheduler, and setValue
     * off the main thread throws. A failure is only logged.
     */
    private fun loadServiceStatus() {
        serviceStatusRepository.getServiceStatus(false)
            .observeOn(schedulerProvider.io)
            .subscribeBy(
                onError = { t -> Timber.e(t) },
                onSuccess = serviceStatusSink::postValue,
            )
            .addTo(disposables)
    }
}
