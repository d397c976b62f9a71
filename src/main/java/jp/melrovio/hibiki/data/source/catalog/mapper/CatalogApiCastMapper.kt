/*
 * Converts catalog API cast entries into HbkCast models, either one at a time or as a list. Only
 * id and name are required. The role name, image URL and publish window pass through the optional
 * helpers. Image size info is converted first by CatalogApiImageInfoMapper.mapIf.
 */
package jp.melrovio.hibiki.data.source.catalog.mapper

import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiCast
import jp.melrovio.hibiki.data.source.common.mapper.AbsApiResponseMapper
import jp.melrovio.hibiki.data.source.common.mapper.ApiResponseMapper
import jp.melrovio.hibiki.model.HbkCast

object CatalogApiCastMapper : AbsApiResponseMapper("cast"), ApiResponseMapper<CatalogApiCast, HbkCast> {
    override fun map(response: CatalogApiCast): HbkCast {
        return HbkCast(
            id = required("cast.id", response.id),
            name = required("cast.name", response.name),
            rollName = optional("cast.roll_name", response.roll_name),
            spImageUrl = optional("cast.sp_image_url", response.sp_image_url),
            spImageInfo = optional("cast.sp_image_info", CatalogApiImageInfoMapper.mapIf(response.sp_image_info)),
            publishStartAt = optionalDateTime("cast.publish_start_at", response.publish_start_at),
            publishEndAt = optionalDateTime("cast.publish_end_at", response.publish_end_at),
            updatedAt = optionalDateTime("cast.updated_at", response.updated_at)
        )
    }

    /**
     * Null and empty input both give an empty list. Otherwise each entry is mapped in order, and
     * an exception from any entry escapes, so no partial list is returned.
     */
    fun mapList(responseList: List<CatalogApiCast>?): List<HbkCast> {
        responseList ?: return emptyList()
        if (responseList.isEmpty()) return emptyList()
        return responseList.map { map(it) }
    }

}
