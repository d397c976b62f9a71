/*
 * Extends the list adapter to lay items out in a grid. An anonymous GridControl, created with the
 * adapter, forwards span count, grid config and per-item config back to this adapter's methods.
 * After each submitList, updateLocalStates hands the control the item count and the item lookup.
 * attach then builds a GridLayoutManager from the control's span count and span size lookup and
 * installs its space decoration.
 */
package jp.melrovio.lib.listadapter

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class AbsGridAdapter<T, VH : AbsViewHolder<T>> :
    AbsListAdapter<T, VH> {
    constructor(context: Context, selectionEnabled: Boolean) : super(context, selectionEnabled)
    constructor(context: Context) : super(context)

    protected abstract fun getSpanCount(context: Context): Int
    protected abstract fun getGridConfig(context: Context): GridControl.GridConfig
    /**
     * By default every item gets ItemConfig(1); override this to vary the config per item.
     */
    protected open fun getItemConfig(
        @Suppress("UNUSED_PARAMETER")
        item: T,
        @Suppress("UNUSED_PARAMETER")
        position: Int
    ) = GridControl.ItemConfig(1)

    protected open val gridControl: GridControl<T> =
        object : GridControl<T>(context) {
            override fun getSpanCount(context: Context) = this@AbsGridAdapter.getSpanCount(context)
            override fun getGridConfig(context: Context) =
                this@AbsGridAdapter.getGridConfig(context)

            override fun getItemConfig(item: T, position: Int) =
                this@AbsGridAdapter.getItemConfig(item, position)
        }

    override fun updateLocalStates() {
        gridControl.update(itemCount, ::getItemAtPosition)
    }

    val spanCount get() = gridControl.spanCount
    val spanSizeLookup get() = gridControl.spanSizeLookup
    val gridSpaceDecoration get() = gridControl.gridSpaceDecoration


    protected open fun createGridLayoutManager(
        context: Context,
        spanCount: Int
    ): GridLayoutManager {
        return GridLayoutManager(context, spanCount)
    }

    override fun createLayoutManager(context: Context): RecyclerView.LayoutManager {
        val lm = createGridLayoutManager(context, spanCount)
        lm.spanSizeLookup = spanSizeLookup
        return lm
    }

    override fun createItemDecoration(context: Context): RecyclerView.ItemDecoration? {
        return gridSpaceDecoration
    }

    /**
     * detach runs this before it removes the layout manager, so the lookup is dropped from a
     * manager that is still set.
     */
    override fun _detach(recyclerView: RecyclerView) {
        (recyclerView.layoutManager as? GridLayoutManager)?.let { glm ->
            glm.spanSizeLookup = null
        }
    }
}
