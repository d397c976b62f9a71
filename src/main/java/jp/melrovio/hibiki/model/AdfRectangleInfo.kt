/*
 * Bundles a string key with an Adfurikun rectangle ad and its ad info as a single value.
 */
package jp.melrovio.hibiki.model

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangle
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangleAdInfo

data class AdfRectangleInfo(val key: String, val rectangle: AdfurikunRectangle, val adInfo: AdfurikunRectangleAdInfo) {
}
