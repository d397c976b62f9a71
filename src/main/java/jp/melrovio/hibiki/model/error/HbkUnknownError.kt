/*
 * Fallback HbkErrorParser uses for any Exception that matches no more specific case.
 */
package jp.melrovio.hibiki.model.error

class HbkUnknownError(val e: Exception): HbkError("Unknown Error", e)
