/*
 * Checks how STRPlayBackController handles ads against a MockWebServer in three cases. In the
 * first, client-side SSAI tracking fetches ad_info and fires beacons as playback passes their
 * times. In the second, a truncated VMAP must surface as onAdError. The third tests
 * SSAIAdPositionChecker on its own. The dispatcher logs every request path, with its query, into
 * paths, which the tests read to see what was fetched and in what order. play sets media with id
 * m1 and project p1, then the AdParams, then the start position and autoPlay, before prepare and
 * play. The ad_info path asserted below is built from those ids.
 */
package jp.melrovio.streaksplayer.ssai

import android.app.Application
import android.view.SurfaceView
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.CopyOnWriteArrayList
import jp.melrovio.streaksplayer.SilentHls
import jp.melrovio.streaksplayer.enums.DeliveryMethod
import jp.melrovio.streaksplayer.imaad.STRAdLoadException
import jp.melrovio.streaksplayer.model.STRMedia
import jp.melrovio.streaksplayer.model.STRSource
import jp.melrovio.streaksplayer.player.AdParams
import jp.melrovio.streaksplayer.player.PlayerParams
import jp.melrovio.streaksplayer.player.SSAIAdPositionChecker
import jp.melrovio.streaksplayer.player.STRPlayBackController
import jp.melrovio.streaksplayer.player.STRPlayerListener
import jp.melrovio.streaksplayer.ssai.api.ad.AdParser
import jp.melrovio.streaksplayer.ssai.api.ad.Avail
import jp.melrovio.streaksplayer.ssai.api.ad.VastAd
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Ads as the controller joins them: SSAI ad_info and beacons, and a broken VMAP, served on localhost. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdPlaybackTest {
    private val server = MockWebServer()
    /**
     * Request paths with their queries. They are appended from the server's dispatch threads and
     * read by the test thread, hence a copy-on-write list.
     */
    private val paths = CopyOnWriteArrayList<String>()
    /**
     * Set by onAdError; the VMAP test waits for it to become non-null.
     */
    private var adError: STRAdLoadException? = null
    private lateinit var controller: STRPlayBackController

    @Before
    fun setUp() {
        SilentHls.installDecoder()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                paths += request.path!!
                // Matching ignores the query, so /live/index.m3u8?session=s1 still gets the
                // playlist.
                val path = request.path!!.substringBefore('?')
                return when {
                    path == "/live/index.m3u8" -> MockResponse().setBody(SilentHls.playlist(4))
                    path.endsWith(".aac") -> MockResponse().setBody(Buffer().write(SilentHls.SEGMENT))
                    // BASE becomes this server's /beacon URL, so each beacon in AD_INFO comes back
                    // here as /beacon/imp, /beacon/start or /beacon/mid.
                    path == "/ssai/projects/p1/medias/m1/ssai/ad_info" -> MockResponse().setBody(AD_INFO.replace("BASE", server.url("/beacon").toString()))
                    // Beacons get an empty 200 response; only their arrival in paths matters.
                    path.startsWith("/beacon/") -> MockResponse()
                    // The VMAP document breaks off inside an AdBreak element, so it cannot be
                    // parsed.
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

    /**
     * The message lambda reports the requests and the ad error seen by the time it is read.
     */
    private fun idleUntil(what: String, condition: () -> Boolean) =
        SilentHls.idleUntil({ "$what; requests: $paths, ad error: $adError" }, condition)

    private fun play(source: STRSource, adParams: AdParams) {
        controller.setMedia(STRMedia.Builder().id("m1").projectId("p1").sources(arrayListOf(source)).build())
        // Ad params are set after the media and before prepare, like the playback params.
        controller.setAdParams(adParams)
        controller.currentPlaybackParams.startPositionMs(0).autoPlay(false)
        controller.prepare()
        controller.play()
    }

    @Test
    fun ssaiAdInfoFiresTheBeaconsAsPlaybackCrossesThem() {
        // The session query on the source URL must reappear on the ad_info request, and with the
        // client tracking type the beacons are expected to arrive at this server.
        play(STRSource.Builder(server.url("/live/index.m3u8?session=s1").toString(), DeliveryMethod.HLS).ssaiTrackingType("client").build(),
            AdParams().ssaiAdBaseUrl(server.url("/ssai").toString()))
        // AD_INFO holds three tracking beacons: impression and start at 1 s, and midpoint at 2 s.
        // Three beacon requests therefore mean that every one was fired.
        idleUntil("all beacons") { paths.filter { it.startsWith("/beacon/") }.size == 3 }
        assertTrue(paths.any { it == "/ssai/projects/p1/medias/m1/ssai/ad_info?session=s1" })
        // Impression and start share a time and are sent apart, so they may arrive in either order; the midpoint comes after.
        val beacons = paths.filter { it.startsWith("/beacon/") }
        assertEquals(setOf("/beacon/imp", "/beacon/start"), beacons.take(2).toSet())
        assertEquals("/beacon/mid", beacons[2])
    }

    @Test
    fun malformedVmapReachesTheListenerAsAnAdLoadError() {
        // No SSAI settings here; only adUri is set, and it points at the broken VMAP.
        play(STRSource.Builder(server.url("/live/index.m3u8").toString(), DeliveryMethod.HLS).build(),
            AdParams().adUri(server.url("/vmap.xml").toString()))
        idleUntil("ad error") { adError != null }
        // The ad error must follow an actual fetch of the VMAP, not a failure before any request.
        assertTrue("/vmap.xml" in paths)
    }

    @Test
    fun seekingPastThePlayingAdLeavesTheAd() {
        // Two avails are parsed the same way as ad_info responses: ad1 runs from 10 to 20 s and
        // ad2 from 60 to 70 s. The casts pull the VastAd entries out of the avails.
        val ads = AdParser.parseAvails("""{"avails": [
            {"availId": "a1", "startTimeInSeconds": 10.0, "durationInSeconds": 10.0, "ads": [{"adId": "ad1", "startTimeInSeconds": 10.0, "durationInSeconds": 10.0, "trackingEvents": []}]},
            {"availId": "a2", "startTimeInSeconds": 60.0, "durationInSeconds": 10.0, "ads": [{"adId": "ad2", "startTimeInSeconds": 60.0, "durationInSeconds": 10.0, "trackingEvents": []}]}]}""")!!
            .avails.flatMap { (it as Avail).ads }.map { it as VastAd }
        val checker = SSAIAdPositionChecker()
        checker.updateAds(ads)
        // Progress is reported at 9, 10, 11 and 12 s; the last three fall inside ad1, so the
        // checker must report an ad playing.
        for (positionMs in 9_000L..12_000L step 1_000) checker.onProgress(positionMs)
        assertTrue(checker.isPlayingAd)
        // 40 s lies between the two ads, so jumping there must leave the ad state.
        checker.onProgress(40_000)
        assertFalse(checker.isPlayingAd)
    }

    private companion object {
        /** One 2-second ad at 1 s: impression and start at 1 s, midpoint at 2 s, complete at 3 s (never reached before the midpoint). */
        const val AD_INFO = """{"avails": [{"availId": "a1", "startTimeInSeconds": 1.0, "durationInSeconds": 2.0, "ads": [
            {"adId": "ad1", "startTimeInSeconds": 1.0, "durationInSeconds": 2.0, "trackingEvents": [
              {"eventType": "impression", "startTimeInSeconds": 1.0, "beaconUrls": ["BASE/imp"]},
              {"eventType": "start", "startTimeInSeconds": 1.0, "beaconUrls": ["BASE/start"]},
              {"eventType": "midpoint", "startTimeInSeconds": 2.0, "beaconUrls": ["BASE/mid"]}]}]}]}"""
    }
}
