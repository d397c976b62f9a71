package jp.melrovio.hibiki

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import backend.StandInBackend
import jp.melrovio.hibiki.feature.main.MainActivity
import jp.melrovio.hibiki.feature.splash.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Runs the app as the launcher does, against the stand-in backend on free local ports.
 */
class AppDriver : AutoCloseable {
    // On the ports surefire reserves for this run (backend.port, backend.httpsPort), which the app reads too.
    val backend: StandInBackend = StandInBackend.start()
    private val app = ApplicationProvider.getApplicationContext<AppController>()

    /** Pumps the main looper (and lets background requests run) until [condition] holds. */
    fun waitUntil(timeoutMs: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    fun launch(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()

    /** Whether the app has asked to start [type] (other requests, such as permissions, are passed over). */
    fun started(type: Class<out Activity>): Boolean {
        while (true) {
            val intent = shadowOf(app).peekNextStartedActivity() ?: return false
            if (intent.component?.className == type.name) return true
            shadowOf(app).nextStartedActivity
        }
    }

    /** The activity the app asked to start, brought up as Android would. */
    fun <T : Activity> follow(type: Class<T>): T {
        waitUntil { started(type) }
        return Robolectric.buildActivity(type, shadowOf(app).nextStartedActivity).setup().get()
    }

    fun startToMain(): MainActivity {
        launch()
        return follow(MainActivity::class.java)
    }

    val latestDialog: Dialog? get() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    override fun close() {
        backend.stop()
    }

    companion object {
        /** The texts of the views that are shown, in layout order. */
        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }

        fun screenshot(view: View, file: File) {
            val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.parentFile?.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
