/*
 * Turns a millisecond duration into h:mm:ss or m:ss text, rounded to the nearest second. The class
 * and format are open, so subclasses can change the output.
 */
package jp.melrovio.hibiki.feature.parts.formatter

/**
 * ミリ秒をフォーマットするだけのクラス。
 * いまはミリ秒だけフォーマットする点がポイント。
 */
open class DurationFormatter @JvmOverloads constructor(private val longFormat: String = "%d:%02d:%02d", private val shortFormat: String = "%d:%02d") {

    open fun format(ms: Long, forceHour: Boolean = false): String {
        // Adding 500 rounds half up, so 59,500 ms becomes 60 s and prints "1:00".
        val totalSeconds = (ms + 500) / 1000 // ミリ秒なので四捨五入

        val second = totalSeconds % 60
        val totalMinutes = totalSeconds / 60
        val minute = totalMinutes % 60
        val hour = totalMinutes / 60

        // The hour field is shown only when the duration reaches an hour or forceHour is set.
        return if (hour > 0 || forceHour) {
            String.format(longFormat, hour, minute, second)
        } else {
            String.format(shortFormat, minute, second)
        }
    }
}
