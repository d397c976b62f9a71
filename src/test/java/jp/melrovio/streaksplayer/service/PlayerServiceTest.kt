/*
 * Runs PlayerService the way an app would start and bind it, with settings that enable background
 * playing, a title and notification id 7, then checks the media notification it posts while
 * playing. The service controller is built from the intent that PlayerService.newInstance returns,
 * so create, startCommand and onBind all see those settings. The binder's setup gives the player,
 * which is created, given media and played like any controller. The test then reads notification
 * 7, checks its title and action order, and sends the pause action's intent to confirm that it
 * pauses playback.
 */
package jp.melrovio.streaksplayer.service

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.view.SurfaceView
import androidx.test.core.app.ApplicationProvider
import jp.melrovio.streaksplayer.R
import jp.melrovio.streaksplayer.SilentHls
import jp.melrovio.streaksplayer.enums.DeliveryMethod
import jp.melrovio.streaksplayer.model.STRMedia
import jp.melrovio.streaksplayer.model.STRSource
import jp.melrovio.streaksplayer.player.PlayerParams
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The SDK's own service as an SDK caller uses it: started and bound with its settings, playing in the background. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerServiceTest {
    private val server = MockWebServer()
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * newInstance wraps these settings in the intent that buildService and, later, onBind receive.
     */
    private val service = Robolectric.buildService(PlayerService::class.java, PlayerService.newInstance(app, PlayerServiceSettings().apply {
        isEnableBackgroundPlaying = true
        contentTitle = "Evening news"
        channelId = "playback"
        channelName = jp.melrovio.hibiki.R.string.app_name
        notificationId = 7
        smallIconRes = jp.melrovio.hibiki.R.drawable.icon_48
    }, null))

    @After
    fun tearDown() {
        // Destroying the service ends its player and notification before the server stops.
        service.destroy()
        server.shutdown()
    }

    @Test
    fun postsMediaNotificationWhosePauseActionPausesThePlayer() {
        SilentHls.installDecoder()
        server.dispatcher = object : Dispatcher() {
            // Any .m3u8 path gets SilentHls.playlist(600), and every other path gets the same
            // silent segment, whatever its number.
            override fun dispatch(request: RecordedRequest) =
                if (request.path!!.endsWith(".m3u8")) MockResponse().setBody(SilentHls.playlist(600))
                else MockResponse().setBody(Buffer().write(SilentHls.SEGMENT))
        }
        server.start()
        // startService + bindService with the intent PlayerService.newInstance gives; the app is in the background.
        val intent = service.intent
        val binder = service.create().startCommand(0, 1).get().onBind(intent) as PlayerService.PlayerServiceBinder
        // setup(null, null) hands back the player that the service owns; from here on it is driven
        // like a standalone controller.
        val player = binder.service.setup(null, null)
        player.createPlayer(PlayerParams().surfaceView(SurfaceView(app)).handleAudioFocus(false))
        player.setMedia(STRMedia.Builder().id("m1").sources(arrayListOf(
            STRSource.Builder(server.url("/vod/index.m3u8").toString(), DeliveryMethod.HLS).build())).build())
        player.currentPlaybackParams.startPositionMs(0).autoPlay(false)
        player.prepare()
        player.play()

        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        fun posted(): Notification? = notifications.getNotification(7)
        // The wait ends when notification 7 carries a pause action, which shows that the playing
        // state has reached the notification.
        SilentHls.idleUntil({ "no media notification" }) { posted()?.actions?.any { it.title == app.getString(R.string.notification_title_pause) } == true }
        assertEquals("Evening news", posted()!!.extras.getString(Notification.EXTRA_TITLE))
        // The order of the actions matters: index 1 is pause, and that is the one sent below.
        assertEquals(listOf(R.string.notification_title_rewind, R.string.notification_title_pause, R.string.notification_title_fast_forward,
            R.string.notification_title_stop).map { app.getString(it) }, posted()!!.actions.map { it.title.toString() })
        // Id 7 from the settings is also the id the service used when it went to the foreground.
        assertEquals(7, shadowOf(binder.service).lastForegroundNotificationId)

        // Sending the pause action's PendingIntent must stop playback, which is observed through
        // isPlaying.
        posted()!!.actions[1].actionIntent.send()
        SilentHls.idleUntil({ "still playing after pause" }) { !player.isPlaying }
    }
}
