/*
 * Shares in two stages: handle validates the item, logs the tap and opens ShareEditDialogFragment
 * with a prefilled message. The edited text comes back only when the host forwards fragment
 * results to onFragmentResult, which then launches a plain-text ACTION_SEND chooser. The message
 * travels in the result bundle, not in a field.
 */
package jp.melrovio.hibiki.feature.parts.link

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import java.util.concurrent.TimeUnit
import jp.melrovio.hibiki.feature.share.edit.ShareEditDialogFragment
import jp.melrovio.hibiki.utils.LogSenderWrapper
import timber.log.Timber

abstract class ShareClickHandler<in T> : AbsClickHandler<T>(1L, TimeUnit.SECONDS) {

    override fun handle(activity: Activity, item: T): Boolean {
        val programId = getProgramId(item)
        val text = getText(item)
        val url = getUrl(item)
        val hashTags = getHashTags(item)
        // All three strings must be non-null here, yet makeShareMessage still skips nulls because
        // it calls the getters again.
        if (activity !is AppCompatActivity || programId == 0 || text == null || url == null || hashTags == null) {
            return false
        }
        preExec(item)
        sendLog(item, programId, text, url, hashTags)
        onShareSelected(item)
        return true
    }

    protected abstract fun getProgramId(item: T): Int

    protected abstract fun getText(item: T): String?

    protected abstract fun getUrl(item: T): String?

    protected abstract fun getHashTags(item: T): String?

    protected open fun sendLog(item: T, programId: Int, text: String, url: String, hashTags: String) {
        LogSenderWrapper.sendEvent("tap", "program_share", programId.toString())
    }

    fun onFragmentResult(key: String, bundle: Bundle) {
        // Only the "_share_edit" key is acted on; other result keys are ignored.
        when (key) {
            "_share_edit" -> onShareEditResult(key, bundle)
        }
    }

    private fun onShareEditResult(requestKey: String, result: Bundle) {
        val message = ShareEditDialogFragment.getMessage(result) ?: return
        onShareEdit(message)
    }

    private fun add(builder: StringBuilder, value: String?) {
        if (value == null) {
            return
        }
        // A space goes in only between values, so skipped nulls leave no leading or doubled
        // spaces.
        if (builder.isNotEmpty()) {
            builder.append(' ')
        }
        builder.append(value)
    }

    private fun makeShareMessage(item: T): String {
        // Joins text, URL and tags; for example "Hi", "u" and "#t" give "Hi u #t". 256 is only the
        // starting capacity.
        val builder = StringBuilder(256)
        add(builder, getText(item))
        add(builder, getUrl(item))
        add(builder, getHashTags(item))
        return builder.toString()
    }

    private fun onShareSelected(item: T) {
        // The activity is fetched again from getActivity rather than passed on from handle.
        val activity = getActivity()
        if (activity !is AppCompatActivity) {
            return
        }
        val message = makeShareMessage(item)
        ShareEditDialogFragment.show(message, activity.supportFragmentManager)
    }

    private fun onShareEdit(message: String) {
        val activity = getActivity() ?: return
        // A missing share target or any other launch failure is logged as a warning.
        try {
            Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, message)
                type = "text/plain"
            }.also {
                activity.startActivity(Intent.createChooser(it, null))
            }
        } catch (ex: Exception) {
            Timber.w(ex)
        }
    }
}
