/*
 * Loads the user's favorite programs and publishes them to a view through LiveData, along with
 * progress and error state. reload either calls loadData at once or routes the call through a
 * ten-second ActionThrottle. loadData refuses to start while either progress flag is on. Otherwise
 * it reads userAuth on the io scheduler, fetches favorites from CatalogRepository only when a user
 * is present, and turns them into list items with makeContentList. FavoriteData or the error is
 * then delivered on the ui scheduler. Every subscription goes into one CompositeDisposable, which
 * is cleared in onCleared.
 */
package jp.melrovio.hibiki.feature.favorite

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import jp.melrovio.hibiki.data.repository.CatalogRepository
import jp.melrovio.hibiki.feature.catalog.AbsCatalogListViewModel
import jp.melrovio.hibiki.feature.catalog.CatalogItem
import jp.melrovio.hibiki.feature.catalog.CatalogProgramItem
import jp.melrovio.hibiki.model.ProgramInfo
import jp.melrovio.hibiki.model.UserAuth
import jp.melrovio.lib.livedata.LiveDataMap
import jp.melrovio.lib.scheduler.SchedulerProvider
import jp.melrovio.lib.throttle.ActionThrottle
import timber.log.Timber

class FavoriteViewModel(
    private val handle: SavedStateHandle,
    private val catalogRepository: CatalogRepository,
    private val schedulerProvider: SchedulerProvider,
    private val dataSink: MutableLiveData<FavoriteData>,
    private val errorSink: MutableLiveData<Throwable>,
    private val progressCSink: MutableLiveData<Boolean>,
    private val progressSSink: MutableLiveData<Boolean>,
    private val disposables: CompositeDisposable,
) : AbsCatalogListViewModel() {

    /**
     * Supplies fresh sinks and a fresh CompositeDisposable, so only the repository, scheduler
     * provider and handle are injected.
     */
    @Inject constructor(
        handle: SavedStateHandle,
        catalogRepository: CatalogRepository,
        schedulerProvider: SchedulerProvider,
    ): this(
        handle, catalogRepository, schedulerProvider,
        MutableLiveData(), MutableLiveData(), MutableLiveData(), MutableLiveData(),
        CompositeDisposable(),
    )

    override fun onCleared() {
        // Disposes any load still running, so its callbacks never write to sinks after the
        // ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }

    // ----- interfaces -----

    val userAuth get() = catalogRepository.userAuth

    // event to monitor user authentication changes
    val userAuthEvent: LiveData<Long> get() = catalogRepository.userAuthEvent

    /**
     * True only once a load has published data with no user; before the first load, dataSink holds
     * null, so this yields false.
     */
    val notLoggedIn: LiveData<Boolean> = LiveDataMap.map1Always(dataSink) { it != null && it.userAuth == null }

    val data: LiveData<FavoriteData> = dataSink
    val error = errorSink
    val progressC: LiveData<Boolean> = progressCSink
    val progressS: LiveData<Boolean> = progressSSink

    /**
     * Returns false when a load is already running; a null result from the throttle also becomes
     * false.
     */
    fun reload(forced: Boolean, swipe: Boolean): Boolean {
        // throttle only non-forced action
        return if (forced) loadData(swipe) else reloadThrottle.emit(swipe) ?: false
    }

    // ----- local stuff -----

    private val reloadThrottle = ActionThrottle(10L, TimeUnit.SECONDS) { swipe: Boolean -> loadData(swipe) }

    /**
     * Must run on the main thread, because it sets LiveData values directly.
     */
    private fun loadData(swipe: Boolean): Boolean {
        // prevent concurrent refreshing
        if (progressCSink.value == true || progressSSink.value == true) return false
        // turn on view's refresh bar
        progressCSink.value = !swipe
        // Exactly one flag is set: with swipe=true, progressC is false and progressS is true.
        progressSSink.value = swipe
        // contruct the data flow
        Single.fromCallable { TmpData(userAuth = userAuth) }
            .subscribeOn(schedulerProvider.io)
            // load program info list for a user
            .flatMap {
                val userAuth = it.userAuth
                if (userAuth != null) {
                    // Only a signed-in user triggers a repository call; the same TmpData instance
                    // is passed on with userFavorites filled in.
                    catalogRepository.getUserFavoriteList(userAuth).map { list ->
                        it.userFavorites = list
                        it
                    }
                }
                else {
                    // With no user, userFavorites is set to empty so the later steps can still
                    // read it.
                    it.userFavorites = listOf()
                    Single.just(it)
                }
            }
            .map { it.apply { contentList = makeContentList(userFavorites) } }
            // convert for MutableLiveData
            .map { it.build() }
            // complete long task, enter event-handling sequence, on UI thread
            .observeOn(schedulerProvider.ui)
            .subscribeBy(onError = {
                // catch any error in the chain
                progressCSink.value = false
                progressSSink.value = false
                Timber.e(it)
                // set error
                errorSink.value = it
            }, onSuccess = {
                // turn off view's refresh bar
                progressCSink.value = false
                progressSSink.value = false
                // set data
                dataSink.value = it
            })
            // dispose the flow when the ViewModel is cleared
            .addTo(disposables)
        // True means a load was started, not that it succeeded.
        return true
    }

    /**
     * Mutable holder passed along the Rx chain and filled in step by step.
     */
    private class TmpData (
        var userAuth: UserAuth? = null,
    ) {
        lateinit var userFavorites: List<ProgramInfo>
        lateinit var programList: List<CatalogProgramItem>
        lateinit var contentList: List<CatalogItem>

        /**
         * Both lateinit fields must already be set, or reading them throws.
         */
        fun build() = FavoriteData(userAuth, userFavorites, contentList)
    }
}
