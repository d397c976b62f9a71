/*
 * Requests rectangle ads through AdfurikunRepository for the Activity last passed to setActivity,
 * allowing only one request per key at a time. Keys in flight are kept in a locked set. The
 * repository's callback frees the key and pushes any result into rectangleQueue. setActivity must
 * be called before requestRectangle, or requests are dropped.
 */
package jp.melrovio.hibiki.feature.adfurikun

import android.app.Activity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import javax.inject.Inject
import jp.melrovio.hibiki.data.repository.AdfurikunRepository
import jp.melrovio.hibiki.model.AdfRectangleInfo
import jp.melrovio.lib.scheduler.SchedulerProvider
import timber.log.Timber

internal class AdfurikunViewModel(
    private val handle: SavedStateHandle,
    private val repository: AdfurikunRepository,
    private val schedulerProvider: SchedulerProvider,
    private val disposables: CompositeDisposable
) : ViewModel() {

    /**
     * Held weakly so this ViewModel does not keep the Activity alive. Once the Activity is
     * collected, requests stop.
     */
    private var activityRef: WeakReference<Activity?>? = null

    @Inject
    constructor(
        handle: SavedStateHandle,
        adfurikunRepository: AdfurikunRepository,
        schedulerProvider: SchedulerProvider,
    ) : this(
        handle, adfurikunRepository, schedulerProvider, CompositeDisposable()
    )

    /**
     * Serialized so callbacks from different threads can emit safely.
     */
    val rectangleQueue: Relay<AdfRectangleInfo> = PublishRelay
        .create<AdfRectangleInfo>()
        .toSerialized()

    private val rectangleLoading: MutableSet<String> = HashSet<String>(1024)
    /**
     * Runs on both success and failure. The key is freed either way, so a failed key can be
     * requested again, but only non-null results reach the queue.
     */
    private val rectangleCallback: (String, AdfRectangleInfo?)->Unit = { key, info ->
        synchronized(rectangleLoading) { rectangleLoading.remove(key) }
        if (info != null) {
            rectangleQueue.accept(info)
        }
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    private val currentActivity: Activity?
        get() = activityRef?.get()

    fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    fun requestRectangle(key: String, width: Int, height: Int) {
        Timber.v("onLoad Start: trace::requestRectangle 1: key=$key")
        val activity = currentActivity ?: return
        // The check and the add happen under one lock. If key a is requested twice before its
        // callback runs, only the first call is sent.
        val loading = synchronized(rectangleLoading) {
            if (rectangleLoading.contains(key)) {
                true
            } else {
                rectangleLoading.add(key)
                false
            }
        }
        Timber.v("onLoad Start: trace::requestRectangle 2: key=$key, loading=$loading")
        if (loading) return

        repository.requestRectangle(AdfurikunRepository.RectangleRequest(
            key = key, width = width, height = height,
            activity = activity, callback = rectangleCallback
        ))
    }
}
