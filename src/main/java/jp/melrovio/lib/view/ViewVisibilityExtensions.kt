package jp.melrovio.lib.view

import android.view.View
import android.widget.TextView

/**
 * @receiver 対象View
 * @param visible Visible indicator
 * @param invisibility visibility value when invisible
 */
fun View.setVisibleOr(visible: Boolean, invisibility: Int){
    // Callers choose GONE or INVISIBLE for the hidden state; true always gives VISIBLE.
    visibility = if(visible) View.VISIBLE else invisibility
}

/**
 * @receiver 対象View
 * @see setVisibleOr
 */
fun View.setVisibleOrGone(visible: Boolean){
    setVisibleOr(visible, View.GONE)
}

/**
 * @receiver 対象View
 * @see setVisibleOr
 */
fun View.setVisibleOrInvisible(visible: Boolean){
    setVisibleOr(visible, View.INVISIBLE)
}

/**
 * @receiver 対象View
 * @param s 内容
 * @param invisibility visibility value when invisible
 */
fun View.setVisibleOr(s: String?, invisibility: Int){
    // Null and the empty string both count as hidden.
    setVisibleOr(s?.isNotEmpty() == true, invisibility)
}

fun View.setVisibleOrGone(s: String?){
    setVisibleOr(s, View.GONE)
}

fun View.setVisibleOrInvisible(s: String?){
    setVisibleOr(s, View.INVISIBLE)
}

/**
 * @receiver 対象TextView
 * @param s テキスト
 * @param invisibility visibility value when invisible
 */
fun TextView.setTextOr(s: String?, invisibility: Int){
    // The text is set even when it will be hidden, so a null or empty value also clears old text.
    this.text = s
    visibility = if(s.isNullOrEmpty()) invisibility else View.VISIBLE
}

fun TextView.setTextOrGone(s: String?){
    setTextOr(s, View.GONE)
}

fun TextView.setTextOrInvisible(s: String?){
    setTextOr(s, View.INVISIBLE)
}
