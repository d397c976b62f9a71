/*
 * Shows a list of information items from InformationListViewModel, with pull-to-refresh, loading
 * more on bottom overscroll, and opening a detail screen on tap. List data goes from
 * viewModel.data through adapter.submitList to InformationViewHolder.bind. Overscroll events go
 * from OverscrollLinearLayoutManager through doOnOverscroll to the fragment's lambda, which calls
 * viewModel.append(false) once the bottom overscroll reaches 24. The adapter lives as long as the
 * fragment, but the binding, callbacks and error procedures are set up with each view and cleared
 * in onDestroyView.
 */
package jp.melrovio.hibiki.feature.informationlist

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.databinding.FragmentInformationListBinding
import jp.melrovio.hibiki.databinding.ItemInformationListBinding
import jp.melrovio.hibiki.databinding.LayoutReloadBinding
import jp.melrovio.hibiki.feature.adapter.AbsItemViewHolder
import jp.melrovio.hibiki.feature.error.DataErrorProcedure
import jp.melrovio.hibiki.feature.error.ReloadableErrorProcedure
import jp.melrovio.hibiki.feature.parts.actionbar.CustomActionBar
import jp.melrovio.hibiki.feature.parts.link.LinkHandler
import jp.melrovio.hibiki.feature.parts.navigation.navigateToSafe
import jp.melrovio.hibiki.feature.parts.pulltorefresh.SwipeToRefresh
import jp.melrovio.hibiki.model.HbkInformation
import jp.melrovio.hibiki.model.error.HbkError
import jp.melrovio.hibiki.utils.LogSenderWrapper
import jp.melrovio.lib.listadapter.AbsListAdapter
import jp.melrovio.lib.listadapter.AbsViewHolder
import jp.melrovio.lib.overscroll.Overscroll
import jp.melrovio.lib.overscroll.OverscrollLinearLayoutManager
import jp.melrovio.lib.resources.getDrawableFromAttr

/**
 * おしらせFragment
 */
@AndroidEntryPoint
class InformationListFragment : Hilt_InformationListFragment() {
    companion object {
        /**
         * The fully qualified class name, also given to the link handler as its tag.
         */
        val TAG: String = InformationListFragment::class.java.name
    }

    /**
     * Non-null only between onCreateView and onDestroyView; the error procedures read it through
     * requireNotNull, so they throw if called outside that window.
     */
    private var _binding: FragmentInformationListBinding? = null
    private val viewModel: InformationListViewModel by viewModels()
    /**
     * Created once in onCreate and reused when the view is recreated; each new list view is
     * attached to it and then detached in onDestroyView.
     */
    private lateinit var adapter: InformationListAdapter

    // リンクハンドラ
    private val linkHandler = object : LinkHandler(TAG, 3) {
        override fun dispatchInformation(activity: Activity, informationId: Int, title: String) {
            // Navigates with the given id and title; clicks from this list pass an empty title.
            val direction = InformationListFragmentDirections.actionInformationListToInformationDetail(informationId, title)
            this@InformationListFragment.navigateToSafe(direction)
        }
    }

    /**
     * Handles errors from the initial load or a reload and shows the reload layout from the
     * current binding; retrying calls viewModel.reload with the procedure's flags.
     */
    private val loadErrorProcedure = object : ReloadableErrorProcedure() {
        override fun getLiveData() = viewModel.loadError
        override fun getReloadLayout(): LayoutReloadBinding = requireNotNull(_binding).reloadLayout
        // Returns true only while no list data has loaded, so the reload path is used only before
        // the first successful load.
        override fun shouldReload(error: HbkError): Boolean = viewModel.data.value == null
        override fun onReload(forced: Boolean, swipe: Boolean) = viewModel.reload(forced, swipe)
    }

    /**
     * Handles errors from loading more items separately from load errors, reporting them against
     * the activity and the root view.
     */
    private val appendErrorProcedure = object : DataErrorProcedure() {
        override fun getLiveData() = viewModel.appendError
        override fun getContext() = activity
        override fun getRootView(): View = requireNotNull(_binding).root
    }

