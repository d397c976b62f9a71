/*
 * Builds the gender choice list by pairing each fixed numeric id with its display text, read from
 * the given context's string resources.
 */
package jp.melrovio.hibiki.model.def

import android.content.Context
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.model.HbkGender

internal object HbkGenderDef {

    private class Item(val id: Int, val resId: Int)

    private val items = listOf(
        Item(1, R.string.hbk_gender_male),
        Item(2, R.string.hbk_gender_female),
        Item(3, R.string.hbk_gender_not_applicable),
        Item(4, R.string.hbk_gender_not_known)
    )

    /**
     * Text is looked up anew on each call, so the result follows the context's current resources;
     * output order matches items.
     */
    fun make(context: Context): List<HbkGender> = items.map {
        HbkGender(it.id, context.getString(it.resId))
    }

}
