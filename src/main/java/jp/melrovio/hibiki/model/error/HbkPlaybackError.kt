/*
 * Open base for playback failures; Exception(cause) derives the message from the wrapped
 * exception.
 */
package jp.melrovio.hibiki.model.error

import com.google.android.exoplayer2.StreaksExoPlaybackException

open class HbkPlaybackError(
    val e: StreaksExoPlaybackException
) : HbkError(e)
