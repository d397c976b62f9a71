/*
 * Base holder; subclasses fill their view from an item, its position and a selection flag.
 */
package jp.melrovio.lib.listadapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class AbsViewHolder<T>(rootView: View) : RecyclerView.ViewHolder(rootView) {
    abstract fun bind(item: T, position: Int, selected: Boolean)
}
