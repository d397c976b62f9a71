/*
 * Base for click handlers: onClick feeds an ActionThrottle whose callback runs handleClick.
 * handleClick resolves the activity and the item, runs the subclass's handle, and runs postExec
 * only when handle returns true. Exceptions thrown by handle or postExec go to onException, which
 * by default logs them with the item's text.
 */
package jp.melrovio.hibiki.feature.parts.link

import android.app.Activity
import java.util.concurrent.TimeUnit
import jp.melrovio.lib.throttle.ActionThrottle
import timber.log.Timber

abstract class AbsClickHandler<in T>(skipDuration: Long, unit: TimeUnit) {
    private val throttle = ActionThrottle<Unit, Unit>(skipDuration, unit) {
        handleClick()
    }

    fun onClick() {
        throttle.emit(Unit)
    }

    protected open fun handleClick() {
        // A null activity or item ends the click silently, so neither handle nor onException runs.
        val activity = getActivity() ?: return
        val item = getItem() ?: return
        try {
            if (handle(activity, item)) {
                postExec(item)
            }
        } catch (ex: Exception) {
            onException(item, ex)
        }
    }

    protected abstract fun getActivity(): Activity?

    protected abstract fun getItem(): @UnsafeVariance T?

    protected abstract fun handle(activity: Activity, item: T): Boolean

    protected open fun postExec(item: @UnsafeVariance T) {}

    protected open fun preExec(item: @UnsafeVariance T) {}

    protected open fun onException(item: @UnsafeVariance T, ex: Exception) {
        Timber.e(ex, item.toString())
    }
}
