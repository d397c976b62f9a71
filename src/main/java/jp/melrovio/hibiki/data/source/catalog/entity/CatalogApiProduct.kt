/*
 * Holds one product record from a catalog API response as Gson deserializes it, with each
 * @SerializedName binding a property to its snake_case JSON key. Gson fills the fields by
 * reflection, so a missing key leaves a null even in the four properties that Kotlin types as
 * non-null (id, day, name and description).
 */
package jp.melrovio.hibiki.data.source.catalog.entity

import com.google.gson.annotations.SerializedName

/**
 * Each image URL sits beside a nullable CatalogApiImageInfo for the pc, sp and bonus variants.
 * Price and every timestamp stay raw strings, left for callers to parse.
 */
data class CatalogApiProduct(
    @SerializedName("id")
    val id: Int,
    @SerializedName("day")
    val day: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("html_description")
    val html_description: String?,
    @SerializedName("price")
    val price: String?,
    @SerializedName("release_date")
    val release_date: String?,
    @SerializedName("content_description")
    val content_description: String?,
    @SerializedName("selling_agency")
    val selling_agency: String?,
    @SerializedName("link_url")
    val link_url: String?,
    @SerializedName("pc_image_url")
    val pc_image_url: String?,
    @SerializedName("pc_image_info")
    val pc_image_info: CatalogApiImageInfo?,
    @SerializedName("sp_image_url")
    val sp_image_url: String?,
    @SerializedName("sp_image_info")
    val sp_image_info: CatalogApiImageInfo?,
    @SerializedName("bonus_text")
    val bonus_text: String?,
    @SerializedName("bonus_pc_image_url")
    val bonus_pc_image_url: String?,
    @SerializedName("bonus_pc_image_info")
    val bonus_pc_image_info: CatalogApiImageInfo?,
    @SerializedName("bonus_sp_image_url")
    val bonus_sp_image_url: String?,
    @SerializedName("bonus_sp_image_info")
    val bonus_sp_image_info: CatalogApiImageInfo?,
    @SerializedName("publish_start_at")
    val publish_start_at: String?,
    @SerializedName("publish_end_at")
    val publish_end_at: String?,
    @SerializedName("updated_at")
    val updated_at: String?
)
