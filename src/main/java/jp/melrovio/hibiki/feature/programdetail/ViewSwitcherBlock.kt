/*
 * Drives a two-child ViewSwitcher by index, sliding left or right depending on the direction of
 * the change. attach seeds the tracked index from the switcher's displayed child, setCurrent
 * animates only when the index changes, and detach resets the index to -1.
 */
package jp.melrovio.hibiki.feature.programdetail

import android.content.Context
import android.view.animation.AnimationUtils
import android.widget.ViewSwitcher

import jp.melrovio.hibiki.R

open class ViewSwitcherBlock {
    private var _context: Context? = null
    private var _view: ViewSwitcher? = null
    private var currentIndex = -1

    fun attach(context: Context, view: ViewSwitcher) {
        _context = context
        _view = view
        currentIndex = view.displayedChild
    }

    fun detach() {
        _context = null
        _view = null
        currentIndex = -1
    }

    fun setCurrent(index: Int) {
        val context = _context ?: return
        val view = _view ?: return
        // Only indexes 0 and 1 are accepted, and repeating the current index does nothing. For
        // example, going from 0 to 1 runs showNext, which slides the new child in from the right.
        if (index != currentIndex) {
            when (index) {
                0 -> showPrev(context, view)
                1 -> showNext(context, view)
                else -> throw IllegalArgumentException()
            }
            currentIndex = index
        }
    }

    protected open fun showPrev(context: Context, view: ViewSwitcher) {
        view.inAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_left)
        view.outAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_right)
        view.showPrevious()
    }

    protected open fun showNext(context: Context, view: ViewSwitcher) {
        view.inAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right)
        view.outAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_left)
        view.showNext()
    }
}
