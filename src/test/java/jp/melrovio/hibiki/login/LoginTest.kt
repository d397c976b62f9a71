/*
 * Covers sign-in, a wrong password, a blank field, logout, and registration followed by sign-in,
 * each on a freshly started app. Every test reaches the login form through the settings tab and
 * waits for the email field to show. Each then fills and submits through the same view ids.
 * Results are read from dialogs with seeDialog and closed with okDialog, after which the signed-in
 * user's name is expected on screen.
 */
package jp.melrovio.hibiki.login

import android.widget.DatePicker
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import jp.melrovio.hibiki.AppController
import jp.melrovio.hibiki.AppDriver
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.data.source.account.service.AccountPrefService
import jp.melrovio.hibiki.lists.Ui
import jp.melrovio.hibiki.lists.Ui.Companion.view
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val app = ApplicationProvider.getApplicationContext<AppController>()
    private val d = AppDriver()
    private val ui = Ui(d)

    @Before
    fun setUp() {
        ui.start()
    }

    @After
    fun tearDown() = d.close()

    private fun openLoginFromSettings() {
        ui.tab(R.id.nav_settings)
        // Waiting for the FAQ title makes sure the settings screen is built before its login item
        // is clicked.
        ui.see(app.getString(R.string.settings_faq_title))
        ui.main.view<android.view.View>(R.id.login_selector_item).performClick()
        // The email field being shown is taken as the sign that the login form is open.
        d.waitUntil { ui.main.findViewById<EditText>(R.id.email_text)?.isShown == true }
    }

    private fun login(email: String, password: String) {
        ui.main.view<EditText>(R.id.email_text).setText(email)
        ui.main.view<EditText>(R.id.password_text).setText(password)
        // Submits at once; callers wait for the dialog that follows.
        ui.main.view<android.view.View>(R.id.submit_button).performClick()
    }

    @Test
    fun loginSignsInAndTheFavouritesTabListsTheUsersPrograms() {
        openLoginFromSettings()
        login("listener@example.com", "hibiki123")
        ui.seeDialog(app.getString(R.string.login_dialog_success_message))
        ui.okDialog()
        ui.see("Test Listener")
        ui.tab(R.id.nav_favorite)
        ui.see("Midweek Music Box")
        assertTrue(ui.texts().contains("Morning Call Radio"))
        // A program outside this user's favourites must not appear in the list.
        assertTrue(!ui.texts().contains("Tuesday Anime Talk"))
    }

    @Test
    fun wrongPasswordShowsTheBackendsError() {
        openLoginFromSettings()
        login("listener@example.com", "wrong")
        ui.seeDialog("The email address or password is incorrect.")
    }

    @Test
    fun anEmptyFieldIsRefusedBeforeAnyRequest() {
        openLoginFromSettings()
        // A password of two spaces must be refused as empty, with the invalid-input dialog.
        login("listener@example.com", "  ")
        ui.seeDialog(app.getString(R.string.login_dialog_invalid_message))
    }

    @Test
    fun logoutClearsTheSession() {
        openLoginFromSettings()
        login("listener@example.com", "hibiki123")
        ui.seeDialog(app.getString(R.string.login_dialog_success_message))
        ui.okDialog()
        ui.see("Test Listener")
        ui.main.view<android.view.View>(R.id.logout_button).performClick()
        // After logout, the settings screen must show the login item again.
        d.waitUntil { ui.main.findViewById<android.view.View>(R.id.login_selector_item).isShown }
        ui.tab(R.id.nav_favorite)
        ui.see("ログインするとお気に入りが使えます。")
    }

    @Test
    fun registrationCreatesTheUserWhoCanThenSignIn() {
        openLoginFromSettings()
        ui.main.view<android.view.View>(R.id.user_register_layout).performClick()
        d.waitUntil { ui.main.findViewById<EditText>(R.id.name_text)?.isShown == true }
        var form = ui.main.view<android.view.View>(R.id.name_text)
        // Climbs to the registration form's scroll view so that field lookups stay inside it.
        // Login and registration share ids such as email_text, so only shown matches inside the
        // form count.
        while (form.id != R.id.scroll_view) form = form.parent as android.view.View
        fun field(id: Int) = Ui.find(form) { it.id == id && it.isShown } as EditText
        field(R.id.email_text).setText("new@example.com")
        field(R.id.name_text).setText("New Listener")
        field(R.id.password_text).setText("secret99")
        Ui.find(form) { it.id == R.id.submit_button && it.isShown }!!.performClick()
        // This first submit has no birth date, prefecture or gender, so it must be refused. The
        // dialog is dismissed so that later latestDialog reads find the pickers instead.
        ui.seeDialog(app.getString(R.string.login_dialog_invalid_message))
        d.latestDialog!!.dismiss()

        ui.main.view<android.view.View>(R.id.birth_layout).performClick()
        d.waitUntil { d.latestDialog?.findViewById<DatePicker>(R.id.date_picker) != null }
        // DatePicker months start at 0, so 0 is January, and the text below is expected as 1990,
        // 1, 5.
        d.latestDialog!!.findViewById<DatePicker>(R.id.date_picker).updateDate(1990, 0, 5)
        d.latestDialog!!.findViewById<android.view.View>(R.id.date_picker_button).performClick()
        ui.see(app.getString(R.string.user_register_birth_text_format, 1990, 1, 5))
        ui.main.view<android.view.View>(R.id.prefecture_layout).performClick()
        // The list dialog must exist before choose reads latestDialog.
        d.waitUntil { d.latestDialog != null }
        ui.choose("東京都")
        ui.see("東京都")
        ui.main.view<android.view.View>(R.id.gender_layout).performClick()
        d.waitUntil { d.latestDialog != null }
        ui.choose("女性")
        ui.see("女性")
        Ui.find(form) { it.id == R.id.submit_button && it.isShown }!!.performClick()
        ui.seeDialog(app.getString(R.string.user_register_dialog_success_message))
        ui.okDialog()

        // The registration form must close after the success dialog; only then is the login form
        // reopened from settings.
        d.waitUntil { ui.main.findViewById<EditText>(R.id.name_text)?.isShown != true }
        ui.main.view<android.view.View>(R.id.login_selector_item).performClick()
        d.waitUntil { ui.main.findViewById<EditText>(R.id.email_text)?.isShown == true }
        login("new@example.com", "secret99")
        ui.seeDialog(app.getString(R.string.login_dialog_success_message))
        ui.okDialog()
        ui.see("New Listener")
    }
}
