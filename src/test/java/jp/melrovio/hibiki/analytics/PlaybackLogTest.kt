package jp.melrovio.hibiki.analytics

import android.content.Context
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.feature.main.MainActivity
import jp.melrovio.hibiki.playback.PlaybackFromStart
import jp.melrovio.hibiki.utils.getPlaybackPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Logica playback log as real playback sends it: play and pause of an episode started from the program detail. */
@RunWith(RobolectricTestRunner::class)
class PlaybackLogTest : PlaybackFromStart() {
    /**
     * Playback logs are the recorded events that carry a psid.
     */
    private fun playbackLogs() = driver.backend.recordedEvents().filter { it.containsKey("psid") }

    @Test
    fun playAndPauseOfAnEpisodeSendTheirPlaybackLogs() {
        val main = startToMain()
        openDetailAndPlay(main, 1)
        // Playing past two seconds makes the pause's "s" at least 2.
        waitUntil { primary.isPlaying && (primary.watch()?.playbackController?.getPlaybackPosition()?.position ?: 0) > 2_000 }
        // The play button toggles, so tapping it while playing pauses.
        detail(main, R.id.main_playback_control_layout, R.id.play_button)!!.performClick()
        waitUntil { playbackLogs().size >= 2 }

        // The first playback log is the play and the second is the pause.
        val (play, pause) = playbackLogs()
        // dsid and vuid must match the values stored in the "MainActivity" preferences.
        val prefs = app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE)
        assertEquals(mapOf("video_id" to "101", "episode_id" to "11", "program_id" to "1", "token" to "hibiki-android",
            "event" to "play", "action" to "play", "psid" to play["psid"], "dsid" to prefs.getString("jp.melrovio.hibiki.dsid", null),
            "vuid" to prefs.getString("jp.melrovio.hibiki.vuid", null), "env" to "production", "s" to "0"), play)
        // psid is 32 lowercase hex digits.
        assertTrue(play["psid"]!!.matches(Regex("[0-9a-f]{32}")))
        // one psid for the same video; the pause at the position reached, in whole seconds
        assertEquals(play["psid"], pause["psid"])
        assertEquals("pause", pause["event"])
        // The range allows for playback continuing between the wait and the tap.
        assertTrue(pause["s"]!!.toInt() in 2..4)
    }
}
