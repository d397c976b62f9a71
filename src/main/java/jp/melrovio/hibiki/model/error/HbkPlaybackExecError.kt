/*
 * Default result of HbkErrorParser for every StreaksExoPlaybackException.
 */
package jp.melrovio.hibiki.model.error

import com.google.android.exoplayer2.StreaksExoPlaybackException

class HbkPlaybackExecError(e: StreaksExoPlaybackException) : HbkPlaybackError(e)
