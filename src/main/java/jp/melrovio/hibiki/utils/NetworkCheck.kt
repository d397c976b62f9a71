/*
 * Reports whether the device's active network is connected, using the deprecated
 * ConnectivityManager network info.
 */
package jp.melrovio.hibiki.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkCheck {
    /**
     * True while the active network is connected.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isConnected(context: Context?): Boolean {
        // A null context or a missing service gives false.
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }
}
