/*
 * Parses date-time text in a configurable pattern into epoch milliseconds. If the text lacks a
 * trailing offset, +09:00 is appended. The whole string is then parsed with the base pattern
 * followed by an offset field, and any missing time fields default to zero.
 */
package jp.melrovio.hibiki.data.source.common.mapper

import java.util.regex.Pattern
import jp.melrovio.lib.data.source.mapper.EpochTimeMapper
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeFormatterBuilder
import org.threeten.bp.temporal.ChronoField

class LocalDateTimeMapper(baseFormat: String = "yyyy/MM/dd HH:mm:ss") : EpochTimeMapper {

    val format: String

    private val formatter: DateTimeFormatter
    init {
        format = baseFormat + "XXX"
        // The defaults let a date-only base pattern such as "yyyy/MM/dd" parse as midnight.
        formatter = DateTimeFormatterBuilder()
            .appendPattern(format)
            .parseDefaulting(ChronoField.HOUR_OF_DAY, 0L)
            .parseDefaulting(ChronoField.MINUTE_OF_HOUR, 0L)
            .parseDefaulting(ChronoField.SECOND_OF_MINUTE, 0L)
            .parseDefaulting(ChronoField.NANO_OF_SECOND, 0L)
            .parseDefaulting(ChronoField.OFFSET_SECONDS, 0L)
            .toFormatter()
    }

    override fun map(text: String): Long {
        // For example, "2020/01/02 03:04:05" becomes "2020/01/02 03:04:05+09:00", which is
        // 2020-01-01T18:04:05Z.
        val timeZoned = if (!PATTERN_TIMEZONE.matcher(text).matches()) {
           text + DEFAULT_TIMEZONE
        } else {
            text
        }
        val time = ZonedDateTime.parse(timeZoned, formatter)
        return time.toInstant().toEpochMilli()
    }

    companion object {
        private const val DEFAULT_TIMEZONE = "+09:00"
        private val PATTERN_TIMEZONE = Pattern.compile("^.*[+\\-]\\d{2}:?\\d{2}$")
    }
}
