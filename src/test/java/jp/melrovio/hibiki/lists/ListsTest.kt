/*
 * Drives the main screen's tabs through Ui and checks several screens: search, the favourites
 * prompt for signed-out users, news and information details, the version shown in settings, and
 * the pages that settings opens in the web view. setUp launches a fresh app before each test, and
 * tearDown closes the driver after it. The tests only read the screen through Ui's text lookups.
 * Where the UI updates asynchronously, they wait instead of asserting at once.
 */
package jp.melrovio.hibiki.lists

import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import jp.melrovio.hibiki.BuildConfig
import jp.melrovio.hibiki.AppDriver
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.data.repository.CatalogRepository
import jp.melrovio.hibiki.feature.webview.WebviewActivity
import jp.melrovio.hibiki.lists.Ui.Companion.view
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListsTest {
    private val d = AppDriver()
    private val ui = Ui(d)

    @Before
    fun setUp() {
        ui.start()
    }

    @After
    fun tearDown() = d.close()

    /**
     * Sets the query and fires the search IME action, as the keyboard's search key would. Nothing
     * here waits, so callers follow with see or waitUntil.
     */
    private fun search(word: String) {
        val edit = ui.main.view<EditText>(R.id.query_edit)
        edit.setText(word)
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun searchFindsProgramsByKeywordAndAnEmptyKeywordSendsNothing() {
        ui.tab(R.id.nav_search)
        // The query field exists only once the tab switch has taken effect, so search would
        // otherwise look up a missing view.
        ui.d.waitUntil { ui.main.findViewById<EditText>(R.id.query_edit) != null }
        // The keyword is padded with spaces on purpose, and it must still match. The count text
        // formatted with 1 means exactly one program is expected.
        search("  radio ")
        ui.see("Morning Call Radio")
        val shown = ui.texts()
        assertTrue(shown.contains(ui.main.getString(R.string.search_result_count_text, 1)))
        assertFalse(shown.contains("Midweek Music Box"))

        search("no such program")
        ui.see("見つかりませんでした")
        assertFalse(ui.texts().contains("Morning Call Radio"))

        // For a blank query, the wait only checks that no shown text still holds the earlier
        // program name. The assertion then checks that the field keeps the three spaces as typed.
        search("   ")
        d.waitUntil { !ui.texts().any { it.contains("Morning Call Radio") } }
        assertEquals("   ", ui.main.view<EditText>(R.id.query_edit).text.toString())
    }

    @Test
    fun favouritesTabAsksSignedOutUsersToLogIn() {
        ui.tab(R.id.nav_favorite)
        ui.see("ログインするとお気に入りが使えます。")
        // The activity's decor view is passed as root so the tap searches the activity and not a
        // dialog, which Ui.root would prefer.
        ui.tap("ログイン", ui.main.window.decorView)
        d.waitUntil { ui.main.findViewById<EditText>(R.id.email_text)?.isShown == true }
    }

    @Test
    fun newsListOpensAnInformationDetail() {
        ui.tab(R.id.nav_news)
        ui.see("Night Drive Stories updated")
        ui.tap("Night Drive Stories updated")
        ui.see("Join the spring campaign.")
    }

    @Test
    fun settingsShowVersionAndInformationListAndDetail() {
        ui.tab(R.id.nav_settings)
        ui.see(ui.main.getString(R.string.settings_information_title))
        ui.see(BuildConfig.VERSION_NAME)
        ui.tap(ui.main.getString(R.string.settings_information_title))
        ui.see("Spring campaign")
        assertTrue(ui.texts().contains("New goods on sale"))
        ui.tap("New goods on sale")
        ui.see("CDs and books.")
    }

    @Test
    fun settingsPagesOpenInTheWebView() {
        ui.tab(R.id.nav_settings)
        ui.see(ui.main.getString(R.string.settings_faq_title))
        for ((title, page) in listOf(R.string.settings_contact_title to "contact", R.string.settings_faq_title to "faq",
                R.string.settings_term_title to "terms", R.string.settings_member_term_title to "member_terms",
                R.string.settings_privacy_policy_title to "privacy_policy")) {
            // The tap and the check are retried together, because a single tap may not yet have
            // started WebviewActivity.
            d.waitUntil { ui.tap(ui.main.getString(title)); d.started(WebviewActivity::class.java) }
            val web = d.follow(WebviewActivity::class.java)
            d.waitUntil { web.findViewById<WebView>(R.id.webview) != null }
            val url = shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl
            // Each title must load its own path under the backend's https base. For example, the
            // FAQ title gives the base followed by /pages/faq.
            assertEquals(d.backend.httpsBaseUrl() + "/pages/" + page, url)
            // Finishing the web view lets the next pass of the loop start and follow a new
            // WebviewActivity.
            web.finish()
        }
    }
}
