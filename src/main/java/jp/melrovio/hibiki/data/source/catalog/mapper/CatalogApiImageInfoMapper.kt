/*
 * Converts catalog API image size info into HbkImageInfo and requires both width and height. The
 * other catalog mappers reach it through mapIf for their nested sp_image_info.
 */
package jp.melrovio.hibiki.data.source.catalog.mapper

import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiImageInfo
import jp.melrovio.hibiki.data.source.common.mapper.AbsApiResponseMapper
import jp.melrovio.hibiki.data.source.common.mapper.ApiResponseMapper
import jp.melrovio.hibiki.model.HbkImageInfo

object CatalogApiImageInfoMapper : AbsApiResponseMapper("image_info"), ApiResponseMapper<CatalogApiImageInfo, HbkImageInfo> {
    override fun map(response: CatalogApiImageInfo): HbkImageInfo {
        return HbkImageInfo(
            width = required("image_info.width", response.width),
            height = required("image_info.height", response.height)
        )
    }

    /**
     * Returns null for missing image info instead of calling map, so an image without size info
     * stays optional in the calling mappers.
     */
    fun mapIf(response: CatalogApiImageInfo?): HbkImageInfo? {
        response ?: return null
        return map(response)
    }
}
