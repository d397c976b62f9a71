/*
 * Handles a Twitter click: after checking the item, it logs a screen view and a view event, then
 * asks MainActivity to show the program's Twitter timeline.
 */
package jp.melrovio.hibiki.feature.parts.link

import android.app.Activity
import java.util.concurrent.TimeUnit
import jp.melrovio.hibiki.feature.main.MainActivity
import jp.melrovio.hibiki.utils.LogSenderWrapper

abstract class TwitterClickHandler<in T> : AbsClickHandler<T>(1L, TimeUnit.SECONDS) {
    override fun handle(activity: Activity, item: T): Boolean {
        val programId = getProgramId(item)
        val programName = getProgramName(item)
        val hashTag = getHashTag(item)
        // A zero program id or a missing name or hashtag returns false, skipping preExec, logging
        // and postExec.
        if (programId == 0 || programName == null || hashTag == null) {
            return false
        }
        preExec(item)
        sendLog(item, programId, programName, hashTag)
        (activity as MainActivity).navigateToTwitterTimeline(programId, programName, hashTag)
        return true
    }

    protected abstract fun getProgramId(item: T): Int

    protected abstract fun getProgramName(item: T): String?

    protected abstract fun getHashTag(item: T): String?

    protected open fun sendLog(item: T, programId: Int, programName: String, hashTags: String) {
        // The parameters are unused here, so the default logs the same screen and event for every
        // item.
        LogSenderWrapper.sendScreen("twitter_timeline", this)
        LogSenderWrapper.sendEvent("view", "view_twitter_timeline", "")
    }
}
