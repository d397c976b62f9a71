/*
 * Builds the home screen: a looping banner pager sits above a tabbed pager of program lists, both
 * inside a scrollable layout whose maximum scroll is the banner's height. The view model drives
 * it, and each non-null data emission submits the banners and sets up the tabs. Scroll position
 * and selected tab live in the view model so a recreated view can restore them. The adapters are
 * made once in onCreate, attached to each new view in onCreateView, and detached in onDestroyView
 * before the binding is cleared.
 */
package jp.melrovio.hibiki.feature.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint
import jp.melrovio.hibiki.databinding.FragmentHomeBinding
import jp.melrovio.hibiki.databinding.ItemHomeTabAttrBinding
import jp.melrovio.hibiki.databinding.ItemHomeTabDowBinding
import jp.melrovio.hibiki.databinding.LayoutReloadBinding
import jp.melrovio.hibiki.databinding.PartsBannerContainerBinding
import jp.melrovio.hibiki.feature.adapter.ThumbnailBinder
import jp.melrovio.hibiki.feature.error.ReloadableErrorProcedure
import jp.melrovio.hibiki.feature.parts.actionbar.CustomActionBar
import jp.melrovio.hibiki.feature.parts.link.LinkHandler
import jp.melrovio.hibiki.feature.programcontent.ProgramContentFragment
import jp.melrovio.hibiki.model.HbkBanner
import jp.melrovio.hibiki.model.error.HbkError
import jp.melrovio.hibiki.utils.LogSenderWrapper
import jp.melrovio.hibiki.widget.AutoLoopViewPager
import jp.melrovio.hibiki.widget.LoopViewPager
import jp.melrovio.lib.pageradapter.AbsFragmentPagerAdapter1
import timber.log.Timber

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment() {

    companion object {
        const val TAG = "HomeFragment"
    }

    private var _binding: FragmentHomeBinding? = null
    /**
     * Throws outside the window between onCreateView and onDestroyView, so callbacks that can fire
     * late read _binding instead.
     */
    private val binding get() = requireNotNull(_binding)

    /**
     * Set in onCreate from the fragment context and used by customTabView to inflate tab views.
     */
    private lateinit var inflater: LayoutInflater

    private val viewModel: HomeViewModel by viewModels()

    /**
     * The reload layout is offered only while no data has loaded; an error after data arrives
     * keeps the current content. onReload ignores both flags and always calls viewModel.reload.
     */
    private val errorProcedure = object : ReloadableErrorProcedure() {
        override fun getLiveData(): MutableLiveData<Throwable> = viewModel.error

        override fun getReloadLayout(): LayoutReloadBinding = binding.reloadLayout

        override fun shouldReload(error: HbkError) = viewModel.data.value == null

        override fun onReload(isOs: Boolean, isUser: Boolean) = viewModel.reload()
    }

    /**
     * Each page needs pgAttr or dayOfWeek, or customTabView throws. ids are matched against the
     * view model's day number, so day 7 selects the last page (ids 6 and 7) at index 7. The first
     * two pages have null ids and never match.
     */
    private val pageList: List<Page> = listOf(
        Page(101, Page.Kind.ORIGINAL, "オリジナル", "original", null, null),
        Page(102, Page.Kind.PICKUP, "ピックアップ", "pickup", null, null),
        Page(1, Page.Kind.WEEK, "月", null, "mon", arrayOf(1)),
        Page(2, Page.Kind.WEEK, "火", null, "tue", arrayOf(2)),
        Page(3, Page.Kind.WEEK, "水", null, "wed", arrayOf(3)),
        Page(4, Page.Kind.WEEK, "木", null, "thu", arrayOf(4)),
        Page(5, Page.Kind.WEEK, "金", null, "fri", arrayOf(5)),
        Page(6, Page.Kind.WEEK, "土日", null, "satsun", arrayOf(6, 7)),
    )

    private lateinit var topBannerPagerAdapter: TopBannerPagerAdapter
    private lateinit var programContentPagerAdapter: ProgramContentPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val context = requireContext()
        inflater = LayoutInflater.from(context)

        // Outlives each view and is reattached in onCreateView, so banners survive view recreation
        // once resubmitted.
        topBannerPagerAdapter = TopBannerPagerAdapter(context, true)
        // Child fragments are created through childFragmentManager, so they belong to this
        // fragment.
        programContentPagerAdapter = ProgramContentPagerAdapter(
            this,
            pageList
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
            .apply { lifecycleOwner = viewLifecycleOwner }

        binding.contentsScrollableLayout.apply {
            // Asks the program page now shown whether it can scroll further in the given
            // direction. Returns false once the view is destroyed.
            setCanScrollVerticallyDelegate { direction ->
                _binding?.let {
                    programContentPagerAdapter.canScrollVertically(
                        it.programContentViewPager.currentItem,
                        direction
                    )
                } ?: false
            }
            // The stored value lets the scroll position be restored after the view is recreated.
            setOnScrollChangedListener { y, oldY, maxY ->
                viewModel.scrollY.value = y
            }
        }

        binding.bannerViewPager.apply {
            // The maximum scroll depends on the banner's height, which is only known after layout,
            // so an unmeasured banner waits for its first layout pass.
            if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removed first so the max scroll and restored position are applied once,
                        // not on every later layout.
                        v.removeOnLayoutChangeListener(this)

                        _binding?.apply {
                            contentsScrollableLayout.setMaxScrollY(v.height)
                            contentsScrollableLayout.scrollY =
                                this@HomeFragment.viewModel.scrollY.value!!.toInt()
                        }
                    }
                })
            } else {
                val bannerView = this
                _binding?.apply {
                    contentsScrollableLayout.setMaxScrollY(bannerView.height)
                    contentsScrollableLayout.scrollY = this@HomeFragment.viewModel.scrollY.value!!.toInt()
                }
            }
        }

        // The click callback is held by the adapter until detach clears it in onDestroyView.
        topBannerPagerAdapter.attach(
            viewLifecycleOwner,
            binding.bannerViewPager,
            ::onBannerClicked
        )

        // Paired with detach in onDestroyView.
        errorProcedure.attach(this)

        return binding.root
    }

    /**
     * pgAttr is checked first, so a page with both fields gets the attribute tab style.
     */
    private fun customTabView(page: Page, parent: ViewGroup): View {
        return when {
            page.pgAttr != null -> ItemHomeTabAttrBinding.inflate(
                inflater,
                parent,
                false
            ).apply {
                titleText.setText(page.title)
            }.root
            page.dayOfWeek != null -> ItemHomeTabDowBinding.inflate(inflater, parent, false)
                .apply {
                    titleText.setText(page.title)
                }.root
            else -> {
                throw IllegalStateException()
            }
        }
    }

    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            LogSenderWrapper.sendEvent(
                "tap",
                "home_day_of_week",
                tab.position.toString(),
            )

            // Stored so setupTabLayout reuses this tab instead of recomputing it from the day of
            // week.
            viewModel.selectedTabIndex.value = tab.position
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            // no op
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
            // no op
        }
    }

    override fun onDestroyView() {
        // The listener and both adapters are released before _binding is nulled, so callbacks that
        // run later see null and return early.
        errorProcedure.detach()
        topBannerPagerAdapter.detach()
        _binding?.apply {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener)
            // The pager adapter instance is kept and set again by the next setupTabLayout call.
            programContentViewPager.setAdapter(null)
        }
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null emissions are ignored. Each later non-null emission replaces the banners and runs
        // the tab setup again.
        viewModel.data.observe(viewLifecycleOwner) {
            if (it != null) {
                topBannerPagerAdapter.submitList(it.bannerList)
                setupTabLayout(it.dayOfWeek)
            }
        }
    }

    private fun setupTabLayout(dayOfWeek: Int) {
        // Data can arrive after the view is gone, so this returns quietly instead of throwing.
        val binding = _binding ?: return
        binding.programContentViewPager.apply {
            offscreenPageLimit = 1
            setAdapter(programContentPagerAdapter)
        }
        // Stored index first, then the day match, then 0. With no stored index and day 3, the page
        // with ids [3] gives index 4.
        val index = viewModel.selectedTabIndex.value ?: getSelectedTabIndex(dayOfWeek) ?: 0
        viewModel.selectedTabIndex.value = index
        binding.tabLayout.apply {
            // The current item is set before setupWithViewPager so the tabs open on it. The
            // listener is added last, so this starting selection is neither logged nor written
            // back again.
            binding.programContentViewPager.setCurrentItem(index)
            setupWithViewPager(binding.programContentViewPager)

            // setupWithViewPager rebuilds the tabs from the adapter's titles, so the custom views
            // must be set afterwards.
            for (i in 0 until programContentPagerAdapter.count) {
                val customView =
                    customTabView(programContentPagerAdapter.getItemAtPosition(i), this)
                getTabAt(i)?.customView = customView
            }

            fixTabLayout()
            addOnTabSelectedListener(tabSelectedListener)
        }
    }

    /**
     * Returns the first page whose ids contain the day. A day no page lists, such as 0 or 8, gives
     * null.
     */
    private fun getSelectedTabIndex(dayOfWeek: Int): Int? {
        for (i in 0 until programContentPagerAdapter.count) {
            if (programContentPagerAdapter.getItemAtPosition(i).ids?.contains(dayOfWeek) == true) {
                return i
            }
        }
        return null
    }

    override fun onResume() {
        super.onResume()
        binding.tabLayout.fixTabLayout()
    }

    override fun updateActionBar() {
        CustomActionBar.set(
            fragment = this,
            back = false,
            logo = true,
            title = null,
        )
    }

    private fun onBannerClicked(banner: HbkBanner) {
        LogSenderWrapper.sendEvent(
            "tap",
            "home_top_banner",
            banner.id.toString(),
        )
        // Without an attached activity the tap is only logged.
        activity?.let { activity ->
            linkHandler.handle(
                activity = activity,
                linkKind = banner.kind,
                linkUrl = banner.appLinkUrl,
                title = "",
            )
        } ?: return
    }

    /**
     * Pages are plain inflated views. A failed lookup yields Unit, which matches no view and is
     * skipped by destroyItem.
     */
    private class TopBannerPagerAdapter(
        private val context: Context,
        private val autoLoop: Boolean,
        list: List<HbkBanner>? = null,
    ) : PagerAdapter() {

        private val inflater: LayoutInflater = LayoutInflater.from(context)
        private val list = arrayListOf<HbkBanner>()
        var onListItemClickListener: ((HbkBanner) -> Unit)? = null
        private var _viewPager: ViewPager? = null
        private var started = false

        init {
            list?.let {
                this.list.addAll(it)
            }
        }

        fun attach(
            lifecycleOwner: LifecycleOwner,
            viewPager: ViewPager,
            onListItemClickListener: ((banner: HbkBanner) -> Unit)? = null,
        ) {
            // An AutoLoopViewPager is registered as a lifecycle observer of the given owner, which
            // is the view lifecycle here.
            _viewPager = viewPager.also {
                it.setAdapter(this)
                (it as? AutoLoopViewPager)?.let(lifecycleOwner.lifecycle::addObserver)
            }
            this.onListItemClickListener = onListItemClickListener
        }

        fun detach() {
            _viewPager?.setAdapter(null)
            _viewPager = null

            onListItemClickListener = null
        }

        /**
         * Replaces the whole list. A LoopViewPager is notified through its own method, and any
         * other pager through this adapter.
         */
        fun submitList(list: Collection<HbkBanner>?) {
            this.list.clear()
            list?.let {
                this.list.addAll(it)
            }

            (_viewPager as? LoopViewPager)?.notifyDataSetChanged()
                ?: notifyDataSetChanged()

            if (autoLoop && started) {
                (_viewPager as? AutoLoopViewPager)?.startAutoLoop()
            }
        }

        override fun getCount(): Int = list.size

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // An out-of-range position is logged and returns Unit instead of throwing.
            val banner = try {
                list.get(position)
            } catch (e: Exception) {
                Timber.e(e)
                return Unit
            }

            // Inflated with attachToParent true, so the page is added to the container here, as
            // instantiateItem requires.
            val binding = PartsBannerContainerBinding.inflate(inflater, container, true)

            // A null or blank URL leaves the image unbound.
            banner.spImageUrl?.let { spImageUrl ->
                if (spImageUrl.isNotBlank()) {
                    ThumbnailBinder.bind(
                        binding.bannerImage,
                        spImageUrl,
                        false,
                    )
                }
            }

            // The listener is read at click time, so after detach a click does nothing.
            binding.bannerImage.setOnClickListener {
                onListItemClickListener?.invoke(banner)
            }

            return binding.root
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            if (obj !is View) return

            container.removeView(obj)
        }
    }

    private inner class ProgramContentPagerAdapter(
        fragment: Fragment,
        pageList: List<Page>
    ) : AbsFragmentPagerAdapter1<Page>(fragment.childFragmentManager, pageList) {

        /**
         * Exactly one of pgAttr and dayOfWeek is non-null for each entry in pageList.
         */
        override fun _createFragment(page: Page): Fragment =
            ProgramContentFragment.newInstance(page.pgAttr, page.dayOfWeek)

        override fun _getPageTitle(page: Page): CharSequence = page.title

        /**
         * Returns false when the fragment at that position is not yet created or is not a
         * ProgramContentFragment.
         */
        fun canScrollVertically(position: Int, direction: Int): Boolean =
            (getFragmentAtPosition(position) as? ProgramContentFragment)?.canScrollVertically(
                direction
            )
                ?: false
    }

    private val linkHandler = LinkHandler("MainActivity", 0)

    /**
     * id and kind are not read in this class. Tabs, fragments and day matching use title, pgAttr,
     * dayOfWeek and ids.
     */
    private class Page(
        val id: Int,
        val kind: Kind,
        val title: String,
        val pgAttr: String?,
        val dayOfWeek: String?,
        val ids: Array<Int>?
    ) {
        enum class Kind {
            WEEK, ORIGINAL, PICKUP
        }
    }
}
