/*
 * A rectangle ad list row keyed by key; info is outside data-class equality.
 */
package jp.melrovio.hibiki.feature.programcontent

import jp.melrovio.hibiki.model.AdfRectangleInfo

/**
 * 広告
 */
data class ProgramContentAdRectangleItem(
    val key: String,
) : ProgramContentItem(Kind.AD_RECTANGLE) {

    var info: AdfRectangleInfo? = null
}
