/*
 * Robolectric tests run STROfflinePlaybackManager against a MockWebServer that serves a master
 * playlist, a three-segment media playlist and SilentHls segments. The first test downloads the
 * stream and checks the listener event order, the stored status, the rewritten local playlist and
 * the segment files. It then shuts the server down and plays the files through
 * STRPlayBackController with the SilentHls shadow decoder until the end lifecycle event. The
 * second test holds the server's later segment responses on a latch, so a download can be paused
 * and the manager released mid-way, then checks that the suspended state and the files survive.
 * Listener callbacks and lifecycle events all append to one events list, which idleUntil prints on
 * failure.
 */
package jp.melrovio.streaksplayer.download

import jp.melrovio.streaksplayer.SilentHls
import android.app.Application
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Looper
import android.view.SurfaceView
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.nio.ByteBuffer
import java.time.Duration
import jp.melrovio.streaksplayer.download.db.STRMediaData
import jp.melrovio.streaksplayer.enums.DeliveryMethod
import jp.melrovio.streaksplayer.enums.LifecycleEvent
import jp.melrovio.streaksplayer.enums.STRDownloadState
import jp.melrovio.streaksplayer.model.STRDownloadOptions
import jp.melrovio.streaksplayer.model.STRDownloadStatus
import jp.melrovio.streaksplayer.model.STRMedia
import jp.melrovio.streaksplayer.model.STRSource
import jp.melrovio.streaksplayer.player.PlayerParams
import jp.melrovio.streaksplayer.player.STRPlayBackController
import jp.melrovio.streaksplayer.player.STRPlayerListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList

