/*
 * Maps any Throwable to an HbkError. Null gives null, and a TwitterException is replaced by its
 * cause before matching. Existing HbkErrors pass through unchanged, while network and playback
 * exceptions get matching wrappers.
 */
package jp.melrovio.hibiki.model.error

import com.google.android.exoplayer2.StreaksExoPlaybackException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import twitter4j.TwitterException

open class HbkErrorParser {

    open fun parse(t: Throwable?): HbkError? {
        if (t == null) return null
        val actual = when (t) {
            is TwitterException -> {
                // A TwitterException without a cause yields null, not an error.
                t.cause ?: return null
            }
            else -> t
        }
        // The first matching branch wins. A Throwable that is not an Exception is rethrown as the
        // original t, so for a wrapped cause the TwitterException itself is thrown.
        return when (actual) {
            is HbkError -> actual
            is SocketTimeoutException -> {
                HbkNetworkTimeoutError(actual)
            }
            is ConnectException -> {
                HbkNetworkConnectError(actual)
            }
            is UnknownHostException -> {
                // The UnknownHostException is dropped; the new error carries no cause.
                HbkNetworkNoConnectionError()
            }
            is StreaksExoPlaybackException -> {
                parseStreaksPlaybackException(actual)
            }
            is Exception -> {
                HbkUnknownError(actual)
            }
            else -> throw t
        }
    }

    /**
     * Open hook for subclasses; by default every playback exception becomes HbkPlaybackExecError.
     */
    open fun parseStreaksPlaybackException(e: StreaksExoPlaybackException): HbkError =
        HbkPlaybackExecError(e)

}
