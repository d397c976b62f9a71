/*
 * Holds one page of program results together with the total count, page number and page size.
 */
package jp.melrovio.hibiki.model

data class HbkProgramSearch(
    val totalCount: Int,
    val page: Int,
    val size: Int,
    val programList: List<HbkProgram>
)
