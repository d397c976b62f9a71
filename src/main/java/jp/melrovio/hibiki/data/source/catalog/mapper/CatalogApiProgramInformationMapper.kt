/*
 * Maps a catalog program information entity into HbkProgramInformation. Only id, day, name and
 * description pass through required. The HTML description, image URL, kind, link fields and target
 * go through optional, the nested image info is converted by CatalogApiImageInfoMapper.mapIf
 * first, and the three timestamps go through optionalDateTime. Unlike the news mapper, kind is
 * read through optional here.
 */
package jp.melrovio.hibiki.data.source.catalog.mapper

import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiProgramInformation
import jp.melrovio.hibiki.data.source.common.mapper.AbsApiResponseMapper
import jp.melrovio.hibiki.data.source.common.mapper.ApiResponseMapper
import jp.melrovio.hibiki.model.HbkProgramInformation

internal object CatalogApiProgramInformationMapper : AbsApiResponseMapper("program_information"),
  ApiResponseMapper<CatalogApiProgramInformation, HbkProgramInformation> {

  override fun map(response: CatalogApiProgramInformation): HbkProgramInformation {
    // Every key carries the "program_information" prefix that matches the root name given to
    // AbsApiResponseMapper, for example "program_information.link_url" for link_url.
    return HbkProgramInformation(
      id = required("program_information.id", response.id),
      day = required("program_information.day", response.day),
      name = required("program_information.name", response.name),
      description = required("program_information.description", response.description),
      htmlDescription = optional(
        "program_information.html_description",
        response.html_description
      ),
      spImageUrl = optional("program_information.sp_image_url", response.sp_image_url),
      spImageInfo = optional(
        "program_information.sp_image_info",
        CatalogApiImageInfoMapper.mapIf(response.sp_image_info)
      ),
      kind = optional("program_information.kind", response.kind),
      linkUrl = optional("program_information.link_url", response.link_url),
      target = optional("program_information.target", response.target),
      appLinkUrl = optional("program_information.app_link_url", response.app_link_url),
      publishStartAt = optionalDateTime(
        "program_information.publish_start_at",
        response.publish_start_at
      ),
      publishEndAt = optionalDateTime(
        "program_information.publish_end_at",
        response.publish_end_at
      ),
      updatedAt = optionalDateTime(
        "program_information.updated_at",
        response.updated_at
      ),
    )
  }

}
