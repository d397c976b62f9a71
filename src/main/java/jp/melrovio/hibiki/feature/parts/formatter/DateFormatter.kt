/*
 * Formats epoch milliseconds as a date string in the Asia/Tokyo zone with a configurable pattern,
 * "yyyy.MM.dd" by default. Each instance builds its formatter once, and formatIf passes null
 * through unchanged.
 */
package jp.melrovio.hibiki.feature.parts.formatter

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeFormatterBuilder
import org.threeten.bp.temporal.ChronoField

/**
 * 日付をフォーマットするクラス。
 */
class DateFormatter @JvmOverloads constructor(private val format: String = "yyyy.MM.dd") {

    /**
     * These defaults fill missing time and offset fields with zero. They only take effect when
     * this formatter parses text and play no part in format.
     */
    private val formatter: DateTimeFormatter = DateTimeFormatterBuilder()
            .appendPattern(format)
            .parseDefaulting(ChronoField.HOUR_OF_DAY, 0)
            .parseDefaulting(ChronoField.MINUTE_OF_HOUR, 0)
            .parseDefaulting(ChronoField.SECOND_OF_MINUTE, 0)
            .parseDefaulting(ChronoField.NANO_OF_SECOND, 0)
            .parseDefaulting(ChronoField.OFFSET_SECONDS, 0)
            .toFormatter()

    /**
     * The fixed zone makes the printed date the Tokyo calendar day, whatever the device's time
     * zone.
     */
    fun format(ms: Long): String = ZonedDateTime.ofInstant(Instant.ofEpochMilli(ms), ZONE_ID).format(formatter)

    // nullable対応
    fun formatIf(ms: Long?): String? = ms?.let { format(it) }

    companion object {
        private val ZONE_ID = ZoneId.of("Asia/Tokyo")
    }
}
