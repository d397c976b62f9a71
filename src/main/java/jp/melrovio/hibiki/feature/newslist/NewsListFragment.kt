/*
 * Shows a scrolling list of news items from a Hilt-provided view model and routes taps on them to
 * a detail screen through a link handler. The view model's data LiveData feeds the adapter.
 * Pull-to-refresh reloads the list, and overscrolling past the bottom asks the view model to
 * append more items. One error procedure handles initial-load failures with a reload layout, and
 * another reports append failures. The adapter is created once in onCreate and outlives each view,
 * while the binding exists only between onCreateView and onDestroyView.
 */
package jp.melrovio.hibiki.feature.newslist

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.databinding.FragmentNewsListBinding
import jp.melrovio.hibiki.databinding.ItemNewsListBinding
import jp.melrovio.hibiki.databinding.LayoutReloadBinding
import jp.melrovio.hibiki.feature.error.DataErrorProcedure
import jp.melrovio.hibiki.feature.error.ReloadableErrorProcedure
import jp.melrovio.hibiki.feature.parts.actionbar.CustomActionBar
import jp.melrovio.hibiki.feature.parts.link.LinkHandler
import jp.melrovio.hibiki.feature.parts.pulltorefresh.SwipeToRefresh
import jp.melrovio.hibiki.model.HbkNews
import jp.melrovio.hibiki.model.error.HbkError
import jp.melrovio.lib.listadapter.AbsBindingViewHolder
import jp.melrovio.lib.listadapter.AbsListAdapter
import jp.melrovio.lib.listadapter.AbsViewHolder
import jp.melrovio.lib.navigation.navigateSafe
import jp.melrovio.lib.overscroll.Overscroll
import jp.melrovio.lib.overscroll.OverscrollLinearLayoutManager
import jp.melrovio.lib.resources.getDrawableFromAttr

/**
 * 最新情報一覧
 *
 */
@AndroidEntryPoint
class NewsListFragment : Hilt_NewsListFragment() {

    companion object {
        val TAG: String = NewsListFragment::class.java.name
    }

    /**
     * Created in onCreate rather than per view, so it keeps its items across view recreation and
     * is reattached to each new list.
     */
    private lateinit var adapter: NewsListAdapter
    private val viewModel: NewsListViewModel by viewModels()

    /**
     * Non-null only between onCreateView and onDestroyView; every requireNotNull on it throws if
     * reached outside that window.
     */
    private var _binding: FragmentNewsListBinding? = null

    /**
     * Receives tapped items from onListItemClick; for information links it navigates to the detail
     * screen with the item's id and title.
     */
    private val linkHandler: LinkHandler = object : LinkHandler(TAG, 3) {
        override fun dispatchInformation(activity: Activity, informationId: Int, title: String) {
            // 通常のお知らせ詳細
            findNavController().navigateSafe(NewsListFragmentDirections.actionNewListToInformationDetail(informationId, title))
        }
    }

    /** 読み込み時のエラー制御 */
    private val loadErrorProcedure = object : ReloadableErrorProcedure() {
        override fun getLiveData(): MutableLiveData<Throwable> = viewModel.loadError
        override fun getReloadLayout(): LayoutReloadBinding = requireNotNull(_binding).reloadLayout
        // The reload layout is used only while nothing has loaded yet; once a list is shown, a
        // failed reload does not replace it.
        override fun shouldReload(error: HbkError): Boolean = (viewModel.data.value == null)
        // Returns the view model's own result for whether a reload was started.
        override fun onReload(forced: Boolean, swipe: Boolean): Boolean = viewModel.reload(forced = forced, swipe = swipe)
    }

    /** 追加読み込み時のエラー制御 */
    private val appendErrorProcedure = object : DataErrorProcedure() {
        override fun getLiveData(): MutableLiveData<Throwable> = viewModel.appendError
        override fun getContext(): Context? = activity
        override fun getRootView(): View = requireNotNull(_binding).root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = NewsListAdapter(requireContext())
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return FragmentNewsListBinding.inflate(inflater, container, false)
                .apply {
                    // Lets data-binding expressions observe view-model LiveData only while the
                    // view is alive.
                    lifecycleOwner = viewLifecycleOwner
                    viewModel = this@NewsListFragment.viewModel
                }
                .also { _binding = it }
                .apply {
                    // Runs after _binding is assigned, binding the long-lived adapter to this
                    // view's list.
                    adapter.attach(list)
                }
                .root
    }

