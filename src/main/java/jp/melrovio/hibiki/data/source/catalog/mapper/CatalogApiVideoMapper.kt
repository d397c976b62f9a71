/*
 * Converts a catalog video entity into HbkVideo by passing every field through the base mapper's
 * required, optional or optionalDateTime helpers, each with a "video."-prefixed label, and hands
 * the media type to CatalogApiMediaTypeMapper first.
 */
package jp.melrovio.hibiki.data.source.catalog.mapper

import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiVideo
import jp.melrovio.hibiki.data.source.common.mapper.AbsApiResponseMapper
import jp.melrovio.hibiki.data.source.common.mapper.ApiResponseMapper
import jp.melrovio.hibiki.model.HbkMediaType
import jp.melrovio.hibiki.model.HbkVideo

object CatalogApiVideoMapper : AbsApiResponseMapper("video"),
    ApiResponseMapper<CatalogApiVideo, HbkVideo> {

    /**
     * duration is multiplied by 1000 and converted to Long only when present, so 90 becomes 90000,
     * while null stays null without the multiplication running; mediaType is mapped before
     * optional sees it, so the label check applies to the mapped value.
     */
    override fun map(response: CatalogApiVideo): HbkVideo = HbkVideo(
        id = required("video.id", response.id),
        duration = optional("video.duration", response.duration)?.let { (it * 1000).toLong() },
        isLive = optional("video.live_flg", response.live_flg),
        deliveryStartAt = optionalDateTime("video.delivery_start_at", response.delivery_start_at),
        deliveryEndAt = optionalDateTime("video.delivery_end_at", response.delivery_end_at),
        isDvr = optional("video.dvr_flg", response.dvr_flg),
        isReplay = optional("video.replay_flg", response.replay_flg),
        mediaType = optional("video.media_type", CatalogApiMediaTypeMapper.mapIf(response.media_type))
    )

    /**
     * A null entity returns null at once, without reaching map or any field helper; any non-null
     * entity goes through map unchanged.
     */
    fun mapIf(response: CatalogApiVideo?): HbkVideo? = response?.let { map(it) }
}
