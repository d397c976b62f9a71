/*
 * Runs a paged program search for the screen. The query text lives in SavedStateHandle, and the
 * paging block fetches pages from the catalog repository. Each load goes through an Rx chain that
 * attaches catalog content and posts SearchData on the UI scheduler. The progress, error and data
 * sinks feed derived LiveData flags for the buttons, paging controls and result count. A new load
 * is refused while progress is true, and clearing the disposables in onCleared drops any pending
 * results.
 */
package jp.melrovio.hibiki.feature.search

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.data.repository.CatalogRepository
import jp.melrovio.hibiki.feature.catalog.AbsCatalogListViewModel
import jp.melrovio.hibiki.feature.catalog.CatalogItem
import jp.melrovio.hibiki.feature.parts.paging.PagingViewModelBlock
import jp.melrovio.hibiki.model.ProgramInfo
import jp.melrovio.hibiki.model.ProgramPage
import jp.melrovio.hibiki.utils.LogSenderWrapper
import jp.melrovio.lib.livedata.LiveDataMap
import jp.melrovio.lib.scheduler.SchedulerProvider
import jp.melrovio.lib.throttle.ActionThrottle

import timber.log.Timber

/**
 * The primary constructor takes the sinks and the disposable container as arguments, so they can
 * be supplied from outside; the injected constructor below creates new ones.
 */
