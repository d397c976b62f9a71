/*
 * Contract for converting one API response value X into a model Y.
 */
package jp.melrovio.hibiki.data.source.common.mapper

interface ApiResponseMapper<X, Y> {
    fun map(response: X): Y
}