/** An HLS stream of three silent AAC segments from localhost is downloaded, recorded, and played with the server gone. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class STROfflinePlaybackManagerTest {
    /**
     * Application context passed to setContext, download options, status queries and the player.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A fresh server per test, shut down in tearDown, or earlier in the first test.
     */
    private val server = MockWebServer()
    /**
     * Shared log of listener callbacks and, in the first test, lowercased lifecycle event names.
     */
    private val events = mutableListOf<String>()
    /**
     * Singleton manager, released after each test.
     */
    private val manager = STROfflinePlaybackManager.getInstance()

    @After
    fun tearDown() {
        manager.release()
        server.shutdown()
    }

    /**
     * Pumps the main looper in 20 ms steps for up to 20 s, then asserts the condition. The failure
     * message includes the events and the server's request count, so a stalled download shows how
     * far it got.
     */
    private fun idleUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(2)
        }
        assertTrue("$what; events: $events, requests: ${server.requestCount}", condition())
    }

    @Test
    fun downloadsAnHlsStreamAndPlaysItOffline() {
        server.dispatcher = object : Dispatcher() {
            // The master playlist's relative URI audio/media.m3u8 resolves against /vod/index.m3u8
            // to /vod/audio/media.m3u8, and the segments 0.aac to 2.aac resolve to
            // /vod/audio/N.aac. Any other path gets 404.
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/vod/index.m3u8" -> MockResponse().setBody(MASTER)
                "/vod/audio/media.m3u8" -> MockResponse().setBody(PLAYLIST)
                "/vod/audio/0.aac", "/vod/audio/1.aac", "/vod/audio/2.aac" -> MockResponse().setBody(Buffer().write(SilentHls.SEGMENT))
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        val url = server.url("/vod/index.m3u8").toString()
        val media = STRMedia.Builder().sources(arrayListOf(STRSource.Builder(url, DeliveryMethod.HLS).build())).build()

        // The context must be set before the manager downloads or answers queries.
        STROfflinePlaybackManager.setContext(app)
        manager.addListener(object : STROfflinePlaybackManager.STROfflinePlaybackManagerListener {
            override fun onRequested(assetId: String) { events += "requested" }
            override fun onProgress(assetId: String, status: STRDownloadStatus) { events += "progress ${status.downloadPercent.toInt()}" }
            override fun onComplete(assetId: String) { events += "complete" }
            override fun onError(exception: STRDownloadException) { events += "error ${exception.message}" }
            override fun onException(assetId: String?, exception: Exception) { events += "exception $exception" }
            override fun onAllComplete() { events += "all complete" }
        })
        // Cellular download is allowed, so the request is not held back by the network type.
        manager.requestMediaDownload(media, STRDownloadOptions(app).apply { allowsCellularDownload = true })
        idleUntil("downloaded") { "all complete" in events }

        assertEquals("requested", events.first())
        assertTrue(events.any { it.startsWith("progress") })
        // Ordering rule checked: requested first, at least one progress, and complete immediately
        // followed by all complete at the end.
        assertEquals(listOf("complete", "all complete"), events.takeLast(2))
        val assetId = media.assetId
        assertEquals(STRDownloadState.STATUS_COMPLETE, manager.getDownloadStatus(app, assetId).downloadState)
        assertTrue(manager.getMedia(app, assetId).isOfflinePlay)
        val dir = File(app.filesDir, "STRMovieFileDir/$assetId")
        // The stored playlist must mention the asset directory's own path, so playback can find
        // the segments on disk.
        assertTrue(File(dir, "index.m3u8").readText().contains(dir.path))
        // The segment file name joins the URL path's parts with underscores (/vod/audio/2.aac
        // becomes vod_audio_2.aac), and its size must equal one served segment.
        assertEquals(SilentHls.SEGMENT.size.toLong(), File(dir, "vod_audio_2.aac").length())

        // Played from the files alone: the server is gone.
        server.shutdown()
        // Needed before createPlayer: without an AAC decoder registered with the shadow codec
        // list, there is nothing to decode the audio.
        addSilentAacDecoder()
        val controller = STRPlayBackController.Builder(app).build()
        controller.addPlayerListener(object : STRPlayerListener {
            override fun onReceiveLifecycleEvent(lifecycleEvent: LifecycleEvent) { events += lifecycleEvent.name.lowercase() }
        })
        controller.createPlayer(PlayerParams().surfaceView(SurfaceView(app)).handleAudioFocus(false))
        // The media is read back from STRMediaData, so playback uses what was stored rather than
        // the original STRMedia.
        controller.setMedia(STRMediaData.getInstance().getMedia(app, assetId))
        controller.currentPlaybackParams.startPositionMs(0).autoPlay(true)
        controller.prepare()
        // Waits for the end lifecycle event, which the listener above appends as "end".
        idleUntil("played offline") { "end" in events }
        // Each segment lasts 47 * 1024 / 48000 ≈ 1.0027 s, so three segments give about 3008 ms,
        // inside 2900 to 3100.
        assertTrue(controller.msDuration in 2_900..3_100)
        controller.release()
    }

    @Test
    fun aPausedDownloadIsKeptWhenTheManagerIsReleased() {
        // The segments after the first are held until the download is paused.
        val held = java.util.concurrent.CountDownLatch(1)
        // Any request other than the two playlists and 0.aac blocks its server thread on held
        // until countDown, so the download stalls after the first segment.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/vod/index.m3u8" -> MockResponse().setBody(MASTER)
                "/vod/audio/media.m3u8" -> MockResponse().setBody(PLAYLIST)
                "/vod/audio/0.aac" -> MockResponse().setBody(Buffer().write(SilentHls.SEGMENT))
                else -> MockResponse().setBody(Buffer().write(SilentHls.SEGMENT)).also { held.await() }
            }
        }
        server.start()
        val media = STRMedia.Builder().sources(arrayListOf(STRSource.Builder(server.url("/vod/index.m3u8").toString(), DeliveryMethod.HLS).build())).build()
        STROfflinePlaybackManager.setContext(app)
        manager.addListener(object : STROfflinePlaybackManager.STROfflinePlaybackManagerListener {
            override fun onRequested(assetId: String) {}
            override fun onProgress(assetId: String, status: STRDownloadStatus) { events += "progress" }
            override fun onComplete(assetId: String) {}
            override fun onError(exception: STRDownloadException) {}
            override fun onException(assetId: String?, exception: Exception) {}
            override fun onAllComplete() {}
        })
        manager.requestMediaDownload(media, STRDownloadOptions(app).apply { allowsCellularDownload = true })
        // The first progress callback means the first segment has arrived while the rest are still
        // held.
        idleUntil("first segment") { "progress" in events }

        manager.pauseAssetDownload(media.assetId)
        // Release happens while server threads are still blocked on held. The countDown that
        // follows lets them finish, so server.shutdown in tearDown does not wait on them.
        manager.release()
        held.countDown()
        // Context is set again after release, before querying the stored status.
        STROfflinePlaybackManager.setContext(app)
        // The paused asset must still be recorded as suspended, and its directory must remain on
        // disk.
        assertEquals(STRDownloadState.STATUS_SUSPEND, manager.getDownloadStatus(app, media.assetId)?.downloadState)
        assertTrue(File(app.filesDir, "STRMovieFileDir/${media.assetId}").exists())
    }

    private fun addSilentAacDecoder() {
        SilentHls.installDecoder()
    }

    private companion object {

        /**
         * Single variant with the AAC-LC codec string, pointing at the media playlist relative to
         * the master's URL.
         */
        const val MASTER = "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=64000,CODECS=\"mp4a.40.2\"\naudio/media.m3u8\n"
        /**
         * VOD playlist of segments 0.aac, 1.aac and 2.aac, each with EXTINF 47 * 1024 / 48000 ≈
         * 1.0027 s, ended by EXT-X-ENDLIST.
         */
        val PLAYLIST = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n" +
            (0..2).joinToString("") { "#EXTINF:${SilentHls.FRAMES * 1024 / 48000.0},\n$it.aac\n" } + "#EXT-X-ENDLIST\n"
    }
}
