/*
 * Tests VmapLoader against a MockWebServer whose enqueued responses are served in order: a VMAP
 * with pre, mid and post breaks, the pre break's VAST ad, then an empty body for the mid break.
 * The loader's listener stores the result, and await pumps the main looper until it arrives. The
 * test then checks the break offsets, pulls the pre-roll ad to inspect its linear creative, and
 * finally pulls the mid-roll to see the empty answer fail.
 */
package jp.melrovio.streaksplayer.imaad

import android.app.Application
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import jp.melrovio.streaksplayer.imaad.model.vast.Ad
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VmapLoaderTest {
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Idles the main looper every 10 ms until value() is non-null or 10 s pass. After a timeout
     * the final non-null assertion throws.
     */
    private fun <T> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (value() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        return value()!!
    }

    /**
     * Each break's ad tag URI points at /vast/<id> on the same server, inside CDATA so the URL is
     * taken literally.
     */
    private fun adBreak(offset: String, id: String) = """<vmap:AdBreak timeOffset="$offset" breakType="linear" breakId="$id">
        <vmap:AdSource id="$id-src" followRedirects="true"><vmap:AdTagURI templateType="vast3"><![CDATA[${server.url("/vast/$id")}]]></vmap:AdTagURI></vmap:AdSource>
        </vmap:AdBreak>"""

    @Test
    fun vmapGivesBreaksByOffsetAndTheirVastAd() {
        server.enqueue(MockResponse().setBody("""<?xml version="1.0" encoding="UTF-8"?>
            <vmap:VMAP xmlns:vmap="http://www.iab.net/videosuite/vmap" version="1.0">
            ${adBreak("start", "pre")}${adBreak("00:00:30.000", "mid")}${adBreak("end", "post")}
            </vmap:VMAP>"""))
        // Second enqueued response, consumed by whichever request comes second, here the pre
        // break's ad tag.
        server.enqueue(MockResponse().setBody("""<VAST version="3.0"><Ad id="ad1"><InLine>
            <AdSystem version="1">test</AdSystem><AdTitle>Spot</AdTitle><Impression><![CDATA[${server.url("/imp")}]]></Impression>
            <Creatives><Creative id="c1" sequence="1"><Linear skipoffset="00:00:05">
            <Duration>00:00:15</Duration>
            <TrackingEvents><Tracking event="start"><![CDATA[${server.url("/start")}]]></Tracking></TrackingEvents>
            <VideoClicks><ClickThrough><![CDATA[${server.url("/click")}]]></ClickThrough></VideoClicks>
            <MediaFiles>
            <MediaFile delivery="progressive" type="video/mp4" width="1280" height="720" bitrate="2000"><![CDATA[${server.url("/hi.mp4")}]]></MediaFile>
            <MediaFile delivery="progressive" type="video/mp4" width="640" height="360" bitrate="500"><![CDATA[${server.url("/lo.mp4")}]]></MediaFile>
            </MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>"""))

        val loader = VmapLoader()
        var result: VmapLoader.VmapResult? = null
        loader.addListener(object : VmapLoader.LoadListener {
            override fun onSucceed(vmapResult: VmapLoader.VmapResult) { result = vmapResult }
            // Any load failure fails the test with the error's message.
            override fun onFailure(error: AdErrorEventWrapper) = throw AssertionError(error.error.message)
        })
        loader.load(VmapRequest(null).apply { setUrl(server.url("/vmap").toString()) },
            ContentProgressProvider { VideoProgressUpdate.VIDEO_TIME_NOT_READY })
        val vmap = await { result }

        // Offsets map as "start" to 0, "00:00:30.000" to 30 and "end" to -1, kept in document
        // order.
        assertEquals(listOf(0f, 30f, -1f), vmap.keys)
        assertEquals(listOf(server.url("/vast/mid").toString()), vmap.map[30f])
        val pre = vmap.vmap.getAdBreaks(0f).single()
        assertEquals("pre", pre.breakId)
        assertEquals("post", vmap.vmap.getAdBreaks(-1f).single().breakId)

        var pulled: Ad? = null
        pre.adSource.pullAd { ad, succeeded -> assertTrue(succeeded); pulled = ad }
        val linear = await { pulled }.inline.getNextLinearCreative().linearAd
        // MockWebServer logs requests in arrival order: first the VMAP, then the pre break's ad
        // tag.
        assertEquals("/vmap", server.takeRequest().path)
        assertEquals("/vast/pre", server.takeRequest().path)
        assertEquals("00:00:15", linear.duration)
        // With 1000 passed, the expected file is the 500-bitrate one rather than the 2000-bitrate
        // one.
        assertEquals(server.url("/lo.mp4").toString(), linear.getAndroidMediaFile(null, 1000).uri)
        // Expected value is the five-second skip offset minus the 2 seconds passed: 5 - 2 = 3.
        assertEquals(3, linear.getLeftSkippableSecond(2, 15))
        assertEquals(server.url("/click").toString(), linear.videoClicks.clickThrough)
        assertEquals(server.url("/start").toString(), linear.trackingEvents.single().uri)

        // An ad tag answered with an empty body ends the pull as failed.
        server.enqueue(MockResponse().setBody(""))
        var midSucceeded: Boolean? = null
        vmap.vmap.getAdBreaks(30f).single().adSource.pullAd { _, succeeded -> midSucceeded = succeeded }
        assertEquals(false, await { midSucceeded })
    }
}
