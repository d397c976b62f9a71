/*
 * Queues analytics events and sends each one as a GET request to a tracking endpoint. The
 * constructor calls start, which becomes the queue's only subscriber; sendEvent and
 * sendPlaybackEvent only build a log and push it, so callers never wait on the network. Each log
 * is routed by its type to one of two Retrofit calls, whose base domain and per-request URL come
 * from the cached service status, falling back to fixed hosts when none is cached. Failed requests
 * are dropped so later events still go out.
 */
package jp.melrovio.hibiki.data.source.analytics.logica.service

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.UnicastSubject
import javax.inject.Inject
import javax.inject.Singleton
import jp.melrovio.hibiki.data.repository.ServiceStatusRepository
import jp.melrovio.hibiki.data.source.analytics.logica.config.LogicaAnalyticsApiConfig
import jp.melrovio.hibiki.data.source.analytics.logica.model.IFLogicaEventLog
import jp.melrovio.hibiki.data.source.analytics.logica.model.LogicaEventLog
import jp.melrovio.hibiki.data.source.analytics.logica.model.LogicaPlaybackEventLog
import jp.melrovio.hibiki.data.source.analytics.logica.model.PlaybackState
import jp.melrovio.hibiki.feature.videoplayer.PlaybackItem
import jp.melrovio.lib.scheduler.SchedulerProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url
import timber.log.Timber

/**
 * 視聴ログ送信 API <-> ロジカ
 */
@Singleton
class LogicaAnalyticsApiService @Inject constructor(
    private val config: LogicaAnalyticsApiConfig,
    private val schedulerProvider: SchedulerProvider,
    private val okHttpClient: OkHttpClient,
    private val serviceStatusRepository: ServiceStatusRepository,
    private val logicaAnalyticsPrefService: LogicaAnalyticsPrefService
) {
    /**
     * Accepts only one subscriber and buffers events pushed before it attaches; toSerialized lets
     * several threads call onNext at once.
     */
    private val queue = UnicastSubject.create<IFLogicaEventLog>().toSerialized()

    private val disposables = CompositeDisposable()

    init {
        start()
    }

    /**
     * Read only once, when the lazy service is first built, so later status changes don't move the
     * base URL.
     */
    private fun getLogicaTrackDomain(): String {
        val status =
            serviceStatusRepository.getCachedServiceStatus()
        return "https://${
            status?.logica?.domain ?: "track.analytics-host.example"
        }/"
    }

    private fun getLogicaTrackUrl(): String {
        val status =
            serviceStatusRepository.getCachedServiceStatus()
        return status?.logica?.url ?: "https://track.analytics-host.example/track"
    }

    fun start() {
        // Events are handed to the single scheduler before each request is built and subscribed.
        val flow = queue.observeOn(schedulerProvider.single).serialize()
            .flatMapCompletable {
                // The sealed parent makes this when exhaustive, so a new log type needs a branch
                // here.
                when (it) {
                    is LogicaPlaybackEventLog -> {
                        // Without this, one failed request would end the whole subscription and no
                        // later event would be sent.
                        _sendPlaybackStateLog(it)
                            .onErrorResumeNext {
                                // リクエストに失敗しても次の処理に進む
                                Completable.complete()
                            }
                    }

                    is LogicaEventLog -> {
                        _sendLog(it)
                            .onErrorResumeNext {
                                // リクエストに失敗しても次の処理に進む
                                Completable.complete()
                            }
                    }
                }
            }
            .subscribeBy(
                onError = { Timber.e(it) },
                onComplete = { }
            )
        flow.addTo(disposables)
    }

    private interface RetrofitService {
        @GET
        fun track(
            @Url url: String,
            @Query("category") category: String,
            @Query("action") action: String,
            @Query("label") label: String,
            @Query("token") token: String
        ): Completable

        @GET
        fun trackPlaybackState(@Url url: String, @QueryMap param: Map<String, @JvmSuppressWildcards Any>): Completable
    }

    /**
     * Built on first use, not in init, so start alone doesn't read the cached status.
     */
    private val service: RetrofitService by lazy {
        Retrofit.Builder()
            .baseUrl(getLogicaTrackDomain())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
            .create(RetrofitService::class.java)
    }

    private fun _sendLog(log: LogicaEventLog): Completable {
        return service.track(
            url = getLogicaTrackUrl(),
            category = log.category,
            action = log.action,
            label = log.label,
            token = config.token
        )
    }

    /**
     * Int values are written into the query string as their text, e.g. videoId 12 gives
     * video_id=12.
     */
    private fun _sendPlaybackStateLog(log: LogicaPlaybackEventLog): Completable {
        return service.trackPlaybackState(
            url = getLogicaTrackUrl(),
            param = mutableMapOf(
                "video_id" to log.videoId,
                "episode_id" to log.episodeId,
                "program_id" to log.programId,
                "token" to config.token,
                "event" to log.event,
                "action" to log.action,
                "psid" to log.psid,
                "dsid" to log.dsid,
                "vuid" to log.vuid,
                "env" to getEnv(),
                "s" to log.s
            )
        )
    }

    /**
     * The env parameter always carries production.
     */
    private fun getEnv(): String {
        return "production"
    }

    /**
     * Only enqueues; the request runs later on the single scheduler.
     */
    fun sendEvent(category: String, action: String, label: String) {
        val log = LogicaEventLog(
            category = category,
            action = action,
            label = label
        )
        queue.onNext(log)
    }

    fun sendPlaybackEvent(
        playbackState: PlaybackState,
        playbackItem: PlaybackItem,
        currentPosition: Int?
    ) {
        val videoId = playbackItem.videoId
        val episodeId = playbackItem.episodeId
        val programId = playbackItem.programId
        // Event and action both take the state's value, e.g. PAUSE sends event=pause and
        // action=pause; PLAY_OR_PAUSE sends empty ones.
        val event = playbackState.value
        val action = playbackState.value
        // If the psid, dsid or vuid is missing, the event is dropped silently and nothing is
        // queued.
        val psid = logicaAnalyticsPrefService.getPsid(playbackItem) ?: return
        val dsid =
            logicaAnalyticsPrefService.dsid ?: return
        val vuid =
            logicaAnalyticsPrefService.vuid ?: return
        // An unknown position is sent as s=0.
        val s = currentPosition ?: 0
        val log = LogicaPlaybackEventLog(
            videoId = videoId,
            episodeId = episodeId,
            programId = programId,
            event = event,
            action = action,
            psid = psid,
            dsid = dsid,
            vuid = vuid,
            s = s
        )
        queue.onNext(log)
    }
}
