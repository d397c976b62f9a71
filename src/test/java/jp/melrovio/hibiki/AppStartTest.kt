/*
 * Robolectric tests that drive app start through AppDriver. They check the home tab on
 * MainActivity, the first-start terms dialog, the maintenance and forced-update dialogs, and the
 * no-network dialog. Each test gets a new driver, and tearDown clears the StandInBackend flags
 * before closing it.
 */
package jp.melrovio.hibiki

import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import backend.StandInBackend
import com.google.android.material.bottomnavigation.BottomNavigationView
import jp.melrovio.hibiki.data.repository.AccountRepository
import jp.melrovio.hibiki.data.source.account.service.AccountPrefService
import jp.melrovio.hibiki.feature.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()
    private val driver = AppDriver()

    @After
    fun tearDown() {
        // These calls run after each test, pass or fail, so a flag set in one test is unset in the
        // next.
        StandInBackend.set("maintenance", null)
        StandInBackend.set("forceUpdate", null)
        driver.close()
    }

    /**
     * The list is empty when no dialog is showing, so a contains check returns false.
     */
    private fun dialogTexts() = driver.latestDialog?.window?.decorView?.let { AppDriver.texts(it) }.orEmpty()

    @Test
    fun startReachesTheMainScreenWithTheHomeTab() {
        // Terms are marked as agreed before launch, so no terms dialog is expected on the way to
        // the main screen.
        AccountRepository(AccountPrefService(app)).hasTermsAgreed = true
        val main = driver.startToMain()
        driver.waitUntil { main.findViewById<BottomNavigationView>(R.id.bottom_navigation_view) != null }
        assertEquals(R.id.nav_home, main.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId)
    }

    @Test
    fun termsDialogOnFirstStartOnly() {
        driver.launch()
        driver.waitUntil { driver.latestDialog != null }
        // android.R.id.button1 is the AlertDialog positive button. Clicking it must lead to
        // MainActivity and store the agreement.
        driver.latestDialog!!.findViewById<android.view.View>(android.R.id.button1).performClick()
                driver.follow(MainActivity::class.java)
        assertTrue(AccountRepository(AccountPrefService(app)).hasTermsAgreed)

        // The second start must show no dialog, so any dialog left over is dismissed first and
        // latestDialog only reflects the new start.
        driver.latestDialog?.dismiss()
        driver.startToMain()
        assertNull(driver.latestDialog)
    }

    @Test
    fun maintenanceAndForcedUpdateStopAtTheirDialogs() {
        AccountRepository(AccountPrefService(app)).hasTermsAgreed = true
        StandInBackend.set("maintenance", "true")
        driver.launch()
        driver.waitUntil { driver.latestDialog != null }
        assertTrue(dialogTexts().contains("メンテナンス"))
        // started looks through the activity requests made so far; with no MainActivity request,
        // start stopped at the dialog.
        assertTrue(!driver.started(MainActivity::class.java))

        driver.latestDialog!!.dismiss()
        StandInBackend.set("maintenance", null)
        StandInBackend.set("forceUpdate", "true")
        driver.launch()
        // The wait is for the update text, not for any showing dialog.
        driver.waitUntil { dialogTexts().contains("アップデート") }
        assertTrue(!driver.started(MainActivity::class.java))
    }

    @Test
    fun noNetworkShowsTheNoNetworkDialog() {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active NetworkInfo makes the device look offline to the app.
        shadowOf(manager).setActiveNetworkInfo(null)
        driver.launch()
        driver.waitUntil { driver.latestDialog != null }
        assertTrue(dialogTexts().contains(app.getString(R.string.network_no_connection_error_title)))
    }
}
