/*
 * Converts failures from Retrofit calls and from text or JSON parsing into the app's HbkHttpError
 * and HbkApiParseError types. map dispatches on the exception type. HTTP failures go through
 * mapHttpException, which gathers the status code, message text and request URL. It offers these
 * to mapHttpExceptionExtra first and falls back to mapHttpExceptionDefault when that returns null.
 * Subclasses override the protected hooks to change single cases without touching the dispatch.
 */
package jp.melrovio.hibiki.data.source.common.error

import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import java.text.ParseException
import jp.melrovio.hibiki.model.error.HbkApiParseError
import jp.melrovio.hibiki.model.error.HbkHttpError
import retrofit2.HttpException

// 各Errorをマッピングする
// HTTPエラーは、拡張ポイントを提供する
open class ErrorMapper {
    /**
     * Only HTTP, text-parse, Gson and Moshi parse failures are converted; any other throwable is returned
     * unchanged.
     */
    open fun map(t: Throwable): Throwable =
        when (t) {
            is HttpException -> mapHttpException(t)
            is ParseException -> mapParseException(t)
            is JsonParseException -> mapJsonDataException(t)
            is JsonDataException, is JsonEncodingException, is MalformedJsonException -> HbkApiParseError(t)
            else -> t
        }

    protected open fun mapHttpException(e: HttpException): Exception {
        val code = e.code()
        // The raw error-body text is preferred over the status message; string() consumes the
        // OkHttp body, so it cannot be read again afterwards.
        val message = e.response()?.errorBody()?.string() ?: e.message()
        val url = e.response()?.raw()?.request?.url?.toString()
        // A non-null result from the extra hook wins; the default HbkHttpError is built only when
        // it returns null.
        return mapHttpExceptionExtra(e, code, message, url) ?: mapHttpExceptionDefault(code, message, url) }

    protected open fun mapHttpExceptionDefault(code: Int, message: String, url: String?): Exception =
        HbkHttpError(code, message, url)

    protected open fun mapParseException(e: ParseException): Exception =
        HbkApiParseError(e)

    protected open fun mapJsonDataException(e: JsonParseException): Exception =
        HbkApiParseError(e)

    /**
     * Returning null here sends every HTTP failure down the default path.
     */
    protected open fun mapHttpExceptionExtra(e: HttpException, code: Int, message: String, url: String?): Exception? =
        null
}
