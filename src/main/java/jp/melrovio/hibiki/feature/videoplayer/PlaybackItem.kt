package jp.melrovio.hibiki.feature.videoplayer

import java.io.Serializable

/**
 * 再生アイテムを定義するクラス
 */
data class PlaybackItem(
    val videoId: Int,
    val programId: Int,
    val episodeId: Int,
    val isBackstage: Boolean,
    val isLive: Boolean = false,
    val isDvr: Boolean = false,
    val programName: String,
    val episodeName: String,
    val hashTags: String,
    val mailFormUrl: String,
) : Serializable
