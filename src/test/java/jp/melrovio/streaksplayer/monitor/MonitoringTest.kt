/*
 * Plays a four-segment SilentHls playlist over HTTPS from a MockWebServer and records every
 * request that is not the playlist or a segment as a beacon. The test checks that start and ping
 * beacons arrive carrying the source's session. The controller is built inside the test and
 * released in tearDown together with the server.
 */
package jp.melrovio.streaksplayer.monitor

import android.app.Application
import android.net.Uri
import android.view.SurfaceView
import androidx.test.core.app.ApplicationProvider
import backend.StandInBackend
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.HttpsURLConnection
import jp.melrovio.streaksplayer.SilentHls
import jp.melrovio.streaksplayer.enums.DeliveryMethod
import jp.melrovio.streaksplayer.model.STRMedia
import jp.melrovio.streaksplayer.model.STRMetrics
import jp.melrovio.streaksplayer.model.STRSource
import jp.melrovio.streaksplayer.player.PlayerParams
import jp.melrovio.streaksplayer.player.STRPlayBackController
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Monitoring as the playback session drives it: start and ping beacons to the source's metrics host (HTTPS on localhost). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MonitoringTest {
    private val server = MockWebServer()
    /**
     * Written from the server's dispatcher threads and read by the test thread, hence a
     * copy-on-write list.
     */
    private val beacons = CopyOnWriteArrayList<Uri>()
    /**
     * Set in the test, released in tearDown.
     */
    private lateinit var controller: STRPlayBackController

    @After
    fun tearDown() {
        controller.release()
        server.shutdown()
    }

    @Test
    fun sendsStartAndPingBeaconsWithTheSession() {
        SilentHls.installDecoder()
        // One SSLContext serves the server and becomes the default socket factory for
        // HttpsURLConnection, so HTTPS clients in the process use the same context as the server.
        val ssl = StandInBackend.sslContext()
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.socketFactory)
        server.useHttps(ssl.socketFactory, false)
        server.dispatcher = object : Dispatcher() {
            // The query string is cut off before matching, so segment and beacon requests match by
            // path alone. Every unmatched request is recorded as a beacon and answered with an
            // empty 200.
            override fun dispatch(request: RecordedRequest) = when (request.path!!.substringBefore('?')) {
                "/live/index.m3u8" -> MockResponse().setBody(SilentHls.playlist(4))
                "/live/0.aac", "/live/1.aac", "/live/2.aac", "/live/3.aac" -> MockResponse().setBody(Buffer().write(SilentHls.SEGMENT))
                else -> MockResponse().also { beacons += Uri.parse(request.requestUrl.toString()) }
            }
        }
        server.start()
        controller = STRPlayBackController.Builder(ApplicationProvider.getApplicationContext()).build()
        controller.createPlayer(PlayerParams().surfaceView(SurfaceView(ApplicationProvider.getApplicationContext())).handleAudioFocus(false))
        controller.setMedia(STRMedia.Builder().id("m1").projectId("p1").sources(arrayListOf(
            STRSource.Builder(server.url("/live/index.m3u8").toString(), DeliveryMethod.HLS)
                .metrics(STRMetrics("localhost:${server.port}", "sess1", 0, 0, 1)).build())).build())
        // Autoplay is off, so playback starts only through the explicit play() after prepare().
        controller.currentPlaybackParams.startPositionMs(0).autoPlay(false)
        controller.prepare()
        controller.play()

        // Waits up to 20 s for a ping. By then the start beacon is expected to have been recorded
        // as well.
        SilentHls.idleUntil({ "beacons: $beacons" }) { beacons.any { it.path == "/ping" } }
        val start = beacons.first { it.path == "/start" }
        val ping = beacons.first { it.path == "/ping" }
        // Only the part of the session parameter before the first '_' is compared, so both beacons
        // must begin with "sess1".
        assertEquals(listOf("sess1", "sess1"), listOf(start, ping).map { it.getQueryParameter("session")?.substringBefore('_') })
    }
}
