/*
 * Holds one program's metadata, flags, nullable timestamps, latest episode and its link, cast and
 * segment lists as an immutable value. Each segment groups its own parts under a separate publish
 * window and update time. Being a data class, equality and copy cover every constructor field,
 * lists included. Java serialization also writes every non-null nested value, so HbkEpisode,
 * HbkLink, HbkCast and HbkPart must be serializable too.
 */
package jp.melrovio.hibiki.model

import java.io.Serializable

/**
 * [番組クラス]
 */
data class HbkProgram(
    val accessId: String,
    val id: Int,
    /** 番組名 */
    val name: String,
    /** 番組名読み仮名 */
    val nameKana: String,
    /** 放送曜日 */
    val dayOfWeek: Int,
    /** 番組詳細 */
    val description: String,
    /** PC用イメージ画像URL */
    val pcImageUrl: String?,
    /** SP用イメージ画像URL */
    val spImageUrl: String?,
    /** 放送情報 */
    val onAirInfo: String,
    /** おたよりフォームURL */
    val messageFormUrl: String?,
    /** 新着フラグ */
    val isNewProgram: Boolean,
    /** ピックアップフラグ */
    val isPickupProgram: Boolean,
    /** オリジナル番組フラグ */
    val isOriginalProgram: Boolean,
    /** クレジット文字列 */
    val copyright: String,
    /** ハッシュタグ */
    val hashTag: String,
    /** シェア用文言 */
    val shareText: String,
    /** シェアURL　*/
    val shareUrl: String,
    /** CAST */
    val cast: String,
    /** 公開開始日時 */
    val publishStartAt: Long?,
    /** 公開終了日時 */
    val publishEndAt: Long?,
    /** 更新日時 */
    val updatedAt: Long?,
    /** エピソード更新日時 */
    val episodeUpdatedAt: Long?,
    /** 更新エピソードがあるか */
    val isUpdated: Boolean,
    /** 最新エピソード */
    val episode: HbkEpisode?,
    /** チャプターがあるかどうか */
    val hasChapter: Boolean,
    /** 追加動画があるかどうか */
    val hasAdditionalVideo: Boolean,
    /** お気に入りかどうか */
    val isFavorite: Boolean?,
    /** 番組のリンク集 */
    val programLinkList: List<HbkLink>,
    /** 出演者リスト */
    val castList: List<HbkCast>,
    /** セグメントリスト */
    val segmentList: List<Segment>,
) : Serializable {
    /**
     * Declared without inner, so it holds no reference to the enclosing program and can be
     * serialized or compared alone.
     */
    data class Segment(
        val id: Int,
        val name: String,
        val parts: List<HbkPart>,
        val publishStartAt: Long?,
        val publishEndAt: Long?,
        val updatedAt: Long?
    ) : Serializable
}
