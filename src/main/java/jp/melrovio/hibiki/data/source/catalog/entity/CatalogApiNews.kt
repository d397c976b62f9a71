/*
 * Holds one news entry decoded by Gson, with optional link targets and publish window strings.
 */
package jp.melrovio.hibiki.data.source.catalog.entity

import com.google.gson.annotations.SerializedName

class CatalogApiNews(
    @SerializedName("id")
    val id: Int,
    @SerializedName("day")
    val day: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("kind")
    val kind: Int,
    @SerializedName("linkUrl")
    val linkUrl: String?,
    @SerializedName("target")
    val target: String?,
    @SerializedName("app_link_url")
    val app_link_url: String?,
    @SerializedName("publish_start_at")
    val publish_start_at: String?,
    @SerializedName("publish_end_at")
    val publish_end_at: String?,
    @SerializedName("updated_at")
    val updated_at: String?
)
