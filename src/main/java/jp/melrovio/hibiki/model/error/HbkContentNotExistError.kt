/*
 * Content error with no cause, always carrying the fixed message "No Content".
 */
package jp.melrovio.hibiki.model.error

class HbkContentNotExistError : HbkContentError("No Content")
