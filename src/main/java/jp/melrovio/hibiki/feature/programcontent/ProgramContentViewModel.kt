package jp.melrovio.hibiki.feature.programcontent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import jp.melrovio.hibiki.data.repository.CatalogRepository
import jp.melrovio.hibiki.data.repository.UserStatsRepository
import jp.melrovio.hibiki.feature.parts.copyright.Copyrights
import jp.melrovio.hibiki.model.ProgramInfo
import jp.melrovio.lib.scheduler.SchedulerProvider
import jp.melrovio.lib.throttle.ActionThrottle
import timber.log.Timber

class ProgramContentViewModel(
    private val handle: SavedStateHandle,
    private val catalogRepository: CatalogRepository,
    private val userStatsRepository: UserStatsRepository,
    private val schedulerProvider: SchedulerProvider,
    private val dataSink: MutableLiveData<List<ProgramContentItem>>,
    private val progressCSink: MutableLiveData<Boolean>,
    private val progressSSink: MutableLiveData<Boolean>,
    private val errorSink: MutableLiveData<Throwable?>,
    private val disposables: CompositeDisposable
) : ViewModel() {
    /**
     * Holds the last list from a full load, which updateProgramList sends back to the repository.
     */
    private var _programList: List<ProgramInfo>? = null

    /**
     * Either value may be null. Ad key bases use pgAttr first, then dayOfWeek, then an empty
     * string.
     */
    private val pgAttr = handle.get<String>("_pg_attr")
    private val dayOfWeek = handle.get<String>("_day_of_week")

    /**
     * Disposing the subscriptions stops in-flight loads from writing to the sinks after clearing.
     */
    override fun onCleared() {
        disposables.clear()
        cacheKeys.clear()
        super.onCleared()
    }

    /**
     * The first read of data starts a non-swipe load, so observers get content without calling
     * reload.
     */
    val data: LiveData<List<ProgramContentItem>> by lazy {
        loadData(false)
        dataSink
    }

    val progressC: LiveData<Boolean>
        get() = progressCSink
    val progressS: LiveData<Boolean>
        get() = progressSSink
    val error: MutableLiveData<Throwable?>
        get() = errorSink

    /**
     * Non-forced reloads pass through this throttle with a 10 second window. A null result from
     * emit reaches callers as false.
     */
    private val reloadThrottle = ActionThrottle<Boolean, Boolean>(10L, TimeUnit.SECONDS) { swipe ->
        loadData(swipe)
    }

    private fun _reload(): Boolean {
        return loadData(true)
    }

    fun reload(forced: Boolean, swipe: Boolean): Boolean {
        if (forced) return loadData(swipe)
        return reloadThrottle.emit(swipe) ?: false
    }

    /**
     * Returns false and does nothing while either progress flag is set. Otherwise it sets exactly
     * one flag (S when swipe is true, C when it is false) and returns true before any result
     * arrives.
     */
    private fun loadData(swipe: Boolean): Boolean {
        Timber.v("trace::loadData: pgAttr=$pgAttr, dayOfWeek=$dayOfWeek")
        if (progressCSink.value == true || progressSSink.value == true) return false
        progressCSink.value = !swipe
        progressSSink.value = swipe
        catalogRepository.getProgramList(pgAttr, dayOfWeek, 1, 999)
                .doOnSuccess {
                    _programList = it
                }
                .map {
                    // Dropping this base's keys first makes a full load create new ad keys.
                    // updateProgramList reuses the existing ones.
                    removeCacheKeys()
                    makeContentList(it)
                }
                .subscribeOn(schedulerProvider.io)
                .observeOn(schedulerProvider.ui)
                .subscribeBy(onError = {
                    progressCSink.value = false
                    progressSSink.value = false
                    Timber.e(it)
                    errorSink.value = it
                }, onSuccess = {
                    progressCSink.value = false
                    progressSSink.value = false
                    dataSink.value = it
                    errorSink.value = null
                })
                .addTo(disposables)
        return true
    }

    fun updateProgramList() {
        Timber.v("trace::updateProgramList: pgAttr=$pgAttr, dayOfWeek=$dayOfWeek")
        // Skips while a full load is busy, and falls back to a full load when there is no list to
        // refresh. Errors are only logged, and the progress flags stay untouched.
        if (progressCSink.value == true || progressSSink.value == true) return
        if (_programList.isNullOrEmpty()) {
            loadData(false)
            return
        }
        catalogRepository.updateProgramList(_programList!!)
                .map {
                    makeContentList(it)
                }
                .subscribeOn(schedulerProvider.io)
                .observeOn(schedulerProvider.ui)
                .subscribeBy(onError = {
                    Timber.e(it)
                }, onSuccess = {
                    dataSink.value = it
                })
                .addTo(disposables)
    }

    /**
     * Both progress LiveData start at false, so the busy check in loadData passes the first time.
     */
    @Inject
    constructor(
            handle: SavedStateHandle,
            catalogRepository: CatalogRepository,
            userStatsRepository: UserStatsRepository,
            schedulerProvider: SchedulerProvider
    ) : this(
            handle,
            catalogRepository,
            userStatsRepository,
            schedulerProvider,
            MutableLiveData(),
            MutableLiveData(false),
            MutableLiveData(false),
            MutableLiveData<Throwable?>(),
            CompositeDisposable()
    )

    private val cacheKeys = mutableMapOf<String, MutableList<String>>()

    private fun removeCacheKeys(keyBase: String = (pgAttr ?: dayOfWeek ?: "")) {
        cacheKeys.remove(keyBase)
    }

    // Returns a stable cache key per ad position, created once with a timestamp suffix
    private fun getKey(keyBase: String, pos: Int): String {
        val k = "$keyBase.$pos"
        // The per-base list is created on demand and emptied only by removeCacheKeys or onCleared.
        val xx = cacheKeys.getOrPut(keyBase) { mutableListOf() }
        return xx.firstOrNull { it.startsWith(k) } ?: "$k.${System.currentTimeMillis()}".also {
            xx.add(it)
        }
    }

    private fun makeContentList(programInfoList: List<ProgramInfo>): List<ProgramContentItem> {
        if (programInfoList.isEmpty()) return emptyList()
        val programList = programInfoList.map {
            ProgramContentProgramItem(
                    it.program,
                    it.mainPlaybackResume,
                    it.backstagePlaybackResume
            )
        }
        val copyrightInfo = Copyrights.generate(programInfoList) { it.program.copyright }
        return ArrayList<ProgramContentItem>(programList.size * 2 + 1).apply {
            val listIterator = programList.listIterator()
            // pos counts every added item, ads included. With nine programs, ads follow the 3rd
            // (pos 3), 5th (pos 6) and 9th (pos 11) programs.
            var pos = 0
            while (listIterator.hasNext()) {
                add(listIterator.next())
                pos++
                if ((pos % 8 == 3) || (pos % 8 == 6)) {
                    // Only the pos % 8 == 6 slots are even. So five programs end without a
                    // trailing ad, while three programs still end with one at pos 3.
                    if (!listIterator.hasNext() && (pos % 2 == 0)) continue// skip if last item position
                    add(ProgramContentAdRectangleItem(getKey(pgAttr ?: dayOfWeek ?: "", pos)))
                    pos++
                }
            }
            add(ProgramContentCopyrightItem(copyrightInfo))
        }
    }

}
