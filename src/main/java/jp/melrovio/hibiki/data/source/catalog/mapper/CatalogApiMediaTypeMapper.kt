/*
 * Turns a raw integer media type id into HbkMediaType and rejects ids that HbkMediaType.byId does
 * not recognize.
 */
package jp.melrovio.hibiki.data.source.catalog.mapper

import jp.melrovio.hibiki.data.source.common.mapper.AbsApiResponseMapper
import jp.melrovio.hibiki.data.source.common.mapper.ApiResponseMapper
import jp.melrovio.hibiki.model.HbkMediaType
import jp.melrovio.hibiki.model.error.HbkApiResponseParseError

object CatalogApiMediaTypeMapper : AbsApiResponseMapper("media_type"), ApiResponseMapper<Int, HbkMediaType> {
    override fun map(response: Int): HbkMediaType {
        // An unrecognized id, say 99 if byId returns null for it, throws HbkApiResponseParseError
        // with the field name and the id as text.
        return HbkMediaType.byId(response) ?: throw HbkApiResponseParseError("media_type", response.toString())
    }

    fun mapIf(response: Int?): HbkMediaType? {
        response ?: return null
        return map(response)
    }
}
