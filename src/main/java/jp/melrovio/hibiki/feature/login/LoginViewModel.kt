/*
 * Drives a login screen: the email and password LiveData are combined into a trimmed input, and
 * submit checks that input and calls the catalog login. Results leave as one-shot events through
 * read-only views of private sinks. A service status lookup starts at construction and caches its
 * result. The progress flag blocks overlapping logins, and every subscription shares one
 * CompositeDisposable that is cleared in onCleared.
 */
package jp.melrovio.hibiki.feature.login

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import jp.melrovio.hibiki.data.repository.CatalogRepository
import jp.melrovio.hibiki.data.repository.ServiceStatusRepository
import jp.melrovio.hibiki.model.ServiceStatus
import jp.melrovio.hibiki.model.UserAuth
import jp.melrovio.lib.livedata.Event
import jp.melrovio.lib.livedata.LiveDataMap
import jp.melrovio.lib.scheduler.SchedulerProvider
import timber.log.Timber

class LoginViewModel(
    private val handle: SavedStateHandle,
    private val appContext: Context,
    private val catalogRepository: CatalogRepository,
    private val serviceStatusRepository: ServiceStatusRepository,
    private val schedulerProvider: SchedulerProvider,
    private val dataSink: MutableLiveData<Event<UserAuth>>,
    private val errorSink: MutableLiveData<Event<Throwable>>,
    private val invalidSink: MutableLiveData<Event<Unit>>,
    private val progressSink: MutableLiveData<Boolean>,
    private val serviceStatusSink: MutableLiveData<ServiceStatus>,
    private val disposables: CompositeDisposable
) : ViewModel() {

    /**
     * Hilt builds the ViewModel through this constructor, which creates fresh sinks with progress
     * starting at false so the first submit is not blocked.
     */
    @Inject
    constructor(
        handle: SavedStateHandle,
        @ApplicationContext appContext: Context,
        catalogRepository: CatalogRepository,
        serviceStatusRepository: ServiceStatusRepository,
        schedulerProvider: SchedulerProvider
    ) : this(
        handle,
        appContext,
        catalogRepository,
        serviceStatusRepository,
        schedulerProvider,
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(false),
        MutableLiveData(),
        CompositeDisposable()
    )

    /**
     * Restored from the SavedStateHandle under KEY_EMAIL, with an empty default. The password is
     * not saved, so only the email comes back after a restore.
     */
    val email: MutableLiveData<String> = handle.getLiveData(KEY_EMAIL, "")
    val password: MutableLiveData<String> = MutableLiveData()
    /**
     * Recomputed whenever either field changes; submit reads its latest value instead of the raw
     * fields.
     */
    private val input: LiveData<LoginInput> = LiveDataMap.map2(email, password) { email, password ->
        LoginInput(email!!, password!!)
    }

    init {
        // Keeps the mapped input active so its value is current when submitting
        input.observeForever {}
        initServiceStatus()
    }

    override fun onCleared() {
        // Disposing cancels any in-flight login or status request, so their callbacks no longer
        // write to the sinks.
        disposables.clear()
        super.onCleared()
    }

    val data: LiveData<Event<UserAuth>> get() = dataSink
    val error: LiveData<Event<Throwable>> get() = errorSink
    val invalid: LiveData<Event<Unit>> get() = invalidSink
    val progress: LiveData<Boolean> get() = progressSink

    /**
     * Both fields are trimmed before the check, so " a@b " becomes "a@b" and a password of only
     * spaces counts as empty.
     */
    private class LoginInput(email: String, password: String) {
        val email: String = email.trim()
        val password: String = password.trim()
        val valid: Boolean get() = (this.email.isNotEmpty() && this.password.isNotEmpty())
    }

    fun submit() {
        // Ignores repeated taps while a login request is still running.
        if (progressSink.value == true) return

        // A null input (not yet computed) and an invalid one both fall through to the invalid
        // event below.
        input.value?.takeIf(LoginInput::valid)?.let { input ->
            progressSink.value = true

            // Results are observed on the UI scheduler because the callbacks use setValue.
            catalogRepository.login(
                input.email,
                input.password
            ).observeOn(schedulerProvider.ui)
                .subscribeBy(
                    onSuccess = {
                        progressSink.value = false
                        dataSink.value = Event(it)
                    },
                    onError = {
                        progressSink.value = false
                        Timber.e(it)
                        errorSink.value = Event(it)
                    }
                )
                .addTo(disposables)
        } ?: run {
            invalidSink.value = Event(Unit)
        }
    }

    /**
     * Null until the status lookup succeeds, and it stays null if the lookup fails.
     */
    val serviceStatus: ServiceStatus?
        get() = serviceStatusSink.value

    private fun initServiceStatus() {
        // Observed on the io scheduler, so the result is delivered with postValue; errors are only
        // logged.
        serviceStatusRepository.getServiceStatus(
            false
        ).observeOn(schedulerProvider.io)
            .subscribeBy(
                onSuccess = { serviceStatusSink.postValue(it) },
                onError = { Timber.e(it) }
            ).addTo(disposables)
    }

    companion object {
        private const val KEY_EMAIL = "_email"
    }
}
