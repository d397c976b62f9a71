/*
 * Shows the user's favorite programs and plays them back one after another. Values from the view
 * model's data feed both the list adapter and the auto-play connector. Reloads come from resume,
 * auth events, swipe-to-refresh and the error reload layout. The binding exists only between
 * onCreateView and onDestroyView, and both error procedures attach after it is set and detach
 * before it is cleared.
 */
package jp.melrovio.hibiki.feature.favorite

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import jp.melrovio.hibiki.databinding.FragmentFavoriteBinding
import jp.melrovio.hibiki.databinding.LayoutReloadBinding
import jp.melrovio.hibiki.feature.autoplay.AutoPlayConnector
import jp.melrovio.hibiki.feature.catalog.CatalogProgramItem
import jp.melrovio.hibiki.feature.catalog.CatalogViewModel
import jp.melrovio.hibiki.feature.error.PlayErrorProcedure
import jp.melrovio.hibiki.feature.error.ReloadableErrorProcedure
import jp.melrovio.hibiki.feature.main.GlobalMultiPlayerViewModel
import jp.melrovio.hibiki.feature.parts.actionbar.CustomActionBar
import jp.melrovio.hibiki.feature.parts.navigation.navigateToLogin
import jp.melrovio.hibiki.feature.parts.pulltorefresh.SwipeToRefresh
import jp.melrovio.hibiki.feature.videoplayer.MainPlayerViewModel
import jp.melrovio.hibiki.feature.videoplayer.PlayerViewModel
import jp.melrovio.hibiki.model.HbkPlaylist
import jp.melrovio.hibiki.model.ProgramInfo
import jp.melrovio.hibiki.model.error.HbkError
import jp.melrovio.hibiki.utils.LogSenderWrapper
import jp.melrovio.lib.scheduler.SchedulerProvider

@AndroidEntryPoint
class FavoriteFragment : Hilt_FavoriteFragment("Favorite") {

    /**
     * Non-null only while the view exists; the reload layout lookup in errorProcedure calls
     * requireNotNull on it, so that path must not run after onDestroyView.
     */
    private var _binding: FragmentFavoriteBinding? = null
    private val viewModel: FavoriteViewModel by viewModels()

    /**
     * Holds the latest value from viewModel.data; onPlaybackStart does nothing while it is null.
     */
    private var _data: FavoriteData? = null

    private val _catalogViewModel: CatalogViewModel by viewModels()
    override val catalogViewModel: CatalogViewModel get() = _catalogViewModel

    private val _mainActivePlayerViewModel: MainPlayerViewModel by viewModels()
    override val mainActivePlayerViewModel: PlayerViewModel get() = _mainActivePlayerViewModel

    /**
     * A separate key suffixed with ":passive" gives a second MainPlayerViewModel in this
     * fragment's store, so it stays apart from the instance that viewModels() creates under its
     * default key.
     */
    private val _mainPassivePlayerViewModel: MainPlayerViewModel by lazy {
        ViewModelProvider(this)["${MainPlayerViewModel::class.java.name}:passive", MainPlayerViewModel::class.java]
    }
    override val mainPassivePlayerViewModel: PlayerViewModel
        get() = _mainPassivePlayerViewModel

    /**
     * Activity-scoped, so the operation value written here is shared with other fragments of the
     * same activity.
     */
    private val _globalMultiPlayerViewModel: GlobalMultiPlayerViewModel by activityViewModels()
    override val globalMultiPlayerViewModel: GlobalMultiPlayerViewModel
        get() = _globalMultiPlayerViewModel

    private val autoPlayConnector = AutoPlayConnector()

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Setting the lifecycle owner lets the layout observe LiveData from the view model for as
        // long as the view lives.
        val binding = FragmentFavoriteBinding.inflate(inflater, container, false).also {
            it.lifecycleOwner = viewLifecycleOwner
            it.viewModel = viewModel
            _binding = it
        }

        _onCreateView(binding.list)

        // Tied to viewLifecycleOwner, so the connector's work follows the view and not the
        // fragment.
        autoPlayConnector.attach(requireContext(), viewLifecycleOwner, schedulerProvider)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = requireNotNull(_binding)

