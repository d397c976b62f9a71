/*
 * A grid adapter for data-binding view holders. Binding repeats the list adapter's steps: it marks
 * the row selected, lets the holder bind, and sends clicks to selection and the listener.
 */
package jp.melrovio.lib.listadapter

import android.content.Context
import androidx.databinding.ViewDataBinding

abstract class AbsBindingGridAdapter<T, VB : ViewDataBinding, VH: AbsBindingViewHolder<T,VB>>:AbsGridAdapter<T,VH> {
    constructor(context: Context, selectionEnabled: Boolean) : super(context, selectionEnabled)
    constructor(context: Context) : super(context)

    override fun _onBindViewHolder(holder: VH, item: T, position: Int, selected: Boolean) {
        holder.itemView.isSelected = selected

        holder.bind(item, position, selected)
        // The handler keeps the position from this bind.
        if (selectionEnabled || onListItemClickListener != null) {
            holder.itemView.setOnClickListener { onListItemClick(item, position) }
        }
    }

}
