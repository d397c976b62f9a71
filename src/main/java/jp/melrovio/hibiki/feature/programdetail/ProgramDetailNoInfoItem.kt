/*
 * Row model with kind NO_INFO and no payload, default span.
 */
package jp.melrovio.hibiki.feature.programdetail

class ProgramDetailNoInfoItem : ProgramDetailItem(ProgramDetailItem.Kind.NO_INFO)
