/*
 * Holds one catalog program as Gson parses it from a JSON object, with each property bound to its
 * snake_case key through @SerializedName. Nested objects and lists map to their own entity types,
 * and each element of the "segments" array becomes a Segment. No logic runs here: values are kept
 * as received, so timestamps stay strings and flags stay nullable Booleans for callers to
 * interpret.
 */
package jp.melrovio.hibiki.data.source.catalog.entity

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key that is missing from the JSON or sent as null leaves that
 * field null instead of failing the parse. As a data class, its equality, hashCode and copy cover
 * all listed properties, including the nested lists.
 */
data class CatalogApiProgram(
    @SerializedName("access_id") val access_id: String?,
    @SerializedName("id") val id: Int?,
    @SerializedName("name") val name: String?,
    @SerializedName("name_kana") val name_kana: String?,
    @SerializedName("day_of_week") val day_of_week: Int?,
    @SerializedName("description") val description: String?,
    @SerializedName("pc_image_url") val pc_image_url: String?,
    @SerializedName("pc_image_info") val pc_image_info: CatalogApiImageInfo?,
    @SerializedName("sp_image_url") val sp_image_url: String?,
    @SerializedName("sp_image_info") val sp_image_info: CatalogApiImageInfo?,
    @SerializedName("onair_information") val onair_information: String?,
    @SerializedName("message_form_url") val message_form_url: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("new_program_flg") val new_program_flg: Boolean?,
    @SerializedName("pickup_program_flg") val pickup_program_flg: Boolean?,
    @SerializedName("original_program_flg") val original_program_flg: Boolean?,
    @SerializedName("copyright") val copyright: String?,
    @SerializedName("priority") val priority: Int?,
    @SerializedName("meta_title") val meta_title: String?,
    @SerializedName("meta_keyword") val meta_keyword: String?,
    @SerializedName("meta_description") val meta_description: String?,
    @SerializedName("hash_tag") val hash_tag: String?,
    @SerializedName("share_text") val share_text: String?,
    @SerializedName("share_url") val share_url: String?,
    @SerializedName("cast") val cast: String?,
    @SerializedName("publish_start_at") val publish_start_at: String?,
    @SerializedName("publish_end_at") val publish_end_at: String?,
    @SerializedName("updated_at") val updated_at: String?,
    @SerializedName("latest_episode_id") val latest_episode_id: Int?,
    @SerializedName("latest_episode_name") val latest_episode_name: String?,
    @SerializedName("episode_updated_at") val episode_updated_at: String?,
    @SerializedName("update_flg") val update_flg: Boolean?,
    @SerializedName("episode") val episode: CatalogApiEpisode?,
    @SerializedName("chapter_flg") val chapter_flg: Boolean?,
    @SerializedName("additional_video_flg") val additional_video_flg: Boolean?,
    @SerializedName("segment_count") val segment_count: Int?,
    @SerializedName("program_information_count") val program_information_count: Int?,
    @SerializedName("product_information_count") val product_information_count: Int?,
    @SerializedName("user_favorite_flg") val user_favorite_flg: Boolean?,
    @SerializedName("program_links") val program_links: List<CatalogApiLink>?,
    @SerializedName("casts") val casts: List<CatalogApiCast>?,
    @SerializedName("segments") val segments: List<Segment>?,
) {
    // Unlike the outer class, id and name are declared non-nullable, while the parts list, the
    // HTML description and the publish and update times may be null. The publish window is kept as
    // raw strings, like the program's own.
    data class Segment(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String,
        @SerializedName("segment_parts") val segment_parts: List<CatalogApiPart>?,
        @SerializedName("html_description") val html_description: String?,
        @SerializedName("publish_start_at") val publish_start_at: String?,
        @SerializedName("publish_end_at") val publish_end_at: String?,
        @SerializedName("updated_at") val updated_at: String?,
    )
}
