/*
 * Runs a bound, sticky media service that owns one player controller and its surface, plus a
 * foreground playback notification, for the slot given by index. Clients bind through
 * PlayerServiceBinder, then call replace to start a new item or reconnect to reuse the running
 * one. Broadcast actions and audio focus route into play and pause. Player callbacks cache the
 * latest formats and video size for reconnect and send playback events. Each lifecycle event also
 * saves the resume position through UserStatsRepository, and the controller, item and resume
 * record are set and cleared together.
 */
package jp.melrovio.hibiki.feature.videoplayer

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.ServiceInfo
import android.media.AudioManager
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.SurfaceView

import androidx.lifecycle.LifecycleService
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import javax.inject.Inject

import jp.melrovio.hibiki.data.repository.UserStatsRepository
import jp.melrovio.hibiki.data.source.analytics.logica.model.PlaybackState
import jp.melrovio.hibiki.model.UserPlaybackResume
import jp.melrovio.hibiki.utils.LogSenderWrapper
import jp.melrovio.hibiki.utils.getPlaybackPosition
import jp.melrovio.lib.scheduler.SchedulerProvider
import jp.melrovio.lib.view.detachFromParent
import jp.melrovio.streaksplayer.enums.LifecycleEvent
import jp.melrovio.streaksplayer.model.STRFormat
import jp.melrovio.streaksplayer.player.STRPlayBackController
import jp.melrovio.streaksplayer.player.STRPlayerListener

import timber.log.Timber

/**
 * Subclasses fix the index and supply the notification arbiter, so several services can coexist,
 * each handling only broadcasts tagged with its own index.
 */
