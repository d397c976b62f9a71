/*
 * Shows a search screen whose results list and error states come from a fragment-scoped
 * SearchViewModel, and starts search playback through an AutoPlayConnector. onCreateView builds
 * the binding and hooks up the query box, buttons and autoplay. onViewCreated then sends each
 * emitted result list to the adapter and attaches both error procedures. onDestroyView undoes
 * these attachments before dropping the binding. Playback, paging by overscroll and tap logging
 * reach the fragment as overridden callbacks.
 */
package jp.melrovio.hibiki.feature.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import jp.melrovio.hibiki.databinding.FragmentSearchBinding
import jp.melrovio.hibiki.feature.autoplay.AutoPlayConnector
import jp.melrovio.hibiki.feature.catalog.CatalogProgramItem
import jp.melrovio.hibiki.feature.catalog.CatalogViewModel
import jp.melrovio.hibiki.feature.error.PlayErrorProcedure
import jp.melrovio.hibiki.feature.error.ReloadableErrorProcedure
import jp.melrovio.hibiki.feature.main.BottomNavigationFragment
import jp.melrovio.hibiki.feature.main.GlobalMultiPlayerViewModel
import jp.melrovio.hibiki.feature.parts.actionbar.CustomActionBar
import jp.melrovio.hibiki.feature.videoplayer.MainPlayerViewModel
import jp.melrovio.hibiki.feature.videoplayer.PlayerViewModel
import jp.melrovio.hibiki.model.HbkPlaylist
import jp.melrovio.hibiki.model.ProgramInfo
import jp.melrovio.hibiki.model.error.HbkError
import jp.melrovio.hibiki.utils.LogSenderWrapper
import jp.melrovio.lib.overscroll.Overscroll
import jp.melrovio.lib.scheduler.SchedulerProvider
import jp.melrovio.lib.viewblock.SearchEditTextBlock

@AndroidEntryPoint
class SearchFragment : Hilt_SearchFragment("Search"), BottomNavigationFragment {


    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    /**
     * Fragment-scoped, so the instance lives as long as this fragment and is not shared with other
     * screens.
     */
    private val viewModel: SearchViewModel by viewModels()

    private val _catalogViewModel: CatalogViewModel by viewModels()
    override val catalogViewModel: CatalogViewModel get() = _catalogViewModel

    private val _mainActivePlayerViewModel: MainPlayerViewModel by viewModels()
    override val mainActivePlayerViewModel: PlayerViewModel get() = _mainActivePlayerViewModel

    /**
     * A second MainPlayerViewModel stored under its own key, so this fragment holds an instance
     * separate from the active one that viewModels() creates under the default key.
     */
    private val _mainPassivePlayerViewModel: MainPlayerViewModel by lazy {
        ViewModelProvider(this)["${MainPlayerViewModel::class.java.name}:passive", MainPlayerViewModel::class.java]
    }
    override val mainPassivePlayerViewModel: PlayerViewModel get() = _mainPassivePlayerViewModel

    /**
     * Activity-scoped, so every fragment in the same activity shares this instance.
     */
    private val _globalMultiPlayerViewModel: GlobalMultiPlayerViewModel by activityViewModels()
    override val globalMultiPlayerViewModel: GlobalMultiPlayerViewModel get() = _globalMultiPlayerViewModel

    override fun getFocusView(): View? = null

    override fun onPlaylistLoaded(playlist: HbkPlaylist) {
    }

    /**
     * Non-null only from onCreateView until onDestroyView; callbacks that run outside that window
     * must handle null.
     */
    private var _binding: FragmentSearchBinding? = null

    private val autoPlayConnector = AutoPlayConnector()

    private var _data: SearchData? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The lifecycle owner lets the layout's LiveData bindings update, and storing the binding
        // early makes it available to the error procedures.
        val binding = FragmentSearchBinding.inflate(inflater, container, false).also {
            it.lifecycleOwner = viewLifecycleOwner
            it.viewModel = viewModel
            _binding = it
        }
        _onCreateView(binding.list)

        // Attached to the new EditText each time the view is built, and detached in onDestroyView.
        searchEditText.attach(binding.queryEdit)
        searchEditText.requestFocus()

