/*
 * Converts one catalog API banner entity into the app's HbkBanner model. Id, name and kind go
 * through required, and every other field goes through optional or optionalDateTime. Each call
 * passes a dotted field path along with the value. The nested image info is converted first by
 * CatalogApiImageInfoMapper.mapIf, so a missing one stays null before optional sees it.
 */
package jp.melrovio.hibiki.data.source.catalog.mapper

import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiBanner
import jp.melrovio.hibiki.data.source.common.mapper.AbsApiResponseMapper
import jp.melrovio.hibiki.data.source.common.mapper.ApiResponseMapper
import jp.melrovio.hibiki.model.HbkBanner

/**
 * Stateless singleton that implements the banner mapper interface, so it can be handed to
 * CatalogApiHomeResponseMapper as its injected banner mapper.
 */
object CatalogApiBannerMapper : AbsApiResponseMapper("banner"), ApiResponseMapper<CatalogApiBanner, HbkBanner> {
    override fun map(response: CatalogApiBanner): HbkBanner {
        return HbkBanner(
            id = required("banner.id", response.id),
            name = required("banner.name", response.name),
            kind = required("banner.kind", response.kind),
            spImageUrl = optional("banner.sp_image_url", response.sp_image_url),
            spImageInfo = optional("banner.sp_image_info", CatalogApiImageInfoMapper.mapIf(response.sp_image_info)),
            target = optional("banner.target", response.target),
            linkUrl = optional("banner.link_url", response.link_url),
            appLinkUrl = optional("banner.app_link_url", response.app_link_url),
            publishStartAt = optionalDateTime("banner.publish_start_at", response.publish_start_at),
            publishEndAt = optionalDateTime("banner.publish_end_at", response.publish_end_at),
            updatedAt = optionalDateTime("banner.updated_at", response.updated_at)
        )
    }
}
