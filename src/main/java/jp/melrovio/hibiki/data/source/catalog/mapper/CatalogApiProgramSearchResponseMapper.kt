/*
 * Builds an HbkProgramSearch page from a search response. The total count and the data list are
 * read from the response, while page and size are copied from the constructor, so each instance
 * carries the request values it was created with.
 */
package jp.melrovio.hibiki.data.source.catalog.mapper

import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiProgramSearchResponse
import jp.melrovio.hibiki.data.source.common.mapper.AbsApiResponseMapper
import jp.melrovio.hibiki.data.source.common.mapper.ApiResponseMapper
import jp.melrovio.hibiki.model.HbkProgramSearch

internal class CatalogApiProgramSearchResponseMapper(
  private val page: Int,
  private val size: Int,
  private val programMapper: CatalogApiProgramMapper,
) :
  AbsApiResponseMapper("ProgramSearch"),
  ApiResponseMapper<CatalogApiProgramSearchResponse, HbkProgramSearch> {

  /**
   * Each element of data is mapped by the injected programMapper, so an exception from any single
   * program aborts the whole page.
   */
  override fun map(response: CatalogApiProgramSearchResponse): HbkProgramSearch {
    return HbkProgramSearch(
      totalCount = required("total_count", response.total_count),
      page = page,
      size = size,
      programList = required("data", response.data).map(programMapper::map),
    )
  }

}
