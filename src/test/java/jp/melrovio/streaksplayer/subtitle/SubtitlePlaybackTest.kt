/*
 * Plays an HLS master playlist with one audio rendition and a default Japanese WebVTT subtitle
 * rendition. It checks that the cue reaches a STRSubtitleView at about its 1 s start. The
 * dispatcher logs each path, serves the playlists and the single VTT file, and puts an ID3
 * timestamp built by id3Timestamp in front of every audio segment, because subtitles wait for the
 * audio's timestamps. The view subclass records the playback position and text of every cue it is
 * handed. The test waits until one is recorded, then checks the first.
 */
package jp.melrovio.streaksplayer.subtitle

import android.app.Application
import android.view.SurfaceView
import androidx.test.core.app.ApplicationProvider
import com.google.android.exoplayer2.text.Cue
import jp.melrovio.streaksplayer.SilentHls
import jp.melrovio.streaksplayer.enums.DeliveryMethod
import jp.melrovio.streaksplayer.model.STRMedia
import jp.melrovio.streaksplayer.model.STRSource
import jp.melrovio.streaksplayer.player.PlayerParams
import jp.melrovio.streaksplayer.player.STRPlayBackController
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.nio.ByteBuffer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A WebVTT subtitle rendition of an HLS stream, its cue shown on the STRSubtitleView the player is given. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubtitlePlaybackTest {
    private val server = MockWebServer()
    private lateinit var controller: STRPlayBackController
    /**
     * Every requested path, kept for the failure message and written from the server's threads.
     */
    private val paths = java.util.concurrent.CopyOnWriteArrayList<String>()

    @After
    fun tearDown() {
        controller.release()
        server.shutdown()
    }

    @Test
    fun webvttCueShowsOnTheSubtitleViewAtItsTime() {
        SilentHls.installDecoder()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path.also { paths += it!! }) {
                "/live/master.m3u8" -> MockResponse().setBody(MASTER)
                "/live/index.m3u8" -> MockResponse().setBody(SilentHls.playlist(4))
                "/live/subs.m3u8" -> MockResponse().setBody(SUBS)
                "/live/sub.vtt" -> MockResponse().setBody(VTT)
                else -> if (request.path!!.endsWith(".aac")) MockResponse().setBody(Buffer()
                    .write(id3Timestamp(request.path!!.removePrefix("/live/").removeSuffix(".aac").toLong() * 90_240)).write(SilentHls.SEGMENT))
                    else MockResponse().setResponseCode(404)
            }
        }
        server.start()
        val shown = mutableListOf<Pair<Long, String>>()
        // Each setCues call also logs the controller position next to each cue's text, so the time
        // a cue appeared can be checked.
        val view = object : STRSubtitleView(ApplicationProvider.getApplicationContext()) {
            override fun setCues(cues: List<Cue>?) {
                super.setCues(cues)
                cues?.forEach { shown += controller.currentMsPosition to it.text.toString() }
            }
        }
        controller = STRPlayBackController.Builder(ApplicationProvider.getApplicationContext()).setUseMonitor(false, null).build()
        controller.createPlayer(PlayerParams().surfaceView(SurfaceView(ApplicationProvider.getApplicationContext()))
            .subtitleView(view).handleAudioFocus(false))
        controller.setMedia(STRMedia.Builder().sources(arrayListOf(
            STRSource.Builder(server.url("/live/master.m3u8").toString(), DeliveryMethod.HLS).build())).build())
        controller.currentPlaybackParams.startPositionMs(0).autoPlay(false)
        controller.prepare()
        controller.play()

        SilentHls.idleUntil({ "shown: $shown, at ${controller.currentMsPosition}, requests: $paths" }) { shown.isNotEmpty() }
        val (atMs, text) = shown.first()
        // The cue runs from 1.0 to 3.0 s; appearing within 900 to 1_500 ms counts as on time.
        assertTrue("$shown", text == "こんにちは" && atMs in 900..1_500)
    }

    /**
     * id3Timestamp fills exactly 73 bytes: 3 for ID3, 7 header bytes, 4 for PRIV, 4 + 2 from
     * putInt and putShort, 45 for the NUL-terminated owner string and 8 for the pts. array()
     * therefore returns the whole tag.
     */
    private companion object {
        /** The ID3 PRIV timestamp (90 kHz) that HLS packed audio starts with; subtitles wait for the audio's timestamps. */
        fun id3Timestamp(pts: Long): ByteArray = ByteBuffer.allocate(73).put("ID3".toByteArray()).put(byteArrayOf(4, 0, 0, 0, 0, 0, 63))
            .put("PRIV".toByteArray()).putInt(53).putShort(0).put("com.apple.streaming.transportStreamTimestamp\u0000".toByteArray())
            .putLong(pts).array()

        /**
         * The audio variant names group subs, whose default, autoselected rendition is subs.m3u8.
         */
        const val MASTER = "#EXTM3U\n" +
            "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"subs\",NAME=\"ja\",LANGUAGE=\"ja\",DEFAULT=YES,AUTOSELECT=YES,URI=\"subs.m3u8\"\n" +
            "#EXT-X-STREAM-INF:BANDWIDTH=64000,CODECS=\"mp4a.40.2\",SUBTITLES=\"subs\"\nindex.m3u8\n"
        /**
         * A single 4 s VTT segment covers the whole cue.
         */
        const val SUBS = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n" +
            "#EXT-X-PROGRAM-DATE-TIME:2026-01-01T00:00:00.000Z\n#EXTINF:4.0,\nsub.vtt\n#EXT-X-ENDLIST\n"
        /**
         * X-TIMESTAMP-MAP ties local time 0 to MPEG-TS 0, the timestamp of segment 0, so the cue
         * at 00:00:01.000 lines up with 1 s of audio.
         */
        const val VTT = "WEBVTT\nX-TIMESTAMP-MAP=MPEGTS:0,LOCAL:00:00:00.000\n\n00:00:01.000 --> 00:00:03.000\nこんにちは\n"
    }
}
