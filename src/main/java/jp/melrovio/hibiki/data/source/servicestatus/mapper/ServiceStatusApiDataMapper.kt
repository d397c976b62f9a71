/*
 * Turns the raw service-status API entity into the app's ServiceStatus model. map checks the
 * top-level fields through the base class's required and optional calls, passes every top-level
 * URL through fixHttp, and hands the three nested sections to their own mappers. The Maintenance
 * and Android sections become null when a key value is blank or cannot be parsed, while Logica
 * falls back to defaults from ServiceStatusApiConfig.
 */
package jp.melrovio.hibiki.data.source.servicestatus.mapper

import jp.melrovio.hibiki.data.source.common.mapper.AbsApiResponseMapper
import jp.melrovio.hibiki.data.source.common.mapper.ApiResponseMapper
import jp.melrovio.hibiki.data.source.servicestatus.config.ServiceStatusApiConfig
import jp.melrovio.hibiki.data.source.servicestatus.entity.ServiceStatusApiData
import jp.melrovio.hibiki.model.ServiceStatus

class ServiceStatusApiDataMapper(private val config: ServiceStatusApiConfig) : AbsApiResponseMapper("servicestatus"), ApiResponseMapper<ServiceStatusApiData, ServiceStatus> {
    override fun map(response: ServiceStatusApiData): ServiceStatus {
        // The nested sections are mapped first, and mapLogica runs even when the logica block is
        // absent, because it never returns null.
        val maintenance = mapMaintenance(optional("maintenance", response.maintenance))
        val android = mapAndroid(optional("android", response.android))
        val logica = mapLogica(optional("logica", response.logica))

        return ServiceStatus(
            status = (required("status", response.status)).toInt(),
            termsUrl = required("termsUrl", response.terms_url).fixHttp(),
            memberTermsUrl = required("memberTermsUrl", response.member_terms_url).fixHttp(),
            passwordReminderUrl = required("password_reminder_url", response.password_reminder_url).fixHttp(),
            privacyPolicyUrl = required("privacy_policy_url", response.privacy_policy_url).fixHttp(),
            mypageUrl = required("mypage_url", response.mypage_url).fixHttp(),
            faqUrl = required("faq_url", response.faq_url).fixHttp(),
            contactUrl = required("contact_url", response.contact_url).fixHttp(),
            maintenance = maintenance,
            android = android,
            logica = logica
        )
    }

    private fun mapMaintenance(response: ServiceStatusApiData.Maintenance?): ServiceStatus.Maintenance? {
        if (response == null) {
            return null
        }

        // A blank or missing reason drops the whole maintenance block, even if page_url is set;
        // page_url itself may stay null.
        val reason = response.reason.makeString()
            ?: return null

        return ServiceStatus.Maintenance(
            reason = reason,
            pageUrl = response.page_url.makeString()
        )
    }

    private fun mapAndroid(response: ServiceStatusApiData.Android?): ServiceStatus.Android? {
        if (response == null) {
            return null
        }

        // Arguments are evaluated in order, so version_update is checked before version_code. A
        // blank or non-numeric version_code such as "1.2" returns null from the whole method, and
        // store_url and update_text are then never read.
        return ServiceStatus.Android(
            versionUpdate = (required("android.version_update", response.version_update)).toInt(),
            versionCode = response.version_code.makeInt()
                ?: return null,
            storeUrl = required("android.store_url", response.store_url),
            updateText = required("android.update_text", response.update_text)
        )
    }

    private fun mapLogica(response: ServiceStatusApiData.Logica?): ServiceStatus.Logica {
        // A null section or a blank domain gives config.defaultLogicaDomain. The URL follows the
        // same rule with defaultLogicaUrl, and only a non-blank URL goes through fixHttp.
        val domain = response?.domain.let { if (it.isNullOrBlank()) config.defaultLogicaDomain else it }
        val url = response?.url
        val logicaUrl = if (url.isNullOrBlank()) config.defaultLogicaUrl else url.fixHttp()
        return ServiceStatus.Logica(
            domain = domain,
            url = logicaUrl
        )
    }

    /**
     * toInt does not trim, so " 12" or "12a" fails and yields null, while "12" yields 12.
     */
    private fun String?.makeInt(): Int? = if (isNullOrBlank()) {
        null
    } else {
        try {
            toInt()
        } catch (_: Exception) {
            null
        }
    }

    private fun String?.makeString(): String? = if (isNullOrBlank()) {
        null
    } else {
        this
    }

    // Trims the URL and upgrades a leading http:// to https://
    private fun String.fixHttp(): String = trim().replace(
        regex = "^http://".toRegex(),
        replacement = "https://"
    )
}
