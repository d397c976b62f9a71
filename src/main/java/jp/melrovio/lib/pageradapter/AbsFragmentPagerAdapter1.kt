/*
 * Adapts a list of page items to a ViewPager FragmentPagerAdapter, with subclasses turning each
 * item into a fragment and a title. submitList replaces the list and moves the id base, and
 * because getItemPosition always answers POSITION_NONE, the pager drops the fragments it holds and
 * asks for new ones. instantiateItem records each fragment it returns in a position map of weak
 * references, which getFragmentAtPosition reads.
 */
package jp.melrovio.lib.pageradapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import java.lang.ref.WeakReference

abstract class AbsFragmentPagerAdapter1<T>(
    protected val fragmentManager: FragmentManager,
    pageList: Collection<T>? = null
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    protected val pageList = ArrayList<T>()
    /**
     * Weak references keep no fragment alive; entries are overwritten by position and never
     * removed.
     */
    protected val map = HashMap<Int, WeakReference<Fragment>>(16)
    /** Item ids are idBase + position; each submitList moves idBase past the old ids. */
    private var idBase = 0L

    init {
        if (pageList != null) {
            this.pageList.addAll(pageList)
        }
    }

    override fun getCount(): Int {
        return pageList.size
    }

    override fun getItem(position: Int): Fragment {
        return _createFragment(getItemAtPosition(position))
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return _getPageTitle(getItemAtPosition(position))
    }

    fun getItemAtPosition(position: Int): T {
        return pageList[position]
    }

    override fun getItemId(position: Int): Long = idBase + position

    // Every page is treated as changed, so the pager replaces the fragments it holds.
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    fun submitList(pageList: Collection<T>?) {
        // Adding the old size keeps new ids apart from old ones: three old pages with base 0 used
        // ids 0 to 2, so the next list starts at 3.
        idBase += this.pageList.size
        this.pageList.clear()
        if (pageList != null) {
            this.pageList.addAll(pageList)
        }
        notifyDataSetChanged()
    }

    fun getFragmentAtPosition(position: Int): Fragment? {
        var fragment: Fragment? = null
        if (position in 0..(pageList.size - 1)) {
            fragment = map[position]?.get()
        }
        return fragment
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return (super.instantiateItem(container, position) as Fragment)
            .also {
                map[position] = WeakReference(it)
            }
    }

    protected abstract fun _createFragment(page: T): Fragment
    protected abstract fun _getPageTitle(page: T): CharSequence?
}
