/*
 * Loads one playlist through the repository and publishes the outcome to LiveData: a progress
 * flag, then either the playlist or the error. playlistData and playlistError expose the results,
 * while the Rx subscription is held in a CompositeDisposable that is emptied on each new load and
 * when the ViewModel is cleared.
 */
package jp.melrovio.hibiki.feature.catalog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import javax.inject.Inject

import jp.melrovio.hibiki.data.repository.CatalogRepository
import jp.melrovio.hibiki.model.HbkPlaylist
import jp.melrovio.lib.scheduler.SchedulerProvider

import timber.log.Timber

class CatalogViewModel(
    private val handle: SavedStateHandle,
    private val catalogRepository: CatalogRepository,
    private val schedulerProvider: SchedulerProvider,
    private val playlistDataSink: MutableLiveData<HbkPlaylist>,
    private val playlistErrorSink: MutableLiveData<Throwable>,
    private val progressCSink: MutableLiveData<Boolean>,
    private val disposables: CompositeDisposable,
) : ViewModel() {

    /**
     * Dependency injection uses this constructor, which creates fresh sinks, with progress
     * starting at false, and a new CompositeDisposable.
     */
    @Inject
    constructor(
        handle: SavedStateHandle,
        catalogRepository: CatalogRepository,
        schedulerProvider: SchedulerProvider,
    ) : this(
        handle,
        catalogRepository,
        schedulerProvider,
        MutableLiveData<HbkPlaylist>(),
        MutableLiveData<Throwable>(),
        MutableLiveData<Boolean>(false),
        CompositeDisposable(),
    )

    override fun onCleared() {
        // Disposes any request still running so its callbacks cannot write to the sinks after the
        // ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }

    val playlistData: LiveData<HbkPlaylist>
        get() = playlistDataSink

    val playlistError: MutableLiveData<Throwable>
        get() = playlistErrorSink

    fun loadPlaylist(videoId: Int) {
        // Cancels the previous request first, so a slower earlier load cannot overwrite this one's
        // result; clear, unlike dispose, leaves the container usable for the addTo below.
        disposables.clear()

        progressCSink.value = true

        // Results are observed on the UI scheduler because LiveData.value may only be set on the
        // main thread; both branches reset progress before publishing.
        catalogRepository.getPlaylist(videoId)
            .observeOn(schedulerProvider.ui)
            .subscribeBy(
                onError = { e -> progressCSink.value = false; Timber.e(e); playlistErrorSink.value = e },
                onSuccess = { d -> progressCSink.value = false; playlistDataSink.value = d }
            )
            .addTo(disposables)
    }
}
