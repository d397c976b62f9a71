/*
 * Shows each parsed error as a Snackbar coloured from theme attributes, then clears the error;
 * subclasses supply the root view, the context and the text.
 */
package jp.melrovio.hibiki.feature.error

import android.content.Context
import android.view.View

import com.google.android.material.snackbar.Snackbar

import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.model.error.HbkError
import jp.melrovio.lib.resources.getColorFromAttr

abstract class SnackbarErrorProcedure(private val length: Int = 0): AbsLiveDataErrorProcedure() {
    override fun handleError(error: HbkError?) {
        // Null arrives after onClear resets the LiveData, so returning here stops the clear from
        // showing another Snackbar; a missing view or context also skips it and leaves the error
        // stored.
        if (error == null) return
        val rootView = getRootView() ?: return
        val context = getContext() ?: return

        Snackbar
            .make(rootView, getMessage(context, error), length)
            .setBackgroundTint(context.getColorFromAttr(R.attr.snackbarBackgroundColor))
            .setTextColor(context.getColorFromAttr(R.attr.snackbarTextColor))
            .show()

        onClear()
    }


    protected abstract fun getRootView(): View?

    protected abstract fun getMessage(context: Context, error: HbkError): String

    protected abstract fun getContext(): Context?
}
