/*
 * A list row of kind DIVIDER that carries no data of its own.
 */
package jp.melrovio.hibiki.feature.programdetail

class ProgramDetailDividerItem() : ProgramDetailItem(Kind.DIVIDER) {

}
