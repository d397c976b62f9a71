/*
 * Holds the catalog home response Gson reads: the top banners and today's day-of-week number.
 */
package jp.melrovio.hibiki.data.source.catalog.entity

import com.google.gson.annotations.SerializedName

data class CatalogApiHomeResponse(
    @SerializedName("top_banners") val top_banners: List<CatalogApiBanner>,
    @SerializedName("todays_day_of_week") val todays_day_of_week: Int
)
