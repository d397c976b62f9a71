/*
 * Drives STRPlayBackController through play, pause, seek, end and a load failure against a
 * MockWebServer that serves a three-segment VOD HLS playlist of silent AAC. Each test builds a
 * fresh controller in setUp and registers a listener that records READY and lifecycle event names
 * in one ordered list. The player is created before any media is set, and tearDown releases the
 * controller before the server stops. prepareAndPlay applies the media, start position and
 * autoPlay(false) before prepare, then calls play. The assertions compare where entries sit in the
 * event list and read positions and duration from the controller.
 */
package jp.melrovio.streaksplayer.player

import jp.melrovio.streaksplayer.SilentHls
import android.app.Application
import android.os.Looper
import android.view.SurfaceView
import androidx.test.core.app.ApplicationProvider
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.StreaksExoPlaybackException
import com.google.android.exoplayer2.StreaksPlaybackException
import java.time.Duration
import jp.melrovio.streaksplayer.enums.DeliveryMethod
import jp.melrovio.streaksplayer.enums.LifecycleEvent
import jp.melrovio.streaksplayer.model.STRMedia
import jp.melrovio.streaksplayer.model.STRSource
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The controller as the app drives it, playing an HLS playlist of silent AAC served on localhost. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class STRPlayBackControllerTest {
    /**
     * A new server per test instance, since JUnit builds a fresh instance for each test method;
     * setUp starts it and tearDown shuts it down.
     */
    private val server = MockWebServer()
    /**
     * Ordered log: "ready" for each STATE_READY, plus the lowercased name of each LifecycleEvent,
     * such as "play", "pause", "end" and "source_error".
     */
    private val events = mutableListOf<String>()
    /**
     * Holds the last error passed to onPlayerError and stays null while playback succeeds; the
     * error test waits for it to become non-null.
     */
    private var error: StreaksPlaybackException? = null
    private lateinit var controller: STRPlayBackController

    @Before
    fun setUp() {
        // An AAC "decoder" giving one frame of silence per input frame: samples need to flow, not sound.
        SilentHls.installDecoder()
        // Only the playlist and segments 0 to 2 are served by exact path; every other path, such
        // as /live/missing.m3u8, gets a 404.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/live/index.m3u8" -> MockResponse().setBody(PLAYLIST)
                "/live/0.aac", "/live/1.aac", "/live/2.aac" -> MockResponse().setBody(Buffer().write(SilentHls.SEGMENT))
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        controller = STRPlayBackController.Builder(ApplicationProvider.getApplicationContext()).build()
        controller.addPlayerListener(object : STRPlayerListener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_READY) events += "ready"
            }
            override fun onReceiveLifecycleEvent(lifecycleEvent: LifecycleEvent) {
                events += lifecycleEvent.name.lowercase()
            }
            override fun onPlayerError(e: StreaksPlaybackException?) {
                error = e
            }
        })
        // As ActivePlayerOperator.makePlayer sets it up.
        controller.createPlayer(PlayerParams().surfaceView(SurfaceView(ApplicationProvider.getApplicationContext()))
            .handleAudioFocus(false))
    }

    @After
    fun tearDown() {
        controller.release()
        server.shutdown()
    }

    /** As ActivePlayerOperator.preparePlayer does: the media, a start position, no auto play, then play. */
    private fun prepareAndPlay(path: String) {
        controller.setMedia(STRMedia.Builder().sources(arrayListOf(STRSource.Builder(server.url(path).toString(), DeliveryMethod.HLS).build())).build())
        // Configured before prepare() so it applies to this preparation; autoPlay(false) leaves
        // starting playback to the play() call that follows.
        controller.currentPlaybackParams.startPositionMs(0).autoPlay(false)
        controller.prepare()
        controller.play()
    }

    /**
     * The message lambda is evaluated only when read, so the events and error it quotes are those
     * at that moment, not when idleUntil was called.
     */
    private fun idleUntil(what: String, condition: () -> Boolean) = SilentHls.idleUntil({ "$what; events: $events, error: $error" }, condition)

    @Test
    fun playsPausesSeeksAndEnds() {
        prepareAndPlay("/live/index.m3u8")
        // Waiting past 300 ms shows that playback has really advanced, not just that play was
        // requested.
        idleUntil("playing") { "play" in events && controller.currentMsPosition > 300 }
        // READY must be recorded before the first play lifecycle event.
        assertTrue(events.indexOf("ready") < events.indexOf("play"))

        controller.pause()
        idleUntil("paused") { "pause" in events }
        // A further 100 ms lets the pause settle before the position is sampled; 500 ms later the
        // position must not have moved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val pausedAt = controller.currentMsPosition
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(pausedAt, controller.currentMsPosition)

        // The seek is issued while paused; the wait only needs the reported position to reach
        // 2_000 ms.
        controller.seekTo(2_000)
        idleUntil("seeked") { controller.currentMsPosition >= 2_000 }
        controller.play()
        idleUntil("ended") { "end" in events }
        // The play issued after the seek must come before end, and the three segments together
        // must last between 2_900 and 3_100 ms.
        assertTrue(events.lastIndexOf("play") < events.indexOf("end"))
        assertTrue(controller.msDuration in 2_900..3_100)
    }

    @Test
    fun missingPlaylistReachesTheListenerAsAPlaybackError() {
        // The dispatcher answers this path with 404, so loading the playlist fails.
        prepareAndPlay("/live/missing.m3u8")
        idleUntil("error") { error != null }
        // HbkErrorParser maps a StreaksExoPlaybackException to a playback error.
        assertTrue(error is StreaksExoPlaybackException)
        // The error must be of source type, and the listener must also have received the
        // source_error lifecycle event.
        assertEquals(com.google.android.exoplayer2.ExoPlaybackException.TYPE_SOURCE, (error as StreaksExoPlaybackException).type)
        assertTrue("source_error" in events)
    }

    /**
     * PLAYLIST lists segments 0, 1 and 2, each with an EXTINF of SilentHls.FRAMES frames of 1024
     * samples at 48 kHz, given in seconds. It closes with EXT-X-ENDLIST, so the stream is VOD and
     * reaches an end.
     */
    private companion object {
        /** One silent AAC-LC mono raw frame (1024 samples at 48 kHz). */

        val PLAYLIST = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n" +
            (0..2).joinToString("") { "#EXTINF:${SilentHls.FRAMES * 1024 / 48000.0},\n$it.aac\n" } + "#EXT-X-ENDLIST\n"
    }
}
