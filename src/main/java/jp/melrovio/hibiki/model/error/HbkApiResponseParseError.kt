/*
 * Open API error carrying the response field name and value, both written into its message.
 */
package jp.melrovio.hibiki.model.error

open class HbkApiResponseParseError(
    val field: String,
    val value: String?
): HbkApiError("API response invalid: $field: $value")
