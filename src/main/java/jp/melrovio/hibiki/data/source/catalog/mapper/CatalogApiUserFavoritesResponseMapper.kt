/*
 * Turns a user-favorites response into programs by mapping the nested program of each entry with
 * CatalogApiProgramMapper.
 */
package jp.melrovio.hibiki.data.source.catalog.mapper

import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiUserFavorite
import jp.melrovio.hibiki.data.source.common.mapper.AbsApiResponseMapper
import jp.melrovio.hibiki.data.source.common.mapper.ApiResponseMapper
import jp.melrovio.hibiki.model.HbkProgram

open class CatalogApiUserFavoritesResponseMapper :
    AbsApiResponseMapper("user_favorites"),
    ApiResponseMapper<List<CatalogApiUserFavorite>, List<HbkProgram>> {

    /**
     * Keeps the order one to one, so the result has exactly as many programs as the response has
     * entries, and an empty list gives an empty list.
     */
    override fun map(response: List<CatalogApiUserFavorite>): List<HbkProgram> = response.map {
        CatalogApiProgramMapper.map(it.program)
    }
}
