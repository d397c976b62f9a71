/*
 * Row model with kind NO_SEGMENT, no payload, default span.
 */
package jp.melrovio.hibiki.feature.programdetail

class ProgramDetailNoSegmentItem : ProgramDetailItem(ProgramDetailItem.Kind.NO_SEGMENT)