    //
    // ライフサイクル
    //

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter needs a Context, so it is built here rather than when the field is declared.
        adapter = InformationListAdapter(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentInformationListBinding.inflate(inflater, container, false)
        // Ties data-binding observers in the layout to the view's lifecycle, not the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        _binding = binding
        // Depends on the adapter created in onCreate.
        adapter.attach(binding.list)
        LogSenderWrapper.sendScreen("notifications", this)
        LogSenderWrapper.sendEvent("view", "view_notifications", "")
        return binding.root
    }

    override fun onDestroyView() {
        // Clears the callbacks set in onViewCreated so the adapter, which outlives the view, sends
        // no events to a destroyed view; they are set again on the next onViewCreated.
        adapter.onOverscroll = null
        adapter.onListItemClickListener = null
        adapter.detach()
        loadErrorProcedure.detach()
        appendErrorProcedure.detach()
        // Cleared only after the error procedures detach, so they no longer read the binding once
        // it is null.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireNotNull(_binding)

        // データロード
        viewModel.data.observe(viewLifecycleOwner) { data ->
            data?.let {
                // Null values are skipped, so the list keeps its current contents.
                adapter.submitList(data)
            }
        }

        // Pull to Refresh
        val swipeToRefresh = SwipeToRefresh()
        swipeToRefresh.onViewCreated(this, binding.swipeRefreshLayout, viewModel.progressS) {
            // A pull gesture requests an unforced reload with the swipe flag set.
            viewModel.reload(false, true)
        }

        // 追加読み込み
        adapter.onOverscroll = { direction, overscroll ->
            if (direction == Overscroll.Direction.BOTTOM && overscroll >= 24) viewModel.append(false)
        }

        // リスナ
        adapter.onListItemClickListener = this::onListItemClick

        // Attached last, after the observers and adapter callbacks are in place.
        loadErrorProcedure.attach(this)
        appendErrorProcedure.attach(this)
    }

    //
    // 親クラスフック
    //

    override fun updateActionBar() {
        CustomActionBar.set(this, true, false, "お知らせ一覧")
    }

    //
    // アイテムクリック
    //

    fun onListItemClick(item: HbkInformation, position: Int) {
        // Ignores the click if the fragment is no longer attached to an activity.
        val activity = activity ?: return
        linkHandler.dispatchInformation(activity, item.id, "")
    }

    //
    // リスト
    //

    class InformationListAdapter(context: Context) : AbsListAdapter<HbkInformation, AbsViewHolder<HbkInformation>>(context) {
        /**
         * Set and cleared by the fragment; while it is null, overscroll events are dropped.
         */
        var onOverscroll: ((direction: Overscroll.Direction, overscroll: Int) -> Unit)? = null
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbsViewHolder<HbkInformation> {
            return InformationViewHolder(ItemInformationListBinding.inflate(inflater, parent, false))
        }
        override fun createLayoutManager(context: Context): RecyclerView.LayoutManager {
            return OverscrollLinearLayoutManager(context, RecyclerView.VERTICAL, false).apply {
                // The layout manager calls doOnOverscroll, which reads onOverscroll on each event,
                // so the callback can change after the layout manager is built.
                onOverscroll = this@InformationListAdapter::doOnOverscroll
            }
        }
        override fun createItemDecoration(context: Context): RecyclerView.ItemDecoration {
            return DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                setDrawable(context.getDrawableFromAttr(R.attr.divider_gray))
            }
        }
        fun doOnOverscroll(direction: Overscroll.Direction, overscroll: Int) {
            onOverscroll?.invoke(direction, overscroll)
        }
        /**
         * Shows the item's day, its name and an optional image from spImageUrl.
         */
        private class InformationViewHolder(binding: ItemInformationListBinding) : AbsItemViewHolder<HbkInformation, ItemInformationListBinding>(binding) {
            override fun bind(item: HbkInformation, position: Int, isSelected: Boolean) {
                binding.informationDay.text = item.day
                binding.informationName.text = item.name
                loadImageOrGone(binding.spImage, item.spImageUrl)
            }
        }
    }
}
