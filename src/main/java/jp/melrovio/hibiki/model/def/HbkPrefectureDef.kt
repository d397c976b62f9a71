/*
 * Builds the prefecture choice list by turning a fixed table of numeric ids and string resource
 * ids into HbkPrefecture objects. Their names are read from the given context. The table is a
 * private list built once with the object. make maps over it on every call without caching, so the
 * output order is always the table order.
 */
package jp.melrovio.hibiki.model.def

import android.content.Context
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.model.HbkPrefecture

internal object HbkPrefectureDef {

    /**
     * Pairs the id handed to HbkPrefecture with the string resource that supplies its display
     * name.
     */
    private class Item(val id: Int, val resId: Int)

    /**
     * Holds 48 rows with ids 1 to 48 in list order. Each id is written out rather than taken from
     * its position, so moving a row changes the output order but no id. A new row needs its own
     * id.
     */
    private val items = listOf(
        Item(1, R.string.hbk_prefecture_hokkaido),
        Item(2, R.string.hbk_prefecture_aomori),
        Item(3, R.string.hbk_prefecture_iwate),
        Item(4, R.string.hbk_prefecture_miyagi),
        Item(5, R.string.hbk_prefecture_akita),
        Item(6, R.string.hbk_prefecture_yamagata),
        Item(7, R.string.hbk_prefecture_fukushima),
        Item(8, R.string.hbk_prefecture_ibaragi),
        Item(9, R.string.hbk_prefecture_tochigi),
        Item(10, R.string.hbk_prefecture_gunma),
        Item(11, R.string.hbk_prefecture_saitama),
        Item(12, R.string.hbk_prefecture_chiba),
        Item(13, R.string.hbk_prefecture_tokyo),
        Item(14, R.string.hbk_prefecture_kanagawa),
        Item(15, R.string.hbk_prefecture_niigata),
        Item(16, R.string.hbk_prefecture_toyama),
        Item(17, R.string.hbk_prefecture_ishikawa),
        Item(18, R.string.hbk_prefecture_fukui),
        Item(19, R.string.hbk_prefecture_yamanashi),
        Item(20, R.string.hbk_prefecture_nagano),
        Item(21, R.string.hbk_prefecture_gifu),
        Item(22, R.string.hbk_prefecture_shizuoka),
        Item(23, R.string.hbk_prefecture_aichi),
        Item(24, R.string.hbk_prefecture_mie),
        Item(25, R.string.hbk_prefecture_shiga),
        Item(26, R.string.hbk_prefecture_kyoto),
        Item(27, R.string.hbk_prefecture_oosaka),
        Item(28, R.string.hbk_prefecture_hyogo),
        Item(29, R.string.hbk_prefecture_nara),
        Item(30, R.string.hbk_prefecture_wakayama),
        Item(31, R.string.hbk_prefecture_tottori),
        Item(32, R.string.hbk_prefecture_shimane),
        Item(33, R.string.hbk_prefecture_okayama),
        Item(34, R.string.hbk_prefecture_hiroshima),
        Item(35, R.string.hbk_prefecture_yamaguchi),
        Item(36, R.string.hbk_prefecture_tokushima),
        Item(37, R.string.hbk_prefecture_kagawa),
        Item(38, R.string.hbk_prefecture_ehime),
        Item(39, R.string.hbk_prefecture_kouchi),
        Item(40, R.string.hbk_prefecture_fukuoka),
        Item(41, R.string.hbk_prefecture_saga),
        Item(42, R.string.hbk_prefecture_nagasaki),
        Item(43, R.string.hbk_prefecture_kumamoto),
        Item(44, R.string.hbk_prefecture_ooita),
        Item(45, R.string.hbk_prefecture_miyazaki),
        Item(46, R.string.hbk_prefecture_kagoshima),
        Item(47, R.string.hbk_prefecutre_okinawa),
        Item(48, R.string.hbk_prefecture_abroad)
    )

    /**
     * Does one getString lookup per row, 48 per call. For example, the row Item(13, ...) becomes
     * HbkPrefecture(13, text of that resource).
     */
    fun make(context: Context): List<HbkPrefecture> = items.map {
        HbkPrefecture(it.id, context.getString(it.resId))
    }

}
