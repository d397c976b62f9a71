/*
 * Holds the service-status response as Moshi maps it, with nested types for the optional
 * maintenance, Android and logica blocks.
 */
package jp.melrovio.hibiki.data.source.servicestatus.entity

import com.squareup.moshi.Json

data class ServiceStatusApiData(
    @Json(name = "status")                 val status: Int,
    @Json(name = "terms_url")              val terms_url: String?,
    @Json(name = "member_terms_url")       val member_terms_url: String?,
    @Json(name = "password_reminder_url")  val password_reminder_url: String?,
    @Json(name = "privacy_policy_url")     val privacy_policy_url: String,
    @Json(name = "mypage_url")             val mypage_url: String?,
    @Json(name = "faq_url")                val faq_url: String?,
    @Json(name = "contact_url")            val contact_url: String?,
    @Json(name = "maintenance")            val maintenance: Maintenance?,
    @Json(name = "android")                val android: Android?,
    @Json(name = "logica")                 val logica: Logica?
) {
    /**
     * Both fields are nullable, so either may be absent.
     */
    data class Maintenance(
        @Json(name = "reason") val reason: String?,
        @Json(name = "page_url") val page_url: String?,
    )

    /**
     * version_update is a non-null Int while version_code is typed as a String.
     */
    data class Android(
        @Json(name = "version_update") val version_update: Int,
        @Json(name = "version_code")   val version_code: String?,
        @Json(name = "store_url")      val store_url: String?,
        @Json(name = "update_text")    val update_text: String?
    )

    /**
     * Both domain and url are nullable.
     */
    data class Logica(
        @Json(name = "domain") val domain: String?,
        @Json(name = "url")    val url: String?
    )
}
