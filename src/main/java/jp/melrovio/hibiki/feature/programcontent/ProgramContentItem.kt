package jp.melrovio.hibiki.feature.programcontent

import java.io.Serializable

/**
 * RecyclerView リスト要素の種類を決定する base 定義
 *
 * POKO かつデータクラスとして扱 (う)
 */
abstract class ProgramContentItem(val kind: Kind) : Serializable {

    /**
     * RecyclerView リスト要素の種類
     */
    enum class Kind(val id: Int) {
        /** 番組 */
        PROGRAM(1),

        /** 著作権・広告表記 */
        COPYRIGHT(2),

        /** 画像広告 */
        AD_RECTANGLE(3);

        /**
         * The id values are looked up by byId, so changing one changes which Kind an id maps to.
         */
        companion object {

            /**
             * ID による探索
             *
             * @param id ID
             */
            fun byId(id: Int): Kind? {
                // Returns null for an id no Kind uses, so callers must handle unknown ids.
                return Kind.values().find { it.id == id }
            }
        }
    }
}
