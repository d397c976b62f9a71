/*
 * Extends LinearLayoutManager to report how far a scroll overran the content. Each scroll override
 * lets super scroll, takes requested minus consumed, and checks that leftover against
 * overscrollThreshold in either direction. Past the threshold, the edge and distance are sent
 * through onOverscroll to the optional listener. The value from super is returned unchanged.
 */
package jp.melrovio.lib.overscroll

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class OverscrollLinearLayoutManager : LinearLayoutManager {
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

    constructor(context: Context?) : super(context)
    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Overridable hook that calls the listener when one is set and otherwise does nothing.
     */
    protected open fun onOverscroll(direction: Overscroll.Direction, overscroll: Int) {
        onOverscroll?.invoke(direction, overscroll)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val result = super.scrollVerticallyBy(dy, recycler, state)
        // Example: dy 50 with 50 consumed gives 0 and no callback; dy -40 with -15 consumed gives
        // -25, reported as TOP 25.
        val overscroll = dy - result

        // Only a leftover strictly greater than the threshold counts, so threshold 5 ignores
        // leftovers from -5 to 5.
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
        // The sign picks the edge: a positive leftover is END and a negative one is START, with
        // the distance made positive.
        val overscroll = dx - result

        if (overscroll > overscrollThreshold) {
            onOverscroll(Overscroll.Direction.END, overscroll)
        } else if (overscroll < -overscrollThreshold) {
            // 負の値の領域まで入らないと開始端にならない
            onOverscroll(Overscroll.Direction.START, -overscroll)
        }

        // Returning super's result keeps the base class's scrolling behaviour.
        return result
    }
}
