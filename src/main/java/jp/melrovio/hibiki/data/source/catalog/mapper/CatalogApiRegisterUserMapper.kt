/*
 * Maps a user registration response into HbkRegisterUser. The name is held to the required check,
 * while the id is left to the optional helper, so the two fields are mapped under different rules.
 */
package jp.melrovio.hibiki.data.source.catalog.mapper

import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiRegisterUser
import jp.melrovio.hibiki.data.source.common.mapper.AbsApiResponseMapper
import jp.melrovio.hibiki.data.source.common.mapper.ApiResponseMapper
import jp.melrovio.hibiki.model.HbkRegisterUser

internal object CatalogApiRegisterUserMapper : AbsApiResponseMapper("register_user"),
  ApiResponseMapper<CatalogApiRegisterUser, HbkRegisterUser> {

  override fun map(response: CatalogApiRegisterUser): HbkRegisterUser {
    return HbkRegisterUser(
      id = optional("register_user.id", response.id),
      name = required("register_user.name", response.name),
    )
  }

}