class SearchViewModel(
    private val handle: SavedStateHandle,
    private val appContext: Context,
    private val catalogRepository: CatalogRepository,
    private val schedulerProvider: SchedulerProvider,
    private val dataSink: MutableLiveData<SearchData>,
    private val errorSink: MutableLiveData<Throwable?>,
    private val progressCSink: MutableLiveData<Boolean>,
    private val disposables: CompositeDisposable
) : AbsCatalogListViewModel() {

    /**
     * Starts with error null, progress false and data holding no value, so data-based flags read
     * as false until the first load.
     */
    @Inject
    constructor(
        handle: SavedStateHandle,
        @ApplicationContext appContext: Context,
        catalogRepository: CatalogRepository,
        schedulerProvider: SchedulerProvider
    ) : this(
        handle,
        appContext,
        catalogRepository,
        schedulerProvider,
        MutableLiveData(),
        MutableLiveData(null),
        MutableLiveData(false),
        CompositeDisposable()
    )

    companion object {
        // Each search page requests 10 programs.
        private const val PAGE_SIZE = 10
        // noContentsVisible compares the page against the literal 1, so it only lines up with this
        // value while it stays 1.
        private const val FIRST_PAGE = 1

        // Under this key the query text is restored with the saved state.
        private const val KEY_QUERY_TEXT = "_query_text"
    }

    /**
     * Disposing pending loads keeps their callbacks from writing to the sinks after the ViewModel
     * is gone.
     */
    override fun onCleared() {
        disposables.clear()

        super.onCleared()
    }

    val queryText: MutableLiveData<String> = handle.getLiveData(KEY_QUERY_TEXT, "")
    fun clearQueryText() {
        queryText.value = ""
    }

    /**
     * Filled in two chain steps; the lateinit fields would throw if build ran before both were
     * set, which the chain's order prevents.
     */
    private class TmpData {
        lateinit var userQueries: List<ProgramInfo>
        lateinit var contentList: List<CatalogItem>

        fun build() = SearchData(userQueries, contentList)

    }

    /**
     * Total count and list come from each ProgramPage, and loadPage forwards the query, page and
     * size to the repository.
     */
    private val pagingBlock = object : PagingViewModelBlock<ProgramPage, ProgramInfo, String>(FIRST_PAGE, PAGE_SIZE) {
        override fun getTotalCount(data: ProgramPage) = data.totalCount
        override fun getList(data: ProgramPage) = data.programList

        override fun loadPage(param: String, page: Int, size: Int) = catalogRepository.searchProgramList(param, page, size)
    }

    val error: MutableLiveData<Throwable?>
        get() = errorSink
    /**
     * Disables prev/next while any error is held.
     */
    private val hasError: LiveData<Boolean> = LiveDataMap.map1Always(error) { it != null }

    val data: LiveData<SearchData>
        get() = dataSink
    val progressC: LiveData<Boolean>
        get() = progressCSink

    /**
     * Shows the empty state only after a finished load on page 1 with no programs; while loading,
     * data is null, so this stays false.
     */
    val noContentsVisible: LiveData<Boolean> = LiveDataMap
        .map3Always(queryText, data, pagingBlock.page) { _, d, page ->
            d != null && d.userQueries.isEmpty() && page == 1
        }
    val closeButtonVisible: LiveData<Boolean> = LiveDataMap.map1Always(data) { it != null }
    val clearButtonVisible: LiveData<Boolean> = LiveDataMap.map1Always(queryText) { it.isNullOrEmpty().not() }
    /**
     * Hidden for single-page results and once the typed text no longer matches the searched param;
     * e.g. searched "rock": typing "rock " still trims to match, "roc" hides it.
     */
    val pagingVisible: LiveData<Boolean> = LiveDataMap
        .map3Always(pagingBlock.page, pagingBlock.maxPage, queryText) { page, maxPage, queryText ->
            when {
                page == null -> false
                maxPage == 1 -> false
                queryText.isNullOrBlank() -> false
                queryText?.trim() != pagingBlock.param -> false
                else -> true
            }
        }
    /**
     * Empty text while no page is set.
     */
    val pageText: LiveData<String> = LiveDataMap.map1Always(pagingBlock.page) { it?.toString() ?: "" }
    /**
     * prev() checks this flag, so a previous page, no running load and no error are all required.
     */
    val prevEnabled: LiveData<Boolean> = LiveDataMap
        .map3(pagingBlock.isPrevAvailable, progressC, hasError) { prev, progress, error ->
            prev && !progress && !error
        }
    val nextEnabled: LiveData<Boolean> = LiveDataMap
        .map3(pagingBlock.isNextAvailable, progressC, hasError) { next, progress, error ->
            next && !progress && !error
        }
    val resultVisible: LiveData<Boolean> = LiveDataMap.map1Always(data) { it != null && it.userQueries.isNotEmpty() }
    /**
     * Formats the total count into the resource string, or stays empty before any count exists.
     */
    val resultCountText: LiveData<String> = LiveDataMap.map1Always(
        pagingBlock.totalCount
    ) {
        if (it != null) {
            appContext.getString(R.string.search_result_count_text, it)
        } else {
            ""
        }
    }

    /**
     * Runs appendData at most as the throttle allows within 3 seconds; append treats a null emit
     * result as false.
     */
    private val appendThrottle = ActionThrottle<Unit, Boolean>(3, TimeUnit.SECONDS) {
        appendData()
    }

    /**
     * Returns true once a load has started, not once it has succeeded; false means a load was
     * already running.
     */
    private fun <T> loadData(param: T, load: (T) -> Single<List<ProgramInfo>>): Boolean {
        if (progressC.value == true) return false

        progressCSink.value = true
        // Clearing data hides the results and the close button while the page loads.
        dataSink.value = null

        // The sinks are set after observeOn(ui) because LiveData.setValue must run on the main
        // thread; on error, progress is reset and data stays null.
        Single
            .just(TmpData())
            .flatMap { data ->
                load(param).map {
                    data.userQueries = it
                    data
                }
            }
            .map { data ->
                data.contentList = makeContentList(requireNotNull(data.userQueries))
                data
            }
            .map { it.build() }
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
                }
            ).addTo(disposables)

        return true
    }

    /**
     * Needs an earlier search (non-null param); unlike loadData it leaves the current data shown
     * while loading.
     */
    private fun appendData(): Boolean {
        if (pagingBlock.param == null) return false
        if (progressC.value == true) return false

        progressCSink.value = true

        Single
            .just(TmpData())
            .flatMap { data ->
                pagingBlock.appendData().map {
                    data.userQueries = it
                    data
                }
            }
            .map { data ->
                data.contentList = makeContentList(requireNotNull(data.userQueries))
                data
            }
            .map { it.build() }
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
                }
            ).addTo(disposables)

        return true
    }

    /**
     * The blank check comes before the progress check, so a blank query clears the results even
     * during a load.
     */
    fun first(): Boolean {
        val searchWord = queryText.value?.takeIf { it.isNotBlank() }
            ?: run {
                dataSink.value = null
                return false
            }

        if (progressC.value == true) return false

        // This trimmed text is what pagingVisible compares with pagingBlock.param.
        val trimmedQuery = searchWord.trim()

        LogSenderWrapper.sendEvent("search", "search-keyword", trimmedQuery)

        return loadData(trimmedQuery) { pagingBlock.firstData(it) }
    }

    /**
     * loadData checks progress again even though prevEnabled already includes it.
     */
    fun prev(): Boolean {
        if (prevEnabled.value != true) return false

        return loadData(Unit) { pagingBlock.prevData() }
    }

    fun next(): Boolean {
        if (nextEnabled.value != true) return false

        return loadData(Unit) { pagingBlock.nextData() }
    }

    /**
     * Reloads through the paging block; only a running load blocks it, not the error flag.
     */
    fun reload(): Boolean {
        if (progressC.value == true) return false

        return loadData(Unit) { pagingBlock.reloadData() }
    }

    // 追加読み込みは間引く
    fun append() = appendThrottle.emit(Unit) ?: false
    /**
     * Clears the query, the results and the paging state, which hides the paging controls and the
     * empty state.
     */
    fun reset() {
        queryText.value = ""
        dataSink.value = null
        pagingBlock.reset()
    }
}
