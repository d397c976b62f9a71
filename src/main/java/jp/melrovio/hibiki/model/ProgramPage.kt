/*
 * Holds one page of programs with its page number, size and an optional total count.
 */
package jp.melrovio.hibiki.model

data class ProgramPage(
    val totalCount: Int?,
    val page: Int,
    val size: Int,
    val programList: List<ProgramInfo>,
)
