/*
 * Converts catalog API information entries and their nested parts into HbkInformation models. Each
 * entry requires id, day, name, kind and kind name. Priority, links, image and publish window are
 * optional. The parts list goes through the private mapPartList, which calls mapPart for each
 * element, and mapList applies map across a whole response list.
 */
package jp.melrovio.hibiki.data.source.catalog.mapper

import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiInformation
import jp.melrovio.hibiki.data.source.common.mapper.AbsApiResponseMapper
import jp.melrovio.hibiki.data.source.common.mapper.ApiResponseMapper
import jp.melrovio.hibiki.model.HbkInformation

object CatalogApiInformationMapper : AbsApiResponseMapper("information"), ApiResponseMapper<CatalogApiInformation, HbkInformation> {
    override fun map(response: CatalogApiInformation): HbkInformation {
        return HbkInformation(
            id = required("information.id", response.id),
            day = required("information.day", response.day),
            name = required("information.name", response.name),
            kind = required("information.kind", response.kind),
            kindName = required("information.kind_name", response.kind_name),
            priority = optional("information.priority", response.priority),
            linkUrl = optional("information.link_url", response.link_url),
            spImageUrl = optional("information.sp_image_url", response.sp_image_url),
            spImageInfo = optional("information.sp_image_info", CatalogApiImageInfoMapper.mapIf(response.sp_image_info)),
            parts = mapPartList(response.information_parts),
            publishStartAt = optionalDateTime("information.publish_start_at", response.publish_start_at),
            publishEndAt = optionalDateTime("information.publish_end_at", response.publish_end_at),
            updatedAt = optionalDateTime("information.updated_at", response.updated_at)
        )
    }

    /**
     * Each part needs a description. Its image URL and size info are optional, and the size info
     * is converted by CatalogApiImageInfoMapper.mapIf.
     */
    private fun mapPart(response: CatalogApiInformation.Part): HbkInformation.Part {
        return HbkInformation.Part(
            description = required("information.part.description", response.description),
            spImageUrl = optional("information.part.sp_image_url", response.sp_image_url),
            spImageInfo = optional("information.part.sp_image_info", CatalogApiImageInfoMapper.mapIf(response.sp_image_info))
        )
    }

    /**
     * Null or empty parts give an empty list, so HbkInformation.parts is never null when it comes
     * from this mapper.
     */
    private fun mapPartList(responseList: List<CatalogApiInformation.Part>?): List<HbkInformation.Part> {
        responseList ?: return emptyList()
        if (responseList.isEmpty()) return emptyList()
        return responseList.map { mapPart(it) }
    }

    /**
     * Maps a response list in order. Null or empty input yields an empty list, and an exception
     * from any one entry abandons the whole list.
     */
    fun mapList(responseList: List<CatalogApiInformation>?): List<HbkInformation> {
        responseList ?: return emptyList()
        if (responseList.isEmpty()) return emptyList()
        return responseList.map { map(it) }
    }

}
