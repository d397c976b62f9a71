package jp.melrovio.hibiki.feature.main

/**
 * INACTIVE means paused but still loaded, unlike NONE.
 */
enum class PlaybackStatus {
    ACTIVE, // 再生中
    INACTIVE, // 再生中だが、一時停止
    NONE // 未再生状態
}
