/*
 * Shows a hashtag tweet timeline for one program: it loads a first page, pages older tweets on
 * request and streams new tweets live, merging all of them into one id-ordered map. Public reload
 * and append pass through throttles into loadData and appendData. A successful load also starts
 * the live stream through listenData. The shared map is touched only under synchronized(this), and
 * each change posts a copied snapshot as an Event tagged NONE, HEAD or TAIL. The two progress
 * flags block a second request while one is in flight, and shutdownTimeline or onCleared stops the
 * stream.
 */
package jp.melrovio.hibiki.feature.twitter.timeline

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import java.util.NoSuchElementException
import java.util.TreeMap
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import jp.melrovio.hibiki.data.repository.CatalogRepository
import jp.melrovio.hibiki.data.repository.TwitterRepository
import jp.melrovio.lib.livedata.Event
import jp.melrovio.lib.livedata.LiveDataMap
import jp.melrovio.lib.scheduler.SchedulerProvider
import jp.melrovio.lib.throttle.ActionThrottle

import timber.log.Timber

import twitter4j.Status

class TwitterTimelineViewModel(
    private val handle: SavedStateHandle,
    private val catalogRepository: CatalogRepository,
    private val twitterRepository: TwitterRepository,
    private val schedulerProvider: SchedulerProvider,
    private val dataSink: MutableLiveData<Event<TwitterTimelineData>>,
    private val loadErrorSink: MutableLiveData<Throwable>,
    private val appendErrorSink: MutableLiveData<Throwable>,
    private val listenErrorSink: MutableLiveData<Throwable>,
    private val progressCSink: MutableLiveData<Boolean>,
    private val progressSSink: MutableLiveData<Boolean>,
    private val disposables: CompositeDisposable
) : ViewModel() {

    /**
     * Injected path that gives every sink a fresh instance; the progress sinks start at false so
     * the first load or append is not blocked.
     */
    @Inject
    constructor(
        handle: SavedStateHandle,
        catalogRepository: CatalogRepository,
        twitterRepository: TwitterRepository,
        schedulerProvider: SchedulerProvider
    ) : this(
        handle,
        catalogRepository,
        twitterRepository,
        schedulerProvider,
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(false),
        MutableLiveData(false),
        CompositeDisposable()
    )

    companion object {
        private const val FALLBACK_HASHTAG = "#響ラジオ"
        private const val TWEET_PAGE_SIZE = 30
        private const val MAX_TWEET_COUNT = 1000
        private const val KEY_TWITTER_SHOW_VISIBLE = "_twitter_show_visible"
    }

    val data: LiveData<Event<TwitterTimelineData>> get() = dataSink
    val loadError: MutableLiveData<Throwable> get() = loadErrorSink
    val appendError: MutableLiveData<Throwable> get() = appendErrorSink
    val listenError: MutableLiveData<Throwable> get() = listenErrorSink

    private var listenDisposables: Disposable? = null

    /**
     * Both values must be present in the saved state, otherwise the !! throws while the ViewModel
     * is being built.
     */
    val programId: Int = handle.get("_program_id")!!
    val programName: String = handle.get("_program_name")!!
    /**
     * A missing or blank "_hash_tags" value falls back to FALLBACK_HASHTAG, so every query has a
     * non-empty tag string.
     */
    val hashTags: String by lazy {
        handle.get<String>("_hash_tags").let {
            if (it.isNullOrBlank()) FALLBACK_HASHTAG else it
        }
    }
    val progressC: LiveData<Boolean> get() = progressCSink
    val progressS: LiveData<Boolean> get() = progressSSink

    private val accessTokenSink = twitterRepository.accessToken
    /**
     * Login is shown exactly when the repository's access token is null.
     */
    val twitterLoginVisible: LiveData<Boolean> = LiveDataMap.map1Always(accessTokenSink) {
        Timber.i("AccessToken: $it")
        it == null
    }
    /**
     * Kept in the SavedStateHandle, so the value survives recreation; it defaults to true.
     */
    val twitterShowVisible = handle.getLiveData(KEY_TWITTER_SHOW_VISIBLE, true)
    private val _twitterTweetButtonEnabled: MutableLiveData<Boolean> = MutableLiveData(true)
    val twitterTweetButtonEnabled: LiveData<Boolean> get() = _twitterTweetButtonEnabled
    /**
     * True only when both sources are explicitly false; a null in either source gives false.
     */
    val shouldReloadTimeline: LiveData<Boolean> =
        LiveDataMap.map2(twitterLoginVisible, twitterShowVisible) { w1, w2 -> w1 == false && w2 == false }

    // tweets ordered by ascending id
    private val _timelineList: TreeMap<Long, Status> = TreeMap(Comparator<Long> { o1, o2 ->
        val delta = o1 - o2
        // Orders keys by the sign of their difference, so firstKey() is the smallest id.
        if (delta > 0) 1 else if (delta < 0) -1 else 0
    })
    /**
     * Reloads that are not forced go through a 10-second throttle; appends go through a 3-second
     * one.
     */
    private val reloadThrottle = ActionThrottle<Boolean, Boolean>(10, TimeUnit.SECONDS) { swipe ->
        loadData(swipe)
    }
    private val appendThrottle = ActionThrottle<Boolean, Boolean>(3, TimeUnit.SECONDS) { swipe ->
        appendData(swipe)
    }

    /**
     * Clearing the disposables cancels pending page requests; the live stream is held outside
     * them, so it is shut down separately.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
        shutdownTimeline()
    }

    private fun adjustTimelineList() {
        // Drops the smallest ids until at most MAX_TWEET_COUNT remain; for example, 1030 entries
        // lose their 30 lowest ids.
        while (_timelineList.size > MAX_TWEET_COUNT) {
            _timelineList.remove(_timelineList.firstKey())
        }
    }

    /**
     * Replaces the whole content; a duplicate id keeps the last Status seen, and the returned copy
     * is not affected by later changes to the map.
     */
    private fun setTimelineList(list: List<Status>): List<Status> = synchronized(this) {
        _timelineList.clear()
        list.forEach {
            _timelineList[it.id] = it
        }
        adjustTimelineList()
        ArrayList(_timelineList.values)
    }

    private fun appendTimeline(item: Status): List<Status> = synchronized(this) {
        _timelineList[item.id] = item
        adjustTimelineList()
        ArrayList(_timelineList.values)
    }

    private fun appendTimelineList(list: List<Status>): List<Status> = synchronized(this) {
        list.forEach {
            _timelineList[it.id] = it
        }
        adjustTimelineList()
        ArrayList(_timelineList.values)
    }

    private fun loadData(swipe: Boolean): Boolean {
        // Returns false without a request while either flag is set. The flags are read and set
        // with value, so this must run on the main thread; the callbacks below use postValue
        // because they run on the io scheduler.
        if (progressCSink.value == true || progressSSink.value == true) {
            return false
        }

        // A swipe sets only progressS, any other call sets only progressC.
        progressCSink.value = !swipe
        progressSSink.value = swipe

        twitterRepository.getTimeline(hashTags, TWEET_PAGE_SIZE, -1)
            .doOnSuccess {
                // Sits before observeOn, so the live stream starts on the thread that delivered
                // the first page, before that page is stored.
                listenData()
            }
            .observeOn(schedulerProvider.io)
            .subscribeBy(
                onError = {
                    progressCSink.postValue(false)
                    progressSSink.postValue(false)
                    Timber.w(it)
                    loadErrorSink.postValue(it)
                },
                onSuccess = {
                    progressCSink.postValue(false)
                    progressSSink.postValue(false)
                    val list = setTimelineList(it)
                    val data = TwitterTimelineData(list, TwitterTimelineData.Direction.NONE)
                    dataSink.postValue(Event(data))
                }
            ).addTo(disposables)

        return true
    }

    private fun appendData(swipe: Boolean): Boolean {
        if (progressCSink.value == true || progressSSink.value == true) {
            return false
        }

        progressCSink.value = !swipe
        progressSSink.value = swipe

        // oldest tweet id, or -1 when the timeline is empty
        val maxId = try {
            // TreeMap.firstKey throws on an empty map, which is turned into -1, the same value
            // loadData passes.
            _timelineList.firstKey()
        } catch (e: NoSuchElementException) {
            -1L
        }
        twitterRepository.getTimeline(hashTags, TWEET_PAGE_SIZE, maxId)
            .observeOn(schedulerProvider.io)
            .subscribeBy(
                onError = {
                    progressCSink.postValue(false)
                    progressSSink.postValue(false)
                    Timber.w(it)
                    appendErrorSink.postValue(it)
                },
                onSuccess = {
                    progressCSink.postValue(false)
                    progressSSink.postValue(false)
                    val list = appendTimelineList(it)
                    val data = TwitterTimelineData(list, TwitterTimelineData.Direction.HEAD)
                    dataSink.postValue(Event(data))
                }
            ).addTo(disposables)

        return true
    }

    private fun listenData() {
        // Disposing the previous subscription keeps at most one live stream per ViewModel across
        // repeated loads.
        listenDisposables?.dispose()
        listenDisposables = twitterRepository.listenTimeline(programName, hashTags)
            .observeOn(schedulerProvider.io)
            .subscribeBy(
                onError = {
                    Timber.w(it)
                    listenErrorSink.postValue(it)
                },
                onComplete = { },
                onNext = {
                    Timber.i("timeline: $it")
                    val data = TwitterTimelineData(appendTimeline(it), TwitterTimelineData.Direction.TAIL)
                    dataSink.postValue(Event(data))
                }
            )
    }

    fun shutdownTimeline() {
        listenDisposables?.dispose()
        listenDisposables = null
        // Clears the local subscription and also asks the repository to stop listening under
        // programName.
        twitterRepository.shutdownListening(programName)
    }

    fun reload(forced: Boolean, swipe: Boolean): Boolean =
        if (forced) {
            // Forced reloads skip the throttle but are still refused while a request is in flight.
            loadData(swipe)
        } else {
            // A null result from the throttle is reported to the caller as false.
            reloadThrottle.emit(swipe) ?: false
        }

    fun append(swipe: Boolean): Boolean =
        appendThrottle.emit(swipe) ?: false
}
