/*
 * Snackbar error handler that shows the same data error text whatever the HbkError subtype is.
 */
package jp.melrovio.hibiki.feature.error

import android.content.Context

import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.model.error.HbkError

abstract class DataErrorProcedure: SnackbarErrorProcedure() {
    override fun getMessage(context: Context, error: HbkError): String {
        return context.getString(R.string.data_error_message)
    }
}
