/*
 * A list row of kind FAVOURITE that holds the user's favorite flag.
 */
package jp.melrovio.hibiki.feature.programdetail

class ProgramDetailFavoriteItem(val userFavoriteFlg: Boolean) : ProgramDetailItem(Kind.FAVOURITE, 1) {

}
