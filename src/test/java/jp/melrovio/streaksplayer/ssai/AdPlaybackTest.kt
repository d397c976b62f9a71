package jp.melrovio.streaksplayer.ssai

import android.app.Application
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Looper
import android.view.SurfaceView
import androidx.test.core.app.ApplicationProvider
import java.nio.ByteBuffer
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import jp.melrovio.streaksplayer.enums.DeliveryMethod
import jp.melrovio.streaksplayer.imaad.STRAdLoadException
import jp.melrovio.streaksplayer.model.STRMedia
import jp.melrovio.streaksplayer.model.STRSource
import jp.melrovio.streaksplayer.player.AdParams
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList

/** Ads as the controller joins them: SSAI ad_info and beacons, and a broken VMAP, served on localhost. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdPlaybackTest {
    private val server = MockWebServer()
    private val paths = CopyOnWriteArrayList<String>()
    private var adError: STRAdLoadException? = null
    private lateinit var controller: STRPlayBackController

    @Before
    fun setUp() {
        // A silent AAC "decoder", as in STRPlayBackControllerTest.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.aac.decoder").setIsEncoder(false)
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, "audio/mp4a-latm") })
                .setProfileLevels(arrayOf(MediaCodecInfo.CodecProfileLevel().apply { profile = 2; level = 0 })).build())
            .build())
        ShadowMediaCodec.addDecoder("test.aac.decoder", ShadowMediaCodec.CodecConfig(100_000, 100_000) { input, output ->
            input.position(input.limit())
            output.put(ByteArray(2048))
        })
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                paths += request.path!!
                val path = request.path!!.substringBefore('?')
                return when {
                    path == "/live/index.m3u8" -> MockResponse().setBody(PLAYLIST)
                    path.endsWith(".aac") -> MockResponse().setBody(Buffer().write(SEGMENT))
                    path == "/ssai/projects/p1/medias/m1/ssai/ad_info" -> MockResponse().setBody(AD_INFO.replace("BASE", server.url("/beacon").toString()))
                    path.startsWith("/beacon/") -> MockResponse()
                    path == "/vmap.xml" -> MockResponse().setBody("<vmap:VMAP xmlns:vmap=\"http://www.iab.net/vmap-1.0\"><vmap:AdBreak")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        controller = STRPlayBackController.Builder(ApplicationProvider.getApplicationContext()).build()
        controller.addPlayerListener(object : STRPlayerListener {
            override fun onAdError(error: STRAdLoadException?) {
                adError = error
            }
        })
        controller.createPlayer(PlayerParams().surfaceView(SurfaceView(ApplicationProvider.getApplicationContext()))
            .handleAudioFocus(false))
    }

    @After
    fun tearDown() {
        controller.release()
        server.shutdown()
    }

    private fun idleUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(2)
        }
        assertTrue("$what; requests: $paths, ad error: $adError", condition())
    }

    private fun play(source: STRSource, adParams: AdParams) {
        controller.setMedia(STRMedia.Builder().id("m1").projectId("p1").sources(arrayListOf(source)).build())
        controller.setAdParams(adParams)
        controller.currentPlaybackParams.startPositionMs(0).autoPlay(false)
        controller.prepare()
        controller.play()
    }

    @Test
    fun ssaiAdInfoFiresTheBeaconsAsPlaybackCrossesThem() {
        play(STRSource.Builder(server.url("/live/index.m3u8?session=s1").toString(), DeliveryMethod.HLS).ssaiTrackingType("client").build(),
            AdParams().ssaiAdBaseUrl(server.url("/ssai").toString()))
        idleUntil("midpoint beacon") { "/beacon/mid" in paths }
        assertTrue(paths.any { it == "/ssai/projects/p1/medias/m1/ssai/ad_info?session=s1" })
        assertEquals(listOf("/beacon/imp", "/beacon/start", "/beacon/mid"), paths.filter { it.startsWith("/beacon/") })
    }

    @Test
    fun malformedVmapReachesTheListenerAsAnAdLoadError() {
        play(STRSource.Builder(server.url("/live/index.m3u8").toString(), DeliveryMethod.HLS).build(),
            AdParams().adUri(server.url("/vmap.xml").toString()))
        idleUntil("ad error") { adError != null }
        assertTrue("/vmap.xml" in paths)
    }

    private companion object {
        val SILENT_FRAME = byteArrayOf(0x00, 0xc8.toByte(), 0x00, 0x80.toByte(), 0x23, 0x80.toByte())
        const val FRAMES = 47
        val SEGMENT: ByteArray = ByteBuffer.allocate((7 + SILENT_FRAME.size) * FRAMES).apply {
            val length = 7 + SILENT_FRAME.size
            repeat(FRAMES) {
                put(byteArrayOf(0xFF.toByte(), 0xF1.toByte(), ((1 shl 6) or (3 shl 2)).toByte(), ((1 shl 6) or (length shr 11)).toByte(),
                    (length shr 3).toByte(), (((length and 7) shl 5) or 0x1F).toByte(), 0xFC.toByte()))
                put(SILENT_FRAME)
            }
        }.array()
        val PLAYLIST = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n" +
            "#EXT-X-PROGRAM-DATE-TIME:2026-01-01T00:00:00.000Z\n" +
            (0..3).joinToString("") { "#EXTINF:${FRAMES * 1024 / 48000.0},\n$it.aac\n" } + "#EXT-X-ENDLIST\n"

        /** One 2-second ad at 1 s: impression and start at 1 s, midpoint at 2 s, complete at 3 s (never reached before the midpoint). */
        const val AD_INFO = """{"avails": [{"availId": "a1", "startTimeInSeconds": 1.0, "durationInSeconds": 2.0, "ads": [
            {"adId": "ad1", "startTimeInSeconds": 1.0, "durationInSeconds": 2.0, "trackingEvents": [
              {"eventType": "impression", "startTimeInSeconds": 1.0, "beaconUrls": ["BASE/imp"]},
              {"eventType": "start", "startTimeInSeconds": 1.0, "beaconUrls": ["BASE/start"]},
              {"eventType": "midpoint", "startTimeInSeconds": 2.0, "beaconUrls": ["BASE/mid"]}]}]}]}"""
    }
}
