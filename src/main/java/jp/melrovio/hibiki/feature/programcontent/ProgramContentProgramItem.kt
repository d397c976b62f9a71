package jp.melrovio.hibiki.feature.programcontent

import jp.melrovio.hibiki.model.HbkProgram
import jp.melrovio.hibiki.model.UserPlaybackResume

/**
 * 番組の表示単位
 */
data class ProgramContentProgramItem(
    /** 番組データ */
    val program: HbkProgram,

    /** 本編の再生再開情報 */
    val mainUserPlaybackResume: UserPlaybackResume?,

    /** バックステージの再生再開情報 */
    val backstageUserPlaybackResume: UserPlaybackResume?,
) : ProgramContentItem(Kind.PROGRAM)
