/*
 * Holds a numeric result and optional text; only result appears in the message.
 */
package jp.melrovio.hibiki.model.error

class HbkOperationError(
    val result: Int,
    val errorMessage: String?
): HbkError("operation failed: result=$result")
