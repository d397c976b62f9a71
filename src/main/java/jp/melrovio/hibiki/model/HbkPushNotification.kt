/*
 * Serializable push notification record whose single method compares deliveryEndAt against the
 * current clock.
 */
package jp.melrovio.hibiki.model

import java.io.Serializable

data class HbkPushNotification(
    val id: Long,
    val title: String?,
    val message: String?,
    val appLinkUrl: String?,
    val publishStartAt: Long?,
    val publishEndAt: Long?,
    val deliveryEndAt: Long?
) : Serializable {

    /**
     * 配信終了日時が設定されていて、現在時刻がそれを過ぎていなければtrue
     */
    fun isExpired() : Boolean {
        val time = deliveryEndAt ?: return false
        // The check is inclusive, so when the clock equals deliveryEndAt in epoch milliseconds the
        // method still returns true.
        return System.currentTimeMillis() <= time
    }
}
