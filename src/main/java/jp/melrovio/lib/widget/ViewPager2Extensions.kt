/*
 * Uses reflection on private fields of ViewPager2 and RecyclerView to multiply the inner
 * RecyclerView's touch slop, so a longer drag is needed before paging starts. If a field is
 * missing, a reflection exception is thrown.
 */
package jp.melrovio.lib.widget

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import java.lang.reflect.Field

/**
 * @receiver ViewPager2
 * Reduce ViewPager2 Drag Sensitivity
 */
@Throws(IllegalAccessException::class, NoSuchFieldException::class)
fun ViewPager2.reduceDragSensitivity(value: Float = 8F){
    val ItemDecorationField: Field = ViewPager2::class.java.getDeclaredField("mRecyclerView")
    ItemDecorationField.isAccessible = true
    val mRecyclerView: RecyclerView = ItemDecorationField.get(this) as RecyclerView

    val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
    touchSlopField.isAccessible = true
    val mTouchSlop: Int = touchSlopField.get(mRecyclerView) as Int
    // For example, a slop of 16 px with the default 8F becomes 128 px. A value below 1 shrinks it,
    // and calling again multiplies it again.
    touchSlopField[mRecyclerView] = (mTouchSlop * value).toInt()
}
