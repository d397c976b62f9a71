/*
 * Converts one catalog news entity, or a nullable list of them, into the app's HbkNews model. map
 * passes each field through the required, optional or optionalDateTime helpers inherited from
 * AbsApiResponseMapper, each with a key made of the "information" root and the JSON field name.
 * mapList applies map to every element.
 */
package jp.melrovio.hibiki.data.source.catalog.mapper

import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiNews
import jp.melrovio.hibiki.data.source.common.mapper.AbsApiResponseMapper
import jp.melrovio.hibiki.data.source.common.mapper.ApiResponseMapper
import jp.melrovio.hibiki.model.HbkNews

internal object CatalogApiNewsMapper : AbsApiResponseMapper("information"),
  ApiResponseMapper<CatalogApiNews, HbkNews> {

  override fun map(response: CatalogApiNews): HbkNews {
    return HbkNews(
      id = required("information.id", response.id),
      day = required("information.day", response.day),
      name = required("information.name", response.name),
      kind = required("information.kind", response.kind),
      linkUrl = optional("information.link_url", response.linkUrl),
      target = optional("information.target", response.target),
      appLinkUrl = optional("information.app_link_url", response.app_link_url),
      publishStartAt = optionalDateTime(
        "information.publish_start_at",
        response.publish_start_at
      ),
      publishEndAt = optionalDateTime("information.publish_end_at", response.publish_end_at),
      updatedAt = optionalDateTime("information.updated_at", response.updated_at)
    )
  }

  /**
   * Null and empty input both give an empty list. Otherwise anything map throws for one element
   * propagates, and no partial list is returned.
   */
  fun mapList(response: List<CatalogApiNews>?): List<HbkNews> {
    return if (!response.isNullOrEmpty()) response.map(::map) else emptyList()
  }
}
