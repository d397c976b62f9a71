/*
 * Values MultiPlayerViewModel derives to say which video source, if any, is shown.
 */
package jp.melrovio.hibiki.feature.programdetail

enum class ActiveVideoContent {
    NONE,
    PRIMARY,
    SECONDARY
}
