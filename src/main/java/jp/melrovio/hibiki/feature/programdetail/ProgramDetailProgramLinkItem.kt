/*
 * Row model of kind PROGRAM_LINK wrapping one HbkLink.
 */
package jp.melrovio.hibiki.feature.programdetail

import jp.melrovio.hibiki.model.HbkLink

class ProgramDetailProgramLinkItem(public val programLink: HbkLink) : ProgramDetailItem(ProgramDetailItem.Kind.PROGRAM_LINK)
