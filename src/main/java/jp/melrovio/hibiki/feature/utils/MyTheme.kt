package jp.melrovio.hibiki.feature.utils

import android.content.Context
import android.util.TypedValue

object MyTheme {
    /**
     * Dark when the context's theme is not a light theme.
     */
    fun isDarkMode(context: Context): Boolean {
        val value = TypedValue()
        // An unresolved attribute counts as light; resolved data 0 means not light, so dark.
        return context.theme.resolveAttribute(androidx.appcompat.R.attr.isLightTheme, value, true) && value.data == 0
    }
}
