/*
 * Applies one tint color to an ImageView through ImageViewCompat, either from a color int or from
 * a theme attribute that is resolved to a color first.
 */
package jp.melrovio.lib.view

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.widget.ImageViewCompat
import jp.melrovio.lib.resources.getColorFromAttr

/**
 * @receiver 対象ImageView
 * @param color 色の値
 */
fun ImageView.setTintByColor(@ColorInt color:Int){
    // valueOf builds a list with this color for every state, so pressed or disabled states get no
    // separate tint.
    val csl = ColorStateList.valueOf(color)
    ImageViewCompat.setImageTintList(this, csl)
}

/**
 * @receiver 対象ImageView
 * @param attrResId 色のattr ID
 */
fun ImageView.setTintByAttr(@AttrRes attrResId:Int) {
    requireNotNull(this.context).getColorFromAttr(attrResId).let {
        setTintByColor(it)
    }
}
