/*
 * Loads Adfurikun rectangle ads one request at a time and reports each result through a callback.
 * Callers push a RectangleRequest into a serialized queue, and a subscription created at
 * construction moves each request to the single scheduler. There it builds an AdfurikunRectangle,
 * waits on its load listener with retries, and hands the AdfRectangleInfo, or null, to the
 * request's callback.
 */
package jp.melrovio.hibiki.data.repository

import android.app.Activity

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.Subject
import io.reactivex.subjects.UnicastSubject

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import java8.util.Optional

import javax.inject.Inject
import javax.inject.Singleton

import jp.melrovio.hibiki.di.AdfurikunRectangleAppId
import jp.melrovio.hibiki.model.AdfRectangleInfo
import jp.melrovio.hibiki.model.exception.AdfLoadErrorException
import jp.melrovio.hibiki.model.exception.AdfLoadUnknownException
import jp.melrovio.hibiki.model.exception.AdfNoAdException
import jp.melrovio.lib.rx.RetryWithDelay
import jp.melrovio.lib.scheduler.SchedulerProvider
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangle
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangleAdInfo
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangleLoadListener

import timber.log.Timber

@Singleton
class AdfurikunRepository(
    rectangleAppId: String,
    schedulerProvider: SchedulerProvider,
    disposable: CompositeDisposable
) {
    private val rectangleAppId: String
    private val schedulerProvider: SchedulerProvider
    private val disposable: CompositeDisposable
    /**
     * UnicastSubject admits only one subscriber, the loader built in init; toSerialized lets
     * requestRectangle be called from several threads at once.
     */
    private val rectangleQueue: Subject<RectangleRequest>
    private val rectangleLoader: Disposable

    @Inject
    constructor(
        @AdfurikunRectangleAppId rectangleAppId: String,
        schedulerProvider: SchedulerProvider
    ) : this(rectangleAppId, schedulerProvider, CompositeDisposable())

    init {
        this.rectangleAppId = rectangleAppId
        this.schedulerProvider = schedulerProvider
        this.disposable = disposable

        // Requests are processed one at a time on the single scheduler
        rectangleQueue = UnicastSubject.create<RectangleRequest>().toSerialized()
        rectangleLoader = rectangleQueue.toSerialized()
            .observeOn(schedulerProvider.single)
            .flatMapCompletable({ request ->
                Timber.v("onLoad Start: trace::rectangleQueue: key=%s", request.key)
                // loadRectangleSynchronous blocks until the load ends, so this lambda holds the
                // single scheduler thread and the callback runs on that thread, not the caller's;
                // a request whose activity was collected is skipped without loading.
                request.activity.get()?.let { activity ->
                    val result = loadRectangleSynchronous(activity, request)
                    request.callback.get()?.invoke(request.key, result)
                }
                Completable.complete()
            })
            .onErrorResumeNext({ throwable ->
                Timber.w(throwable)
                Completable.complete()
            })
            .subscribeBy(
                onError = { Timber.e(it) },
                onComplete = {}
            ).addTo(disposable)
    }

    /**
     * Returns at once; the result arrives later through request.callback, and only if the activity
     * and callback are still reachable when the request is processed.
     */
    fun requestRectangle(request: RectangleRequest) {
        rectangleQueue.onNext(request)
    }

    /**
     * Maps the SDK error to an exception: null gives AdfLoadUnknownException, NO_AD gives
     * AdfNoAdException with the SDK message, and any other type wraps the whole error in
     * AdfLoadErrorException. Each becomes the Single's error and so goes through the retry below.
     */
    internal fun handleLoadError(error: AdfurikunMovieError?): Exception {
        error ?: return AdfLoadUnknownException()
        return when (error.errorType) {
            AdfurikunMovieError.MovieErrorType.NO_AD ->
                AdfNoAdException(error.errorMessage)
            else ->
                AdfLoadErrorException(error)
        }
    }

    private fun loadRectangleSynchronous(
        activity: Activity,
        request: RectangleRequest
    ): AdfRectangleInfo? {
        Timber.i("onLoad Start: %s", request.key)
        val rectangle = AdfurikunRectangle(activity, rectangleAppId, request.width, request.height)
        // Bridges the listener-based SDK load into a Single. Resubscribing reruns this lambda, so
        // each retry by RetryWithDelay (maxRetries 3, 1-second delay) registers a new listener and
        // calls load again on the same rectangle; a final error becomes an empty Optional, so the
        // method returns null rather than throwing.
        val adfRectangleInfo = Single.create<Optional<AdfRectangleInfo>>({ emitter ->
            rectangle.setAdfurikunRectangleLoadListener(object : AdfurikunRectangleLoadListener {
                override fun onRectangleLoadFinish(adInfo: AdfurikunRectangleAdInfo?, appId: String?) {
                    Timber.i("onLoad Finish: %s", request.key)
                    // A finish with null adInfo is a success carrying an empty Optional, so it is
                    // not retried and ends as null, which removes the rectangle.
                    emitter.onSuccess(
                        adInfo?.also {
                            Timber.v(
                                "onLoad Finish: trace::onRectangleLoadFinish: key=${request.key}, AdfurikunRectangleAdInfo::\u3000mediaType=${it.mediaType}, adNetwork=${it.adNetwork}, adNetworkKey=${it.adNetworkKey}, title=${it.title}, description=${it.description}")
                        }?.let {
                            Optional.of(AdfRectangleInfo(
                                key = request.key,
                                rectangle = rectangle,
                                adInfo = it))
                        } ?: Optional.empty()
                    )
                    rectangle.setAdfurikunRectangleLoadListener(null)
                }

                override fun onRectangleLoadError(error: AdfurikunMovieError?, appId: String?) {
                    Timber.i("onLoad Error: %s", request.key)
                    Timber.v(
                        "onLoad Error: trace::onRectangleLoadError: key=%s, AdfurikunMovieError:: errorCode=%d, errorType=%s, errorMessage=%s",
                        request.key, error?.errorCode, error?.errorType, error?.errorMessage
                    )
                    emitter.onError(handleLoadError(error))
                    rectangle.setAdfurikunRectangleLoadListener(null)
                }
            })
            rectangle.load()
        }).retryWhen(RetryWithDelay(
                maxRetries = 3,
                retryDelay = 1,
                retryDelayTimeUnit = TimeUnit.SECONDS))
            .onErrorResumeNext { Single.just(Optional.empty()) }
            .blockingGet()
            .orElse(null)

        // A rectangle that yielded no info is removed here; when info exists, the rectangle
        // travels inside AdfRectangleInfo to whoever receives the callback.
        if (adfRectangleInfo == null) {
            rectangle.remove()
        }

        return adfRectangleInfo
    }

    /**
     * Activity and callback are held as WeakReferences, so a queued request does not keep them
     * alive; the caller must keep its own reference to the callback lambda, or it may be collected
     * before the load finishes.
     */
    class RectangleRequest(
        val key: String,
        val width: Int,
        val height: Int,
        activity: Activity,
        callback: (key: String, info: AdfRectangleInfo?) -> Unit
    ) {
        val activity: WeakReference<Activity> = WeakReference(activity)
        val callback: WeakReference<(key: String, info: AdfRectangleInfo?) -> Unit> = WeakReference(callback)
    }
}
