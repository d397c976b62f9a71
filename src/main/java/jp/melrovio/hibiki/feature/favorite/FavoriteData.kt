/*
 * Holds the result of a favorites load, as one value a view observes.
 */
package jp.melrovio.hibiki.feature.favorite

import jp.melrovio.hibiki.feature.catalog.CatalogItem
import jp.melrovio.hibiki.model.ProgramInfo
import jp.melrovio.hibiki.model.UserAuth

data class FavoriteData (
    val userAuth: UserAuth?,
    val userFavorites: List<ProgramInfo>,
    val contentList: List<CatalogItem>,
)
