/*
 * Shows a tweet timeline in a list and lets the user log in, write a tweet, refresh and load more.
 * The view model is bound to the layout, and each snapshot it posts in `data` goes to the inner
 * adapter's `submit`, which keeps or moves the scroll position. The adapter builds its own layout
 * manager and keeps it in `_layoutManager`, and an overscroll at the bottom asks the view model to
 * append. Order matters: the adapter is created in `onCreate` and attached in `onCreateView`, and
 * the error procedures are attached in `onViewCreated` and detached in `onDestroyView` while
 * `_binding` still exists.
 */
package jp.melrovio.hibiki.feature.twitter.timeline

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.databinding.FragmentTwitterTimelineBinding
import jp.melrovio.hibiki.databinding.ItemTwitterTimelineBinding
import jp.melrovio.hibiki.databinding.LayoutReloadBinding
import jp.melrovio.hibiki.feature.adapter.AbsItemViewHolder
import jp.melrovio.hibiki.feature.error.DataErrorProcedure
import jp.melrovio.hibiki.feature.error.ReloadableErrorProcedure
import jp.melrovio.hibiki.feature.parts.actionbar.CustomActionBar
import jp.melrovio.hibiki.feature.parts.link.LinkHandler
import jp.melrovio.hibiki.feature.parts.pulltorefresh.SwipeToRefresh
import jp.melrovio.hibiki.model.error.HbkError
import jp.melrovio.hibiki.twitter.util.LinkUtils
import jp.melrovio.hibiki.utils.ScreenUtils
import jp.melrovio.lib.listadapter.AbsListAdapter
import jp.melrovio.lib.listadapter.AbsViewHolder
import jp.melrovio.lib.overscroll.Overscroll
import jp.melrovio.lib.overscroll.OverscrollLinearLayoutManager
import jp.melrovio.lib.resources.getDrawableFromAttr
import timber.log.Timber
import twitter4j.Status
import twitter4j.util.TimeSpanConverter

@AndroidEntryPoint
class TwitterTimelineFragment : Hilt_TwitterTimelineFragment() {

    companion object {
        /**
         * Built from the class name and passed as the first argument to `LinkHandler`.
         */
        val TAG: String = TwitterTimelineFragment::class.java.name
    }

    private val args: TwitterTimelineFragmentArgs by navArgs()

    private val viewModel: TwitterTimelineViewModel by viewModels()

    /**
     * Set in `onCreate`, so `onCreateView` and later callbacks can rely on it.
     */
    private lateinit var adapter: TwitterTimelineListAdapter

    private val linkHandler = LinkHandler(TAG, 0)

    /**
     * Non-null only from `onCreateView` until `onDestroyView`; the error procedures' getters call
     * `requireNotNull` on it and throw outside that window.
     */
    private var _binding: FragmentTwitterTimelineBinding? = null

    val programId get() = viewModel.programId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Made once per fragment instance, so it outlives each view and is reattached to every new
        // RecyclerView.
        adapter = TwitterTimelineListAdapter(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return FragmentTwitterTimelineBinding.inflate(inflater, container, false)
            .also {
                // With the view lifecycle owner set, LiveData used in the layout's binding
                // expressions stops updating once the view is destroyed.
                it.lifecycleOwner = viewLifecycleOwner
                it.viewModel = viewModel
                _binding = it
            }
            .twitterTimelineList.also {
                // Hands the RecyclerView to the adapter; `submit` returns early until the adapter
                // has both its recycler view and its layout manager.
                adapter.attach(it)
            }
            .let {
                // The chain passed through the RecyclerView only to attach it; the value returned
                // is the layout root.
                _binding!!.root
            }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        val binding = requireNotNull(_binding)

        // タップイベント
        binding.twitterAuthButton.setOnClickListener {
            doLoginTwitter()
        }

        binding.twitterShowButton.setOnClickListener {
            viewModel.twitterShowVisible.value = false
        }

        binding.twitterTweetButton.setOnClickListener {
            // The tweet screen gets the view model's hash tags.
            val action = TwitterTimelineFragmentDirections.actionTwitterTimelineToTwitterTweet(
                viewModel.hashTags
            )

            findNavController().navigate(action)
        }

        // 更新イベント
        viewModel.shouldReloadTimeline.observe(viewLifecycleOwner) { shouldReload ->
            if (shouldReload == true) {
                // The arguments line up with `onReload(forced, swipe)` below, so this is a forced
                // reload that does not come from a swipe.
                viewModel.reload(true, false)
            }
        }

        // データの更新を監視
        viewModel.data.observe(viewLifecycleOwner) { data ->
            data?.contentIfNotHandled?.let {
                // A null content is skipped, so nothing is submitted for it.
                adapter.submit(it)
            }
        }

        // A swipe goes through `loadErrorProcedure.reload(false, true)`, which ends in
        // `viewModel.reload(false, true)`; `progressS` drives the spinner.
        SwipeToRefresh().onViewCreated(
            fragment = this,
            view = binding.swipeRefreshLayout,
            progress = viewModel.progressS,
            onReload = { loadErrorProcedure.reload(false, true) }
        )

        // エラー処理
        loadErrorProcedure.attach(this)
        // Attached only after `_binding` is set, because their getters read it.
        appendErrorProcedure.attach(this)
        listenErrorProcedure.attach(this)
    }

