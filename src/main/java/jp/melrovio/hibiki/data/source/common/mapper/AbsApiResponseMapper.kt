/*
 * Base for mappers that turn raw API response fields into model values. Subclasses call the
 * required and optional helpers per field. A field that is missing, holds the text "null", is an
 * empty map or is an unparseable date becomes an HbkApiResponseParseError naming the field and
 * value. Date strings become epoch milliseconds through the injected EpochTimeMapper,
 * LocalDateTimeMapper by default.
 */
package jp.melrovio.hibiki.data.source.common.mapper

import jp.melrovio.hibiki.model.error.HbkApiResponseParseError
import jp.melrovio.lib.data.source.mapper.EpochTimeMapper

abstract class AbsApiResponseMapper(
    protected val tag: String,
    protected val epochTimeMapper: EpochTimeMapper = LocalDateTimeMapper()
) {

    protected open fun error(name: String, value: String): Throwable =
        HbkApiResponseParseError(name, value)

    protected open fun errorNull(name: String): Throwable =
        error(name, "null")

    protected open fun errorEmpty(name: String): Throwable =
        error(name, "empty")

    protected fun fixString(value: String?): String? =
        when {
            value == null -> null
            // Any casing counts, so "NULL" or "Null" is treated as absent.
            value.equals("null", ignoreCase = true) -> null
            else -> value
        }

    protected fun <T : Any> required(name: String, value: T?): T =
        value ?: throw errorNull(name)

    protected fun requiredString(name: String, value: String?): String =
        fixString(value) ?: throw errorNull(name)

    /**
     * Null throws errorNull; a non-null but empty map throws errorEmpty.
     */
    protected fun <T : Map<*, *>> requiredNotEmpty(name: String, value: T?): T =
        (value ?: throw errorNull(name)).also {
            if (it.isEmpty()) {
                throw errorEmpty(name)
            }
        }

    protected fun optionalString(name: String, value: String?): String? =
        fixString(value)

    protected fun mapDateTime(name: String, value: String): Long {
        try {
            return epochTimeMapper.map(value)
        } catch (e: Exception) {
            // The error is built directly, so an override of error() is not applied to date
            // failures.
            throw HbkApiResponseParseError(name, value)
        }
    }
    protected fun requiredDateTime(name: String, value: String?): Long =
        optionalDateTime(name, value) ?: throw errorNull(name)

    /**
     * Only a real null returns null. The text "null" is not filtered, so requiredDateTime("x",
     * "null") fails in parsing with value "null" rather than with errorNull.
     */
    protected fun optionalDateTime(name: String, value: String?): Long? =
        value?.let { mapDateTime(name, value) }

    protected fun isHttps(url: String?): Boolean =
        (url?.isNotBlank() == true) && url.startsWith("https://")

    protected fun <T> optional(name: String, value: T?): T? =
        value
}
