/*
 * Ties the active player operators to PrimaryPlayerService by fixing it as the service class.
 */
package jp.melrovio.hibiki.feature.videoplayer

abstract class PrimaryActivePlayerOperator(
    tag: String
) : BackgroundActivePlayerOperator(
    tag = tag,
    serviceClazz = PrimaryPlayerService::class.java
)
