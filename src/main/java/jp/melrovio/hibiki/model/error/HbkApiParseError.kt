/*
 * Wraps a possibly null exception, kept as both field e and cause, under a fixed message.
 */
package jp.melrovio.hibiki.model.error

class HbkApiParseError(
    val e: Exception?
): HbkApiError("Api Parse Error", e)
