/*
 * Wraps one episode part as a list row of kind EPISODE_PART.
 */
package jp.melrovio.hibiki.feature.programdetail

import jp.melrovio.hibiki.model.HbkPart

class ProgramDetailEpisodePartItem(val episodePart: HbkPart) : ProgramDetailItem(Kind.EPISODE_PART) {

}
