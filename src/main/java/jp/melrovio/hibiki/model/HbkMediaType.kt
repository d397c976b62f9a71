package jp.melrovio.hibiki.model

/**
 * 番組種別モデル
 */
enum class HbkMediaType(val id: Int) {
    /** 音声 */
    AUDIO(1),
    /** 動画 */
    VIDEO(2);

    /**
     * byId returns null for any id other than 1 or 2, so callers must handle unknown types.
     */
    companion object {
        /**
         * IDを元に種別を取得
         *
         * @param id IDカラム
         * @return モデル
         */
        fun byId(id: Int) = HbkMediaType.values().firstOrNull { it.id == id }
    }
}
