package jp.melrovio.streaksplayer

import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Looper
import java.nio.ByteBuffer
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList

/** Silent AAC HLS for player tests, as in player/STRPlayBackControllerTest: the playlist, its segments and a shadow decoder. */
object SilentHls {
    private val SILENT_FRAME = byteArrayOf(0x00, 0xc8.toByte(), 0x00, 0x80.toByte(), 0x23, 0x80.toByte())
    /**
     * 47 frames × 1024 samples / 48000 Hz ≈ 1.0027 s per segment.
     */
    const val FRAMES = 47

    /** About one second of ADTS frames (AAC-LC, 48 kHz, mono). */
    val SEGMENT: ByteArray = ByteBuffer.allocate((7 + SILENT_FRAME.size) * FRAMES).apply {
        // A 7-byte ADTS header plus the 6-byte payload makes 13 bytes per frame, so 47 frames make
        // 611 bytes.
        val length = 7 + SILENT_FRAME.size
        repeat(FRAMES) {
            // The 13-bit ADTS frame length (header included, 13 here) is split over the fourth,
            // fifth and sixth header bytes.
            put(byteArrayOf(0xFF.toByte(), 0xF1.toByte(), ((1 shl 6) or (3 shl 2)).toByte(), ((1 shl 6) or (length shr 11)).toByte(),
                (length shr 3).toByte(), (((length and 7) shl 5) or 0x1F).toByte(), 0xFC.toByte()))
            put(SILENT_FRAME)
        }
    }.array()

    /** A VOD playlist of [segments] segments 0.aac, 1.aac, ... with a program date time. */
    fun playlist(segments: Int) = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n" +
        "#EXT-X-PROGRAM-DATE-TIME:2026-01-01T00:00:00.000Z\n" +
        (0 until segments).joinToString("") { "#EXTINF:${FRAMES * 1024 / 48000.0},\n$it.aac\n" } + "#EXT-X-ENDLIST\n"

    /** An AAC "decoder" giving one frame of silence per input frame: samples need to flow, not sound. */
    fun installDecoder() {
        // Listed as an AAC decoder (profile 2, AAC-LC) so the player's codec selection picks it.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.aac.decoder").setIsEncoder(false)
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, "audio/mp4a-latm") })
                .setProfileLevels(arrayOf(MediaCodecInfo.CodecProfileLevel().apply { profile = 2; level = 0 })).build())
            .build())
        // 100 000-byte input and output buffers.
        ShadowMediaCodec.addDecoder("test.aac.decoder", ShadowMediaCodec.CodecConfig(100_000, 100_000) { input, output ->
            input.position(input.limit())
            // Zero bytes: silence.
            output.put(ByteArray(2048))
        })
    }

    /** Pumps the main looper until [condition] holds (20 s at most), then asserts it. */
    fun idleUntil(what: () -> String, condition: () -> Boolean) {
        // A wall-clock deadline, because idleFor only advances the looper's clock; the sleep gives
        // background threads time to run.
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(2)
        }
        // Checked again so a timeout fails with what().
        assertTrue(what(), condition())
    }
}
