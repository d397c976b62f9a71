/*
 * Row model of kind ON_AIR holding one text string.
 */
package jp.melrovio.hibiki.feature.programdetail

class ProgramDetailOnAirItem(public val onAir: String) : ProgramDetailItem(ProgramDetailItem.Kind.ON_AIR)
