/*
 * Robolectric tests that drive the app-open ad workers for two networks the way preloaded does
 * (params, initWorker, preload, then idling the main looper) and then check isPrepared and play.
 * setUp points the SDK's static appContext and currentActivity at a Robolectric activity, and
 * tearDown clears them so no test leaves that shared state behind. A Mintegral play is checked
 * through the next activity the shown activity started. A Pangle play is checked through
 * mIsPlaying, which is read again after a further idle. The blank-id test checks both
 * isCheckParams and the outcome of a full preload.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppOpenAdWorkerTest {
    /**
     * Built with setup() so the activity is resumed; its shadow records the intents that play()
     * starts.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Before
    fun setUp() {
        AdfurikunSdk.appContext = ApplicationProvider.getApplicationContext()
        AdfurikunSdk.currentActivity = activity
    }

    @After
    fun tearDown() {
        AdfurikunSdk.appContext = null
        AdfurikunSdk.currentActivity = null
    }

    private fun mintegral(unitId: String) = Bundle().apply {
        putString("app_key", "key")
        putString("app_id", "app")
        putString("placement_id", "placement")
        // Only unit_id varies, so the blank-id test can empty it while the other keys stay filled.
        putString("unit_id", unitId)
    }

    private fun pangle(slotId: String) = Bundle().apply {
        putString("appid", "app")
        putString("ad_slot_id", slotId)
    }

    /** As the SDK drives a worker: parameters, init, preload, then whatever the stand-in delivers. */
    private fun preloaded(worker: AppOpenAdWorker, params: Bundle): AppOpenAdWorker {
        worker.adNetworkParams = params
        worker.initWorker()
        worker.preload()
        // Runs the tasks posted to the paused main looper, so anything preload queued has run
        // before isPrepared is read.
        shadowOf(Looper.getMainLooper()).idle()
        return worker
    }

    @Test
    fun preparedWorkersPlayThroughTheNetworks() {
        val mintegral = preloaded(AppOpenAdWorker_Mintegral("m"), mintegral("unit"))
        assertTrue(mintegral.isPrepared())
        mintegral.play()
        // nextStartedActivity is null if nothing was started, so then the !! throws before the
        // comparison.
        assertEquals(AdfurikunAppOpenAdActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(mintegral.mIsPlaying)

        val pangle = preloaded(AppOpenAdWorker_Pangle("p"), pangle("slot"))
        assertTrue(pangle.isPrepared())
        pangle.play()
        assertTrue(pangle.mIsPlaying)
        assertFalse(pangle.isPrepared()) // each loaded ad plays once
        // Runs what play queued; afterwards mIsPlaying must read false.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(pangle.mIsPlaying) // shown, then closed at the countdown's end
    }

    @Test
    fun aBlankIdLeavesTheWorkerUnprepared() {
        val mintegral = AppOpenAdWorker_Mintegral("m")
        assertFalse(mintegral.isCheckParams(mintegral("")))
        assertFalse(preloaded(mintegral, mintegral("")).isPrepared())
        val pangle = AppOpenAdWorker_Pangle("p")
        assertFalse(pangle.isCheckParams(pangle("")))
        assertFalse(preloaded(pangle, pangle("")).isPrepared())
    }
}
