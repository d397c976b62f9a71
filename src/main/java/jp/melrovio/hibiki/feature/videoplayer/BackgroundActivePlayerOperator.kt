/*
 * Connects an on-screen player to a started background playback service and keeps the view model
 * in step with it. connectPlayer records the item, then starts and binds the service once.
 * onServiceConnected takes the service from its binder, restores any playback it already holds for
 * the item and subscribes to its watch event. startPlayer asks the service to replace its content
 * with the item and prepares the returned controller, retrying while the binding is still pending.
 * Lifecycle callbacks unbind on stop and rebind on start, so the started service keeps playing
 * while the screen is hidden.
 */
package jp.melrovio.hibiki.feature.videoplayer

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.SurfaceView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import java.lang.ref.WeakReference

import jp.melrovio.hibiki.utils.getPlaybackPosition
import jp.melrovio.lib.view.detachFromParent
import jp.melrovio.streaksplayer.model.STRMedia
import jp.melrovio.streaksplayer.player.STRPlayBackController

import kotlin.math.max
import kotlin.math.min

import timber.log.Timber

abstract class BackgroundActivePlayerOperator(
    tag: String,
    private val serviceClazz: Class<out BackgroundPlayerService>
) : ActivePlayerOperator(tag), ServiceConnection {
    /**
     * Pending position applied on the next connection; it is cleared only when the connection
     * reports a format, so a null-format connection leaves it for a later one.
     */
    protected var startPosition: Long? = null

    /**
     * Holds the result of Context.bindService, so a failed bind leaves it false and unbindService
     * is skipped.
     */
    protected var isServiceBound = false
    /**
     * Set once startService and bindService have been issued; releaseService resets it, which lets
     * onResume or startPlayer start the service again.
     */
    protected var hasServiceStarted = false
    protected lateinit var serviceIntent: Intent
    protected var _playerService: BackgroundPlayerService? = null
    protected var _surfaceView: SurfaceView? = null
    /**
     * Kept only so releaseService can remove watchObserver, without this operator holding the
     * service's LiveData strongly.
     */
    protected var _watchEvent: WeakReference<LiveData<Long>>? = null

    val surfaceView: SurfaceView? get() = _surfaceView

    fun attach(context: Context, lifecycleOwner: LifecycleOwner, viewModel: PlayerViewModel) {
        _attach(context, lifecycleOwner, viewModel)

        serviceIntent = Intent(context, serviceClazz)
        isLifecycleResumed = lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    protected fun releasePlayer() {
        // The subclass is notified before the surface and controller are cleared, so it can still
        // reach them.
        onPlayerDisconnected()

        _hasPlayerStarted = false
        _surfaceView?.detachFromParent()
        _surfaceView = null
        _playbackController?.let { _releasePlaybackController(it) }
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
        unbindService()
        // unbindService must run before releaseService, which sets isServiceBound to false and
        // would make unbindService return without unbinding.
        releasePlayer()
        releaseService()
    }

    fun setStartPosition(position: Long) {
        startPosition = position
    }

    fun connectPlayer(item: PlaybackItem) {
        val context = _context ?: return
        val model = _viewModel ?: return

        _item = item
        model.item.postValue(item)

        if (!hasServiceStarted) {
            startService(context)
            // The service must be started first, because bindService passes flags 0 and so does
            // not create the service.
            bindService()

            hasServiceStarted = true
        }
    }

    private fun reconnectPlayer() {
        val context = _context ?: return
        _item ?: return

        // True only after releaseService has reset the flag, for example after
        // onServiceDisconnected; it needs an item from an earlier connectPlayer.
        if (!hasServiceStarted) {
            Timber.i("reconnect")
            startService(context)
            bindService()

            hasServiceStarted = true
        }
    }

    protected fun _onPlayerConnected(
        playbackController: STRPlayBackController,
        surfaceView: SurfaceView,
        format: BackgroundPlaybackFormat?
    ) {
        val owner = _lifecycleOwner ?: return
        val model = _viewModel ?: return

        _surfaceView = surfaceView
        registerPlayer(playbackController, owner, model)
        startPosition?.let { playbackController.seekTo(it) }

        // A non-null format comes from onServiceConnected restoring playback the service already
        // holds: its state is copied into the view model, a pending start position overrides the
        // reported position and is then consumed.
        if (format != null) {
            model.playing.value = playbackController.isPlaying
            val pos = playbackController.getPlaybackPosition()
            model.playbackDuration.value = pos.duration
            model.playbackPosition.value = startPosition ?: pos.position
            startPosition = null

            _hasPlayerStarted = true
        } else {
            _hasPlayerStarted = false
        }

        onPlayerConnected(surfaceView, format)
    }

    fun startPlayer(media: STRMedia, position: Long, playWhenReady: Boolean) {
        _startPlayer(media, position, playWhenReady, 0)
    }

    private fun _startPlayer(media: STRMedia, position: Long, playWhenReady: Boolean, retryCount: Int) {
        val item = _item ?: return

        // retryCount 0 is the first try; with no service, tries follow after 1 s and 2 s, and the
        // call at 3 s with retryCount 3 stops here.
        if (retryCount > 2) return

        val service = _playerService
        if (service == null) {
            if (!hasServiceStarted) reconnectPlayer()
            // The service is not bound yet, so try again a little later
            Handler(Looper.getMainLooper()).postDelayed({
                _startPlayer(media, position, playWhenReady, retryCount + 1)
            }, 1000L)
            return
        }

        val status = service.replace(item)

        val controller = status.playbackController
        val surfaceView = status.surfaceView

        // A null format leaves _hasPlayerStarted false until makePlayer and preparePlayer have
        // run, and it is set to true below.
        _onPlayerConnected(controller, surfaceView, null)
        makePlayer(controller, surfaceView)
        preparePlayer(controller, media, position, playWhenReady)

        _hasPlayerStarted = true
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

        // Flags 0 mean the bind connects only to a service that is already running.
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
        val owner = _lifecycleOwner ?: return
        val item = _item ?: return
        // A binder of any other type leaves the operator unconnected.
        val binder = service as? BackgroundPlayerService.PlayerServiceBinder ?: return
        val playerService = binder.service

        _playerService = playerService

        playerService.registerConnection(this)

        val status = playerService.reconnect(item)
        // A null status means there is nothing to restore, so the subclass is not notified here
        // and startPlayer has to supply the player.
        if (status != null) {
            _onPlayerConnected(status.playbackController, status.surfaceView, status.format)
        }
        val watchEvent = playerService.watchEvent
        _watchEvent = WeakReference(watchEvent)
        // Observing with the lifecycle owner ties the subscription to that lifecycle as well as to
        // releaseService.
        watchEvent.observe(owner, watchObserver)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        releasePlayer()
        releaseService()
    }

    protected fun verifyWatch() {
        val service = _playerService ?: return
        val item = _item ?: return
        val controller = _playbackController ?: return
        val status = service.watch()
        // The player is released only when both item and controller differ; a null status makes
        // both comparisons true, so it also releases.
        if (item != status?.item && controller != status?.playbackController) releasePlayer()
    }

    private val watchObserver = Observer<Long> { verifyWatch() }

    protected abstract fun onPlayerConnected(
        surfaceView: SurfaceView,
        format: BackgroundPlaybackFormat?
    )

    protected abstract fun onPlayerDisconnected()

    override fun onPause() {}

    override fun onStart() {
        isLifecycleResumed = true
        if (hasServiceStarted) bindService()
    }

    override fun onResume() {
        reconnectPlayer()
    }

    override fun onStop() {
        isLifecycleResumed = false
        // Recorded before unbinding; the started service can keep playing after the unbind.
        isPlayingOnPause = _playbackController?.isPlaying == true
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

            // The target is clamped to 0..duration: position 5000 with offset -10000 seeks to 0,
            // and position 58000 with offset 10000 and duration 60000 seeks to 60000.
            con.seekTo(min(max(0L, position + offset), duration))
        }
    }
}
