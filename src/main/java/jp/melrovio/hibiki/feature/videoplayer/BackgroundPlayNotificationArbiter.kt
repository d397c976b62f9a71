/*
 * Lets several players share one notification slot: each index keeps its latest notification, and
 * only the current index is posted under the shared id. push stores and reposts when that index is
 * current, setCurrent switches what is shown or clears the slot, and discard drops an entry and
 * may clear the slot.
 */
package jp.melrovio.hibiki.feature.videoplayer

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BackgroundPlayNotificationArbiter @Inject constructor(
    @ApplicationContext appContext: Context
) {
    val notificationId: Int = 649649
    val channelId: String = "$notificationId"
    val channelName: String = "HibikiRadioStation"
    val channelImportance: Int = NotificationManagerCompat.IMPORTANCE_LOW

    /**
     * Lazy, so the channel is registered just before the first notify or cancel.
     */
    private val notificationManager: NotificationManagerCompat by lazy {
        NotificationManagerCompat.from(appContext).also {
            it.createNotificationChannel(
                NotificationChannelCompat.Builder(channelId, channelImportance)
                    .setName(channelName)
                    .build()
            )
        }
    }
    val map: MutableMap<Int, Notification> = mutableMapOf()
    private var currentIndex: Int? = null

    private fun notify(notification: Notification) {
        notificationManager.notify(notificationId, notification)
    }

    private fun cancel() {
        notificationManager.cancel(notificationId)
    }

    fun push(index: Int, notification: Notification) {
        map[index] = notification

        if (index == currentIndex) {
            notify(notification)
        }
    }

    fun discard(index: Int) {
        map.remove(index)

        if (index == currentIndex || map.isEmpty()) {
            cancel()
        }
    }

    fun setCurrent(index: Int) {
        if (index != currentIndex) {
            currentIndex = index

            // An index with nothing stored yet clears the slot; its later push will post it,
            // because it is now current.
            map[index]?.let { notify(it) } ?: cancel()
        }
    }
}
