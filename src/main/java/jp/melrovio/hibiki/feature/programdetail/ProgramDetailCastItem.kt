/*
 * Wraps one cast member as a list row of kind CAST.
 */
package jp.melrovio.hibiki.feature.programdetail

import jp.melrovio.hibiki.model.HbkCast

class ProgramDetailCastItem(val cast: HbkCast) : ProgramDetailItem(Kind.CAST, 1) {

}
