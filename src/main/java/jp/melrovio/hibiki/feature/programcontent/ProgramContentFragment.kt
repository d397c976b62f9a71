/*
 * Shows a grid of program content from ProgramContentViewModel by pushing each data list into
 * ProgramContentGridAdapter, and refreshes that list on resume and on pull-to-refresh. A passive
 * player operator, attached in onViewCreated, hands the current playback item to the adapter. It
 * then passes on the playing state, duration and position whenever the player or
 * MainPlayerViewModel's periodic event fires. Load errors go through a reloadable error procedure
 * that allows a reload only while no data is held. The adapter is built once in onCreate and
 * reattached to each new view, while the binding exists only between onCreateView and
 * onDestroyView.
 */
package jp.melrovio.hibiki.feature.programcontent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import jp.melrovio.hibiki.databinding.FragmentProgramContentBinding
import jp.melrovio.hibiki.databinding.LayoutReloadBinding
import jp.melrovio.hibiki.feature.adfurikun.AdfurikunViewModel
import jp.melrovio.hibiki.feature.error.ReloadableErrorProcedure
import jp.melrovio.hibiki.feature.parts.navigation.navigateToProgramDetail
import jp.melrovio.hibiki.feature.parts.pulltorefresh.SwipeToRefresh
import jp.melrovio.hibiki.feature.videoplayer.BackgroundPassivePlayerOperator
import jp.melrovio.hibiki.feature.videoplayer.MainPlayerViewModel
import jp.melrovio.hibiki.feature.videoplayer.PlaybackItem
import jp.melrovio.hibiki.feature.videoplayer.PrimaryPassivePlayerOperator
import jp.melrovio.hibiki.model.error.HbkError
import jp.melrovio.hibiki.utils.LogSenderWrapper
import jp.melrovio.hibiki.utils.getPlaybackPosition
import jp.melrovio.lib.scheduler.SchedulerProvider
import jp.melrovio.lib.view.removeItemBlink
import jp.melrovio.streaksplayer.player.STRPlayBackController
import ru.noties.scrollable.CanScrollVerticallyDelegate

@AndroidEntryPoint
class ProgramContentFragment : Hilt_ProgramContentFragment(), CanScrollVerticallyDelegate {

    companion object {
        /**
         * Encodes the arguments the same way navigation would, so args can read them through
         * navArgs; both values may be null.
         */
        fun newInstance(pgAttr: String?, dayOfWeek: String?): ProgramContentFragment {
            return ProgramContentFragment().apply {
                arguments = ProgramContentFragmentArgs.Builder(pgAttr, dayOfWeek).build().toBundle()
            }
        }
    }

