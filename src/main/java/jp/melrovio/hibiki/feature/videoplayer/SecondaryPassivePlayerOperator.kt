/*
 * Ties the passive player operators to SecondaryPlayerService by fixing it as the service class.
 */
package jp.melrovio.hibiki.feature.videoplayer

abstract class SecondaryPassivePlayerOperator(
    tag: String
) : BackgroundPassivePlayerOperator(
    tag = tag,
    serviceClazz = SecondaryPlayerService::class.java
)
