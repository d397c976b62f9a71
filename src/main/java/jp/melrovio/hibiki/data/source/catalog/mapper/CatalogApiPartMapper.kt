/*
 * Turns catalog part entities into HbkPart models, one at a time through map or as a list through
 * mapList. The nested image info is first converted by CatalogApiImageInfoMapper.mapIf, and that
 * result then goes through optional under the "part.sp_image_info" key.
 */
package jp.melrovio.hibiki.data.source.catalog.mapper

import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiPart
import jp.melrovio.hibiki.data.source.common.mapper.AbsApiResponseMapper
import jp.melrovio.hibiki.data.source.common.mapper.ApiResponseMapper
import jp.melrovio.hibiki.model.HbkPart

internal object CatalogApiPartMapper : AbsApiResponseMapper("part"),
  ApiResponseMapper<CatalogApiPart, HbkPart> {

  override fun map(response: CatalogApiPart): HbkPart {
    return HbkPart(
      id = required("part.id", response.id),
      description = required("part.description", response.description),
      spImageUrl = optional("part.sp_image_url", response.sp_image_url),
      spImageInfo = optional(
        "part.sp_image_info",
        CatalogApiImageInfoMapper.mapIf(response.sp_image_info)
      ),
      updatedAt = optionalDateTime("part.updated_at", response.updated_at),
    )
  }

  /**
   * Returns an empty list for null or empty input, so callers such as the segment mapping in
   * CatalogApiProgramMapper get a non-null list either way.
   */
  fun mapList(response: List<CatalogApiPart>?): List<HbkPart> {
    return if (!response.isNullOrEmpty()) response.map(::map) else emptyList()
  }

}