@AndroidEntryPoint
abstract class BackgroundPlayerService(
    protected val index: Int
) : Hilt_BackgroundPlayerService() {

    /**
     * Shares action ids with any other service, so it checks the KEY_INDEX extra first and drops
     * broadcasts meant for a different index.
     */
    private inner class ActionReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            Timber.i("onReceive: $intent")
            // A null intent returns here, and a missing extra yields -1, which is dropped unless
            // this service's index is -1.
            val index = intent?.getIntExtra(KEY_INDEX, -1) ?: return
            if (index != this@BackgroundPlayerService.index) {
                return
            }
            // Actions arriving before replace has attached an item and controller, or after
            // release, are ignored.
            val item = this@BackgroundPlayerService._item ?: return
            val playbackController = this@BackgroundPlayerService._playbackController ?: return
            val actionId = intent.action ?: return
            // Action ids that byId cannot resolve are logged and ignored.
            val action = BackgroundPlaybackAction.byId(actionId) ?: run {
                Timber.w("unknown action: $actionId")
                return
            }
            when (action) {
                BackgroundPlaybackAction.PLAY -> {
                    this@BackgroundPlayerService.play()
                }

                BackgroundPlaybackAction.PAUSE -> {
                    this@BackgroundPlayerService.pause()
                }

                // stopSelf leads to onDestroy, which saves the resume position and releases the
                // controller.
                BackgroundPlaybackAction.STOP, BackgroundPlaybackAction.DISMISS -> {
                    this@BackgroundPlayerService.notificationManager.detach()
                    stopSelf()
                }

                else -> {}
            }
        }

    }

    /**
     * Held so unregisterActionReceiver can unregister the same instance registered in onCreate.
     */
    private var _actionReceiver: ActionReceiver? = null

    /**
     * Set together with _item in attachController and cleared together in releaseController, so
     * both are null or both set.
     */
    private var _playbackController: STRPlayBackController? = null

    private var _item: PlaybackItem? = null

    protected abstract fun getNotificationArbiter(): BackgroundPlayNotificationArbiter

    /**
     * Both are assigned in onCreate, so reading them before onCreate throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var notificationManager: BackgroundPlayNotificationManager
    protected lateinit var surfaceView: SurfaceView

    /**
     * Passes notificationCallback, so the created manager promotes or demotes this service to the
     * foreground as notifications appear and go away.
     */
    protected fun createNotificationManager(
        appContext : Context
    ) : BackgroundPlayNotificationManager {
        return BackgroundPlayNotificationManager(
            appContext, getNotificationArbiter(), index, notificationCallback
        )
    }

    /**
     * The receiver is registered only after the notification manager exists, because STOP and
     * DISMISS call notificationManager.detach.
     */
    override fun onCreate() {
        super.onCreate()
        surfaceView = SurfaceView(this)
        notificationManager = createNotificationManager(applicationContext)
        registerActionReceiver()
    }

    /**
     * Bridges the notification manager to the foreground state: a posted notification starts the
     * foreground with the media playback type on API 33 and above, and a removed one leaves the
     * foreground.
     */
    protected open val notificationCallback: BackgroundPlayNotificationManager.NotificationCallback = object : BackgroundPlayNotificationManager.NotificationCallback {

        override fun onNotificationCreated(notificationId: Int, notification: Notification) {
            // A refused foreground start is logged at debug level and not rethrown, so the service
            // keeps running in the background.
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    this@BackgroundPlayerService.startForeground(notificationId, notification)
                } else {
                    this@BackgroundPlayerService.startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
                }
            } catch (ex: Exception) {
                Timber.d("Service cannot be started in foreground: %s", ex.toString())
            }
        }

        override fun onNotificationDestroyed(notificationId: Int) {
            // The false flag leaves the posted notification in place while the service leaves the
            // foreground.
            this@BackgroundPlayerService.stopForeground(false)
        }

    }

    /**
     * The resume position is saved first, while the controller and item are still attached,
     * because releaseController clears them. Bound clients are notified last, after the player is
     * gone.
     */
    override fun onDestroy() {
        Timber.i("onDestroy()")
        updateUserPlaybackResume()
        unregisterActionReceiver()
        releaseController()
        notificationManager.detach()
        onServiceDisconnected()
        super.onDestroy()
    }

    /**
     * Every bind returns a new binder, and each one exposes this same instance.
     */
    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return PlayerServiceBinder()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        handleIntent(intent)
        // START_STICKY asks the system to recreate the service after it is killed. The intent can
        // then be null, which handleIntent receives.
        return START_STICKY
    }

    private fun handleIntent(intent: Intent?) {

    }

    /**
     * Gives in-process clients a direct reference to the service.
     */
    inner class PlayerServiceBinder : Binder() {

        val service : BackgroundPlayerService
            get() = this@BackgroundPlayerService

    }

    /**
     * Lets a client reattach to the running player without rebuilding it. Example: if videoId "v1"
     * is playing, a request for "v1" returns the controller, the surface and the cached formats,
     * while a request for "v2" or a call with nothing attached returns null.
     */
    fun reconnect(item: PlaybackItem): ReconnectStatus? {
        val item1 = item
        val playbackController = _playbackController ?: return null
        if (_item == null) {
            return null
        }
        if (item1.videoId != _item!!.videoId) {
            return null
        }
        return ReconnectStatus(
            playbackController, surfaceView,
            BackgroundPlaybackFormat(lastAudioFormat, lastVideoFormat, lastVideoSize)
        )
    }

    /**
     * Releasing first logs a pause and saves the old item's resume position. The new controller is
     * attached but not started, because playback begins through play. updateWatch then signals
     * observers of watchEvent.
     */
    fun replace(item: PlaybackItem): ReplaceStatus {
        releaseController()
        val playbackController = STRPlayBackController.Builder(this).build()
        attachController(playbackController, item)
        updateWatch()
        return ReplaceStatus(playbackController, surfaceView)
    }

    /**
     * The listener is added before the controller is stored. The resume record is fetched
     * asynchronously, and the cached formats are reset so reconnect never reports the previous
     * item's formats.
     */
    private fun attachController(playbackController: STRPlayBackController, item: PlaybackItem) {
        playbackController.addPlayerListener(playerListener)
        _playbackController = playbackController
        _item = item
        loadUserPlaybackResume(item)
        surfaceView.detachFromParent()
        notificationManager.attach(item, playbackController)
        lastAudioFormat = null
        lastVideoFormat = null
        lastVideoSize = null
    }

    /**
     * Order matters: logging and saving read _playbackController and _item, so both run before
     * those fields are nulled. The listener is removed before release so the released player does
     * not call back into this service.
     */
    private fun releaseController() {

        logPlaybackState(PlaybackState.PAUSE, _item)

        updateUserPlaybackResume()
        lastAudioFormat = null
        lastVideoFormat = null
        lastVideoSize = null
        notificationManager.detach()
        _playbackController?.apply {
            removePlayerListener(playerListener)
            release()
        }
        _playbackController = null
        _item = null
        _userPlaybackResume = null
        surfaceView.detachFromParent()
    }

    /**
     * Returns a snapshot only while both item and controller are set, and null otherwise.
     */
    fun watch(): WatchStatus? {
        val item = this._item ?: return null
        val playbackController = this._playbackController ?: return null
        return WatchStatus(item, playbackController)
    }

    /**
     * Incremented before each publish, so successive replaces emit 1, 2, 3 and so on, and every
     * emitted value is distinct.
     */
    private var watchSeq = 0L

    private val watchEventSink = MutableLiveData<Long>()

    val watchEvent: LiveData<Long> get() {
        return watchEventSink
    }

    private fun updateWatch() {
        // LiveData.setValue must run on the main thread, so replace has to be called there.
        watchSeq++
        watchEventSink.value = watchSeq
    }

    /**
     * The controller plays only if focus is granted.
     */
    fun play() {
        requestAudioFocus()
    }

    /**
     * Pauses even if abandoning focus fails.
     */
    fun pause() {
        abandonAudioFocus()
    }

    val isPlaying: Boolean get() {
        return _playbackController?.isPlaying ?: false
    }

    private fun registerActionReceiver() {
        val filter = IntentFilter()
        // Subscribes to every action id, so the receiver itself decides which actions it handles.
        BackgroundPlaybackAction.values().forEach { action ->
            filter.addAction(action.id)
        }
        val actionReceiver = ActionReceiver().also {
            this._actionReceiver = it
        }
        // From API 33 a runtime receiver must state whether it is exported. This one is registered
        // as exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(actionReceiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            registerReceiver(actionReceiver, filter)
        }
    }

    /**
     * Because the field is nulled afterwards, a second call does nothing.
     */
    private fun unregisterActionReceiver() {
        _actionReceiver?.let {
            unregisterReceiver(it)
        }
        _actionReceiver = null
    }

    /**
     * Lazy because property initializers run in declaration order and audioFocusChangeListener is
     * declared below. An eager build would read it while it is still null.
     */
    private val audioFocusRequest : AudioFocusRequestCompat by lazy {
        val audioAttributes = AudioAttributesCompat.Builder()
            .setUsage(AudioAttributesCompat.USAGE_MEDIA)
            .setContentType(AudioAttributesCompat.CONTENT_TYPE_MOVIE)
            .build()
        AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
            .setAudioAttributes(audioAttributes)
            .setOnAudioFocusChangeListener(audioFocusChangeListener)
            .build()
    }

    private fun requestAudioFocus() {
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        val result = AudioManagerCompat.requestAudioFocus(audioManager, audioFocusRequest)
        Timber.i("requestAudioFocus: $result")
        // Any result other than granted, including a delayed grant, pauses the player.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            _playbackController?.play()
        } else {
            _playbackController?.pause()
        }
    }

    private fun abandonAudioFocus() {
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        val result = AudioManagerCompat.abandonAudioFocusRequest(audioManager, audioFocusRequest)
        Timber.i("abandonAudioFocus: $result")
        _playbackController?.pause()
    }

    private val audioFocusChangeListener = object : AudioManager.OnAudioFocusChangeListener {

        override fun onAudioFocusChange(focusChange: Int) {
            Timber.i("onAudioFocusChange: $focusChange ")
            // Every change except a full gain pauses, including transient loss and ducking.
            // Regaining focus does not resume playback, so the user must press play again.
            if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
                _playbackController?.pause()
            }
        }

    }

    /**
     * Caches the newest video size and non-null formats for reconnect, and turns lifecycle events
     * into playback logs and resume saves.
     */
    private val playerListener = object : STRPlayerListener {

        override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
            Timber.i("PlayerService onVideoSizeChanged: $width $height")
            lastVideoSize = VideoSize(width, height, pixelWidthHeightRatio)
        }

        override fun onVideoInputFormatChanged(format: STRFormat?) {
            Timber.i("PlayerService onVideoInputFormatChanged: " + format)
            if (format != null) {
                lastVideoFormat = format
            }
        }

        override fun onAudioInputFormatChanged(format: STRFormat?) {
            Timber.i("PlayerService onAudioInputFormatChanged: " + format)
            if (format != null) {
                lastAudioFormat = format
            }
        }

        override fun onReceiveLifecycleEvent(lifecycleEvent: LifecycleEvent) {
            Timber.d("onReceiveLifecycleEvent :: lifecycleEvent=${lifecycleEvent}")
            // PLAY clears hasPlaybackFinished and CONTENT_COMPLETE sets it, so the save below
            // marks the item finished only after completion and before the next play. END logs
            // both END and PAUSE.
            when (lifecycleEvent) {
                LifecycleEvent.PLAY -> {
                    LogSenderWrapper.resetLastSendPlaybackItem()
                    logPlaybackState(PlaybackState.PLAY, _item)
                    hasPlaybackFinished = false
                }
                LifecycleEvent.CONTENT_COMPLETE -> {
                    logPlaybackState(PlaybackState.PAUSE, _item)
                    hasPlaybackFinished = true
                }
                LifecycleEvent.PAUSE -> {
                    logPlaybackState(PlaybackState.PAUSE, _item)
                }
                LifecycleEvent.END -> {
                    logPlaybackState(PlaybackState.END, _item)
                    logPlaybackState(PlaybackState.PAUSE, _item)
                }
                else -> {}
            }
            // Runs after every lifecycle event, including those not matched above.
            updateUserPlaybackResume()
        }

    }

    /**
     * Reset whenever an item is attached or released, and filled only by playerListener.
     */
    private var lastAudioFormat: STRFormat? = null

    private var lastVideoFormat: STRFormat? = null

    private var lastVideoSize: VideoSize? = null

    class WatchStatus(val item: PlaybackItem, val playbackController: STRPlayBackController)

    class ReconnectStatus(val playbackController: STRPlayBackController, val surfaceView: SurfaceView, val format: BackgroundPlaybackFormat)

    class ReplaceStatus(val playbackController: STRPlayBackController, val surfaceView: SurfaceView)

    /**
     * Bound clients are added through registerConnection and notified on destroy.
     */
    private val serviceConnectionList = mutableListOf<ServiceConnection>()

    @Inject
    lateinit var userStatsRepository: UserStatsRepository

    /**
     * Stays null until the asynchronous load succeeds, so saves before then are skipped.
     */
    private var _userPlaybackResume: UserPlaybackResume? = null

    /**
     * Holds both the load and save subscriptions.
     */
    private val disposables = CompositeDisposable()

    private var hasPlaybackFinished = false


    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    /**
     * The result is stored only if it still matches the current item and index, so a late reply
     * for a replaced item is dropped; errors are logged.
     */
    private fun loadUserPlaybackResume(item: PlaybackItem) {
        // The request is keyed by program id, this service's index and episode id. The reply is
        // observed on the UI scheduler before it is compared with the current item.
        this.userStatsRepository.getUserPlaybackResume(item.programId, this.index, item.episodeId)
            .observeOn(schedulerProvider.ui)
            .subscribeBy(
                onError = { throwable -> Timber.e(throwable) },
                onSuccess = { userPlaybackResume: UserPlaybackResume ->
                    val item1 = this._item
                    if (item1 != null && item1.programId == userPlaybackResume.programId && this.index == userPlaybackResume.programIndex && item1.episodeId == userPlaybackResume.episodeId) {
                        this._userPlaybackResume = userPlaybackResume
                    }
                }
            )
            .addTo(disposables)
    }

    /**
     * Each guard returns silently: nothing attached, no loaded record, a record for another item,
     * or a duration that is unknown or not positive. Example: with duration 1200 and position 300
     * and playback unfinished, the saved record gets duration 1200 and position 300.
     */
    private fun updateUserPlaybackResume() {
        val playbackController = _playbackController ?: return
        val item = _item ?: return
        val userPlaybackResume = _userPlaybackResume ?: return
        if (!match(userPlaybackResume, item)) {
            return
        }
        val playbackPosition = playbackController.getPlaybackPosition()
        val duration = playbackPosition.duration ?: return
        if (duration <= 0) {
            return
        }
        userPlaybackResume.duration = duration
        if (hasPlaybackFinished) {
            userPlaybackResume.makeFinished()
        } else {
            userPlaybackResume.position = playbackPosition.position
        }

        // Failures are only logged, so a failed write leaves the record unsaved until the next
        // call.
        userStatsRepository.updateUserPlaybackResume(userPlaybackResume)
            .observeOn(schedulerProvider.io)
            .subscribeBy(
                onError = { throwable -> Timber.e(throwable) },
                onComplete = {}
            )
            .addTo(disposables)
    }

    /**
     * Unlike the check in loadUserPlaybackResume, this comparison ignores the program index.
     */
    private fun match(x: UserPlaybackResume, y: PlaybackItem): Boolean {
        return x.programId == y.programId && x.episodeId == y.episodeId
    }

    @JvmName("registerConnection")
    fun registerConnection(serviceConnection: ServiceConnection) {
        // Registering the same connection twice keeps a single entry, so it is notified only once.
        if (!this.serviceConnectionList.contains(serviceConnection)) {
            this.serviceConnectionList.add(serviceConnection)
        }
    }

    private fun onServiceDisconnected() {
        // Each client receives onServiceDisconnected with a null name, and the list is then
        // emptied so a later call notifies no one.
        serviceConnectionList.forEach { connection ->
            connection.onServiceDisconnected(null)
        }
        serviceConnectionList.clear()
    }

    /**
     * 視聴の停止と再開をlogicaに送信
     */
    private fun logPlaybackState(playbackState: PlaybackState, playbackItem: PlaybackItem?) {
        // Nothing is logged without a controller. The position sent is the controller's
        // currentPosition.
        val playbackController = _playbackController ?: return
        Timber.d("playbackState=${playbackState}, isPlaying=${playbackController.isPlaying}, duration=${playbackController.duration}, currentPosition=${playbackController.currentPosition}, contentPosition=${playbackController.contentPosition}")
        LogSenderWrapper.sendPlaybackEvent(playbackState, playbackItem, playbackController.currentPosition)
    }

    companion object {

        /**
         * Extra name the receiver reads to match a broadcast to this service's index.
         */
        const val KEY_INDEX = "_index"

    }

}
