/*
 * Maps each element in order with the item mapper; a null or empty response yields an empty list.
 */
package jp.melrovio.hibiki.data.source.common.mapper

open class ApiListResponseMapper<X, Y>(
    protected val itemMapper: ApiResponseMapper<X, Y>
) {

    open fun mapList(response: List<X>?): List<Y> =
        if (response.isNullOrEmpty()) {
            emptyList()
        } else {
            response.map {
                itemMapper.map(it)
            }
        }
}
