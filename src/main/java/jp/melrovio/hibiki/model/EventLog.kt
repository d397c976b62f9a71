/*
 * Holds the string constants used as event-log category names, such as view, tap, play and config.
 */
package jp.melrovio.hibiki.model

object EventLog {
  const val CATEGORY_VIEW = "view"
  const val CATEGORY_COMMON = "common"
  const val CATEGORY_TAP = "tap"
  const val CATEGORY_TAP_LINK = "tap_link"
  const val CATEGORY_PLAY = "play"
  const val CATEGORY_PLAY_INSTANT_VOCIE = "play_instant_voice"
  const val CATEGORY_CONFIG = "config"
}