    override fun onDestroyView() {
        // The adapter survives the view, so callbacks that reach back into the fragment are
        // cleared here and set again in the next onViewCreated.
        adapter.onOverscroll = null
        adapter.onListItemClickListener = null
        adapter.detach()
        loadErrorProcedure.detach()
        appendErrorProcedure.detach()
        // Cleared last, so the detach calls above can still reach the binding through
        // requireNotNull.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireNotNull(_binding)
        // Null values are skipped, so the current list stays on screen until real data arrives.
        viewModel.data.observe(viewLifecycleOwner) { data ->
            if (data != null) {
                adapter.submitList(data)
            }
        }
        // Pull-to-refresh routes through the load error procedure (not forced, marked as a swipe);
        // progressS drives the refresh indicator.
        SwipeToRefresh().onViewCreated(this, binding.swipeRefreshLayout, viewModel.progressS, {
            loadErrorProcedure.reload(forced = false, swipe = true)
        })
        adapter.onOverscroll = { edge, overscrollDistance ->
            // 最下端でオーバースクロールして項目を追加読み込み
            if (edge == Overscroll.Direction.BOTTOM && overscrollDistance >= 24) {
                viewModel.append(swipe = false)
            }
        }
        adapter.onListItemClickListener = { item, position ->
            onListItemClick(item, position)
        }
        // エラー対応機能のセットアップ
        loadErrorProcedure.attach(this)
        // Both procedures are attached after the list callbacks are in place; each is detached
        // again in onDestroyView.
        appendErrorProcedure.attach(this)
    }

    override fun updateActionBar() {
        CustomActionBar.set(this, false, false, "最新情報一覧")
    }

    // コールバック

    /** 項目のタップを処理 */
    internal fun onListItemClick(item: HbkNews, position: Int) {
        // Returns without handling the tap when the fragment has no activity.
        linkHandler.handle(activity ?: return, item.kind, item.appLinkUrl, "")
    }

    // インナークラス

    /**
     * 一覧用アダプタ
     */
    internal class NewsListAdapter(context: Context) : AbsListAdapter<HbkNews, AbsViewHolder<HbkNews>>(context) {

        /**
         * Set by the fragment for each view and null between views, so overscroll events are then
         * dropped.
         */
        var onOverscroll: ((edge: Overscroll.Direction, overscrollDistance: Int) -> Unit)? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbsViewHolder<HbkNews> {
            return NewsViewHolder(binding = ItemNewsListBinding.inflate(inflater, parent, false))
        }

        override fun createLayoutManager(context: Context): RecyclerView.LayoutManager {
            return OverscrollLinearLayoutManager(context, RecyclerView.VERTICAL, false).also {
                // Forwards through doOnOverscroll, so each event reads the onOverscroll value
                // current at that moment, not the one present when the layout manager was built.
                it.onOverscroll = { edge, overscrollDistance -> doOnOverscroll(edge, overscrollDistance) }
            }
        }

        override fun createItemDecoration(context: Context): RecyclerView.ItemDecoration? {
            return DividerItemDecoration(context, RecyclerView.VERTICAL).also {
                context.getDrawableFromAttr(R.attr.divider_gray)
            }
        }

        // コールバック

        /** オーバースクロール時に呼び出し */
        private fun doOnOverscroll(edge: Overscroll.Direction, overscrollDistance: Int) {
            onOverscroll?.invoke(edge, overscrollDistance)
        }

        /**
         * Fills only the day and name text of a news row; the position and selection arguments are
         * not used.
         */
        private class NewsViewHolder(binding: ItemNewsListBinding) : AbsBindingViewHolder<HbkNews, ItemNewsListBinding>(binding) {
            override fun bind(item: HbkNews, position: Int, isSelected: Boolean) {
                binding.newsDay.text = item.day
                binding.newsName.text = item.name
            }
        }
    }
}
