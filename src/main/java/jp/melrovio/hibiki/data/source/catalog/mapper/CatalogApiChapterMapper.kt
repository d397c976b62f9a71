/*
 * Converts catalog API chapter entries into HbkChapter models and changes the start offset from
 * seconds to milliseconds. CatalogApiEpisodeMapper uses this mapper to build an episode's chapter
 * list.
 */
package jp.melrovio.hibiki.data.source.catalog.mapper

import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiChapter
import jp.melrovio.hibiki.data.source.common.mapper.AbsApiResponseMapper
import jp.melrovio.hibiki.data.source.common.mapper.ApiResponseMapper
import jp.melrovio.hibiki.model.HbkChapter

object CatalogApiChapterMapper : AbsApiResponseMapper("chapter"), ApiResponseMapper<CatalogApiChapter, HbkChapter> {
    override fun map(response: CatalogApiChapter): HbkChapter {
        // The required start_time is multiplied by 1000 as a Float and truncated by toLong. For
        // example, 12.3456 s becomes 12345.6 and then 12345 ms.
        return HbkChapter(
            id = required("chapter.id", response.id),
            startTime = (required("chapter.start_time", response.start_time) * 1000F).toLong(), // sec -> mSec
            name = required("chapter.name", response.name),
            description = optional("chapter.description", response.description),
            spImageUrl = optional("chapter.sp_image_url", response.sp_image_url),
            spImageInfo = optional("chapter.sp_image_info", CatalogApiImageInfoMapper.mapIf(response.sp_image_info)),
            updatedAt = optionalDateTime("chapter.updated_at", response.updated_at)
        )
    }

    /**
     * Null or empty input gives an empty list, so an episode without chapters gets an empty
     * chapter list instead of null.
     */
    fun mapList(responseList: List<CatalogApiChapter>?): List<HbkChapter> {
        responseList ?: return emptyList()
        if (responseList.isEmpty()) return emptyList()
        return responseList.map { map(it) }
    }
}
