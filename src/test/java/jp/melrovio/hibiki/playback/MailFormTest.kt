package jp.melrovio.hibiki.playback

import android.webkit.WebView
import android.widget.TextView
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.feature.webview.WebviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The mail button of the global playback bar opens the playing program's message form in the web view. */
@RunWith(RobolectricTestRunner::class)
class MailFormTest : PlaybackFromStart() {
    /** Plays program [programId] from its detail, then taps the mail button of the global bar (outside the detail). */
    private fun playAndTapMail(programId: Int) {
        val main = startToMain()
        openDetailAndPlay(main, programId)
        waitUntil { primary.isPlaying }
        // The global bar's title fills in once it is bound to the playing program.
        waitUntil { (global(main, R.id.main_playback_control_layout, R.id.title) as TextView).text.isNotEmpty() }
        // Drains the started activities left over from launch, so only what the mail tap starts is
        // seen next.
        while (shadowOf(app).nextStartedActivity != null) Unit
        global(main, R.id.main_playback_control_layout, R.id.mail_button)!!.performClick()
    }

    @Test
    fun mailButtonOpensTheProgramsMessageForm() {
        playAndTapMail(1)
        // Peeks without consuming, so driver.follow below still finds the activity.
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
        // Program 3 has no message form, so nothing starts.
        playAndTapMail(3)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
