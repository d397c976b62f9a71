/*
 * Checks the catalog mappers on entities parsed by Gson. It covers how dates with and without an
 * offset are read, how absent optional fields become nulls, empty lists or false, and how a
 * missing required field or a bad image block raises HbkApiResponseParseError. The error's field
 * holds the dotted path of the offending value. The tests run on the plain JVM without
 * Robolectric.
 */
package jp.melrovio.hibiki.data.source

import com.google.gson.Gson
import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiHomeResponse
import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiProgram
import jp.melrovio.hibiki.data.source.catalog.mapper.CatalogApiBannerMapper
import jp.melrovio.hibiki.data.source.catalog.mapper.CatalogApiHomeResponseMapper
import jp.melrovio.hibiki.data.source.catalog.mapper.CatalogApiProgramMapper
import jp.melrovio.hibiki.model.error.HbkApiResponseParseError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.threeten.bp.Instant

class CatalogApiMapperTest {
    private val gson = Gson()

    /**
     * Converts an ISO instant into the epoch millis that the mapped model holds.
     */
    private fun millis(iso: String) = Instant.parse(iso).toEpochMilli()

    @Test
    fun homeResponseReadsDatesWithoutOffsetAsJapanTime() {
        val json = """{"todays_day_of_week": 3, "top_banners": [
            {"id": 1, "name": "a", "kind": 2, "app_link_url": "",
             "publish_start_at": "2020/01/02 03:04:05", "publish_end_at": "2020/01/02 03:04:05+00:00",
             "sp_image_info": {"width": 640, "height": 360}},
            {"id": 2, "name": "b", "kind": 1, "app_link_url": ""}]}"""
        val home = CatalogApiHomeResponseMapper(CatalogApiBannerMapper)
            .map(gson.fromJson(json, CatalogApiHomeResponse::class.java))

        assertEquals(3, home.dayOfWeek)
        val (first, second) = home.bannerList
        // A date without an offset is read as UTC+9: 03:04:05 on Jan 2 in Japan is 18:04:05 UTC on
        // Jan 1.
        assertEquals(millis("2020-01-01T18:04:05Z"), first.publishStartAt)
        // An explicit +00:00 offset is kept, so the same wall time is read as UTC.
        assertEquals(millis("2020-01-02T03:04:05Z"), first.publishEndAt)
        assertEquals(360, first.spImageInfo?.height)
        // A banner without image info or publish dates maps these to null instead of failing.
        assertNull(second.spImageInfo)
        assertNull(second.publishStartAt)
    }

    @Test
    fun programMapsFlagsAndListsAndNamesAMissingRequiredField() {
        val json = """{"access_id": "p1", "id": 7, "name": "n", "name_kana": "k", "day_of_week": 1,
            "description": "d", "onair_information": "Mon", "copyright": "c", "hash_tag": "#h",
            "share_text": "s", "share_url": "u", "cast": "x", "update_flg": true,
            "episode": {"id": 3, "name": "e", "media_type": 1, "video": {"id": 9, "live_flg": false}}}"""
        val program = CatalogApiProgramMapper.map(gson.fromJson(json, CatalogApiProgram::class.java))

        assertEquals("Mon", program.onAirInfo)
        assertTrue(program.isUpdated)
        // Absent flags and lists give false, null or empty collections; no exception is thrown.
        assertFalse(program.hasChapter)
        assertNull(program.isFavorite)
        assertTrue(program.castList.isEmpty() && program.segmentList.isEmpty())
        assertEquals(9, program.episode?.video?.id)
        // An episode without parts maps to an empty parts list.
        assertTrue(program.episode!!.parts.isEmpty())

        val missing = gson.fromJson(json.replace("\"copyright\": \"c\",", ""), CatalogApiProgram::class.java)
        val error = runCatching { CatalogApiProgramMapper.map(missing) }.exceptionOrNull()
        // The field path prefixes the name with "program.".
        assertEquals("program.copyright", (error as HbkApiResponseParseError).field)
    }

    @Test
    fun imageInfoWithoutHeightFailsTheBanner() {
        val json = """{"todays_day_of_week": 3, "top_banners": [{"id": 1, "name": "a", "kind": 2,
            "app_link_url": "", "sp_image_info": {"width": 640}}]}"""
        val error = runCatching {
            CatalogApiHomeResponseMapper(CatalogApiBannerMapper)
                .map(gson.fromJson(json, CatalogApiHomeResponse::class.java))
        }.exceptionOrNull()
        // Image info without a height fails the whole home mapping and reports
        // "image_info.height".
        assertEquals("image_info.height", (error as HbkApiResponseParseError).field)
    }
}
