/*
 * Load failure with no error detail, using a fixed message.
 */
package jp.melrovio.hibiki.model.exception

class AdfLoadUnknownException : AdfException("Load Failed: unknown")