    private val args by navArgs<ProgramContentFragmentArgs>()
    private val viewModel: ProgramContentViewModel by viewModels()
    private val adfurikunViewModel: AdfurikunViewModel by viewModels()
    private val mainPassivePlayerViewModel: MainPlayerViewModel by viewModels()
    /**
     * Created in onCreate; the player callbacks and the click listener use it afterwards, so it is
     * set by the time they run.
     */
    private lateinit var adapter: ProgramContentGridAdapter

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    // バインディング
    private var _binding: FragmentProgramContentBinding? = null
    /**
     * Its callbacks start after attach in onViewCreated, and each one ends by pushing fresh
     * playback info into the adapter.
     */
    private val mainPassivePlayerOperator: BackgroundPassivePlayerOperator = object : PrimaryPassivePlayerOperator("ProgramContent Main") {
        override fun onPlayerRegistered(
            item: PlaybackItem?,
            playbackController: STRPlayBackController?
        ) {
            // Hands the item over first, so the playback info sent next applies to the newly
            // registered item.
            adapter.setPlaybackItem(item)
            updatePlaybackInfo()
        }

        override fun onPlayingChanged(isPlaying: Boolean) {
            updatePlaybackInfo()
        }

        override fun onPlaybackFinished(item: PlaybackItem) {
            updatePlaybackInfo()
        }
    }
    private val errorProcedure = object : ReloadableErrorProcedure() {
        override fun getLiveData(): MutableLiveData<Throwable?> = viewModel.error

        // requireNotNull throws if this is called before onCreateView or after onDestroyView, when
        // no binding exists.
        override fun getReloadLayout(): LayoutReloadBinding = requireNotNull(_binding).reloadLayout

        override fun shouldReload(error: HbkError): Boolean {
            // True only while data is null, so an error that comes after a list has loaded is not
            // treated as reloadable.
            return viewModel.data.value == null
        }

        override fun onReload(forced: Boolean, swipe: Boolean): Boolean {
            return viewModel.reload(forced, swipe)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = requireActivity()
        adfurikunViewModel.setActivity(activity)
        // Sets how often playbackInfoUpdateEvent fires, and that event triggers updatePlaybackInfo
        // below.
        mainPassivePlayerViewModel.playbackInfoUpdateInterval = 60_000

        adapter = ProgramContentGridAdapter(
            activity,
            adfurikunViewModel,
            schedulerProvider
        ).also { adapter ->
            adapter.onListItemClickListener = onListItemClickListener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentProgramContentBinding.inflate(inflater, container, false).also {
            it.lifecycleOwner = viewLifecycleOwner
            it.viewModel = viewModel
            _binding = it
        }

        binding.contentList.removeItemBlink()
        // The adapter outlives views, so each newly inflated list gets the same adapter instance.
        adapter.attach(binding.contentList)

        adapter.setLifecycle(viewLifecycleOwner)

        errorProcedure.attach(this)
        return binding.root
    }

    override fun onDestroyView() {
        errorProcedure.detach()
        // Detaching the long-lived adapter keeps it from holding on to the destroyed list view.
        _binding?.contentList?.adapter = null
        _binding = null
        super.onDestroyView()
    }

    override fun canScrollVertically(direction: Int): Boolean {
        // Falls back to false when there is no view, so scrolling is never claimed for a destroyed
        // list.
        return _binding?.contentList?.canScrollVertically(direction) ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // onCreateView sets the binding before this runs, so it is not null here.
        val binding = requireNotNull(_binding)

        viewModel.data.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }

        mainPassivePlayerOperator.attach(requireContext(), viewLifecycleOwner, mainPassivePlayerViewModel)
        mainPassivePlayerViewModel.playbackInfoUpdateEvent.observe(viewLifecycleOwner) {
            updatePlaybackInfo()
        }

        // A pull gesture asks for a reload with forced false and swipe true, going through
        // errorProcedure so that error handling stays shared.
        SwipeToRefresh().onViewCreated(
            this,
            binding.swipeRefreshLayout,
            viewModel.progressS
        ) { errorProcedure.reload(false, true) }
    }

    override fun updateActionBar() {
    }

    override fun onResume() {
        super.onResume()
        // Updates the program list on every resume, not only when the view is first created.
        viewModel.updateProgramList()
    }

    private fun updatePlaybackInfo() {
        // Does nothing until a playback controller has been registered with the operator.
        val playbackController = mainPassivePlayerOperator.playbackController ?: return
        val playbackPosition = playbackController.getPlaybackPosition()

        adapter.updatePlaybackInfo(playbackController.isPlaying, playbackPosition.duration, playbackPosition.position)
    }

// リスナー処理
    /** リスナー */
    private val onListItemClickListener: (ProgramContentItem, Int) -> Unit = { item, _ ->
        when (item) {
            is ProgramContentProgramItem -> {
                // Only program items react to taps; the event is logged before navigating to the
                // detail screen.
                logNavigateToProgramDetail(item)
                navigateToProgramDetail(programId = item.program.id)
            }
            else -> {}
        }
    }

    private fun logNavigateToProgramDetail(item: ProgramContentProgramItem) {
        // Sends a "tap" event tagged "home_program", with the program id as a string.
        LogSenderWrapper.sendEvent(
            "tap",
            "home_program",
            item.program.id.toString(),
        )
    }

}
