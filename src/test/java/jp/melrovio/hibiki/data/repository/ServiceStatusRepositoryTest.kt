/*
 * Checks the caching rule of ServiceStatusRepository against a MockWebServer. An unforced read
 * fetches only when nothing is cached and otherwise returns the cached status. A forced read
 * always fetches and replaces the cache. Every scheduler slot is trampoline, so all work runs on
 * the test thread and blockingGet returns without waiting on other threads.
 */
package jp.melrovio.hibiki.data.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import io.reactivex.schedulers.Schedulers
import jp.melrovio.hibiki.data.source.servicestatus.config.ServiceStatusApiConfig
import jp.melrovio.hibiki.data.source.servicestatus.service.ServiceStatusApiService
import jp.melrovio.hibiki.data.source.servicestatus.service.ServiceStatusPrefService
import jp.melrovio.hibiki.di.MoshiModule
import jp.melrovio.lib.scheduler.SchedulerProvider
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServiceStatusRepositoryTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val server = MockWebServer()

    /**
     * Builds a full status body in which only the status code changes. It fills every page URL so
     * that the mapping succeeds.
     */
    private fun status(code: Int) = """{"status": $code, "terms_url": "t", "member_terms_url": "m",
        "password_reminder_url": "p", "privacy_policy_url": "pp", "mypage_url": "my", "faq_url": "f",
        "contact_url": "c"}"""

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun forcedReadsFetchAndOthersUseTheCache() {
        // The path segment "status" produces the /status request path asserted below.
        val config = ServiceStatusApiConfig(server.url("/").toString(), "status", "d", "https://d/t")
        val moshi = MoshiModule.provideMoshi()
        val repository = ServiceStatusRepository(config, ServiceStatusApiService(config, OkHttpClient(), moshi),
            ServiceStatusPrefService(context, moshi),
            SchedulerProvider(Schedulers.trampoline(), Schedulers.trampoline(), Schedulers.trampoline(), Schedulers.trampoline()))
        // The cache starts empty: nothing has been fetched yet in this test.
        assertNull(repository.getCachedServiceStatus())

        server.enqueue(MockResponse().setBody(status(1)))
        // The second body is consumed only by the forced read, so it tells which read reached the
        // server.
        server.enqueue(MockResponse().setBody(status(2)))
        assertEquals(1, repository.getServiceStatus(false).blockingGet().status)
        // This read is answered from the cache: it still returns status 1 and the request count
        // stays at 1, although status 2 is queued.
        assertEquals(1, repository.getServiceStatus(false).blockingGet().status)
        assertEquals(1, server.requestCount)

        // The forced read takes the queued status 2 and stores it, as the cache check on the next
        // line confirms.
        assertEquals(2, repository.getServiceStatus(true).blockingGet().status)
        assertEquals(2, repository.getCachedServiceStatus()?.status)
        // takeRequest returns the earliest recorded request; both requests use the same /status
        // path.
        assertEquals("/status", server.takeRequest().path)
        assertEquals(2, server.requestCount)
    }
}
