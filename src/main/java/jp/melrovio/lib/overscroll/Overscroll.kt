/*
 * Names the four edges a scroll can run past; the overscroll layout managers report one with each
 * callback.
 */
package jp.melrovio.lib.overscroll

object Overscroll {
    enum class Direction {
        /**
         * 上端方向にオーバーしたかどうか
         */
        TOP,

        /**
         * 下端方向にオーバーしたかどうか
         */
        BOTTOM,

        /**
         * 開始方向にオーバーしたかどうか
         * LTRの場合は左
         */
        START,

        /**
         * 終端方向にオーバーしたかどうか
         * LTRの場合は右
         */
        END,

        ;
    }
}
