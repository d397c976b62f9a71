/*
 * Opens the program from the first resumed home page, plays it in its detail, and checks that
 * fullscreen moves the player's surface into the landscape container and that back returns it. The
 * test stands in for the system. It binds the two player services itself and builds MainActivity
 * through a controller so it can replay configuration changes. It sets landscape or portrait
 * qualifiers after the app requests each orientation. surfaceParent reports which container holds
 * the SurfaceView at each step. A video format is pushed into MultiPlayerViewModel, since the
 * stream that is served carries sound only.
 */
package jp.melrovio.hibiki.programdetail

import jp.melrovio.streaksplayer.SilentHls
import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import backend.StandInBackend
import com.google.android.material.tabs.TabLayout
import jp.melrovio.hibiki.AppDriver
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.data.repository.AccountRepository
import jp.melrovio.hibiki.data.source.account.service.AccountPrefService
import jp.melrovio.hibiki.feature.home.HomeFragment
import jp.melrovio.hibiki.feature.programdetail.ProgramDetailFragment
import jp.melrovio.hibiki.home.HomeTest.Companion.find
import jp.melrovio.hibiki.home.HomeTest.Companion.views
import jp.melrovio.hibiki.feature.main.MainActivity
import jp.melrovio.hibiki.feature.videoplayer.PrimaryPlayerService
import jp.melrovio.hibiki.feature.videoplayer.SecondaryPlayerService
import org.junit.After
import androidx.lifecycle.ViewModelProvider
import com.google.android.exoplayer2.Format
import jp.melrovio.hibiki.feature.programdetail.MultiPlayerViewModel
import jp.melrovio.streaksplayer.model.STRFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList

@RunWith(RobolectricTestRunner::class)
class FullscreenTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()
    private val driver = AppDriver()

    @Before
    fun setUp() {
        SilentHls.installDecoder()
    }

    @After
    fun tearDown() {
        // Clears the day-of-week value that the test sets, so it does not carry over into later
        // tests.
        StandInBackend.set("todaysDayOfWeek", null)
        driver.close()
    }

    /** Where the main player's surface is (the stand-in serves sound only, so the surface itself stays hidden). */
    private fun surfaceParent(root: View): Int? = views(root).filterIsInstance<SurfaceView>().firstOrNull()?.let { (it.parent as View).id }

    @Test
    fun fullscreenButtonMovesThePlayingSurfaceAndBackReturnsIt() {
        AccountRepository(AccountPrefService(app)).hasTermsAgreed = true
        shadowOf(app as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_PHONE_STATE)
        // Fixes the backend's todaysDayOfWeek value for this run; tearDown resets it to null.
        StandInBackend.set("todaysDayOfWeek", "2")
        // The player services the app starts and binds to, brought up as Android would.
        for (type in listOf(PrimaryPlayerService::class.java, SecondaryPlayerService::class.java)) {
            val intent = Intent(app, type)
            // Each service is created and only bound here. Unlike ServiceHost, nothing delivers
            // onStartCommand or pumps stops.
            val service = Robolectric.buildService(type, intent).create().get()
            shadowOf(app as Application).setComponentNameAndServiceForBindService(ComponentName(app, type), service.onBind(intent))
        }
        driver.launch()
        driver.waitUntil { driver.started(MainActivity::class.java) }
        // Building from the queued start intent gives a controller, which configurationChange
        // needs later.
        val controller = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val main = controller.get()
        // Waits until the resumed home page's list has rows. Any null step along the chain counts
        // as zero rows.
        driver.waitUntil { find<HomeFragment>(main.supportFragmentManager)?.childFragmentManager?.fragments?.firstOrNull { it.isResumed }?.view?.findViewById<RecyclerView>(R.id.content_list)?.childCount ?: 0 > 0 }
        val page = find<HomeFragment>(main.supportFragmentManager)!!.childFragmentManager.fragments.first { it.isResumed }
        // The page's click cover opens a program detail, whose list is awaited next.
        page.requireView().findViewById<View>(R.id.click_cover).performClick()
        driver.waitUntil { find<ProgramDetailFragment>(main.supportFragmentManager)?.view?.findViewById<RecyclerView>(R.id.list)?.childCount ?: 0 > 0 }
        val detail = find<ProgramDetailFragment>(main.supportFragmentManager)!!
        val root = detail.requireView()
        val control = root.findViewById<View>(R.id.main_playback_control_part)
        control.findViewById<View>(R.id.play_button).performClick()
        // The surface sitting in main_video_frame shows that playback has attached to the normal
        // layout.
        driver.waitUntil { surfaceParent(root) == R.id.main_video_frame }
        // The stand-in serves sound only: the player reports a video track as it would for a video stream.
        ViewModelProvider(detail)[MultiPlayerViewModel::class.java].primaryVideoFormat.value =
            STRFormat(Format.Builder().setSampleMimeType("video/avc").setWidth(640).setHeight(360).build())

        // The requested orientation is checked right after the tap, before any configuration
        // change is applied.
        control.findViewById<View>(R.id.fullscreen_button).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.requestedOrientation)
        // Robolectric does not turn the screen by itself, so the test applies landscape and
        // replays the change on the activity.
        RuntimeEnvironment.setQualifiers("+land") // the system turns the screen as asked
        controller.configurationChange()
        val controls = root.findViewById<View>(R.id.full_main_playback_control_layout)
        // Fullscreen counts as done once the surface has moved into the full container and the
        // full layout is shown.
        driver.waitUntil { surfaceParent(root) == R.id.full_main_surface_container && root.findViewById<View>(R.id.full_layout).isShown }
        assertTrue(!root.findViewById<View>(R.id.normal_layout).isShown)

        // A tap on the cover shows the fullscreen controls, the next hides them.
        val cover = root.findViewById<View>(R.id.full_main_click_cover)
        // The controls may already be visible after rotation, so the first tap happens only if
        // they are hidden. The toggle that follows then starts from shown.
        if (!controls.isShown) cover.performClick()
        driver.waitUntil { controls.isShown }
        cover.performClick()
        driver.waitUntil { !controls.isShown }

        // Back while in fullscreen must request portrait instead of leaving the detail, which is
        // still resumed at the end.
        main.onBackPressedDispatcher.onBackPressed()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.requestedOrientation)
        RuntimeEnvironment.setQualifiers("+port")
        controller.configurationChange()
        // Leaving fullscreen must put the surface back in main_video_frame and show the normal
        // layout again.
        driver.waitUntil { surfaceParent(root) == R.id.main_video_frame && root.findViewById<View>(R.id.normal_layout).isShown }
        assertTrue(detail.isResumed)
    }
}
