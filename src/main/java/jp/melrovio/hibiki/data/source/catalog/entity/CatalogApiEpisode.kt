/*
 * Holds one catalog episode as Gson reads it, with its videos, parts and chapters held in nested
 * entity objects.
 */
package jp.melrovio.hibiki.data.source.catalog.entity

import com.google.gson.annotations.SerializedName

/**
 * Only id and name are non-null, and episode_parts and chapters come back as null, not empty, when
 * their key is absent.
 */
data class CatalogApiEpisode(
    @SerializedName("id") val id: Int,
    @SerializedName("program_id") val program_id: Int?,
    @SerializedName("program_name") val program_name: String?,
    @SerializedName("name") val name: String,
    @SerializedName("media_type") val media_type: Int?,
    @SerializedName("video") val video: CatalogApiVideo?,
    @SerializedName("additional_video") val additional_video: CatalogApiVideo?,
    @SerializedName("html_description") val html_description: String?,
    @SerializedName("link_url") val link_url: String?,
    @SerializedName("updated_at") val updated_at: String?,
    @SerializedName("episode_parts") val episode_parts: List<CatalogApiPart>?,
    @SerializedName("chapters") val chapters: List<CatalogApiChapter>?
)
