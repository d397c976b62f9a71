/*
 * Converts a catalog API episode into HbkEpisode by handing nested values to other catalog
 * mappers. Media type and the two videos go through their mapIf variants, and parts and chapters
 * go through mapList. Id and name are required. Chapters come back as an empty list when absent.
 */
package jp.melrovio.hibiki.data.source.catalog.mapper

import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiEpisode
import jp.melrovio.hibiki.data.source.common.mapper.AbsApiResponseMapper
import jp.melrovio.hibiki.data.source.common.mapper.ApiResponseMapper
import jp.melrovio.hibiki.model.HbkEpisode

object CatalogApiEpisodeMapper : AbsApiResponseMapper("episode"), ApiResponseMapper<CatalogApiEpisode, HbkEpisode> {
    override fun map(response: CatalogApiEpisode): HbkEpisode {
        return HbkEpisode(
            id = required("episode.id", response.id),
            name = required("episode.name", response.name),
            mediaType = optional("episode.media_type", CatalogApiMediaTypeMapper.mapIf(response.media_type)),
            video = optional("episode.video", CatalogApiVideoMapper.mapIf(response.video)),
            additionalVideo = optional("episode.additional_video", CatalogApiVideoMapper.mapIf(response.additional_video)),
            linkUrl = optional("episode.link_url", response.link_url),
            updatedAt = optionalDateTime("episode.updated_at", response.updated_at),
            parts = CatalogApiPartMapper.mapList(response.episode_parts),
            chapters = CatalogApiChapterMapper.mapList(response.chapters)
        )
    }

    /**
     * Null-tolerant entry point for callers whose episode is optional; an episode that is present
     * follows exactly the rules of map.
     */
    fun mapIf(response: CatalogApiEpisode?): HbkEpisode? {
        response ?: return null
        return map(response)
    }
}