    override fun onDestroyView() {
        // recyclerView は明示的に detach
        adapter.detach()

        // Detached before `_binding` is cleared below, since their getters would throw on a null
        // binding.
        loadErrorProcedure.detach()
        appendErrorProcedure.detach()
        listenErrorProcedure.detach()

        _binding = null
        super.onDestroyView()

        // 終了
        viewModel.shutdownTimeline()
    }

    override fun updateActionBar() {
        // The title comes from the navigation argument `hashTags`.
        CustomActionBar.set(this,
            back = true,
            logo = false,
            title = args.hashTags
        )
    }

    // ==============================================================================
    // Call from Activity
    // ==============================================================================
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 200 is treated as the login result, and that handler does nothing;
        // every other code goes to the superclass.
        if (requestCode == 200) {
            onLoginTwitterResult(requestCode, resultCode, data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun onLoginTwitterResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Do nothing
    }

    // ==============================================================================
    // Move to Child Fragment
    // ==============================================================================
    private fun doLoginTwitter() {
        // Login goes through navigation to the auth screen, not through an activity result.
        findNavController().navigate(
            TwitterTimelineFragmentDirections.actionTwitterTimelineToTwitterAuth()
        )
    }

    // ==============================================================================
    // Error Handling
    // ==============================================================================
    private val loadErrorProcedure: ReloadableErrorProcedure =
        object : ReloadableErrorProcedure() {
            override fun getLiveData(): MutableLiveData<Throwable> {
                return viewModel.loadError
            }

            override fun getReloadLayout(): LayoutReloadBinding {
                // Also throws if the binding has no `reloadLayout`.
                return requireNotNull(_binding).reloadLayout!!
            }

            // Offers the reload layout only while no data has arrived, e.g. when the first load
            // fails; once a list is shown, a load error does not replace it.
            override fun shouldReload(error: HbkError): Boolean {
                return viewModel.data.value == null
            }

            override fun onReload(forced: Boolean, swipe: Boolean): Boolean {
                // Passes back whatever `viewModel.reload` returns.
                return viewModel.reload(forced, swipe)
            }
        }

    /**
     * Append errors are shown against the root view and the activity; `getContext` is null once
     * the fragment has left its activity.
     */
    private val appendErrorProcedure: DataErrorProcedure = object : DataErrorProcedure() {
        override fun getLiveData(): MutableLiveData<Throwable> {
            return viewModel.appendError
        }

        override fun getContext(): Context? {
            return activity
        }

        override fun getRootView(): View {
            return requireNotNull(_binding).root
        }
    }

    /**
     * Errors from `listenError` are handled the same way as append errors.
     */
    private val listenErrorProcedure: DataErrorProcedure = object : DataErrorProcedure() {
        override fun getLiveData(): MutableLiveData<Throwable> {
            return viewModel.listenError
        }

        override fun getContext(): Context? {
            return activity
        }

        override fun getRootView(): View {
            return requireNotNull(_binding).root
        }
    }

    // ==============================================================================
    // Over Scroll
    // ==============================================================================
    private fun onOverscroll(direction: Overscroll.Direction, overscroll: Int) {
        Timber.i("overscroll: $direction $overscroll")

        // Only a bottom overscroll loads more, with `append(false)`; other directions are just
        // logged.
        if (direction == Overscroll.Direction.BOTTOM) {
            viewModel.append(false)
        }
    }

    // ==============================================================================
    // 内部クラス : TwitterTimelineListAdapter
    // ==============================================================================
    inner class TwitterTimelineListAdapter(context: Context)
        : AbsListAdapter<Status, AbsViewHolder<Status>>(context) {

        /**
         * Filled in by `createLayoutManager`; stays null until then.
         */
        private var _layoutManager: LinearLayoutManager? = null

        /**
         * Throws if read before the layout manager exists.
         */
        private val currentPosition: Int
            get() = requireNotNull(_layoutManager).findLastVisibleItemPosition()

        private val timeSpanConverter = TimeSpanConverter()

        /**
         * Checked once, when the adapter is created.
         */
        private val isTablet = ScreenUtils.isTablet(context)

        private val onLinkClickListener = object : LinkUtils.OnClickListener {
            override fun onLinkClicked(link: String?) {
                // Null or blank links are ignored.
                if (!link.isNullOrBlank()) {
                    this@TwitterTimelineFragment.onLinkClicked(link)
                }
            }

            override fun onClicked() {}
        }

        private fun isAtTail(position: Int): Boolean {
            // With 30 items, last visible 25 gives 30 >= 30, true; last visible 24 gives 29,
            // false.
            return position + 5 >= list.size
        }

        fun submit(data: TwitterTimelineData) {
            val recyclerView = _recyclerView ?: return
            val layoutManager = _layoutManager ?: return

            // Both values are taken before `submitList`, so they describe the old list.
            val originalItemCount = itemCount
            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            val shouldSmoothScroll = isAtTail(layoutManager.findLastVisibleItemPosition())

            // リストのデータを更新
            submitList(data.list)

            val latestItemCount = itemCount

            when (data.direction) {
                TwitterTimelineData.Direction.NONE -> {
                    // 直近位置にスクロール
                    if (latestItemCount > 0) {
                        // With items present, scrolls to the last index; an empty list is left
                        // alone.
                        recyclerView.smoothScrollToPosition(latestItemCount - 1)
                    }
                }
                TwitterTimelineData.Direction.TAIL -> {
                    // 前回ロード時の表示位置が末尾だったら、末尾にスクロール
                    if (shouldSmoothScroll) {
                        // Follows new tweets only if the user was already within five items of the
                        // end; otherwise the position is kept.
                        recyclerView.smoothScrollToPosition(latestItemCount - 1)
                    }
                }
                TwitterTimelineData.Direction.HEAD -> {
                    // 前回ロード時の表示位置から、ロードで増えたアイテム数だけスクロール
                    val jumpPosition = firstVisible + latestItemCount - originalItemCount
                    recyclerView.scrollToPosition(jumpPosition)
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): AbsViewHolder<Status> {
            return TwitterTimelineViewHolder(
                ItemTwitterTimelineBinding.inflate(inflater, parent, false)
            )
        }

        override fun createLayoutManager(context: Context): RecyclerView.LayoutManager {
            // Its overscroll callback is the fragment's `onOverscroll`, which is what triggers
            // appending.
            return OverscrollLinearLayoutManager(context, RecyclerView.VERTICAL, true)
                .apply {
                    stackFromEnd = true

                    overscrollThreshold = 96
                    onOverscroll = this@TwitterTimelineFragment::onOverscroll
                }
                .also {
                    // Stored so `submit` and `currentPosition` can query visible positions.
                    _layoutManager = it
                }
        }

        override fun createItemDecoration(context: Context): RecyclerView.ItemDecoration {
            return DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                .apply {
                    // The divider drawable comes from the theme attribute `divider_gray`.
                    setDrawable(context.getDrawableFromAttr(R.attr.divider_gray))
                }
        }

        @Suppress("LocalVariableName")
        private inner class TwitterTimelineViewHolder(binding: ItemTwitterTimelineBinding)
            : AbsItemViewHolder<Status, ItemTwitterTimelineBinding>(binding) {

            override fun bind(item: Status, position: Int, isSelected: Boolean) {
                // A tweet with no user passes null here.
                binding.twitterThumbImage.loadImageIf(item.user?.profileImageURL)
                binding.twitterNameText.text = item.user?.name
                // Adds "@" before the screen name, or shows an empty string when there is none.
                binding.twitterNicknameText.text = item.user?.screenName?.let { "@$it" } ?: ""
                // Shows the age of the tweet as a time span built from `createdAt`.
                binding.twitterTimeText.text = timeSpanConverter.toTimeSpanString(item.createdAt)
                binding.twitterSentenceText.text = item.text

                // Tablets skip this, so their tweet text keeps no link handling from
                // `onLinkClickListener`.
                if (!isTablet) {
                    // 自動リンク
                    LinkUtils.autoLink(
                        binding.twitterSentenceText,
                        onLinkClickListener
                    )
                }

                // 下部表示は非表示
                binding.twitterOptionBottomArea.visibility = View.GONE
            }
        }
    }

    // ==============================================================================
    // Common : Link Action
    // ==============================================================================
    private fun onLinkClicked(url: String) {
        // Does nothing when the fragment has no activity.
        activity?.run {
            linkHandler.handleTextLink(this, url)
        } ?: return
    }
}
