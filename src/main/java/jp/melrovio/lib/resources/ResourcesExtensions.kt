/*
 * Resolve a theme attribute against this context's theme, either as a raw color value or as the
 * drawable its resource id names.
 */
package jp.melrovio.lib.resources

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat

fun Context.getColorFromAttr(
    @AttrRes attrColor: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true
): Int {
    theme.resolveAttribute(attrColor, typedValue, resolveRefs)
    // The given TypedValue is overwritten, and data holds a color only when the attribute resolves
    // to one.
    return typedValue.data
}

fun Context.getDrawableFromAttr(
    @AttrRes attrDrawable: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true
): Drawable {
    theme.resolveAttribute(attrDrawable, typedValue, resolveRefs)
    // The !! makes a null drawable throw instead of returning null.
    return ContextCompat.getDrawable(this, typedValue.resourceId)!!
}
