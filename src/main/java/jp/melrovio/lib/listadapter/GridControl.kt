/*
 * Computes, for each item of a grid list, the span and the pixel margins a RecyclerView
 * GridLayoutManager needs. A subclass supplies the column count, the per-item ItemConfig and the
 * GridConfig gaps. update() packs items left to right into rows with GridRowQueue and stores one
 * GridState per position in gridStates. spanSizeLookup and gridSpaceDecoration then read
 * gridStates by adapter position, so update() must run with the adapter's item count before
 * layout.
 */
package jp.melrovio.lib.listadapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class GridControl<T>(
    protected val context: Context
) {
    /**
     * col is the item's first column in its row, and pos is its index among the items of that row.
     */
    private inner class GridItem(
        val item: T,
        val config: ItemConfig,
        val col: Int,
        val pos: Int
    )

    /**
     * アイテムごとの設定
     * @param span: 横幅
     * @param top: 上マージンを入れるかどうか
     * @param bottom: 下マージンを入れるかどうか
     * @param start: 左マージンを入れるかどうか
     * @param end: 右マージンを入れるかどうか
     */
    class ItemConfig(
        val span: Int,
        val top: Boolean = true,
        val bottom: Boolean = true,
        val start: Boolean = true,
        val end: Boolean = true
    )

    /**
     * These are pixel gaps. The v_ values are the top of the first row, the gap between rows and
     * the bottom of the last row. The h_ values are the left edge, the gap between items and the
     * right edge.
     */
    class GridConfig(
        val v_top: Int,
        val v_middle: Int,
        val v_bottom: Int,
        val h_start: Int,
        val h_middle: Int,
        val h_end: Int
    )

    abstract protected fun getSpanCount(context: Context): Int

    /**
     * This is read from the context once, on first access, so later changes to getSpanCount are
     * not picked up.
     */
    val spanCount by lazy { getSpanCount(context) }

    abstract protected fun getItemConfig(item: T, position: Int): ItemConfig

    abstract protected fun getGridConfig(context: Context): GridConfig

    protected val gridConfig by lazy { getGridConfig(context) }

    /**
     * Holds one entry per adapter position, in order, and is rebuilt by each update() call.
     */
    protected val gridStates = arrayListOf<GridState>()

    protected inner class GridState(
        val item: T,
        val row: Int,
        val col: Int,
        val span: Int,
        val pos: Int,
        val size: Int,
        val top: Int,
        val bottom: Int,
        val start: Int,
        val end: Int
    ) {
        override fun toString(): String {
            return "$row $col $span : $start $end"
        }
    }

    open val spanSizeLookup: GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return gridStates[position].span
        }
    }

    open val gridSpaceDecoration: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val pos: Int = parent.getChildAdapterPosition(view)
            val gridState = gridStates[pos]

            outRect.top = gridState.top
            outRect.bottom = gridState.bottom
            outRect.left = gridState.start
            outRect.right = gridState.end
        }
    }

    /**
     * Holds the items of the row being built; row survives rewind(), so it counts the rows flushed
     * so far.
     */
    private inner class GridRowQueue(
        private val spanCount: Int,
        private val gridConfig: GridConfig
    ) {
        private var row = 0
        private var col = 0 // 現在の代入開始位置
        private var pos = 0 // 行内の位置
        private var size = spanCount // spanが変わった時に変わる実質的な行内のアイテム数

        private val queue = arrayListOf<GridItem>()

        init {
            rewind()
        }

        private fun rewind() {
            col = 0
            pos = 0
            size = spanCount
            queue.clear()
        }

        fun push(item: T, config: ItemConfig): Boolean {
            val newCol = col + config.span
            if (newCol > spanCount) {
                return false
            } else {
                queue.add(GridItem(item, config, col, pos))
                col = newCol
                ++pos
                // size ends as the item count of a full row. If the row is not full, each empty
                // column counts as one slot. For example, with spanCount 4 and spans 2 and 1, size
                // is 4 - 1 - 0 = 3.
                size -= config.span - 1
                return true
            }
        }

        fun flush(isBottom: Boolean): List<GridState> {
            // This throws because every caller pushes at least one item before flushing.
            if (queue.isEmpty()) throw IllegalStateException()

            val v_top = gridConfig.v_top.toFloat()
            val v_middle = gridConfig.v_middle.toFloat()
            val v_bottom = gridConfig.v_bottom.toFloat()
            val h_start = gridConfig.h_start.toFloat()
            val h_middle = gridConfig.h_middle.toFloat()
            val h_end = gridConfig.h_end.toFloat()

            // フルレンジ幅
            val rangeWidth = ((h_start + h_end + (size - 1) * h_middle) / size)

            val result = queue.map { gridItem ->
                val top = if (row == 0) { // 先頭行なら
                    if (gridItem.config.top) v_top else 0f // top有効なら
                } else { // 通常時なら
                    // Each side of the boundary between two rows gets half of v_middle, so
                    // together they make v_middle.
                    v_middle / 2
                }

                val bottom = if (isBottom) { // 末尾なら
                    if (gridItem.config.bottom) v_bottom else 0f // bottom有効なら
                } else { // 通常時なら
                    v_middle / 2
                }

                // rangeWidth is the left plus right offset that every slot gets, so the cells
                // shrink equally. For example, with h_start = h_end = 16, h_middle = 8 and size 3,
                // rangeWidth is 16. The start/end offsets are then 16/0, 8/8 and 0/16, which
                // leaves gaps of 8 between items.
                val start = when (gridItem.pos) {
                    0 -> if (gridItem.config.start) h_start else 0f
                    1 -> h_middle - (rangeWidth - h_start)
                    size - 1 -> rangeWidth - h_end
                    else -> h_start + gridItem.pos * (h_middle - rangeWidth)
                }

                val end = when (gridItem.pos) {
                    size - 1 -> if (gridItem.config.end) h_end else 0f
                    size - 2 -> h_middle - (rangeWidth - h_end)
                    0 -> rangeWidth - h_start
                    else -> (1 + gridItem.pos) * rangeWidth - h_start - gridItem.pos * h_middle
                }

                // top and bottom are truncated, while start and end are rounded to the nearest
                // pixel.
                GridState(
                    gridItem.item,
                    row,
                    gridItem.col,
                    gridItem.config.span,
                    gridItem.pos,
                    size,
                    top.toInt(),
                    bottom.toInt(),
                    (start + .5f).toInt(),
                    (end + .5f).toInt())
            }

            ++row
            rewind()

            return result
        }
    }

    /**
     * Calling this with size 0 leaves gridStates empty.
     */
    fun update(size: Int, getItemAtPosition: (Int) -> T) {
        gridStates.clear()

        if (size == 0) {
            return
        }

        val rowQueue = GridRowQueue(spanCount, gridConfig)

        (0 until size).forEach { position ->
            val item = getItemAtPosition(position)
            val config = getItemConfig(item, position)

            // An item that would overflow the current row closes that row as a non-bottom row and
            // starts the next row. If the item still does not fit in an empty row, its span is
            // larger than spanCount.
            if (!rowQueue.push(item, config)) {
                val list = rowQueue.flush(false)
                gridStates.addAll(list)
                if (!rowQueue.push(item, config)) {
                    throw Error()
                }
            }
        }

        // Only this last row gets the bottom margin settings. The queue is not empty here because
        // size > 0.
        val list = rowQueue.flush(true)
        gridStates.addAll(list)
    }

}
