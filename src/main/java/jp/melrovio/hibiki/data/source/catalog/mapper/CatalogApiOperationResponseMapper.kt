/*
 * Checks the result code of a catalog operation response and signals failure by throwing, so
 * success yields only Unit.
 */
package jp.melrovio.hibiki.data.source.catalog.mapper

import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiOperationResponse
import jp.melrovio.hibiki.data.source.common.mapper.AbsApiResponseMapper
import jp.melrovio.hibiki.data.source.common.mapper.ApiResponseMapper
import jp.melrovio.hibiki.model.error.HbkOperationError

internal object CatalogApiOperationResponseMapper : AbsApiResponseMapper("operation"),
  ApiResponseMapper<CatalogApiOperationResponse, Unit> {

  override fun map(response: CatalogApiOperationResponse) {
    val result = required("operation.result", response.result)
    // Only 1 counts as success; any other code, for example 0, is thrown as HbkOperationError
    // carrying that code and a null second argument.
    if (result != 1) {
      throw HbkOperationError(result, null)
    }
  }

}
