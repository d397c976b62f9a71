/*
 * Builds the media-style notification for one player index and hands it to the shared arbiter,
 * which decides whether it is shown. attach stores the item and controller, subscribes to
 * lifecycle events and pushes a first notification; every later event rebuilds it from the
 * controller's playing state. The first build after attach is reported once through
 * NotificationCallback, and detach unsubscribes, discards the index from the arbiter and reports
 * the destruction once. Subclasses change the layout by overriding createNotification.
 */
package jp.melrovio.hibiki.feature.videoplayer

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.media.app.NotificationCompat.MediaStyle
import jp.melrovio.hibiki.R
import jp.melrovio.streaksplayer.enums.LifecycleEvent
import jp.melrovio.streaksplayer.player.STRPlayBackController
import jp.melrovio.streaksplayer.player.STRPlayerListener

open class BackgroundPlayNotificationManager(
    protected val appContext: Context,
    protected val notificationArbiter: BackgroundPlayNotificationArbiter,
    protected val index: Int,
    protected val notificationCallback: NotificationCallback
) {
    interface NotificationCallback {
        fun onNotificationCreated(notificationId: Int, notification: Notification)

        fun onNotificationDestroyed(notificationId: Int)
    }

    // Internal params
    private var playerState: LifecycleEvent = LifecycleEvent.IDLE
    private var _playbackController: STRPlayBackController? = null
    private var _item: PlaybackItem? = null

    // Static params
    protected val packageName: String = appContext.packageName
    /**
     * Decoded once per instance and reused by every rebuilt notification.
     */
    protected val largeIcon: Bitmap = BitmapFactory.decodeResource(appContext.resources, R.drawable.android_icon)

    /**
     * Must stay below packageName: initializers run top to bottom, and createBroadcastIntent reads
     * packageName.
     */
    protected val actionPlay: NotificationCompat.Action = NotificationCompat.Action(
        R.drawable.notification_play,
        appContext.getString(R.string.notification_title_play),
        createBroadcastIntent(BackgroundPlaybackAction.PLAY.id)
    )

    protected val actionPause: NotificationCompat.Action = NotificationCompat.Action(
        R.drawable.notification_pause,
        appContext.getString(R.string.notification_title_pause),
        createBroadcastIntent(BackgroundPlaybackAction.PAUSE.id)
    )

    protected val actionStop: NotificationCompat.Action = NotificationCompat.Action(
        R.drawable.notification_stop,
        appContext.getString(R.string.notification_title_stop),
        createBroadcastIntent(BackgroundPlaybackAction.STOP.id)
    )

    /**
     * The index goes in both the extra and the request code, so each player gets its own
     * PendingIntent instead of FLAG_UPDATE_CURRENT overwriting another player's extra. Android S
     * and later require an explicit mutability flag, hence FLAG_IMMUTABLE there.
     */
    private fun createBroadcastIntent(action: String): PendingIntent {
        val intent = Intent(action)
            .setPackage(packageName)
            .also { it.putExtra("_index", index) }
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        return PendingIntent.getBroadcast(
            appContext, index, intent, flag
        )
    }

    /**
     * Pairs the callbacks so onNotificationCreated and onNotificationDestroyed fire at most once
     * per attach/detach cycle.
     */
    protected var isNotificationStarted: Boolean = false

    /**
     * Each lifecycle event rebuilds and pushes the notification, so the play/pause button follows
     * the player.
     */
    private val playerListener = object : STRPlayerListener {
        override fun onReceiveLifecycleEvent(lifecycleEvent: LifecycleEvent) {
            playerState = lifecycleEvent

            updateNotification()
        }
    }

    fun attach(
        item: PlaybackItem,
        playbackController: STRPlayBackController
    ) {
        _item = item

        playbackController.addPlayerListener(playerListener)
        _playbackController = playbackController

        // A second attach while already started only pushes the new notification without reporting
        // it again.
        updateNotification()?.let { notification ->
            if (!isNotificationStarted) {
                notificationCallback.onNotificationCreated(notificationArbiter.notificationId, notification)
                isNotificationStarted = true
            }
        }
    }

    fun detach() {
        _playbackController?.removePlayerListener(playerListener)
        _playbackController = null
        _item = null
        // Discarding lets the arbiter clear the shared slot if this index was current or the last
        // entry.
        notificationArbiter.discard(index)

        if (isNotificationStarted) {
            notificationCallback.onNotificationDestroyed(notificationArbiter.notificationId)
            isNotificationStarted = false
        }
    }

    /**
     * Returns null until attach has set both item and controller; otherwise builds, pushes to the
     * arbiter (posted only if this index is current) and returns the notification.
     */
    protected fun updateNotification(): Notification? {
        val item = _item ?: return null
        val playbackController = _playbackController ?: return null

        val notification = createNotification(item, playbackController)

        notificationArbiter.push(index, notification)

        return notification
    }

    protected open fun createNotification(item: PlaybackItem, playbackController: STRPlayBackController): Notification {
        val builder = NotificationCompat.Builder(appContext, notificationArbiter.channelId)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setColor(ContextCompat.getColor(appContext, R.color.base_red))
            .setColorized(true)
            .setSmallIcon(R.drawable.icon_48)
            .setLargeIcon(largeIcon)
            .setContentTitle(item.programName)
            .setContentText(item.episodeName)

        // Media Action
        // Notification上でのPlay/Stopを管理するか
        if (playbackController.isPlaying) {
            builder.addAction(actionPause)
        } else {
            builder.addAction(actionPlay)
        }

        // 必ずstop action入れる
        builder.addAction(actionStop)

        val style = MediaStyle()
        style.setShowCancelButton(true)
        builder.setStyle(style)

        return builder.build()
    }
}
