/*
 * Extends GridLayoutManager so each scroll step reports any distance the base class could not
 * consume. Both scroll overrides call super first, subtract the consumed amount from the requested
 * one, and compare the leftover against overscrollThreshold. When it is exceeded, the edge and the
 * distance go to onOverscroll, which calls the listener if one is set. The consumed amount is
 * returned untouched, so scrolling itself is unchanged.
 */
package jp.melrovio.lib.overscroll

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class OverscrollGridLayoutManager : GridLayoutManager {
    /**
     * オーバースクロールが発生した時に呼ばれるリスナ
     */
    var onOverscroll: ((Overscroll.Direction, Int) -> Unit)? = null

    /**
     * 閾値
     * 初期値は0
     * 0の時は指の動作に関わらずコールバックが呼び出される
     */
    var overscrollThreshold: Int = 0

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
    constructor(context: Context?, spanCount: Int) : super(context, spanCount)
    constructor(context: Context?, spanCount: Int, orientation: Int, reverseLayout: Boolean) : super(context, spanCount, orientation, reverseLayout)

    /**
     * Subclasses can override this hook; by default it forwards to the listener and does nothing
     * when none is set.
     */
    protected open fun onOverscroll(direction: Overscroll.Direction, overscroll: Int) {
        onOverscroll?.invoke(direction, overscroll)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val result = super.scrollVerticallyBy(dy, recycler, state)
        // For example, dy 30 with only 10 consumed gives 20, reported as BOTTOM 20; dy -30 with
        // -10 consumed gives -20, reported as TOP 20.
        val overscroll = dy - result

        // The comparison is strict, so a leftover equal to the threshold fires nothing, and with
        // threshold 0 any leftover at all fires.
        if (overscroll > overscrollThreshold) {
            onOverscroll(Overscroll.Direction.BOTTOM, overscroll)
        } else if (overscroll < -overscrollThreshold) {
            // 負の値の領域まで入らないと上端にならない
            onOverscroll(Overscroll.Direction.TOP, -overscroll)
        }

        return result
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val result = super.scrollHorizontallyBy(dx, recycler, state)
        // Same rule as vertical: leftover past the threshold is END, below its negative is START.
        val overscroll = dx - result

        if (overscroll > overscrollThreshold) {
            onOverscroll(Overscroll.Direction.END, overscroll)
        } else if (overscroll < -overscrollThreshold) {
            // 負の値の領域まで入らないと開始端にならない
            onOverscroll(Overscroll.Direction.START, -overscroll)
        }

        return result
    }
}
