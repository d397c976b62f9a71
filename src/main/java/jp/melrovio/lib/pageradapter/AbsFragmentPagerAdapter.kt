package jp.melrovio.lib.pageradapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pages are backed by a copied list, so later changes to the caller's collection do not reach the
 * pager until submitList is called.
 */
abstract class AbsFragmentPagerAdapter<T>(
    fragment: Fragment,
    pageList: Collection<T>? = null
) : FragmentStateAdapter(fragment) {

    /**
     * Fragments are hosted by the child manager of the given fragment, so lookups by tag must
     * search here.
     */
    protected val fragmentManager: FragmentManager = fragment.childFragmentManager
    protected val pageList = ArrayList<T>()
    /** Item ids are idBase + position; each submitList moves idBase past the old ids. */
    private var idBase = 0L

    init {
        if (pageList != null) {
            this.pageList.addAll(pageList)
        }
    }

    override fun getItemCount(): Int {
        return pageList.size
    }

    override fun createFragment(position: Int): Fragment {
        return _createFragment(getItemAtPosition(position))
    }

    override fun getItemId(position: Int): Long = idBase + position

    override fun containsItem(itemId: Long): Boolean = itemId - idBase in 0 until pageList.size

    fun submitList(pageList: Collection<T>?) {
        idBase += this.pageList.size
        this.pageList.clear()
        if (pageList != null) {
            this.pageList.addAll(pageList)
        }
        // Every page is treated as changed: the new ids make the pager create fresh fragments.
        notifyDataSetChanged()
    }

    fun getItemAtPosition(position: Int): T {
        return pageList[position]
    }

    fun getFragmentAtPosition(position: Int): Fragment? {
        var fragment: Fragment? = null
        // Out-of-range positions, including any position on an empty list, yield null instead of
        // throwing.
        if (position >= 0 && position < pageList.size) {
            // FragmentStateAdapter tags its fragments as "f" + item id
            val tag = "f${getItemId(position)}"
            fragment = fragmentManager.findFragmentByTag(tag)
        }
        return fragment
    }

    protected abstract fun _createFragment(page: T): Fragment
}
