/*
 * Maps a user auth response into UserAuth. It is the only mapper here whose timestamp goes through
 * requiredDateTime rather than optionalDateTime. The model names that field expireAt, while its
 * key keeps the JSON name "user_auth.expired_at".
 */
package jp.melrovio.hibiki.data.source.catalog.mapper

import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiUserAuth
import jp.melrovio.hibiki.data.source.common.mapper.AbsApiResponseMapper
import jp.melrovio.hibiki.data.source.common.mapper.ApiResponseMapper
import jp.melrovio.hibiki.model.UserAuth

internal object CatalogApiUserAuthMapper : AbsApiResponseMapper("user_auth"),
  ApiResponseMapper<CatalogApiUserAuth, UserAuth> {

  override fun map(response: CatalogApiUserAuth): UserAuth =
    UserAuth(
      id = required("user_auth.id", response.id),
      accessToken = required("user_auth.access_token", response.access_token),
      expireAt = requiredDateTime("user_auth.expired_at", response.expired_at),
      name = required("user_auth.name", response.name),
    )

}
