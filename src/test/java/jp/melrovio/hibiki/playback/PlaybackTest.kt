package jp.melrovio.hibiki.playback

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import jp.melrovio.hibiki.AppController
import jp.melrovio.hibiki.AppDriver
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.data.repository.AccountRepository
import jp.melrovio.hibiki.data.source.account.service.AccountPrefService
import jp.melrovio.hibiki.feature.autoplay.AutoPlayService
import jp.melrovio.hibiki.feature.main.MainActivity
import jp.melrovio.hibiki.feature.videoplayer.BackgroundPlayerService
import jp.melrovio.hibiki.feature.videoplayer.PrimaryPlayerService
import jp.melrovio.hibiki.feature.videoplayer.SecondaryPlayerService
import jp.melrovio.hibiki.utils.getPlaybackPosition
import jp.melrovio.streaksplayer.player.STRPlayBackController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Playback from the app's start, through the player services and the SDK controller, on the stand-in's HLS media. */
@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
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

    private fun waitUntil(timeoutMs: Long = 60_000, condition: () -> Boolean) = driver.waitUntil(timeoutMs) { host.pump(); condition() }

    private fun startToMain(): MainActivity {
        driver.launch()
        waitUntil { driver.started(MainActivity::class.java) }
        return driver.follow(MainActivity::class.java)
    }

    private fun login() {
        host.get(AutoPlayService::class.java).catalogRepository.login("listener@example.com", "hibiki123").blockingGet()
    }

    private fun views(root: View, id: Int): List<View> = (if (root.id == id) listOf(root) else emptyList()) +
        ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), id) } } ?: emptyList())

    /** The part [id] of the program detail's control [control] (in the sub nav host), or of the global bar. */
    private fun detail(main: MainActivity, control: Int, id: Int): View? =
        views(main.findViewById(R.id.sub_nav_host_container), control).firstOrNull()?.let { views(it, id).firstOrNull() }

    private fun global(main: MainActivity, control: Int, id: Int): View? {
        val sub = main.findViewById<View>(R.id.sub_nav_host_container)
        return views(main.window.decorView, control).firstOrNull { v -> generateSequence(v) { it.parent as? View }.none { it == sub } }
            ?.let { views(it, id).firstOrNull() }
    }

    private fun openDetailAndPlay(main: MainActivity, programId: Int) {
        main.navigateToProgramDetail(programId)
        waitUntil { detail(main, R.id.main_playback_control_layout, R.id.play_button)?.isEnabled == true }
        detail(main, R.id.main_playback_control_layout, R.id.play_button)!!.performClick()
    }

    private val primary get() = host.get(PrimaryPlayerService::class.java)
    private val controller: STRPlayBackController? get() = primary.watch()?.playbackController
    private fun position() = controller?.getPlaybackPosition()?.position ?: -1L

    private fun assertHolds(service: BackgroundPlayerService) {
        waitUntil { !service.isPlaying }
        // The player thread may still report a step after the pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val at = position()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        assertFalse(service.isPlaying)
        assertEquals(at, position())
    }

    @Test
    fun backstageVideoPlaysInTheSecondSlot() {
        login()
        val main = startToMain()
        main.navigateToProgramDetail(1)
        waitUntil { detail(main, R.id.main_playback_control_layout, R.id.backstage_playback_show_button)?.isShown == true }
        detail(main, R.id.main_playback_control_layout, R.id.backstage_playback_show_button)!!.performClick()
        waitUntil { detail(main, R.id.backstage_playback_control_layout, R.id.play_button)?.let { it.isShown && it.isEnabled } == true }
        detail(main, R.id.backstage_playback_control_layout, R.id.play_button)!!.performClick()
        val secondary = host.get(SecondaryPlayerService::class.java)
        waitUntil { secondary.isPlaying && (secondary.watch()?.playbackController?.getPlaybackPosition()?.position ?: 0) > 1_000 }
        assertEquals(102, secondary.watch()!!.item.videoId)
    }
}
