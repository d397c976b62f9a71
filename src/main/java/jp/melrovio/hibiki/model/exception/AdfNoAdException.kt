package jp.melrovio.hibiki.model.exception

/**
 * 広告がない
 */
open class AdfNoAdException(
    message: String?
) : AdfException(message ?: "no ad")
