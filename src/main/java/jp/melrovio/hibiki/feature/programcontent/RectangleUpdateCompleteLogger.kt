/*
 * Completion callback that logs ad updates at error level through Timber.
 */
package jp.melrovio.hibiki.feature.programcontent

import timber.log.Timber

/**
 * 広告更新完了 ログ出力
 */
internal object RectangleUpdateCompleteLogger : () -> Unit {

    override fun invoke() {
        Timber.e("onComplete")
    }
}
