package jp.melrovio.hibiki.analytics

import android.Manifest
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import jp.melrovio.hibiki.AppController
import jp.melrovio.hibiki.AppDriver
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.data.repository.AccountRepository
import jp.melrovio.hibiki.data.source.account.service.AccountPrefService
import jp.melrovio.hibiki.feature.autoplay.AutoPlayService
import jp.melrovio.hibiki.feature.main.MainActivity
import jp.melrovio.hibiki.feature.programdetail.ProgramDetailFragment
import jp.melrovio.hibiki.feature.videoplayer.PrimaryPlayerService
import jp.melrovio.hibiki.feature.videoplayer.SecondaryPlayerService
import jp.melrovio.hibiki.home.HomeTest.Companion.find
import jp.melrovio.hibiki.playback.ServiceHost
import jp.melrovio.hibiki.utils.getPlaybackPosition
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Logica playback log as real playback sends it: play and pause of an episode started from the program detail. */
@RunWith(RobolectricTestRunner::class)
class PlaybackLogTest {
    private val app = ApplicationProvider.getApplicationContext<AppController>()
    private lateinit var driver: AppDriver
    private lateinit var host: ServiceHost

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_PHONE_STATE)
        ServiceHost.registerAacDecoder()
        AccountRepository(AccountPrefService(app)).hasTermsAgreed = true
        driver = AppDriver()
        host = ServiceHost(app, PrimaryPlayerService::class.java, SecondaryPlayerService::class.java, AutoPlayService::class.java)
    }

    @After
    fun tearDown() {
        host.close()
        driver.close()
    }

    private fun waitUntil(condition: () -> Boolean) = driver.waitUntil { host.pump(); condition() }

    private fun view(root: View, id: Int): View? = if (root.id == id) root else
        (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { view(g.getChildAt(it), id) } }

    private fun playButton(main: MainActivity): View? = view(main.findViewById(R.id.sub_nav_host_container), R.id.main_playback_control_layout)
        ?.let { view(it, R.id.play_button) }

    private fun playbackLogs() = driver.backend.recordedEvents().filter { it.containsKey("psid") }

    @Test
    fun playAndPauseOfAnEpisodeSendTheirPlaybackLogs() {
        driver.launch()
        waitUntil { driver.started(MainActivity::class.java) }
        val main = driver.follow(MainActivity::class.java)

        main.navigateToProgramDetail(1)
        // The tap counts once the detail has loaded (before, the play button is there but does nothing).
        waitUntil { find<ProgramDetailFragment>(main.supportFragmentManager)?.view?.findViewById<RecyclerView>(R.id.list)?.childCount ?: 0 > 0 }
        playButton(main)!!.performClick()
        val primary = host.get(PrimaryPlayerService::class.java)
        waitUntil { primary.isPlaying && (primary.watch()?.playbackController?.getPlaybackPosition()?.position ?: 0) > 2_000 }
        playButton(main)!!.performClick()
        waitUntil { playbackLogs().size >= 2 }

        val (play, pause) = playbackLogs()
        val prefs = app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE)
        assertEquals(mapOf("video_id" to "101", "episode_id" to "11", "program_id" to "1", "token" to "hibiki-android",
            "event" to "play", "action" to "play", "psid" to play["psid"], "dsid" to prefs.getString("jp.melrovio.hibiki.dsid", null),
            "vuid" to prefs.getString("jp.melrovio.hibiki.vuid", null), "env" to "production", "s" to "0"), play)
        assertTrue(play["psid"]!!.matches(Regex("[0-9a-f]{32}")))
        // one psid for the same video; the pause at the position reached, in whole seconds
        assertEquals(play["psid"], pause["psid"])
        assertEquals("pause", pause["event"])
        assertTrue(pause["s"]!!.toInt() in 2..4)
    }
}
