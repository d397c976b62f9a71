/*
 * Parses ISO date-time text that carries an offset or zone into epoch milliseconds, so
 * "1970-01-01T00:00:01Z" gives 1000; malformed text throws DateTimeParseException.
 */
package jp.melrovio.lib.data.source.mapper

import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeParseException

object ISO8601EpochTimeMapper : EpochTimeMapper {
    private val timeFormatter: DateTimeFormatter = DateTimeFormatter.ISO_DATE_TIME

    @Throws(DateTimeParseException::class)
    override fun map(text:String):Long {
        val time = ZonedDateTime.parse(text, timeFormatter)
        return time.toInstant().toEpochMilli()
    }
}
