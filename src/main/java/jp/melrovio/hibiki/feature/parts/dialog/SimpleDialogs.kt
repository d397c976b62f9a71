/*
 * Shows a Material alert dialog whose buttons and cancel behaviour depend on which callbacks are
 * passed, and does nothing without an activity. Each non-null callback adds its button or cancel
 * listener, and the dialog is then created and shown at once.
 */
package jp.melrovio.hibiki.feature.parts.dialog

import android.app.Activity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import jp.melrovio.hibiki.R

object SimpleDialogs {
    fun showDialog(activity: Activity?, title: String?, message: String?, ok: (() -> Unit)? = null, ng: (() -> Unit)? = null, cancelled: (() -> Unit)? = null) {
        if (activity == null) {
            // アクティビティなければダイアログ出せないので何もせず帰還
            return
        }

        val dialog = MaterialAlertDialogBuilder(activity).apply {
            // Back press or an outside tap can dismiss the dialog only when a cancelled callback
            // exists to receive that event.
            setCancelable(cancelled != null)

            title?.apply { setTitle(title) }
            message?.apply { setMessage(message) }

            ok?.apply {
                setPositiveButton(R.string.simple_dialog_default_positive_label) { _, _ ->
                    ok.invoke()
                }
            }
            ng?.apply {
                setNegativeButton(R.string.simple_dialog_default_negative_label) { _, _ ->
                    ng.invoke()
                }
            }

            cancelled?.apply { setOnCancelListener { cancelled.invoke() } }
        }
        dialog.create().show()
    }
}
