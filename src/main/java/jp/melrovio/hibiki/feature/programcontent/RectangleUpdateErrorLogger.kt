/*
 * Error callback that logs a failed ad update's Throwable through Timber.
 */
package jp.melrovio.hibiki.feature.programcontent

import timber.log.Timber

/**
 * 広告更新のエラーログ出力
 */
internal object RectangleUpdateErrorLogger : (Throwable) -> Unit {

    override fun invoke(t: Throwable) {
        Timber.e(t, "onError")
    }
}
