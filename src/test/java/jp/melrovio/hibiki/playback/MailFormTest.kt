package jp.melrovio.hibiki.playback

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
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
import jp.melrovio.hibiki.feature.webview.WebviewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The mail button of the global playback bar opens the playing program's message form in the web view. */
@RunWith(RobolectricTestRunner::class)
class MailFormTest {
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

    private fun all(root: View, id: Int): List<View> = (if (root.id == id) listOf(root) else emptyList()) +
        ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it), id) } } ?: emptyList())

    private fun views(root: View): List<View> = listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun find(root: View, id: Int): View? = all(root, id).firstOrNull()

    /** Plays program [programId] from its detail, then taps the mail button of the global bar (outside the detail). */
    private fun playAndTapMail(programId: Int) {
        driver.launch()
        val main = driver.follow(MainActivity::class.java)
        main.navigateToProgramDetail(programId)
        val detail = { find(main.findViewById(R.id.sub_nav_host_container), R.id.main_playback_control_layout) }
        // A tap while the detail (re)loads is dropped (its requests share one progress flag), so the user waits until
        // its loading spinner is gone; should a reload begin just after, the user taps again.
        val loading = { views(main.findViewById(R.id.sub_nav_host_container)).any { it.javaClass == ProgressBar::class.java && it.isShown } }
        waitUntil { detail()?.let { find(it, R.id.play_button) }?.isEnabled == true && !loading() }
        val primary = host.get(PrimaryPlayerService::class.java)
        var polls = 0
        find(detail()!!, R.id.play_button)!!.performClick()
        waitUntil { primary.isPlaying || (primary.watch() == null && ++polls % 100 == 0 && !find(detail()!!, R.id.play_button)!!.performClick()) }
        val sub = main.findViewById<View>(R.id.sub_nav_host_container)
        val bar = all(main.window.decorView, R.id.main_playback_control_layout).first { v -> generateSequence(v) { it.parent as? View }.none { it == sub } }
        waitUntil { (find(bar, R.id.title) as TextView).text.isNotEmpty() }
        while (shadowOf(app).nextStartedActivity != null) Unit
        find(bar, R.id.mail_button)!!.performClick()
    }

    @Test
    fun mailButtonOpensTheProgramsMessageForm() {
        playAndTapMail(1)
        val intent = shadowOf(app).peekNextStartedActivity()
        assertEquals(WebviewActivity::class.java.name, intent.component?.className)
        assertEquals(WebviewActivity.TAG_PROGRAM.toString(), intent.getStringExtra(WebviewActivity.INTENT_KEY_TAG))
        // The web view loads the form the stand-in backend gives as the program's message_form_url.
        val web = driver.follow(WebviewActivity::class.java)
        waitUntil { web.findViewById<WebView>(R.id.webview) != null }
        assertEquals(driver.backend.httpsBaseUrl() + "/pages/message", shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }

    @Test
    fun aProgramWithoutAMessageFormOpensNothing() {
        playAndTapMail(3)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
