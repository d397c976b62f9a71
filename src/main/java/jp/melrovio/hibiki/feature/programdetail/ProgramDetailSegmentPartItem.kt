/*
 * Row model of kind SEGMENT_PART wrapping one HbkPart.
 */
package jp.melrovio.hibiki.feature.programdetail

import jp.melrovio.hibiki.model.HbkPart

class ProgramDetailSegmentPartItem(public val segmentPart: HbkPart) : ProgramDetailItem(ProgramDetailItem.Kind.SEGMENT_PART)
