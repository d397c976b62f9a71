/*
 * Ties the passive player operators to PrimaryPlayerService by fixing it as the service class.
 */
package jp.melrovio.hibiki.feature.videoplayer

abstract class PrimaryPassivePlayerOperator(
    tag: String
) : BackgroundPassivePlayerOperator(
    tag = tag,
    serviceClazz = PrimaryPlayerService::class.java
)
