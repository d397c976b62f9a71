/*
 * Maps a catalog playlist entity to HbkPlaylist, passing both its token and its playlist_url
 * through required. The model names the URL field url, but its key keeps the JSON name
 * "playlist.playlist_url".
 */
package jp.melrovio.hibiki.data.source.catalog.mapper

import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiPlaylist
import jp.melrovio.hibiki.data.source.common.mapper.AbsApiResponseMapper
import jp.melrovio.hibiki.data.source.common.mapper.ApiResponseMapper
import jp.melrovio.hibiki.model.HbkPlaylist

internal object CatalogApiPlaylistMapper : AbsApiResponseMapper("playlist"),
  ApiResponseMapper<CatalogApiPlaylist, HbkPlaylist> {

  override fun map(response: CatalogApiPlaylist): HbkPlaylist {
    return HbkPlaylist(
      token = required("playlist.token", response.token),
      url = required("playlist.playlist_url", response.playlist_url),
    )
  }

}
