/*
 * Parses ServiceStatusApiData with Moshi and KotlinJsonAdapterFactory, then checks how
 * ServiceStatusApiDataMapper normalises the result. Page URLs are trimmed and moved to https, and
 * a missing page URL is refused. Blank maintenance gives null, an absent android block gives null,
 * and an empty or absent logica domain or URL falls back to the config. parse builds a body from
 * the fixed URL list, optionally leaving one out, and appends extra.
 */
package jp.melrovio.hibiki.data.source

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.melrovio.hibiki.data.source.servicestatus.config.ServiceStatusApiConfig
import jp.melrovio.hibiki.data.source.servicestatus.entity.ServiceStatusApiData
import jp.melrovio.hibiki.data.source.servicestatus.mapper.ServiceStatusApiDataMapper
import jp.melrovio.hibiki.model.error.HbkApiResponseParseError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ServiceStatusApiDataMapperTest {
    /**
     * The last two values are the fallback logica domain and URL, which the assertions below
     * expect.
     */
    private val config = ServiceStatusApiConfig("http://localhost/", "status", "logica.local", "https://logica.local/t")
    private val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(ServiceStatusApiData::class.java)
    private val urls = listOf("terms_url", "member_terms_url", "password_reminder_url", "privacy_policy_url",
        "mypage_url", "faq_url", "contact_url")

    private fun parse(extra: String, skip: String? = null): ServiceStatusApiData {
        val fields = urls.filter { it != skip }.joinToString(",") { "\"$it\": \" http://localhost/$it \"" }
        return adapter.fromJson("""{"status": 2, $fields $extra}""")!!
    }

    @Test
    fun urlsAreTrimmedAndRewrittenToHttpsAndBlankBlocksFallBack() {
        val status = ServiceStatusApiDataMapper(config).map(parse(
            """, "maintenance": {"reason": " "}, "android": {"version_update": 1, "version_code": "40",
                "store_url": "s", "update_text": "u"}, "logica": {"domain": "", "url": "http://h/track"}"""))

        assertEquals(2, status.status)
        // The padded http URL comes out trimmed and with the https scheme.
        assertEquals("https://localhost/terms_url", status.termsUrl)
        assertEquals("https://localhost/contact_url", status.contactUrl)
        // A maintenance block whose reason is only blank becomes null.
        assertNull(status.maintenance)
        // The string "40" maps to the integer version code 40.
        assertEquals(40, status.android?.versionCode)
        // The empty domain takes the config's value, while the given URL is kept and rewritten to
        // https.
        assertEquals("logica.local", status.logica.domain)
        assertEquals("https://h/track", status.logica.url)
    }

    @Test
    fun missingPageUrlIsRefusedAndMissingLogicaUsesTheConfig() {
        val error = runCatching { ServiceStatusApiDataMapper(config).map(parse("", skip = "faq_url")) }.exceptionOrNull()
        // The error names the omitted key exactly, with no prefix.
        assertEquals("faq_url", (error as HbkApiResponseParseError).field)

        val status = ServiceStatusApiDataMapper(config).map(parse(""))
        // Without a logica block the URL comes from the config, and without an android block
        // android is null.
        assertEquals("https://logica.local/t", status.logica.url)
        assertNull(status.android)
    }
}
