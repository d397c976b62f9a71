/*
 * Turns a catalog API HTTP failure into an HbkOperationError by reading the message text as a
 * catalog error JSON body, and returns null when that text does not parse.
 */
package jp.melrovio.hibiki.data.source.catalog.error

import com.google.gson.Gson
import jp.melrovio.hibiki.data.source.common.error.ErrorMapper
import jp.melrovio.hibiki.model.error.HbkOperationError
import retrofit2.HttpException

class CatalogApiErrorMapper : ErrorMapper() {
    private val gson = Gson()

    override fun mapHttpExceptionExtra(e: HttpException, code: Int, message: String, url: String?): Exception? {
        val errorBody = try {
            gson.fromJson(message, CatalogApiError::class.java)
        } catch (e: Exception) {
            null
        } ?: return null
        return HbkOperationError(errorBody.result, errorBody.error_message)
    }
}