        binding.favoriteLoginButton.setOnClickListener {
            navigateToLogin()
        }

        // Any auth change forces a reload without the swipe indicator.
        viewModel.userAuthEvent.observe(viewLifecycleOwner) {
            viewModel.reload(true, false)
        }

        viewModel.data.observe(viewLifecycleOwner) { data ->
            _data = data

            // A null value leaves the current list as it is, and each null field is skipped on its
            // own.
            if (data != null) {
                data.contentList?.also { adapter.submitList(it) }
                data.userFavorites?.also { autoPlayConnector.resetList(it) }
            }
        }

        SwipeToRefresh().onViewCreated(
            this,
            binding.swipeRefreshLayout,
            viewModel.progressS
        ) { viewModel.reload(false, true) }

        errorProcedure.attach(this)

        playErrorProcedure.attach(this)
    }

    override fun onDestroyView() {
        errorProcedure.detach()
        playErrorProcedure.detach()
        _binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Every resume forces a reload, so the list shows favorites that changed while the screen
        // was hidden.
        viewModel.reload(true, false)
    }

    override fun updateActionBar() {
        CustomActionBar.set(this, false, false, "お気に入り")
    }

    /**
     * お気に入り一覧内の位置から連続再生を開始する
     */
    override fun onPlaybackStart(programInfo: ProgramInfo) {
        val data = _data ?: return
        // The offset is the tapped program's index, for example 1 when B is tapped in A, B, C, so
        // playback runs from B and then on to C.
        val autoPlayOffset =
            data.userFavorites.indexOfFirst { it.program.id == programInfo.program.id }
        // indexOfFirst gives -1 when the program is not in the favorites, and in that case
        // playback does not start.
        if (autoPlayOffset >= 0) {
            globalMultiPlayerViewModel.operation.value = 0
            autoPlayConnector.start(data.userFavorites, autoPlayOffset)
        }
    }

    override fun onPlaybackPlay(programInfo: ProgramInfo) {
        LogSenderWrapper.sendEvent(
            "tap",
            "play_user_favorite",
            programInfo.program.episode?.id.toString()
        )

        globalMultiPlayerViewModel.operation.value = 0
        // Once the passive player has finished, a tap starts continuous play again from this item
        // instead of using the default handling.
        if (mainPassivePlayerOperator.hasPlaybackFinished) {
            onPlaybackStart(programInfo)
        } else {
            super.onPlaybackPlay(programInfo)
        }
    }

    /**
     * Left empty, so loaded playlists are not used by this screen.
     */
    override fun onPlaylistLoaded(playlist: HbkPlaylist) {
    }

    override fun logNavigateToProgramDetail(item: CatalogProgramItem) {
        LogSenderWrapper.sendEvent(
            "tap",
            "user_favorite_program",
            item.programInfo.program.id.toString()
        )
    }

    /**
     * The overrides read the view model and the binding only when they are called. shouldReload is
     * true only while no data has loaded yet.
     */
    private val errorProcedure =
        object : ReloadableErrorProcedure() {
            override fun getLiveData(): MutableLiveData<Throwable> = viewModel.error
            override fun getReloadLayout(): LayoutReloadBinding = requireNotNull(_binding).reloadLayout
            override fun shouldReload(error: HbkError): Boolean = viewModel.data.value == null
            override fun onReload(forced: Boolean, swipe: Boolean): Boolean = viewModel.reload(forced, swipe)
        }

    /**
     * Errors come from the auto-play connector. The context and root view may both be null once
     * the fragment or its view is gone.
     */
    private val playErrorProcedure =
        object : PlayErrorProcedure() {
            override fun getLiveData(): MutableLiveData<Throwable> = autoPlayConnector.error
            override fun getContext(): Context? = activity
            override fun getRootView(): View? = _binding?.root
        }

    companion object {
        const val TAG = "FavoriteFragment"
        /**
         * Evaluates to "FavoriteFragment_PUSH".
         */
        const val PUSH_TAG = "${TAG}_PUSH"
    }
}
