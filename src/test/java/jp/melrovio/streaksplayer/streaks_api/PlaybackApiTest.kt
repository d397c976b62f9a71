/*
 * Tests PlaybackApi.getOnce against a MockWebServer. A media JSON body must reach onGetMedia as an
 * STRMedia, and an error status must reach onGetModelFailed as the
 * HttpDataSource.InvalidResponseCodeException type from the player library. Each test registers a
 * callback that throws AssertionError on the path it does not expect and waits through
 * SilentHls.idleUntil for the result. It then destroys the API before checking the recorded
 * request or error.
 */
package jp.melrovio.streaksplayer.streaks_api

import android.app.Application
import com.google.android.exoplayer2.upstream.HttpDataSource
import jp.melrovio.streaksplayer.SilentHls
import jp.melrovio.streaksplayer.model.STRMedia
import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback
import jp.melrovio.streaksplayer.streaks_api.settings.PlaybackApiSettings
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlaybackApiTest {
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun getOnceFetchesTheMediaFromTheGivenBaseUrl() {
        val src = server.url("/media/m1/index.m3u8").toString()
        // The source URL in the body points back at this server, so the parsed media's current
        // source can be compared with it exactly.
        server.enqueue(MockResponse().setBody("""{"id": "m1", "project_id": "p1", "name": "Episode 1",
            "sources": [{"src": "$src", "type": "hls"}]}"""))
        val api = PlaybackApi()
        var media: STRMedia? = null
        api.addCallback(object : StreaksApiCallback.PlaybackApiCallback {
            override fun onGetMedia(result: STRMedia) { media = result }
            override fun onGetModelFailed(e: Exception) = throw AssertionError(e)
        })
        // Builder(null) is given baseUrl /v1; the request path must be that base followed by
        // projects/p1/medias/m1.
        api.getOnce(PlaybackApiSettings.Builder(null).baseUrl(server.url("/v1").toString())
            .projectId("p1").mediaId("m1").apiKey("key").build())

        SilentHls.idleUntil({ "media" }) { media != null }
        api.destroy()

        assertEquals("Episode 1", media!!.name)
        assertEquals(src, media!!.currentSource.videoUrl)
        // takeRequest returns the first request the server received, which is the media fetch.
        val request = server.takeRequest()
        assertEquals("/v1/projects/p1/medias/m1", request.path)
        assertEquals("key", request.getHeader("X-Streaks-Api-Key"))
    }

    @Test
    fun errorStatusReachesTheCallbackAsTheHttpError() {
        // Five 404 responses are queued, one for each request the server receives, up to five.
        repeat(5) { server.enqueue(MockResponse().setResponseCode(404)) }
        val api = PlaybackApi()
        var error: Exception? = null
        api.addCallback(object : StreaksApiCallback.PlaybackApiCallback {
            override fun onGetMedia(result: STRMedia) = throw AssertionError("no media for a 404")
            override fun onGetModelFailed(e: Exception) { error = e }
        })
        api.getOnce(PlaybackApiSettings.Builder(null).baseUrl(server.url("/v1").toString())
            .projectId("p1").mediaId("missing").apiKey("key").build())

        SilentHls.idleUntil({ "error" }) { error != null }
        api.destroy()

        // The HTTP status is carried on the exception's responseCode.
        assertEquals(404, (error as HttpDataSource.InvalidResponseCodeException).responseCode)
    }
}
