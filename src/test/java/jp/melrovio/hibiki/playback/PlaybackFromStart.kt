/*
 * Base for tests that play from a cold start. setUp grants the notification and phone-state
 * permissions, installs the SilentHls decoder and marks the terms as agreed. It then creates the
 * driver and a ServiceHost for the primary, secondary and autoplay services, and tearDown closes
 * the host before the driver. Subclasses call startToMain, then openDetailAndPlay, and find
 * controls with detail and global. Every wait goes through waitUntil, which pumps the host before
 * each check so that service starts and stops the app requests are delivered while waiting.
 */
package jp.melrovio.hibiki.playback

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import jp.melrovio.hibiki.AppController
import jp.melrovio.hibiki.AppDriver
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.data.repository.AccountRepository
import jp.melrovio.hibiki.data.source.account.service.AccountPrefService
import jp.melrovio.hibiki.feature.autoplay.AutoPlayService
import jp.melrovio.hibiki.feature.main.MainActivity
import jp.melrovio.hibiki.feature.videoplayer.PrimaryPlayerService
import jp.melrovio.hibiki.feature.videoplayer.SecondaryPlayerService
import jp.melrovio.streaksplayer.SilentHls
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf

/** Base of the tests that play from the app's start: the stand-in backend, the app's services as Android runs them, the user's way to play. */
abstract class PlaybackFromStart {
    protected val app = ApplicationProvider.getApplicationContext<AppController>()
    protected lateinit var driver: AppDriver
    protected lateinit var host: ServiceHost

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_PHONE_STATE)
        SilentHls.installDecoder()
        AccountRepository(AccountPrefService(app)).hasTermsAgreed = true
        driver = AppDriver()
        host = ServiceHost(app, PrimaryPlayerService::class.java, SecondaryPlayerService::class.java, AutoPlayService::class.java)
    }

    @After
    fun tearDown() {
        host.close()
        driver.close()
    }

    /**
     * The default timeout is 60 seconds. host.pump runs before every check, not once per wait.
     */
    protected fun waitUntil(timeoutMs: Long = 60_000, condition: () -> Boolean) = driver.waitUntil(timeoutMs) { host.pump(); condition() }

    protected fun startToMain(): MainActivity {
        driver.launch()
        waitUntil { driver.started(MainActivity::class.java) }
        return driver.follow(MainActivity::class.java)
    }

    /**
     * Collects every view with the given id under root, root first and then its children
     * depth-first. The list is empty when none match.
     */
    protected fun views(root: View, id: Int): List<View> = (if (root.id == id) listOf(root) else emptyList()) +
        ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), id) } } ?: emptyList())

    /** The part [id] of the program detail's control [control] (in the sub nav host), or of the global bar. */
    protected fun detail(main: MainActivity, control: Int, id: Int): View? =
        views(main.findViewById(R.id.sub_nav_host_container), control).firstOrNull()?.let { views(it, id).firstOrNull() }

    protected fun global(main: MainActivity, control: Int, id: Int): View? {
        val sub = main.findViewById<View>(R.id.sub_nav_host_container)
        // Keeps the first control whose chain of parents does not pass through the sub nav host
        // container. That is the global bar, not the detail's own control with the same id.
        return views(main.window.decorView, control).firstOrNull { v -> generateSequence(v) { it.parent as? View }.none { it == sub } }
            ?.let { views(it, id).firstOrNull() }
    }

    protected fun openDetailAndPlay(main: MainActivity, programId: Int) {
        main.navigateToProgramDetail(programId)
        // The play button is enabled from the start; the user taps it once the episode's length shows.
        waitUntil { (detail(main, R.id.main_playback_control_layout, R.id.duration_text) as? TextView)?.text?.isNotEmpty() == true }
        // The !! fails the test if the detail has no play button.
        detail(main, R.id.main_playback_control_layout, R.id.play_button)!!.performClick()
    }

    /**
     * Read anew on each access, because ServiceHost replaces a service's instance after stopping
     * it.
     */
    protected val primary: PrimaryPlayerService get() = host.get(PrimaryPlayerService::class.java)
}
