/*
 * A Hilt-injected player service that passes 0 to its generated base class, where
 * SecondaryPlayerService passes 1, and hands out its injected notification arbiter.
 */
package jp.melrovio.hibiki.feature.videoplayer

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class PrimaryPlayerService : Hilt_PrimaryPlayerService(0) {

  @Inject
  lateinit var _notificationArbiter: BackgroundPlayNotificationArbiter

  /**
   * Because the field is lateinit, calling this before injection throws
   * UninitializedPropertyAccessException.
   */
  override fun getNotificationArbiter(): BackgroundPlayNotificationArbiter {
    return _notificationArbiter
  }
}
