/*
 * Groups a user's program queries with a list of catalog content items.
 */
package jp.melrovio.hibiki.feature.search

import jp.melrovio.hibiki.feature.catalog.CatalogItem
import jp.melrovio.hibiki.model.ProgramInfo

class SearchData(
    val userQueries: List<ProgramInfo>,
    val contentList: List<CatalogItem>
)
