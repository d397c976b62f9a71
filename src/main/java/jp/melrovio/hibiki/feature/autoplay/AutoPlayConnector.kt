/*
 * Connects a lifecycle owner to AutoPlayService so the service can auto-play a program list from a
 * given index. attach() must run first, since exec() returns early without a context. It stores
 * the context and owner, registers lifecycleObserver to forward lifecycle events to the
 * overridable hooks, and builds the service intent. exec() records the list and index. If the
 * service is already connected, autoPlay is called at once; otherwise the service is started and
 * bound, and onServiceConnected passes the stored values. While the owner is active, service
 * errors are re-posted into error.
 */
package jp.melrovio.hibiki.feature.autoplay

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import jp.melrovio.hibiki.model.ProgramInfo
import jp.melrovio.lib.scheduler.SchedulerProvider
import timber.log.Timber

open class AutoPlayConnector : ServiceConnection {
    protected var _context: Context? = null
    protected var _lifecycleOwner: LifecycleOwner? = null
    protected var _schedulerProvider: SchedulerProvider? = null
    /**
     * Holds the latest exec() arguments so onServiceConnected can pass them once the binding
     * completes.
     */
    protected var _list: List<ProgramInfo>? = null
    protected var _index: Int? = null


    protected lateinit var serviceIntent: Intent // attach()のタイミングで作成
    protected var isServiceBound = false

    protected var _autoPlayService: AutoPlayService? = null

    protected var hasServiceStarted = false
    /**
     * Set once autoPlay has been sent for the current exec(). exec() clears it, startAutoPlay
     * checks it, and resetList forwards only while it is set.
     */
    protected var hasAutoPlaySet = false

    // ライフサイクルが RESUMED 状態かどうか
    protected var isLifecycleResumed = false

    val error = MutableLiveData<Throwable>()
    private val errorObserver = Observer<Throwable> { error.value = it }
    private fun attachErrorObserver() {
        // Does nothing once release() has cleared the owner. Observation is tied to the owner, so
        // it ends when the owner is destroyed.
        _autoPlayService?.error?.observe(_lifecycleOwner ?: return, errorObserver)
    }

    private fun detachErrorObserver() {
        _autoPlayService?.error?.removeObserver(errorObserver)
    }
    /*-------------------------------------------------------------------------*
     * Lifecycle method
     *-------------------------------------------------------------------------*/

    protected open fun onResume() {
        isLifecycleResumed = true
    }

    protected open fun onStart() {}

    protected open fun onStop() {}

    protected open fun onPause() {
        isLifecycleResumed = false
    }

    protected open fun onDestroyView() {
        // release() clears only the context and owner. After it, exec, stopService, bindService
        // and unbindService all return early.
        release()
    }

    protected val lifecycleObserver: LifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() = this@AutoPlayConnector.onResume()

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() = this@AutoPlayConnector.onStart()

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop() = this@AutoPlayConnector.onStop()

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() = this@AutoPlayConnector.onPause()

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroyView() = this@AutoPlayConnector.onDestroyView()
    }


    open fun attach(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        schedulerProvider: SchedulerProvider
    ) {
        _context = context
        _lifecycleOwner = lifecycleOwner
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        serviceIntent = Intent(context, AutoPlayService::class.java)

        isLifecycleResumed = lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
    }

    protected open fun release() {
        _context = null
        _lifecycleOwner = null
    }

    protected fun startAutoPlay(
        autoPlayService: AutoPlayService,
        list: List<ProgramInfo>?,
        index: Int?
    ) {
        // Prevents a second autoPlay for the same exec(), for example when onServiceConnected runs
        // again after a reconnect.
        if (hasAutoPlaySet) return

        autoPlayService.autoPlay(list, index)
        hasAutoPlaySet = true
    }

    protected open fun exec(list: List<ProgramInfo>?, index: Int?) {
        val context = _context ?: return
        // Cleared so the new list and index are delivered even if an earlier request was already
        // sent.
        hasAutoPlaySet = false
        _list = list
        _index = index

        val autoPlayService = _autoPlayService
        if (autoPlayService != null) {
            startAutoPlay(autoPlayService, list, index)
        } else {
            // The service is started as well as bound because binding with flags 0 does not create
            // it. Once bound, onServiceConnected calls startAutoPlay.
            startService(context)
            bindService()
        }
    }


    fun start(list: List<ProgramInfo>, index: Int) {
        exec(list, index)
    }

    fun clear() {
        // Clearing goes through the same path, so the service's autoPlay receives a null list and
        // a null index.
        exec(null, null)
    }

    fun resetList(list: List<ProgramInfo>) {
        _autoPlayService?.let {
            // A replacement list arriving before autoPlay has been sent is not forwarded.
            if (hasAutoPlaySet) {
                it.resetList(list)
            }
        }
    }

    protected fun startService(context: Context) {
        context.startService(serviceIntent)
    }

    protected fun stopService() {
        val context = _context ?: return
        context.stopService(serviceIntent)
    }

    protected fun bindService() {
        if (isServiceBound) return
        val context = _context ?: return
        // bindService returns false when binding fails, which leaves the flag false so a later
        // call tries again.
        isServiceBound = context.bindService(serviceIntent, this, 0)
    }

    protected fun unbindService() {
        if (!isServiceBound) return
        val context = _context ?: return
        context.unbindService(this)
        isServiceBound = false
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        Timber.d("onServiceConnected: $name")
        // If the binder is not an AutoPlayServiceBinder, the method returns before assigning, so
        // _autoPlayService keeps its previous value and nothing plays.
        _autoPlayService = (service as? AutoPlayService.AutoPlayServiceBinder)?.service ?: return
        attachErrorObserver()
        startAutoPlay(
            requireNotNull(_autoPlayService),
            _list,
            _index
        )
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // Error forwarding stops, and the bound flag is cleared so a later bindService call binds
        // again.
        detachErrorObserver()
        isServiceBound = false
    }
}
