/*
 * Builds Material alert dialogs with a title, a message and one or two labelled buttons, and shows
 * them at once. Every public method goes through the private builder, which applies cancelability
 * and sets the title and message only when they are non-null. Each public method then adds its own
 * buttons and calls show. The methods that take a nullable activity return silently when it is
 * null.
 */
package jp.melrovio.hibiki.utils

import android.app.Activity
import android.content.DialogInterface
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import jp.melrovio.hibiki.R

/**
 * Plain message dialogs. Nothing is shown without an activity.
 */
object Dialogs {
    /**
     * Shorthand that passes cancelable as true.
     */
    fun showSimpleOkDialog(activity: Activity?, title: String?, message: String?, ok: DialogInterface.OnClickListener?) {
        showSimpleOkDialog(activity, title, message, true, ok)
    }

    fun showSimpleOkDialog(activity: Activity?, title: String?, message: String?, cancelable: Boolean, ok: DialogInterface.OnClickListener?) {
        // A null activity means no dialog, so the ok listener is never called from here.
        activity ?: return
        builder(activity, title, message, cancelable)
            .setPositiveButton(R.string.simple_dialog_default_positive_label, ok)
            .show()
    }

    fun showSimpleOkNgDialog(activity: Activity?, title: String?, message: String?, cancelable: Boolean,
                             ok: DialogInterface.OnClickListener?, ng: DialogInterface.OnClickListener?) {
        activity ?: return
        builder(activity, title, message, cancelable)
            .setPositiveButton(R.string.simple_dialog_default_positive_label, ok)
            .setNegativeButton(R.string.simple_dialog_default_negative_label, ng)
            .show()
    }

    /**
     * close dismisses; login is the positive button.
     */
    fun showSimpleLoginDialog(activity: Activity?, title: String?, message: String?,
                              close: DialogInterface.OnClickListener?, login: DialogInterface.OnClickListener?) {
        activity ?: return
        builder(activity, title, message, true)
            .setNegativeButton(R.string.simple_dialog_login_negative_label, close)
            .setPositiveButton(R.string.simple_dialog_login_positive_label, login)
            .show()
    }

    /**
     * close ends the app; reload tries again.
     */
    fun showNoNetworkDialog(activity: Activity, close: DialogInterface.OnClickListener?, reload: DialogInterface.OnClickListener?) {
        // Always non-cancelable, so the user must pick close or reload; the title and message come
        // from string resources.
        builder(activity, activity.getString(R.string.network_no_connection_error_title),
            activity.getString(R.string.network_no_connection_error_message), false)
            .setNegativeButton(R.string.exit_dialog_negative_label, close)
            .setPositiveButton(R.string.network_exception_dialog_reload_label, reload)
            .show()
    }

    /**
     * Returns the builder without showing it, so each caller can add its buttons before show.
     */
    private fun builder(activity: Activity, title: String?, message: String?, cancelable: Boolean) =
        MaterialAlertDialogBuilder(activity).apply {
            setCancelable(cancelable)
            // A null title or message leaves that part unset instead of passing null to the
            // builder.
            title?.let { setTitle(it) }
            message?.let { setMessage(it) }
        }
}
