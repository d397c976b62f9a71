/*
 * Row model of kind TITLE holding one title string.
 */
package jp.melrovio.hibiki.feature.programdetail

class ProgramDetailTitleItem(public val title: String) : ProgramDetailItem(ProgramDetailItem.Kind.TITLE)
