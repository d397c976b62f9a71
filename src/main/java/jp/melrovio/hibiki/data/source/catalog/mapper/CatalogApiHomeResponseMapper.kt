/*
 * Builds the home screen's HomeInfo from a catalog home response by combining the required top
 * banner list with today's day of week.
 */
package jp.melrovio.hibiki.data.source.catalog.mapper

import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiBanner
import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiHomeResponse
import jp.melrovio.hibiki.data.source.common.mapper.AbsApiResponseMapper
import jp.melrovio.hibiki.data.source.common.mapper.ApiListResponseMapper
import jp.melrovio.hibiki.data.source.common.mapper.ApiResponseMapper
import jp.melrovio.hibiki.model.HbkBanner
import jp.melrovio.hibiki.model.HomeInfo

/**
 * The banner mapper is injected, so any implementation, such as CatalogApiBannerMapper, can be
 * supplied.
 */
class CatalogApiHomeResponseMapper(
    private val bannerMapper: ApiResponseMapper<CatalogApiBanner, HbkBanner>
) : AbsApiResponseMapper("home"), ApiResponseMapper<CatalogApiHomeResponse, HomeInfo> {

    /**
     * Wraps the injected banner mapper once at construction, so every map call reuses the same
     * list mapper.
     */
    private val bannerListMapper = ApiListResponseMapper(bannerMapper)

    override fun map(response: CatalogApiHomeResponse): HomeInfo {
        return HomeInfo(
            bannerList = bannerListMapper.mapList(required("home.top_banners", response.top_banners)),
            dayOfWeek = required("home.todays_day_of_week", response.todays_day_of_week)
        )
    }

}
