/*
 * Removes a view from its parent and does nothing when there is no parent.
 */
package jp.melrovio.lib.view

import android.view.View
import android.view.ViewGroup

/**
 * @receiver 親から外す対象View
 */
fun View.detachFromParent(){
    parent?.let {
        (it as ViewGroup).removeView(this)
    }
}
