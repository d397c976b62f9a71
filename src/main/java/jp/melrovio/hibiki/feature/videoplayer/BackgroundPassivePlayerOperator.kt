/*
 * Follows playback in a background service without driving it, reporting whatever item and
 * controller the service is watching. attach starts and binds the service straight away, with no
 * item needed. On connection the operator reads the service's current watch status once, then
 * refreshes it on each watch event. Lifecycle callbacks unbind on stop and rebind on start, and
 * play, pause and seek calls are forwarded to the service or its controller.
 */
package jp.melrovio.hibiki.feature.videoplayer

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import java.lang.ref.WeakReference

import jp.melrovio.hibiki.utils.getPlaybackPosition

import kotlin.math.max
import kotlin.math.min

import timber.log.Timber

abstract class BackgroundPassivePlayerOperator(
    tag: String,
    private val serviceClazz: Class<out BackgroundPlayerService>
) : PassivePlayerOperator(tag), ServiceConnection {

    protected var isServiceBound = false
    /**
     * Reset by releaseService, so onResume can start and bind the service again after a
     * disconnect.
     */
    protected var hasServiceStarted = false
    protected lateinit var serviceIntent: Intent
    protected var _playerService: BackgroundPlayerService? = null
    protected var _watchEvent: WeakReference<LiveData<Long>>? = null
    private var lifecycleResumed = false

    fun attach(context: Context, lifecycleOwner: LifecycleOwner, viewModel: PlayerViewModel) {
        _attach(context, lifecycleOwner, viewModel)

        serviceIntent = Intent(context, serviceClazz)
        lifecycleResumed = lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

        // The service is started before binding because bindService uses flags 0, which does not
        // create it.
        if (!hasServiceStarted) {
            startService(context)
            bindService()

            hasServiceStarted = true
        }
    }

    private fun reconnectPlayer() {
        Timber.i("reconnectPlayer")
        val context = _context ?: return

        if (!hasServiceStarted) {
            Timber.i("reconnect")
            startService(context)
            bindService()

            hasServiceStarted = true
        }
    }

    protected fun releasePlayer() {
        // Passing nulls tells the subclass there is no player to show before the controller is
        // dropped.
        onPlayerRegistered(null, null)
        _playbackController = null
    }

    protected fun releaseService() {
        _playerService = null
        _watchEvent?.get()?.removeObserver(watchObserver)
        _watchEvent = null

        hasServiceStarted = false
        isServiceBound = false
    }

    protected fun release() {
        releasePlayer()
        releaseService()
        _release()
    }

    fun closeService() {
        stopService()
        // unbindService comes before releaseService, which resets isServiceBound and would make it
        // skip the unbind.
        unbindService()
        releasePlayer()
        releaseService()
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

        // The stored result of the bind decides whether unbindService does anything later.
        isServiceBound = context.bindService(serviceIntent, this, 0)
    }

    protected fun unbindService() {
        if (!isServiceBound) return

        val context = _context ?: return
        context.unbindService(this)
        isServiceBound = false
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        Timber.i("onServiceConnected: $tag: $name")
        val owner = _lifecycleOwner ?: return
        val binder = service as? BackgroundPlayerService.PlayerServiceBinder ?: return
        val playerService = binder.service

        _playerService = playerService

        playerService.registerConnection(this)

        // The current status is read once on connection, so the registration is correct even
        // before the first watch event arrives.
        updateWatch()

        val watchEvent = playerService.watchEvent
        _watchEvent = WeakReference(watchEvent)
        watchEvent.observe(owner, watchObserver)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        releasePlayer()
        releaseService()
    }

    protected fun updateWatch() {
        val service = _playerService ?: return
        val status = service.watch()
        // When the service reports no status, both the item and the controller are registered as
        // null.
        registerWatch(status?.item, status?.playbackController)
    }

    private val watchObserver = Observer<Long> { updateWatch() }

    override fun onPause() {}

    override fun onStart() {
        lifecycleResumed = true
        if (hasServiceStarted) bindService()
    }

    override fun onResume() {
        reconnectPlayer()
    }

    override fun onStop() {
        lifecycleResumed = false
        // The started service keeps running after the unbind, and onStart binds again while
        // hasServiceStarted is true.
        unbindService()
    }

    override fun onDestroyView() {
        release()
    }

    override fun play() {
        _playerService?.play()
    }

    override fun pause() {
        _playerService?.pause()
    }

    override fun togglePlay() {
        _playerService?.let {
            if (it.isPlaying) {
                it.pause()
            } else {
                it.play()
            }
        }
    }

    override val isPlaying get() = _playerService?.isPlaying ?: false

    override fun seekTo(position: Long) {
        _playbackController?.seekTo(position)
    }

    override fun seekByOffset(offset: Long) {
        _playbackController?.let { con ->
            val pos = con.getPlaybackPosition()
            val duration = pos.duration ?: return
            val position = pos.position ?: return

            // Clamped to 0..duration; nothing happens when the controller reports no duration or
            // position.
            con.seekTo(min(max(0L, position + offset), duration))
        }
    }
}
