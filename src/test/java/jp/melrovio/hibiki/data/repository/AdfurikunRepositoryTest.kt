/*
 * Exercises AdfurikunRepository's rectangle requests with the Adfurikun classes on the test
 * classpath. request submits one RectangleRequest, then pumps the main looper until the callback
 * has delivered or ten seconds pass, and expects exactly one delivery. The error test sets the
 * static AdfurikunRectangle.loadError and counts Timber messages. tearDown resets both, so neither
 * leaks into the next test.
 */
package jp.melrovio.hibiki.data.repository

import android.app.Activity
import android.app.Application
import android.os.Looper
import io.reactivex.schedulers.Schedulers
import jp.melrovio.hibiki.model.AdfRectangleInfo
import jp.melrovio.lib.scheduler.SchedulerProvider
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdfurikunRepositoryTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).create().get()
    /**
     * Only the first scheduler is trampoline; the others run on real threads. Deliveries can
     * therefore come from another thread, and every access to delivered and logs is synchronized.
     */
    private val repository = AdfurikunRepository("app-id",
        SchedulerProvider(Schedulers.trampoline(), Schedulers.computation(), Schedulers.io(), Schedulers.single()))
    /**
     * Holds each callback delivery as a pair of request key and info, where a null info means no
     * ad was delivered.
     */
    private val delivered = ArrayList<Pair<String, AdfRectangleInfo?>>()
    // The repository holds callbacks weakly: the test keeps this one.
    private val callback: (String, AdfRectangleInfo?) -> Unit = { key, info -> synchronized(delivered) { delivered.add(key to info) } }
    private val logs = ArrayList<String>()

    @After
    fun tearDown() {
        AdfurikunRectangle.loadError = null
        Timber.uprootAll()
    }

    private fun request(key: String): AdfRectangleInfo? {
        repository.requestRectangle(AdfurikunRepository.RectangleRequest(key, 300, 250, activity, callback))
        val deadline = System.currentTimeMillis() + 10_000
        // Idling the main looper runs tasks posted to it, and the 10 ms sleep gives the background
        // schedulers time to progress. The loop ends at the first delivery or at the deadline.
        while (synchronized(delivered) { delivered.isEmpty() } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // single() throws on zero or on more than one delivery, so a timeout or a duplicate
        // callback fails here.
        assertEquals(key, synchronized(delivered) { delivered.single().first })
        return delivered.single().second
    }

    @Test
    fun rectangleRequestDeliversThePlaceholder() {
        val info = request("home-1")
        assertEquals("home-1", info!!.key)
        assertNotNull(info.rectangle.rectangleView)
        assertNotNull(info.adInfo)
    }

    @Test
    fun loadErrorIsRetriedThreeTimesAtOneSecondThenReportedAsNoInfo() {
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                synchronized(logs) { logs.add(message) }
            }
        })
        // Makes every load fail with NO_AD, so the retries cannot succeed.
        AdfurikunRectangle.loadError = AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.NO_AD, 1, "no ad")
        val start = System.currentTimeMillis()

        assertNull(request("home-2"))
        // Three retries at one second each give at least 3000 ms.
        assertTrue(System.currentTimeMillis() - start >= 3000)
        // Four matching messages: the first load plus three retries, each logging the same key.
        assertEquals(4, synchronized(logs) { logs.count { it == "onLoad Error: home-2" } })
    }
}
