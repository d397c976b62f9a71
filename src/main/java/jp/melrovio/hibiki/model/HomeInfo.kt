/*
 * Bundles a banner list with a day-of-week value stored as a plain Int.
 */
package jp.melrovio.hibiki.model

data class HomeInfo(
    val bannerList: List<HbkBanner>,
    val dayOfWeek: Int,
)
