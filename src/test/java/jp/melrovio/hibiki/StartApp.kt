package jp.melrovio.hibiki

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import jp.melrovio.hibiki.feature.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * README's start command (not part of the test run): starts the stand-in backend, launches the app
 * as the launcher does, and for each screen it reaches prints the texts shown and writes a PNG to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun show(name: String, view: View) {
        println("== $name")
        AppDriver.texts(view).forEach { println("  $it") }
        // The path is relative to the working directory of the test run.
        val file = File("target/screens/$name.png")
        AppDriver.screenshot(view, file)
        println("  (screenshot: $file)")
    }

    @Test
    fun start() {
        AppDriver().use { driver ->
            val splash = driver.launch()
            show("splash", splash.window.decorView)
            // After the splash, either a dialog appears or MainActivity starts. Waiting for either
            // one keeps the dialog path from stalling until timeout.
            driver.waitUntil { driver.latestDialog != null || driver.started(MainActivity::class.java) }
            driver.latestDialog?.let { dialog ->
                show("dialog", dialog.window!!.decorView)
                // Only the terms dialog leads on (agreeing); maintenance, update and no-network stop here.
                if (!AppDriver.texts(dialog.window!!.decorView).contains(app.getString(R.string.terms_dialog_positive_label))) return
                // android.R.id.button1 is the dialog's positive button.
                dialog.findViewById<View>(android.R.id.button1).performClick()
            }
            val main = driver.follow(MainActivity::class.java)
            // More than eight texts is taken to mean that the main screen's content has loaded,
            // not just its frame.
            driver.waitUntil { AppDriver.texts(main.window.decorView).size > 8 }
            show("main", main.window.decorView)
        }
    }
}
