/*
 * Snackbar error handler that picks its text by error subtype, giving playback load and playback
 * execution errors their own messages.
 */
package jp.melrovio.hibiki.feature.error

import android.content.Context

import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.model.error.HbkError
import jp.melrovio.hibiki.model.error.HbkPlaybackExecError
import jp.melrovio.hibiki.model.error.HbkPlaybackLoadError

abstract class PlayErrorProcedure: SnackbarErrorProcedure() {
    override fun getMessage(context: Context, error: HbkError): String {
        // Any other HbkError, including ones unrelated to playback, falls through to the playlist
        // error message.
        return if (error is HbkPlaybackLoadError) {
            context.getString(R.string.playback_load_error_message)
        }
        else if (error is HbkPlaybackExecError) {
            context.getString(R.string.playback_exec_error_message)
        }
        else {
            context.getString(R.string.playlist_error_message)
        }
    }
}