        binding.searchButton.setOnClickListener {
            viewModel.clearQueryText()
        }
        binding.clearButton.setOnClickListener {
            viewModel.clearQueryText()
        }
        // Closing resets the search state and hides the keyboard.
        binding.closeButton.setOnClickListener {
            viewModel.reset()
            hideSoftKeyboard()
        }

        // Tied to viewLifecycleOwner, so the connector follows the view's lifecycle rather than
        // the fragment's.
        autoPlayConnector.attach(requireContext(), viewLifecycleOwner, schedulerProvider)

        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner drops this observer when the view is destroyed, so it
        // never touches a stale adapter.
        viewModel.data.observe(viewLifecycleOwner) { data ->
            _data = data
            adapter.submitList(data?.contentList)
            // A result that carries userQueries empties the autoplay queue; a null result or null
            // userQueries leaves the queue as it is.
            if (data != null && data.userQueries != null) {
                autoPlayConnector.resetList(emptyList())
            }
        }
        // Attached only once the view exists, because both procedures read views through _binding.
        errorProcedure.attach(this)
        playErrorProcedure.attach(this)
    }


    override fun onDestroyView() {
        searchEditText.detach()
        errorProcedure.detach()
        playErrorProcedure.detach()
        // Cleared after the detach calls, so the procedures detach while the binding is still set.
        _binding = null
        super.onDestroyView()
    }

    override fun updateActionBar() {
        CustomActionBar.hide(this)
    }

    private fun reset() {
        // Any exception from reset is discarded, so onNavigate never throws.
        try {
            viewModel.reset()
        } catch (e: Exception) {
        }
    }

    override fun onNavigate(self: Boolean) {
        reset()
    }

    /**
     * Built at construction time, before any view exists. Text changes are ignored, and a search
     * runs only on submit.
     */
    private val searchEditText = object : SearchEditTextBlock(true) {
        override fun onQueryTextChange(newText: String) {
        }

        override fun onQueryTextSubmit(text: String) {
            viewModel.first()
        }

        override fun onKeyboardShow(view: View) {
            showSoftKeyboard(view)
        }

        override fun onKeyboardHide(view: View) {
            hideSoftKeyboard()
        }
    }

    override fun onPlaybackStart(programInfo: ProgramInfo) {
        globalMultiPlayerViewModel.operation.value = 0
        // Queues a one-item list and starts it at index 0.
        autoPlayConnector.start(listOf(programInfo), 0)
    }

    override fun onPlaybackPlay(programInfo: ProgramInfo) {
        LogSenderWrapper.sendEvent(
            "tap", "play_search",
            programInfo.program.episode?.id.toString()
        )
        globalMultiPlayerViewModel.operation.value = 0
        // A finished passive player is restarted through onPlaybackStart; otherwise the superclass
        // handles the tap.
        if (mainPassivePlayerOperator.hasPlaybackFinished)
            onPlaybackStart(programInfo)
        else
            super.onPlaybackPlay(programInfo)
    }

    // Loads the next page once the list is pulled far enough past its bottom
    override fun onOverscroll(direction: Overscroll.Direction, overScrollAmount: Int) {
        // With an amount of 71 nothing loads; with 72 or more past the bottom, append runs. Pulls
        // at any other edge never load.
        if (direction == Overscroll.Direction.BOTTOM &&
            overScrollAmount >= 72
        )
            viewModel.append()
    }

    /**
     * Every error is treated as reloadable. getReloadLayout throws if it is called while the
     * binding is null.
     */
    private val errorProcedure = object : ReloadableErrorProcedure() {
        override fun onReload(forced: Boolean, swipe: Boolean) = viewModel.reload()
        override fun getLiveData() = viewModel.error
        override fun getReloadLayout() = requireNotNull(_binding).reloadLayout
        override fun shouldReload(error: HbkError) = true
    }

    /**
     * Shows errors from autoplay. Its root view becomes null once the view is destroyed.
     */
    private val playErrorProcedure = object : PlayErrorProcedure() {
        override fun getContext(): Context? = activity
        override fun getLiveData() = autoPlayConnector.error
        override fun getRootView() = _binding?.root
    }

    /**
     * Logs the tapped program's id before navigating to its detail.
     */
    override fun logNavigateToProgramDetail(item: CatalogProgramItem) {
        LogSenderWrapper.sendEvent(
            "tap", "search_program",
            item.programInfo.program.id.toString()
        )
    }

}
