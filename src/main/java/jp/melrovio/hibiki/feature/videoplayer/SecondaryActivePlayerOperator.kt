/*
 * Ties the active player operators to SecondaryPlayerService by fixing it as the service class.
 */
package jp.melrovio.hibiki.feature.videoplayer

abstract class SecondaryActivePlayerOperator(
    tag: String
) : BackgroundActivePlayerOperator(
    tag = tag,
    serviceClazz = SecondaryPlayerService::class.java
)
