/*
 * Converts catalog API link entries into HbkLink models. Id, link URL and name are required, while
 * the image URL and its size info are optional.
 */
package jp.melrovio.hibiki.data.source.catalog.mapper

import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiLink
import jp.melrovio.hibiki.data.source.common.mapper.AbsApiResponseMapper
import jp.melrovio.hibiki.data.source.common.mapper.ApiResponseMapper
import jp.melrovio.hibiki.model.HbkLink

object CatalogApiLinkMapper : AbsApiResponseMapper("link"), ApiResponseMapper<CatalogApiLink, HbkLink> {
    override fun map(response: CatalogApiLink): HbkLink {
        return HbkLink(
            id = required("link.id", response.id),
            linkUrl = required("link.link_url", response.link_url),
            name = required("link.name", response.name),
            spImageUrl = optional("link.sp_image_url", response.sp_image_url),
            spImageInfo = optional("link.sp_image_info", CatalogApiImageInfoMapper.mapIf(response.sp_image_info))
        )
    }

    /**
     * Null and empty lists both become an empty list; otherwise every entry goes through map in
     * its original order.
     */
    fun mapList(responseList: List<CatalogApiLink>?): List<HbkLink> {
        responseList ?: return emptyList()
        if (responseList.isEmpty()) return emptyList()
        return responseList.map { map(it) }
    }
}
