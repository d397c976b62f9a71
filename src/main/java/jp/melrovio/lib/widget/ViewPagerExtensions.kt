/*
 * Sets ViewPager's fling distance and minimum fling velocity through reflection, converting the dp
 * arguments to pixels. Any failure is logged and ignored.
 */
package jp.melrovio.lib.widget

import androidx.viewpager.widget.ViewPager
import timber.log.Timber

/**
 * @receiver ViewPager
 * Modify ViewPager Drag Sensitivity
 */
fun ViewPager.modifyDragSensitivity(
    flingDistance: Int = 25,
    flingVelocity: Int = 400
){

    val density = requireNotNull(context).resources.displayMetrics.density

    try{
        val mFlingDistance = ViewPager::class.java.getDeclaredField("mFlingDistance")
        mFlingDistance.isAccessible = true

        val mMinimumVelocity = ViewPager::class.java.getDeclaredField("mMinimumVelocity")
        mMinimumVelocity.isAccessible = true

        // For example, at density 3.0 the default 25 becomes 75 px and 400 becomes 1200. toInt
        // truncates any fraction.
        mFlingDistance.set(this, (flingDistance * density).toInt())

        mMinimumVelocity.set(this, (flingVelocity * density).toInt())
    }catch (e: Exception){
        // Both fields are looked up before either is set, so a missing field leaves both values
        // unchanged.
        Timber.w(e)
    }
}
