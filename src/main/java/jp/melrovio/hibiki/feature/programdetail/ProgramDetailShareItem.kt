/*
 * Payload-free SHARE row, the only row here with span 1.
 */
package jp.melrovio.hibiki.feature.programdetail

class ProgramDetailShareItem : ProgramDetailItem(ProgramDetailItem.Kind.SHARE, 1)
