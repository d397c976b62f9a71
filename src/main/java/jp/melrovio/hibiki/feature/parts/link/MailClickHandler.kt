/*
 * Handles a mail click: after checking the item, it logs a tap event and opens the mail URL in the
 * in-app web view with an empty title.
 */
package jp.melrovio.hibiki.feature.parts.link

import android.app.Activity
import java.util.concurrent.TimeUnit
import jp.melrovio.hibiki.feature.webview.WebviewActivity
import jp.melrovio.hibiki.utils.LogSenderWrapper

abstract class MailClickHandler<in T> : AbsClickHandler<T>(1, TimeUnit.SECONDS) {
    override fun handle(activity: Activity, item: T): Boolean {
        val programId = getProgramId(item)
        val mailUrl = getUrl(item)
        // A zero program id or a blank URL returns false, so preExec, the log and postExec are all
        // skipped.
        if (programId == 0 || mailUrl.isNullOrBlank()) {
            return false
        }
        preExec(item)
        sendLog(item, programId, mailUrl)
        WebviewActivity.show(activity, "", mailUrl, 7)
        return true
    }

    protected abstract fun getProgramId(item: T): Int

    protected abstract fun getUrl(item: T): String?

    protected open fun sendLog(item: T, programId: Int, mailUrl: String) {
        LogSenderWrapper.sendEvent("tap", "program_message", programId.toString())
    }
}
