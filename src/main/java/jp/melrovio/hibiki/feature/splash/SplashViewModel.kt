/*
 * Drives the splash screen by loading the service status once and exposing it as read-only
 * LiveData. Reading data for the first time starts the load, and the result or any error is posted
 * on the UI scheduler into private mutable sinks. The terms-agreed flag reads and writes the
 * account repository directly.
 */
package jp.melrovio.hibiki.feature.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import jp.melrovio.hibiki.data.repository.AccountRepository
import jp.melrovio.hibiki.data.repository.ServiceStatusRepository
import jp.melrovio.hibiki.model.ServiceStatus
import jp.melrovio.lib.livedata.Event
import jp.melrovio.lib.scheduler.SchedulerProvider
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SplashViewModel(
    private val serviceStatusRepository: ServiceStatusRepository,
    private val accountRepository: AccountRepository,
    private val schedulerProvider: SchedulerProvider,
    private val dataSink: MutableLiveData<ServiceStatus>,
    private val errorSink: MutableLiveData<Event<Throwable>>,
    private val progressSink: MutableLiveData<Boolean>,
    private val disposables: CompositeDisposable)
    : ViewModel() {

    /**
     * Fills the primary constructor with fresh sinks, progress starting at false, and a new
     * disposable container.
     */
    @Inject
    constructor(serviceStatusRepository: ServiceStatusRepository,
                accountRepository: AccountRepository,
                schedulerProvider: SchedulerProvider) : this(serviceStatusRepository,
            accountRepository,
            schedulerProvider,
            MutableLiveData(),
            MutableLiveData(),
            MutableLiveData(false),
            CompositeDisposable())

    /**
     * Lazy, so the load starts only on the first read, and later reads return the same sink
     * without loading again.
     */
    val data: LiveData<ServiceStatus> by lazy {
        loadData()
        dataSink
    }

    val error: LiveData<Event<Throwable>> get() = errorSink

    val progress: LiveData<Boolean> get() = progressSink

    var hasTermsAgreed: Boolean
        get() = accountRepository.hasTermsAgreed
        set(value) {
            accountRepository.hasTermsAgreed = value
        }

    override fun onCleared() {
        // Disposes the pending load so its callbacks no longer post to the sinks.
        disposables.clear()
        super.onCleared()
    }

    private fun loadData() {
        // Skips starting another load while progress is already true.
        if (progressSink.value == true) return
        progressSink.value = true
        // The status is delivered no earlier than 3 seconds after loading starts.
        val scheduleTimer = Single.just(Unit).delay(3, TimeUnit.SECONDS)
        // zip waits for both sources, so a 1-second fetch yields the status at 3 seconds and a
        // 5-second fetch at 5; an error from either source goes to errorSink wrapped in an Event.
        Single.zip(scheduleTimer, serviceStatusRepository.getServiceStatus(true), BiFunction { _: Unit, serviceStatus: ServiceStatus-> serviceStatus }).observeOn(schedulerProvider.ui).subscribeBy(onError = { throwable ->
            Timber.e(throwable)
            errorSink.value = Event(throwable)
        }, onSuccess = { serviceStatus ->
            dataSink.value = serviceStatus
        }).addTo(disposables)
    }
}
