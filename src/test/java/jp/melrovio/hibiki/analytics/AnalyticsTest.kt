package jp.melrovio.hibiki.analytics

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import jp.melrovio.hibiki.AppDriver
import jp.melrovio.hibiki.data.repository.AccountRepository
import jp.melrovio.hibiki.data.source.account.service.AccountPrefService
import jp.melrovio.hibiki.data.source.analytics.logica.model.PlaybackState
import jp.melrovio.hibiki.feature.main.MainActivity
import jp.melrovio.hibiki.feature.videoplayer.PlaybackItem
import jp.melrovio.hibiki.utils.LogSenderWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()
    private val driver = AppDriver()

    @After
    fun tearDown() = driver.close()

    private fun start(): MainActivity {
        AccountRepository(AccountPrefService(app)).hasTermsAgreed = true
        return driver.startToMain()
    }

    private fun event(action: String) = driver.backend.recordedEvents().firstOrNull { it["action"] == action }

    @Test
    fun openingAScreenSendsItsLogicaEvent() {
        val main = start()
        driver.waitUntil { main.navigateToProgramDetail(1) }
        driver.waitUntil { event("view_program") != null }
        assertEquals(mapOf("category" to "view", "action" to "view_program", "label" to "1", "token" to "hibiki-android"),
            event("view_program"))
    }

    @Test
    fun playbackLogCarriesVuidDsidAndPsid() {
        start()
        val item = PlaybackItem(videoId = 111, programId = 1, episodeId = 11, isBackstage = false, programName = "Morning Call Radio",
            episodeName = "Episode 12", hashTags = "morningcall", mailFormUrl = "")
        LogSenderWrapper.sendPlaybackEvent(PlaybackState.PLAY, item, 1500)
        LogSenderWrapper.sendPlaybackEvent(PlaybackState.PAUSE, item, 3000)
        driver.waitUntil { driver.backend.recordedEvents().count { it.containsKey("psid") } == 2 }
        val (play, pause) = driver.backend.recordedEvents().filter { it.containsKey("psid") }
        val prefs = app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE)
        assertEquals(mapOf("video_id" to "111", "episode_id" to "11", "program_id" to "1", "token" to "hibiki-android",
            "event" to "play", "action" to "play", "psid" to play["psid"], "dsid" to prefs.getString("jp.melrovio.hibiki.dsid", null),
            "vuid" to prefs.getString("jp.melrovio.hibiki.vuid", null), "env" to "production", "s" to "1500"), play)
        assertTrue(play["psid"]!!.matches(Regex("[0-9a-f]{32}")))
        // one psid for the same video, the pause at its position
        assertEquals(play["psid"], pause["psid"])
        assertEquals("pause" to "3000", pause["event"] to pause["s"])
    }
}
