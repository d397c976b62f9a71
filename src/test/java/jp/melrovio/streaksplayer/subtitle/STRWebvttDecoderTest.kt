/*
 * Decodes a small WebVTT file with STRWebvttDecoder. It checks cue timing, the line:10% setting
 * and a class colour taken from the map the decoder is given. It also checks how STRWebvttSubtitle
 * indexes the start and end times of the cues.
 */
package jp.melrovio.streaksplayer.subtitle

import android.app.Application
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.google.android.exoplayer2.text.Cue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class STRWebvttDecoderTest {

    @Test
    fun decodesCuesWithSettingsAndConfiguredClassColors() {
        // The NOTE block is skipped, and the identifier line "two" comes before the second cue, so
        // exactly two cues result.
        val vtt = """WEBVTT

NOTE a comment block,
skipped

00:00:01.000 --> 00:00:03.500 line:10%
<c.yellow>Hello</c>

two
00:00:04.000 --> 00:00:05.000
World
""".toByteArray()
        // The map gives class yellow the colour 0xFF123456, which the span from <c.yellow> must
        // carry.
        val cues = STRWebvttDecoder(mapOf("yellow" to 0xFF123456.toInt()), null).decode(vtt, vtt.size, true)

        assertEquals(2, cues.size)
        assertEquals(1_000_000L, cues[0].startTimeUs)
        // line:10% becomes the fraction 0.1, with a fractional line type.
        assertEquals(0.1f, cues[0].cue.line, 1e-6f)
        assertEquals(Cue.LINE_TYPE_FRACTION, cues[0].cue.lineType)
        val text = cues[0].cue.text as Spanned
        assertEquals("Hello", text.toString())
        assertEquals(0xFF123456.toInt(), text.getSpans(0, text.length, ForegroundColorSpan::class.java).single().foregroundColor)

        val subtitle = STRWebvttSubtitle(cues)
        assertEquals("World", subtitle.getCues(4_500_000).single().text.toString())
        // There are four event times, the starts and ends at 1.0, 3.5, 4.0 and 5.0 s. The first
        // one after 3.6 s is 4.0 s, at index 2.
        assertEquals(4, subtitle.eventTimeCount)
        assertEquals(2, subtitle.getNextEventTimeIndex(3_600_000))
    }
}
