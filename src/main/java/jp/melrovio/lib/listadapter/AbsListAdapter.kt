/*
 * Base RecyclerView adapter that owns its item list, one optional selected position and a click
 * listener, and installs itself on a RecyclerView. submitList replaces the items, refreshes
 * subclass state through updateLocalStates and redraws every row. Binding gives each holder its
 * item and whether it is selected. A click goes through select and then the listener. attach and
 * detach set up and tear down the adapter, layout manager and decorations, with _attach and
 * _detach as subclass hooks.
 */
package jp.melrovio.lib.listadapter

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.melrovio.lib.view.removeAllItemDecorations

abstract class AbsListAdapter<T, VH : AbsViewHolder<T>> @JvmOverloads constructor(
    protected val context: Context,
    protected val selectionEnabled: Boolean = false,
) : RecyclerView.Adapter<VH>() {
    protected var _recyclerView: RecyclerView? = null

    protected val NO_POSITION = RecyclerView.NO_POSITION
    protected val inflater = LayoutInflater.from(context)
    protected val list = mutableListOf<T>()
    /**
     * NO_POSITION means nothing is selected. submitList does not reset it, so it can point past a
     * shorter list.
     */
    protected var selectedPosition = RecyclerView.NO_POSITION
    var onListItemClickListener: ((item: T, position: Int) -> Unit)? = null

    override fun getItemCount(): Int {
        return list.size
    }

    protected open fun getItemAtPosition(position: Int) = list[position]

    override fun onBindViewHolder(holder: VH, position: Int) {
        _onBindViewHolder(
            holder,
            getItemAtPosition(position),
            position,
            position == selectedPosition
        )
    }

    protected open fun _onBindViewHolder(holder: VH, item: T, position: Int, selected: Boolean) {
        holder.itemView.isSelected = selected

        holder.bind(item, position, selected)
        // The handler is set only at bind time, so a listener assigned later applies only to rows
        // bound after it. The lambda keeps the position from this bind.
        if (selectionEnabled || onListItemClickListener != null) {
            holder.itemView.setOnClickListener { onListItemClick(item, position) }
        }
    }


    /**
     * Example: with 2 selected, select(5) notifies 2 to redraw unselected, stores 5 and notifies
     * 5. A negative position only clears the selection. Nothing happens unless selection is
     * enabled.
     */
    protected open fun select(position: Int) {
        if (!selectionEnabled) return

        val beforePosition = selectedPosition
        if (beforePosition >= 0) {
            notifyItemChanged(beforePosition)
        }

        if (position >= 0) {
            selectedPosition = position
            notifyItemChanged(position)
        } else {
            selectedPosition = RecyclerView.NO_POSITION
        }

    }

    protected open fun onListItemClick(item: T, position: Int) {
        select(position)
        doOnListItemClick(item, position)
    }

    protected open fun doOnListItemClick(item: T, position: Int) {
        onListItemClickListener?.invoke(item, position)
    }

    protected open fun updateLocalStates() {

    }
    protected open fun createLayoutManager(context: Context): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }
    protected open fun createItemDecoration(context: Context): RecyclerView.ItemDecoration? {
        return null
    }

    protected open fun _attach(recyclerView: RecyclerView) {}
    protected open fun _detach(recyclerView: RecyclerView) {}

    /**
     * Replaces any layout manager and all decorations already on the view.
     */
    open fun attach(recyclerView: RecyclerView) {
        _recyclerView = recyclerView

        val lm = createLayoutManager(context)
        val id = createItemDecoration(context)

        recyclerView.adapter = this

        recyclerView.layoutManager = lm
        recyclerView.removeAllItemDecorations()

        if (id != null) {
            recyclerView.addItemDecoration(id)
        }

        _attach(recyclerView)
    }

    open fun detach() {
        // _detach runs first, while the layout manager is still set.
        _recyclerView?.let { recyclerView ->
            _detach(recyclerView)

            recyclerView.removeAllItemDecorations()
            recyclerView.layoutManager = null

            recyclerView.adapter = null
        }

        _recyclerView = null
    }

    open fun submitList(list: Collection<T>?) {
        this.list.clear()
        if (list != null) {
            this.list.addAll(list)
        }

        updateLocalStates()

        notifyDataSetChanged()
    }
    open fun setSelection(position: Int) {
        select(position)
    }

    open fun getSelectedItem():T? {
        val size = list.size
        // Handles a stale selection: if position 4 is selected after a 3-item submitList, this
        // returns null.
        return if (selectedPosition >= 0 && selectedPosition < size) {
            getItemAtPosition(selectedPosition)
        } else {
            null
        }
    }
}
