/*
 * Immutable, serializable snapshot of the service's state: a status code and a set of page URLs,
 * plus nested Maintenance and Android records that may be null and a required Logica record; each
 * nested type is also Serializable, so the whole object serializes together.
 */
package jp.melrovio.hibiki.model

import java.io.Serializable

data class ServiceStatus(
    val status: Int,
    val termsUrl: String,
    val memberTermsUrl: String,
    val passwordReminderUrl: String,
    val privacyPolicyUrl: String,
    val mypageUrl: String,
    val faqUrl: String,
    val contactUrl: String,
    val maintenance: Maintenance?,
    val android: Android?,
    val logica: Logica
) : Serializable {
    data class Maintenance(
        val reason: String,
        val pageUrl: String?
    ): Serializable

    data class Android(
        val versionUpdate: Int,
        val versionCode: Int,
        val storeUrl: String,
        val updateText: String
    ): Serializable

    data class Logica(
        val domain: String,
        val url: String
    ): Serializable
}
