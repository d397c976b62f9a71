package jp.melrovio.hibiki.login

import android.content.DialogInterface
import android.webkit.SslErrorHandler
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import jp.melrovio.hibiki.AppController
import jp.melrovio.hibiki.AppDriver
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.feature.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TermsTest {
    private val app = ApplicationProvider.getApplicationContext<AppController>()

    @Test
    fun termsDialogShowsTheTermsPageAndItsButtonsWaitForIt(): Unit = AppDriver().use { d ->
        jp.melrovio.hibiki.data.repository.AccountRepository(jp.melrovio.hibiki.data.source.account.service.AccountPrefService(app)).hasTermsAgreed = false
        d.launch()
        d.waitUntil { d.latestDialog?.findViewById<WebView>(R.id.webview) != null }
        val dialog = d.latestDialog as AlertDialog
        val web = dialog.findViewById<WebView>(R.id.webview)!!
        val url = shadowOf(web).lastLoadedUrl
        assertEquals(d.backend.httpsBaseUrl() + "/pages/terms", url)
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled)
        // Robolectric's WebView loads nothing, so the finished callback is sent by hand; without
        // it the button would never be enabled.
        shadowOf(web).webViewClient.onPageFinished(web, url)
        d.waitUntil { dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        d.follow(MainActivity::class.java)
    }

    @Test
    fun aTermsPageWithAnInvalidCertificateIsNotLoaded(): Unit = AppDriver().use { d ->
        jp.melrovio.hibiki.data.repository.AccountRepository(jp.melrovio.hibiki.data.source.account.service.AccountPrefService(app)).hasTermsAgreed = false
        d.launch()
        d.waitUntil { d.latestDialog?.findViewById<WebView>(R.id.webview) != null }
        val terms = d.latestDialog
        val web = terms!!.findViewById<WebView>(R.id.webview)!!
        val answers = mutableListOf<String>()
        val handler = object : SslErrorHandler() {
            override fun proceed() { answers += "proceed" }
            override fun cancel() { answers += "cancel" }
        }
        // The error argument is null; only the handler's answer is checked.
        shadowOf(web).webViewClient.onReceivedSslError(web, handler, null)
        // An identity comparison, so this waits until a different dialog has become the latest.
        d.waitUntil { d.latestDialog !== terms }
        // The user taps the notice's main button.
        val notice = d.latestDialog as AlertDialog
        (notice.getButton(DialogInterface.BUTTON_POSITIVE).takeIf { it.isShown } ?: notice.getButton(DialogInterface.BUTTON_NEGATIVE)).performClick()
        d.waitUntil { answers.isNotEmpty() }
        // Exactly one answer: a proceed, alone or with the cancel, fails the test.
        assertEquals(listOf("cancel"), answers)
    }
}
