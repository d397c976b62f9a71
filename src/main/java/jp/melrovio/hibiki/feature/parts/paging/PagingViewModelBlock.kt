/*
 * Abstract paging state holder: subclasses fetch one page through loadPage and extract its items
 * and total count through getList and getTotalCount. firstData must run first, because it stores
 * the query param that prevData, nextData, reloadData and appendData reuse. loadData replaces the
 * held list with a single page, while appendData adds the next page onto it. Page, max page and
 * total count are published with postValue, and the last page is inferred from a short result.
 */
package jp.melrovio.hibiki.feature.parts.paging

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import io.reactivex.Single

import jp.melrovio.lib.livedata.LiveDataMap

/**
 * ページングによるデータ取得処理の骨組み
 */
internal abstract class PagingViewModelBlock<D, T, S>(
    val firstPage: Int,
    val pageSize: Int
) {

    protected var _data: D? = null
    private val _totalCount = MutableLiveData<Int?>()
    protected val list: ArrayList<T> = arrayListOf()

    val totalCount: LiveData<Int?> = _totalCount

    protected val _page = MutableLiveData<Int?>()
    val page: LiveData<Int?> = _page

    protected val _maxPage = MutableLiveData<Int?>()
    val maxPage: LiveData<Int?> = _maxPage

    protected var _param: S? = null
    val param: S?
        get() = _param

    /**
     * True only once the last page is known, that is when maxPage is set and page has reached it.
     */
    val atLastPage: LiveData<Boolean> = LiveDataMap.map2Always(page, maxPage) { p, mp ->
        p != null && mp != null && p >= mp
    }

    protected fun _isPrevAvailable(page: Int?): Boolean {
        return page != null && page > firstPage
    }

    val isPrevAvailable: LiveData<Boolean> = LiveDataMap.map1Always(page, ::_isPrevAvailable)

    protected fun _isNextAvailable(page: Int?, maxPage: Int?): Boolean {
        // A null maxPage means the end is not yet known, so moving forward stays allowed.
        return page != null && (maxPage == null || page < maxPage)
    }

    val isNextAvailable: LiveData<Boolean> = LiveDataMap.map2Always(page, maxPage, ::_isNextAvailable)

    init {
        // Empty observers give these derived values an observer even when no view is attached.
        atLastPage.observeForever { }
        isPrevAvailable.observeForever { }
        isNextAvailable.observeForever { }
    }

    fun reset() {
        _param = null
        _totalCount.postValue(null)
        list.clear()
        _page.postValue(null)
        _maxPage.postValue(null)
    }

    abstract fun getList(data: D): List<T>

    abstract fun getTotalCount(data: D): Int?

    protected abstract fun loadPage(param: S, page: Int, size: Int): Single<D>

    protected fun loadData(param: S, page: Int, size: Int): Single<List<T>> {
        _param = param
        _page.postValue(page)
        // The list is cleared before the request, so a failed load leaves it empty.
        list.clear()
        return loadPage(param, page, size)
            .map { data ->
                val body = getList(data)
                this._data = data
                this._totalCount.postValue(getTotalCount(data))
                this.list.addAll(body)
                // With size 20, a page 3 returning 7 items sets maxPage to 3, while 20 items
                // leaves it null; if page 4 then returns 0 items, maxPage becomes 4.
                _maxPage.postValue(if (body.size < size) page else null)
                body
            }
            .doOnError {
            }
    }

    fun firstData(param: S): Single<List<T>> {
        reset()
        return loadData(param, firstPage, pageSize)
    }

    fun prevData(): Single<List<T>> {

        val ps = _param
        val p = _page.value
        return if (ps != null && _isPrevAvailable(p)) {
            // p is non-null here because _isPrevAvailable returned true.
            val np = p!! - 1
            loadData(ps, np, pageSize)
        } else Single.just(emptyList())
    }

    fun nextData(): Single<List<T>> {

        val ps = _param
        val p = _page.value
        val mp = _maxPage.value
        return if (ps != null && _isNextAvailable(p, mp)) {
            val np = p!! + 1
            loadData(ps, np, pageSize)
        } else Single.just(emptyList())
    }

    /**
     * Fetches the current page again with the stored param, or returns an empty list if nothing
     * has been loaded.
     */
    fun reloadData(): Single<List<T>> {

        val ps = _param
        val p = _page.value
        return if (ps != null && p != null) {
            loadData(ps, p, pageSize)
        } else Single.just(emptyList())
    }

    fun appendData(): Single<List<T>> {

        return if (atLastPage.value == true) {
            // Returns a copy of the accumulated items without making a request.
            Single.just(ArrayList(list))
        } else {
            // Throws if firstData has never set a param.
            val ps = param ?: throw IllegalStateException()
            val p = page.value ?: throw IllegalStateException()
            val np = p + 1
            loadPage(ps, np, pageSize)
                .map { data ->
                    val body = getList(data)
                    this._data = data
                    this._totalCount.postValue(getTotalCount(data))
                    this.list.addAll(body)
                    // Unlike loadData, the page number advances only after the fetch succeeds.
                    this._page.postValue(np)
                    _maxPage.postValue(if (body.size < pageSize) np else null)
                    ArrayList(list)
                }
        }
    }
}
