/*
 * Converts a catalog program entity, with its nested segments, links, casts and episode, into an
 * HbkProgram. map handles the scalar fields itself and hands each nested part to another mapper:
 * CatalogApiLinkMapper and CatalogApiCastMapper for lists, CatalogApiEpisodeMapper.mapIf for the
 * episode, and the private mapSegmentList for segments. mapSegmentList in turn uses mapSegment,
 * and mapSegment uses CatalogApiPartMapper.mapList for each segment's parts.
 * CatalogApiProgramSearchResponseMapper receives this object and calls map for each search result.
 */
package jp.melrovio.hibiki.data.source.catalog.mapper

import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiProgram
import jp.melrovio.hibiki.data.source.common.mapper.AbsApiResponseMapper
import jp.melrovio.hibiki.data.source.common.mapper.ApiResponseMapper
import jp.melrovio.hibiki.model.HbkProgram

internal object CatalogApiProgramMapper : AbsApiResponseMapper("program"),
  ApiResponseMapper<CatalogApiProgram, HbkProgram> {

  override fun map(response: CatalogApiProgram): HbkProgram {
    // The *_flg fields are compared with == true instead of going through required, so a null flag
    // and a false flag both become false. user_favorite_flg is the exception: it goes through
    // optional under a key without the "program." prefix.
    return HbkProgram(
      accessId = required("program.access_id", response.access_id),
      id = required("program.id", response.id),
      name = required("program.name", response.name),
      nameKana = required("program.name_kana", response.name_kana),
      dayOfWeek = required("program.day_of_week", response.day_of_week),
      description = required("program.description", response.description),
      pcImageUrl = optional("program.pc_image_url", response.pc_image_url),
      spImageUrl = optional("program.sp_image_url", response.sp_image_url),
      onAirInfo = required("program.onair_information", response.onair_information),
      messageFormUrl = optional("program.message_form_url", response.message_form_url),
      isNewProgram = response.new_program_flg == true,
      isPickupProgram = response.pickup_program_flg == true,
      isOriginalProgram = response.original_program_flg == true,
      copyright = required("program.copyright", response.copyright),
      hashTag = required("program.hash_tag", response.hash_tag),
      shareText = required("program.share_text", response.share_text),
      shareUrl = required("program.share_url", response.share_url),
      cast = required("program.cast", response.cast),
      publishStartAt = optionalDateTime("program.publish_start_at", response.publish_start_at),
      publishEndAt = optionalDateTime("program.publish_end_at", response.publish_end_at),
      updatedAt = optionalDateTime("program.updated_at", response.updated_at),
      episodeUpdatedAt = optionalDateTime("program.episode_updated_at", response.episode_updated_at),
      isUpdated = response.update_flg == true,
      episode = CatalogApiEpisodeMapper.mapIf(response.episode),
      hasChapter = response.chapter_flg == true,
      hasAdditionalVideo = response.additional_video_flg == true,
      isFavorite = optional("user_favorite_flg", response.user_favorite_flg),
      programLinkList = CatalogApiLinkMapper.mapList(response.program_links),
      castList = CatalogApiCastMapper.mapList(response.casts),
      segmentList = mapSegmentList(response.segments),
    )
  }

  /**
   * Builds one HbkProgram.Segment. Its id and name are keyed "segment.*" while its timestamps are
   * keyed "program.segment.*", and its parts list is empty when segment_parts is null or empty.
   */
  private fun mapSegment(
    response: CatalogApiProgram.Segment,
  ): HbkProgram.Segment {
    return HbkProgram.Segment(
      id = required("segment.id", response.id),
      name = required("segment.name", response.name),
      parts = CatalogApiPartMapper.mapList(response.segment_parts),
      publishStartAt = optionalDateTime(
        "program.segment.publish_start_at",
        response.publish_start_at
      ),
      publishEndAt = optionalDateTime(
        "program.segment.publish_end_at",
        response.publish_end_at
      ),
      updatedAt = optionalDateTime("program.segment.updated_at", response.updated_at),
    )
  }

  /**
   * Uses the same rule as the public mapList helpers, where null or empty gives an empty list. It
   * stays private because segments are mapped only from inside map.
   */
  private fun mapSegmentList(response: List<CatalogApiProgram.Segment>?): List<HbkProgram.Segment> {
    return if (!response.isNullOrEmpty()) response.map(::mapSegment) else emptyList()
  }
}
