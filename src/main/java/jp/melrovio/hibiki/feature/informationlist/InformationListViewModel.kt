/*
 * Pages HbkInformation items from the catalog repository into LiveData for a list screen. The
 * first read of data loads page 1. reload replaces the accumulated list with page 1, and append
 * fetches the next page onto it. The two progress flags also act as a lock: while either is true,
 * no new request starts. Results are observed on the UI scheduler before any LiveData value is
 * set, and pending subscriptions are cleared in onCleared.
 */
package jp.melrovio.hibiki.feature.informationlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import jp.melrovio.hibiki.data.repository.CatalogRepository
import jp.melrovio.hibiki.model.HbkInformation
import jp.melrovio.lib.scheduler.SchedulerProvider
import jp.melrovio.lib.throttle.ActionThrottle
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class InformationListViewModel(
  private val handle: SavedStateHandle,
  private val catalogRepository: CatalogRepository,
  private val dataSink: MutableLiveData<List<HbkInformation>>,
  private val loadErrorSink: MutableLiveData<Throwable>,
  private val appendErrorSink: MutableLiveData<Throwable>,
  private val progressCSink: MutableLiveData<Boolean>,
  private val progressSSink: MutableLiveData<Boolean>,
  private val schedulerProvider: SchedulerProvider,
  private val disposables: CompositeDisposable
) : ViewModel() {
  companion object {
    private const val INIT_PAGE = 1
    private const val PAGE_SIZE = 30
  }

  /**
   * Both stay null until a page loads; maxPage is set once a short page shows where the list ends.
   */
  private var maxPage: Int? = null
  private var page: Int? = null

  /**
   * Lazy, so the first non-swipe load starts only when something first reads data.
   */
  val data: LiveData<List<HbkInformation>> by lazy {
    loadData(false)
    dataSink
  }

  private val list = mutableListOf<HbkInformation>()
  private val reloadThrottle = ActionThrottle<Boolean, Boolean>(10, TimeUnit.SECONDS) { loadData(it) }
  private val appendThrottle = ActionThrottle<Boolean, Boolean>(3, TimeUnit.SECONDS) { appendData(it) }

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

  override fun onCleared() {
    disposables.clear()
    super.onCleared()
  }

  val loadError: MutableLiveData<Throwable> get() = loadErrorSink
  val appendError: MutableLiveData<Throwable> get() = appendErrorSink

  val progressC: LiveData<Boolean> get() = progressCSink
  val progressS: LiveData<Boolean> get() = progressSSink

  private fun loadPage(page: Int): Single<List<HbkInformation>> =
    catalogRepository.getInformationList(page, PAGE_SIZE)

  private fun loadData(swipe: Boolean): Boolean {
    // A request is already in flight, so this returns false to report that nothing was started.
    if (progressCSink.value == true || progressSSink.value == true) {
      return false
    }

    // Exactly one flag turns on: progressS for a swipe and progressC otherwise.
    progressCSink.value = !swipe
    progressSSink.value = swipe

    loadPage(INIT_PAGE)
      .observeOn(schedulerProvider.ui)
      .subscribeBy(
        onError = {
          progressCSink.value = false
          progressSSink.value = false
          loadErrorSink.value = it
        },
        onSuccess = {
          progressCSink.value = false
          progressSSink.value = false
          page = INIT_PAGE
          maxPage = null
          list.clear()
          list.addAll(it)
          dataSink.value = it
        }
      )
      .addTo(disposables)
    return true
  }

  private fun appendData(swipe: Boolean): Boolean {
    // Before the first successful load both values are null and equal, so append does nothing
    // until a load has finished.
    if (page == maxPage) {
      return false
    }

    if (progressCSink.value == true || progressSSink.value == true) {
      return false
    }

    progressCSink.value = !swipe
    progressSSink.value = swipe
    val nextPage = page?.plus(1) ?: INIT_PAGE
    loadPage(nextPage)
      .observeOn(schedulerProvider.ui)
      .subscribeBy(
        onError = {
          progressCSink.value = false
          progressSSink.value = false
          Timber.e(it)
          appendErrorSink.value = it
        },
        onSuccess = {
          progressCSink.value = false
          progressSSink.value = false
          if (it.isNotEmpty()) {
            list.addAll(it)
          }
          page = nextPage
          // A short page means there is nothing more to append.
          if (it.size < PAGE_SIZE) {
            // For example, page 4 returning 12 items sets maxPage to 4. If the last page is
            // exactly 30 items long, one more request is needed, and its empty result marks the
            // end.
            maxPage = nextPage
          }
          dataSink.value = list.toList()
        }
      )
      .addTo(disposables)
    return true
  }

  fun reload(forced: Boolean, swipe: Boolean): Boolean =
    when (forced) {
      true -> loadData(swipe)
      // Goes through the 10-second throttle, and a null from emit is reported as false.
      false -> reloadThrottle.emit(swipe) ?: false
    }

  fun append(swipe: Boolean): Boolean  =
    appendThrottle.emit(swipe) ?: false
}
