/*
 * Pages a news list from CatalogRepository into LiveData for the UI. The first read of data starts
 * a page-1 load, reload replaces the list with page 1, and append fetches the next page and adds
 * it to the accumulated list. Both paths use the two progress flags as a busy lock, so a new load
 * is refused while one is in flight. Non-forced calls go through ActionThrottle instances wrapping
 * loadData and appendData, and all subscriptions are cleared in onCleared.
 */
package jp.melrovio.hibiki.feature.newslist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import jp.melrovio.hibiki.data.repository.CatalogRepository
import jp.melrovio.hibiki.model.HbkNews
import jp.melrovio.lib.scheduler.SchedulerProvider
import jp.melrovio.lib.throttle.ActionThrottle
import timber.log.Timber

class NewsListViewModel(
    private val handle: SavedStateHandle,
    private val catalogRepository: CatalogRepository,
    private val dataSink: MutableLiveData<List<HbkNews>>,
    private val loadErrorSink: MutableLiveData<Throwable>,
    private val appendErrorSink: MutableLiveData<Throwable>,
    private val progressCSink: MutableLiveData<Boolean>,
    private val progressSSink: MutableLiveData<Boolean>,
    private val schedulerProvider: SchedulerProvider,
    private val disposables: CompositeDisposable
) : ViewModel() {

    /**
     * Injection entry point: it creates new sinks, with both progress flags starting at false, and
     * a fresh CompositeDisposable.
     */
    @Inject
    constructor(
        handle: SavedStateHandle,
        catalogRepository: CatalogRepository,
        schedulerProvider: SchedulerProvider
    ) : this(
        handle,
        catalogRepository,
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(false),
        MutableLiveData(false),
        schedulerProvider,
        CompositeDisposable()
    )

    companion object {
        private const val INIT_PAGE = 1
        private const val PAGE_SIZE = 30
    }

    private val reloadThrottle = ActionThrottle(10, TimeUnit.SECONDS, ::loadData)
    private val appendThrottle = ActionThrottle(3, TimeUnit.SECONDS, ::appendData)

    /**
     * The first read starts a non-swipe page-1 load, so observers get the list without a separate
     * start call.
     */
    val data: LiveData<List<HbkNews>> by lazy {
        loadData(false)
        dataSink
    }
    /**
     * Holds every page loaded so far; appendData publishes a copy of it rather than the list
     * itself.
     */
    private val list = arrayListOf<HbkNews>()
    val loadError: MutableLiveData<Throwable> get() = loadErrorSink
    val appendError: MutableLiveData<Throwable> get() = appendErrorSink

    val progressC: LiveData<Boolean> get() = progressCSink
    val progressS: LiveData<Boolean> get() = progressSSink

    /**
     * page is the last page loaded and maxPage the last page that exists; both stay null until a
     * load succeeds, and a null maxPage means more pages may follow.
     */
    private var page: Int? = null
    private var maxPage: Int? = null

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    private fun loadPage(page: Int): Single<List<HbkNews>> =
        catalogRepository.getNewsList(page, PAGE_SIZE)

    private fun loadData(swipe: Boolean): Boolean {
        // Either flag being true means a request is in flight, so this call is declined and
        // returns false; swipe decides which flag is raised.
        if (progressCSink.value == true || progressSSink.value == true) return false
        progressCSink.value = !swipe
        progressSSink.value = swipe
        // Results are observed on the UI scheduler because the sinks are written through value,
        // which LiveData accepts only on the main thread.
        loadPage(INIT_PAGE)
            .observeOn(schedulerProvider.ui)
            .subscribeBy(
                onSuccess = { list ->
                    progressCSink.value = false
                    progressSSink.value = false
                    page = INIT_PAGE
                    maxPage = if (list.size < PAGE_SIZE) INIT_PAGE else null
                    this.list.clear()
                    this.list.addAll(list)
                    dataSink.value = list
                },
                onError = { error ->
                    progressCSink.value = false
                    progressSSink.value = false
                    loadErrorSink.value = error
                }
            )
            .addTo(disposables)
        return true
    }

    private fun appendData(swipe: Boolean): Boolean {
        // Before any successful load both values are null and equal, so append does nothing until
        // page 1 has loaded; it also stops once the last page is reached.
        if (page == maxPage) return false
        if (progressCSink.value == true || progressSSink.value == true) return false
        progressCSink.value = !swipe
        progressSSink.value = swipe
        // After page 2 this requests page 3, and with full 30-item pages the list then holds 90
        // items.
        val curPage = (page ?: 0) + 1
        loadPage(curPage)
            .observeOn(schedulerProvider.ui)
            .subscribeBy(
                onSuccess = { list ->
                    progressCSink.value = false
                    progressSSink.value = false
                    if (list.isNotEmpty()) this.list.addAll(list)
                    page = curPage
                    // a short page means there is nothing more to load
                    if (list.size < PAGE_SIZE) maxPage = curPage
                    dataSink.value = arrayListOf<HbkNews>().apply {
                        addAll(this@NewsListViewModel.list)
                    }
                },
                onError = { error ->
                    progressCSink.value = false
                    progressSSink.value = false
                    Timber.e(error)
                    appendErrorSink.value = error
                }
            )
            .addTo(disposables)
        return true
    }

    fun reload(forced: Boolean, swipe: Boolean): Boolean =
        if (forced) {
            loadData(swipe)
            true
        } else
            reloadThrottle.emit(swipe) ?: false

    /**
     * Returns false when the throttle's emit yields null.
     */
    fun append(swipe: Boolean): Boolean = appendThrottle.emit(swipe) ?: false
}
