/*
 * Decodes a two-cue thumbnail WebVTT file with STRThumbnailvttDecoder. It checks the sprite file
 * name, the tile values parsed from the #crwhi fragment and the base URL the decoder is given. It
 * also checks that STRThumbnail finds the cue covering a given time.
 */
package jp.melrovio.streaksplayer.thumbnail

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class STRThumbnailvttDecoderTest {

    @Test
    fun decodesThumbnailCuesWithTheirTiles() {
        val vtt = """WEBVTT

00:00:00.000 --> 00:00:05.000
sheet1.jpg#crwhi=10,5,160,90,5

t2
00:00:05.000 --> 00:00:10.000
sheet2.jpg
""".toByteArray()
        val url = "http://localhost/thumbs/index.vtt"
        // The playlist URL is passed in and kept on each cue as its baseUrl.
        val cues = STRThumbnailvttDecoder().decode(vtt, vtt.size, true, url)

        assertEquals(2, cues.size)
        assertEquals("sheet1.jpg", cues[0].fileName.toString())
        assertEquals(10, cues[0].columns)
        assertEquals(90, cues[0].thumbnailHeight)
        assertEquals(5f, cues[0].interval)
        assertEquals(url, cues[0].baseUrl)
        // Times are in microseconds: 00:00:05.000 becomes 5_000_000.
        assertEquals(5_000_000L, cues[1].startTime)
        assertEquals("sheet2.jpg", cues[1].fileName.toString())
        // 7 s lies in the second cue's 5 to 10 s range, so that cue is the single match.
        assertEquals(STRThumbnail(cues).getCues(7_000_000).single(), cues[1])
    }
}
