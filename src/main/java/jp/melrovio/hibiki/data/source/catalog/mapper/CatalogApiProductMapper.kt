/*
 * Converts catalog product entities into HbkProduct models, one at a time via map or a whole
 * nullable list via mapList. The fields id, day, name and description go through required. Price,
 * release date, links, selling agency and bonus fields go through optional, and the publish and
 * update timestamps go through optionalDateTime. The main and bonus image-info objects are each
 * converted by CatalogApiImageInfoMapper.mapIf before being passed to optional.
 */
package jp.melrovio.hibiki.data.source.catalog.mapper

import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiProduct
import jp.melrovio.hibiki.data.source.common.mapper.AbsApiResponseMapper
import jp.melrovio.hibiki.data.source.common.mapper.ApiResponseMapper
import jp.melrovio.hibiki.model.HbkProduct

internal object CatalogApiProductMapper : AbsApiResponseMapper("product"),
  ApiResponseMapper<CatalogApiProduct, HbkProduct> {

  override fun map(response: CatalogApiProduct): HbkProduct {
    // Each key string is the "product" root plus the JSON field name, so renaming an entity field
    // means updating its key here too.
    return HbkProduct(
      id = required("product.id", response.id),
      day = required("product.day", response.day),
      name = required("product.name", response.name),
      description = required("product.description", response.description),
      price = optional("product.price", response.price),
      releaseDate = optional("product.release_date", response.release_date),
      contentDescription = optional(
        "product.content_description",
        response.content_description
      ),
      sellingAgency = optional("product.selling_agency", response.selling_agency),
      linkUrl = optional("product.link_url", response.link_url),
      spImageUrl = optional("product.sp_image_url", response.sp_image_url),
      spImageInfo = optional(
        "product.sp_image_info",
        CatalogApiImageInfoMapper.mapIf(response.sp_image_info)
      ),
      bonusText = optional("product.bonus_text", response.bonus_text),
      bonusSpImageUrl = optional("product.bonus_sp_image_url", response.bonus_sp_image_url),
      bonusSpImageInfo = optional(
        "product.bonus_sp_image_info",
        CatalogApiImageInfoMapper.mapIf(response.bonus_sp_image_info)
      ),
      publishStartAt = optionalDateTime("product.publish_start_at", response.publish_start_at),
      publishEndAt = optionalDateTime("product.publish_end_at", response.publish_end_at),
      updatedAt = optionalDateTime("product.updated_at", response.updated_at),
    )
  }

  /**
   * Null or empty input yields an empty list; otherwise every element goes through map in order.
   */
  fun mapList(response: List<CatalogApiProduct>?): List<HbkProduct> {
    return if (!response.isNullOrEmpty()) response.map(::map) else emptyList()
  }

}
