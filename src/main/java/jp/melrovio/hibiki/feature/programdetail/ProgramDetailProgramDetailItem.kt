/*
 * Row model of kind PROGRAM_DETAIL wrapping one HbkProgram.
 */
package jp.melrovio.hibiki.feature.programdetail

import jp.melrovio.hibiki.model.HbkProgram

class ProgramDetailProgramDetailItem(public val program: HbkProgram) : ProgramDetailItem(ProgramDetailItem.Kind.PROGRAM_DETAIL)
