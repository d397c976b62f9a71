/*
 * Checks that opening the program detail screen records a view event with the backend run by
 * AppDriver. start stores the terms agreement before startToMain, so that launch runs straight
 * through to MainActivity. event scans the backend's recorded events and returns the first one
 * whose action matches. The driver is closed after each test.
 */
package jp.melrovio.hibiki.analytics

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import jp.melrovio.hibiki.AppDriver
import jp.melrovio.hibiki.data.repository.AccountRepository
import jp.melrovio.hibiki.data.source.account.service.AccountPrefService
import jp.melrovio.hibiki.feature.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()
    private val driver = AppDriver()

    @After
    fun tearDown() = driver.close()

    private fun start(): MainActivity {
        AccountRepository(AccountPrefService(app)).hasTermsAgreed = true
        return driver.startToMain()
    }

    /**
     * Returns null until such an event is recorded, which is why the test polls with waitUntil.
     */
    private fun event(action: String) = driver.backend.recordedEvents().firstOrNull { it["action"] == action }

    @Test
    fun openingAScreenSendsItsLogicaEvent() {
        val main = start()
        driver.waitUntil { main.navigateToProgramDetail(1) }
        driver.waitUntil { event("view_program") != null }
        // The label is the program id passed to navigateToProgramDetail, 1, sent as the string
        // "1".
        assertEquals(mapOf("category" to "view", "action" to "view_program", "label" to "1", "token" to "hibiki-android"),
            event("view_program"))
    }
}
