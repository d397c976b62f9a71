package jp.melrovio.hibiki

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunAppOpenAdActivity
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.AppOpenAdWorker
import jp.tjkapp.adfurikunsdk.moviereward.AppOpenAdWorker_Mintegral
import jp.tjkapp.adfurikunsdk.moviereward.AppOpenAdWorker_Pangle
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/**
 * README's app-open ad example (not part of the test run): does the ad SDK's part for the Mintegral and
 * Pangle workers against the stand-ins in stubs/ and prints what each step returns.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppOpenAdExample {
    /**
     * Set below as the SDK's current activity; the activities that play starts are read back from
     * it.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun run(worker: AppOpenAdWorker, params: Bundle) {
        println("== ${worker.adNetworkName}")
        worker.adNetworkParams = params
        println("  isCheckParams: ${worker.isCheckParams(params)}")
        worker.initWorker()
        worker.preload()
        var tries = 0
        // At most 50 looper passes for the preload to report prepared.
        while (!worker.isPrepared() && tries++ < 50) shadowOf(Looper.getMainLooper()).idle()
        println("  isPrepared after preload: ${worker.isPrepared()}")
        worker.play()
        // The host starts the activity that play asks for (Mintegral's ad activity), as Android would.
        shadowOf(activity).nextStartedActivity?.let { intent ->
            println("  play started: ${intent.component?.className}")
            Robolectric.buildActivity(AdfurikunAppOpenAdActivity::class.java, intent).setup()
        }
        // Lets the callbacks posted by play run before mIsPlaying is read.
        shadowOf(Looper.getMainLooper()).idle()
        println("  playing after play: ${worker.mIsPlaying}, isPrepared: ${worker.isPrepared()}")
        worker.destroy()
        println("  isPrepared after destroy: ${worker.isPrepared()}")
    }

    @Test
    fun run() {
        ShadowLog.stream = System.out // the workers' and the stand-ins' log lines
        // Set before the workers below are built and run.
        AdfurikunSdk.appContext = ApplicationProvider.getApplicationContext()
        AdfurikunSdk.currentActivity = activity
        // Each network reads its own set of parameter keys.
        run(AppOpenAdWorker_Mintegral("mintegral"), Bundle().apply {
            putString("app_key", "example-app-key")
            putString("app_id", "example-app-id")
            putString("placement_id", "example-placement")
            putString("unit_id", "example-unit")
        })
        run(AppOpenAdWorker_Pangle("pangle"), Bundle().apply {
            putString("appid", "example-app-id")
            putString("ad_slot_id", "example-slot")
        })
    }
}
