/*
 * Tests CatalogRepository wired to a real CatalogApiService that talks to a MockWebServer.
 * MockWebServer answers requests with the queued responses in order, and takeRequest returns the
 * requests in the order they arrived. newRepository builds a fresh repository each time, but all
 * of them share one CatalogPrefService. A second instance therefore shows what the first one
 * persisted. The login test follows the session from the stored auth to the headers of later calls
 * and then to logout.
 */
package jp.melrovio.hibiki.data.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import io.reactivex.schedulers.Schedulers
import jp.melrovio.hibiki.data.source.catalog.config.CatalogApiConfig
import jp.melrovio.hibiki.data.source.catalog.service.CatalogApiService
import jp.melrovio.hibiki.data.source.catalog.service.CatalogPrefService
import jp.melrovio.hibiki.data.source.userstats.service.UserStatsDbService
import jp.melrovio.hibiki.di.HibikiModule
import jp.melrovio.hibiki.di.MoshiModule
import jp.melrovio.lib.scheduler.SchedulerProvider
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CatalogRepositoryTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val server = MockWebServer()
    private val schedulers = SchedulerProvider(Schedulers.trampoline(), Schedulers.trampoline(), Schedulers.io(), Schedulers.single())
    private val prefService = CatalogPrefService(context, MoshiModule.provideMoshi())
    private val userStats = UserStatsRepository(UserStatsDbService(context), schedulers)

    /**
     * The base URL is the server's "/api/" path, so request paths are checked as /api/.... The
     * header interceptor gets "test-agent", which later appears as the User-Agent header.
     */
    private fun newRepository(): CatalogRepository {
        val config = HibikiModule.provideHibikiConfig(context)
        val interceptor = HibikiModule.provideHibikiHeaderInterceptor(config, "test-agent")
        val api = CatalogApiService(context, config, CatalogApiConfig(server.url("/api/").toString()), OkHttpClient(), interceptor)
        return CatalogRepository(api, prefService, userStats, schedulers)
    }

    /**
     * expired_at uses the "yyyy/MM/dd HH:mm:ss" form. A 2099 date gives a live session and a 2000
     * date an expired one.
     */
    private fun auth(expiredAt: String) =
        """{"id": 5, "name": "n", "access_token": "tok", "expired_at": "$expiredAt"}"""

    private val program = """{"access_id": "p1", "id": 7, "name": "n", "name_kana": "k", "day_of_week": 1,
        "description": "d", "onair_information": "Mon", "copyright": "c", "hash_tag": "#h",
        "share_text": "s", "share_url": "u", "cast": "x"}"""

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun loginStoresTheSessionAndSendsItsHeadersAfterwards() {
        // Queued in call order: the auth response answers login, and the home body answers the
        // later home request.
        server.enqueue(MockResponse().setBody(auth("2099/01/01 00:00:00")))
        server.enqueue(MockResponse().setBody("""{"top_banners": [], "todays_day_of_week": 2}"""))
        val repository = newRepository()

        assertEquals("tok", repository.login("a@example.com", "pw").blockingGet().accessToken)
        val authRequest = server.takeRequest()
        assertEquals("/api/users/auth", authRequest.path)
        // The credentials are sent form-encoded, with '@' percent-encoded as %40.
        assertEquals("email=a%40example.com&password=pw", authRequest.body.readUtf8())

        repository.home.blockingGet()
        val home = server.takeRequest()
        // The access token and the user id 5 come from the stored auth response and are sent on
        // every later request.
        assertEquals("tok", home.getHeader("X-Hibiki-Access-Token"))
        assertEquals("5", home.getHeader("X-Hibiki-User-Id"))
        assertEquals("test-agent", home.getHeader("User-Agent"))
        // A fresh repository reads the session back from the preferences.
        assertNotNull(newRepository().userAuth)

        repository.logout()
        assertNull(prefService.apiUserAuth)
    }

    @Test
    fun expiredSessionIsDropped() {
        // With an expiry in the past, a fresh repository reports no session and the stored auth is
        // gone as well.
        server.enqueue(MockResponse().setBody(auth("2000/01/01 00:00:00")))
        newRepository().login("a@example.com", "pw").blockingGet()

        assertNull(newRepository().userAuth)
        assertNull(prefService.apiUserAuth)
    }

    @Test
    fun searchFallsBackFromThePagedToThePlainResponse() {
        // The paged shape is an object holding data and total_count.
        server.enqueue(MockResponse().setBody("""{"data": [$program], "total_count": 11}"""))
        val paged = newRepository().searchProgramList("n", 2, 5).blockingGet()
        assertEquals(11, paged.totalCount)
        // Page and limit travel as query parameters next to search_param.
        assertEquals("/api/programs/search?search_param=n&page=2&limit=5", server.takeRequest().path)

        // Two plain-array bodies are queued because the plain search issues two requests. The
        // total of 3 is one paged request plus two for this call.
        server.enqueue(MockResponse().setBody("[$program]"))
        server.enqueue(MockResponse().setBody("[$program]"))
        val plain = newRepository().searchProgramList("n", 1, 5).blockingGet()
        // With a plain array there is no total, so totalCount stays null.
        assertNull(plain.totalCount)
        assertEquals(7, plain.programList.single().program.id)
        assertEquals(3, server.requestCount)
    }
}
