/*
 * Loads the home catalog info from the repository on the io scheduler and publishes it on the ui
 * scheduler through LiveData sinks for data, errors and progress. Loading starts lazily on the
 * first read of data, and reload runs it again. While a first load is running, the progress flag
 * makes a new load return false without starting. Tab index and scroll position live in the
 * SavedStateHandle, and pending subscriptions are dropped in onCleared.
 */
package jp.melrovio.hibiki.feature.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import javax.inject.Inject

import jp.melrovio.hibiki.data.repository.CatalogRepository
import jp.melrovio.hibiki.model.HomeInfo
import jp.melrovio.lib.scheduler.SchedulerProvider

import timber.log.Timber

class HomeViewModel(
    private val handle: SavedStateHandle,
    private val catalogRepository: CatalogRepository,
    private val schedulerProvider: SchedulerProvider,
    private val dataSink: MutableLiveData<HomeInfo>,
    private val errorSink: MutableLiveData<Throwable>,
    private val progressCSink: MutableLiveData<Boolean>,
    private val disposables: CompositeDisposable
) : ViewModel() {

    /**
     * Injected constructor that creates fresh sinks, with progress starting as false, and a new
     * disposable container.
     */
    @Inject
    constructor(
        handle: SavedStateHandle,
        catalogRepository: CatalogRepository,
        schedulerProvider: SchedulerProvider
    ) : this(
        handle,
        catalogRepository,
        schedulerProvider,
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(false),
        CompositeDisposable()
    )

    /**
     * The first read starts the initial load, and later reads return the same sink.
     */
    val data: LiveData<HomeInfo> by lazy {
        loadData(false)
        dataSink
    }

    val error: MutableLiveData<Throwable> get() = errorSink

    val progressC: LiveData<Boolean> get() = progressCSink

    /**
     * Null until a tab index has been saved under this key.
     */
    val selectedTabIndex = handle.getLiveData<Int?>(KEY_SELECTED_TAB_INDEX, null)

    /**
     * Starts at 0 when no scroll position has been saved.
     */
    val scrollY = handle.getLiveData(KEY_SCROLL_Y, 0)

    /**
     * Clearing drops pending loads so their callbacks no longer write to the sinks.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * Returns false, and starts nothing, when the progress flag is true.
     */
    fun reload(): Boolean {
        return loadData(true)
    }

    private fun loadData(reload: Boolean): Boolean {
        if (progressCSink.value == true) {
            return false
        }
        // An initial load sets the flag to true and a reload leaves it false, so only the first
        // load is held back by the guard above.
        progressCSink.value = !reload
        catalogRepository.home
            .subscribeOn(schedulerProvider.io)
            .observeOn(schedulerProvider.ui)
            .subscribeBy(
                onError = {
                    progressCSink.value = false
                    Timber.e(it)
                    errorSink.value = it
                },
                onSuccess = {
                    progressCSink.value = false
                    dataSink.value = it
                    errorSink.value = null
                }
            )
            .addTo(disposables)
        return true
    }

    companion object {

        private const val KEY_SELECTED_TAB_INDEX = "_selected_tab_index"

        private const val KEY_SCROLL_Y = "_scroll_y"

    }

}
