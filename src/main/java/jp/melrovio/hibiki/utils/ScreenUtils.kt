/*
 * Counts a screen as a tablet when its size class, masked out of screenLayout, is large or above,
 * so xlarge screens count too.
 */
package jp.melrovio.hibiki.utils

import android.content.Context
import android.content.res.Configuration

object ScreenUtils {
    /**
     * Large and extra-large screens count as tablets.
     */
    fun isTablet(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE
}
