/*
 * Row model for a program detail list carrying one information entry.
 */
package jp.melrovio.hibiki.feature.programdetail

import jp.melrovio.hibiki.model.HbkProgramInformation

class ProgramDetailInfoItem(public val info: HbkProgramInformation) : ProgramDetailItem(ProgramDetailItem.Kind.INFO) {
}
