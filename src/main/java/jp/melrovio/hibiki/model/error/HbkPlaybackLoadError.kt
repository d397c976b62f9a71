/*
 * HbkPlaybackError subclass that adds nothing beyond the wrapped exception it passes up.
 */
package jp.melrovio.hibiki.model.error

import com.google.android.exoplayer2.StreaksExoPlaybackException

class HbkPlaybackLoadError(e: StreaksExoPlaybackException) : HbkPlaybackError(e)
