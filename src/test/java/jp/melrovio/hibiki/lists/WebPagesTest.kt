/*
 * Checks two small pieces without launching the app. MyTheme.isDarkMode is tested against the app
 * theme and a Material theme. MailClickHandler is tested for when it opens the message form in
 * WebviewActivity. The mail helper builds a handler around a given activity, program id and url,
 * then calls onClick directly. Started activities are then read from the application's shadow.
 */
package jp.melrovio.hibiki.lists

import android.app.Activity
import android.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import jp.melrovio.hibiki.AppController
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.feature.parts.link.MailClickHandler
import jp.melrovio.hibiki.feature.utils.MyTheme
import jp.melrovio.hibiki.feature.webview.WebviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    private val app = ApplicationProvider.getApplicationContext<AppController>()

    @Test
    fun darkModeFollowsTheTheme() {
        assertFalse(MyTheme.isDarkMode(ContextThemeWrapper(app, R.style.AppTheme)))
        assertTrue(MyTheme.isDarkMode(ContextThemeWrapper(app, com.google.android.material.R.style.Theme_MaterialComponents)))
    }

    /**
     * The item is the program id itself, so getProgramId returns it unchanged.
     */
    private fun mail(activity: Activity, programId: Int, url: String?) = object : MailClickHandler<Int>() {
        override fun getActivity() = activity
        override fun getItem() = programId
        override fun getProgramId(item: Int) = item
        override fun getUrl(item: Int) = url
    }.onClick()

    @Test
    fun mailFormOpensInTheWebViewOnlyWithAProgramAndAUrl() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        mail(activity, 0, "https://localhost/pages/message")
        mail(activity, 1, " ")
        // Program id 0 and a blank url must each start nothing, so no activity is queued after
        // either call.
        assertNull(shadowOf(app).nextStartedActivity)
        mail(activity, 1, "https://localhost/pages/message")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, intent.component!!.className)
        assertEquals("https://localhost/pages/message", intent.getStringExtra(WebviewActivity.INTENT_KEY_URL))
        // The tag extra is read and compared as a string, not as a number.
        assertEquals("7", intent.getStringExtra(WebviewActivity.INTENT_KEY_TAG))
    }
}
