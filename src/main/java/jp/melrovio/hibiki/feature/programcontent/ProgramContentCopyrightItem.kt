package jp.melrovio.hibiki.feature.programcontent

/**
 * 著作権表記を含んだテキスト表示
 */
data class ProgramContentCopyrightItem(
    /** 著作権テキスト */
    val text: String,
) : ProgramContentItem(Kind.COPYRIGHT)
