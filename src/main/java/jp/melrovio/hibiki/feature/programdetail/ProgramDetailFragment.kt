/*
 * Runs a program detail screen with two players, main and backstage, above a grid list whose four
 * tabs are picked through the bottom navigation. Each detailData emission fills the header,
 * connects each player once to its video, enables tabs and feeds all four adapters. A play tap on
 * a player that has not started first checks live delivery, then asks the view model for a
 * playlist; the playlist event then starts the player at the seeded position. The binding, surface
 * movers, current adapter, controls and error procedures live from onCreateView to onDestroyView;
 * adapters and formatters are built once in onCreate and outlive views.
 */
package jp.melrovio.hibiki.feature.programdetail

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomnavigation.BottomNavigationView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.databinding.FragmentProgramDetailBinding
import jp.melrovio.hibiki.databinding.ItemProgramDetailCastBinding
import jp.melrovio.hibiki.databinding.ItemProgramDetailCopyrightBinding
import jp.melrovio.hibiki.databinding.ItemProgramDetailDividerBinding
import jp.melrovio.hibiki.databinding.ItemProgramDetailEpisodePartBinding
import jp.melrovio.hibiki.databinding.ItemProgramDetailFavoriteBinding
import jp.melrovio.hibiki.databinding.ItemProgramDetailInfoBinding
import jp.melrovio.hibiki.databinding.ItemProgramDetailNoItemBinding
import jp.melrovio.hibiki.databinding.ItemProgramDetailOnairBinding
import jp.melrovio.hibiki.databinding.ItemProgramDetailProductBinding
import jp.melrovio.hibiki.databinding.ItemProgramDetailProgramDetailBinding
import jp.melrovio.hibiki.databinding.ItemProgramDetailProgramLinkBinding
import jp.melrovio.hibiki.databinding.ItemProgramDetailSegmentPartBinding
import jp.melrovio.hibiki.databinding.ItemProgramDetailShareBinding
import jp.melrovio.hibiki.databinding.ItemProgramDetailTitleBinding
import jp.melrovio.hibiki.databinding.PartsPrimaryPlaybackControlBinding
import jp.melrovio.hibiki.databinding.PartsSecondaryPlaybackControlBinding
import jp.melrovio.hibiki.feature.adapter.AbsItemViewHolder
import jp.melrovio.hibiki.feature.adapter.ThumbnailBinder
import jp.melrovio.hibiki.feature.error.PlayErrorProcedure
import jp.melrovio.hibiki.feature.error.ReloadableErrorProcedure
import jp.melrovio.hibiki.feature.error.SnackbarErrorProcedure
import jp.melrovio.hibiki.feature.main.GlobalMultiPlayerViewModel
import jp.melrovio.hibiki.feature.main.getRuntimePermissionsHelper
import jp.melrovio.hibiki.feature.parts.actionbar.CustomActionBar
import jp.melrovio.hibiki.feature.parts.formatter.DateFormatter
import jp.melrovio.hibiki.feature.parts.fragment.AbsFullscreenFragment
import jp.melrovio.hibiki.feature.parts.fragment.AbsFullscreenFragment.LayoutMode
import jp.melrovio.hibiki.feature.parts.link.FavoriteClickHandler
import jp.melrovio.hibiki.feature.parts.link.LinkHandler
import jp.melrovio.hibiki.feature.parts.link.MailClickHandler
import jp.melrovio.hibiki.feature.parts.link.ShareClickHandler
import jp.melrovio.hibiki.feature.parts.link.TextLinkClickListener
import jp.melrovio.hibiki.feature.parts.link.TwitterClickHandler
import jp.melrovio.hibiki.feature.parts.navigation.navigateToSafe
import jp.melrovio.hibiki.feature.programdetail.ProgramDetailItem.Kind.*
import jp.melrovio.hibiki.feature.videoplayer.BackgroundActivePlayerOperator
import jp.melrovio.hibiki.feature.videoplayer.BackgroundPlayNotificationArbiter
import jp.melrovio.hibiki.feature.videoplayer.BackgroundPlaybackFormat
import jp.melrovio.hibiki.feature.videoplayer.BackstagePlayerViewModel
import jp.melrovio.hibiki.feature.videoplayer.MainPlayerViewModel
import jp.melrovio.hibiki.feature.videoplayer.PlaybackControl
import jp.melrovio.hibiki.feature.videoplayer.PlaybackItem
import jp.melrovio.hibiki.feature.videoplayer.PlayerOperator
import jp.melrovio.hibiki.feature.videoplayer.PlayerViewModel
import jp.melrovio.hibiki.feature.videoplayer.PrimaryActivePlayerOperator
import jp.melrovio.hibiki.feature.videoplayer.SecondaryActivePlayerOperator
import jp.melrovio.hibiki.feature.videoplayer.VideoSize
import jp.melrovio.hibiki.model.HbkEpisode
import jp.melrovio.hibiki.model.HbkMediaType
import jp.melrovio.hibiki.model.HbkPlaylist
import jp.melrovio.hibiki.model.HbkProgram
import jp.melrovio.hibiki.model.HbkVideo
import jp.melrovio.hibiki.model.ProgramInfo
import jp.melrovio.hibiki.model.UserPlaybackResume
import jp.melrovio.hibiki.model.error.HbkError
import jp.melrovio.hibiki.twitter.util.LinkUtils
import jp.melrovio.hibiki.utils.Dialogs
import jp.melrovio.hibiki.utils.LogSenderWrapper
import jp.melrovio.hibiki.utils.StreaksPlayerUtils
import jp.melrovio.lib.listadapter.AbsGridAdapter
import jp.melrovio.lib.listadapter.AbsViewHolder
import jp.melrovio.lib.listadapter.GridControl
import jp.melrovio.lib.resources.getColorFromAttr
import jp.melrovio.lib.resources.getDrawableFromAttr
import jp.melrovio.lib.view.setTextOrGone
import jp.melrovio.lib.view.setVisibleOrGone
import jp.melrovio.streaksplayer.enums.DeliveryMethod
import jp.melrovio.streaksplayer.enums.LifecycleEvent
import jp.melrovio.streaksplayer.model.STRFormat
import jp.melrovio.streaksplayer.player.STRPlayBackController
import jp.melrovio.streaksplayer.player.STRPlayerListener
import timber.log.Timber

@AndroidEntryPoint
class ProgramDetailFragment : Hilt_ProgramDetailFragment(), BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the view binding only between onCreateView and onDestroyView. Code that can run
     * outside that window (delayed handler posts, player and click callbacks, error procedures)
     * reads this nullable field and returns early when it is null.
     */
    private var _binding: FragmentProgramDetailBinding? = null
    /**
     * requireNotNull throws IllegalArgumentException when the view is gone, so use this getter
     * only where the view is known to exist, such as onCreateView, onViewCreated and observers
     * bound to viewLifecycleOwner.
     */
    private val binding: FragmentProgramDetailBinding
        get() = requireNotNull(_binding)

    /**
     * Navigation arguments; programId is read from here for analytics events and through the
     * public programId property.
     */
    private val args: ProgramDetailFragmentArgs by navArgs()
    /**
     * detailViewModel is scoped to the fragment and holds the program data, tab, fullscreen,
     * playlist and error state that the observers in onViewCreated react to.
     */
    private val detailViewModel: ProgramDetailViewModel by viewModels()
    private val multiPlayerViewModel: MultiPlayerViewModel by viewModels()
    private val mainPlayerViewModel: MainPlayerViewModel by viewModels()
    private val backstagePlayerViewModel: BackstagePlayerViewModel by viewModels()
    /**
     * Activity-scoped view model; every write to multiPlayerViewModel.operation here is mirrored
     * to it with the same value, 0 for main and 1 for backstage.
     */
    private val mainMultiPlayerViewModel: GlobalMultiPlayerViewModel by activityViewModels()

    val programId: Int get() = args.programId

    /**
     * Each tab has one adapter, built in onCreate, so touching them before onCreate throws. All
     * four receive lists on every detailData emission, but only currAdapter is attached to
     * binding.list.
     */
    private lateinit var detailAdapter: ProgramDetailGridAdapter
    private lateinit var cornerAdapter: ProgramDetailGridAdapter
    private lateinit var productAdapter: ProgramDetailGridAdapter
    private lateinit var infoAdapter: ProgramDetailGridAdapter
    /**
     * Null until the first tabId emission picks a tab, and again after onDestroyView.
     * replaceAdapter detaches it before attaching the next one, so at most one adapter drives the
     * list.
     */
    private var currAdapter: ProgramDetailGridAdapter? = null

    /**
     * Guards connectVideos so each player gets connectPlayer once per view. A flag is only set
     * when the episode has that video id, so a later emission that adds the video can still
     * connect it.
     */
    private var hasMainVideoConnected = false
    private var hasBackstageVideoConnected = false
    /**
     * Built from string resources in onCreate. checkLiveDelivery formats the delivery start or end
     * time with them for its dialog text.
     */
    private lateinit var playlistDeliveryStartBeforeFormatter: DateFormatter
    private lateinit var playlistDeliveryEndAfterFormatter: DateFormatter

    /**
     * The observer on multiPlayerViewModel.index gives it the index of the player currently shown.
     */
    @Inject
    lateinit var notificationArbiter: BackgroundPlayNotificationArbiter

    /**
     * Main-thread handler used to delay fixContentsVisibility after activeVideoContent changes.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One mover per player. Each is attached in onCreateView to an inline frame, a fullscreen
     * frame and a fullscreen container, switched by the isFullscreen observer, and detached in
     * onDestroyView.
     */
    private val mainSurfaceViewMover = SurfaceViewMover()
    private val backstageSurfaceViewMover = SurfaceViewMover()


    /**
     * メイン動画用のストリーミングコントローラー
     */
    private val mainPlayerOperator = object : PrimaryActivePlayerOperator("Detail Main") {
        // Runs when the main player connects. Copies the operator's playing flag and the audio and
        // video formats into the primary fields of multiPlayerViewModel, hands the surface to
        // mainSurfaceViewMover with the current fullscreen flag (null counts as not fullscreen),
        // and asks to keep the screen on when a video format is present.
        override fun onPlayerConnected(
            surfaceView: SurfaceView,
            playbackFormat: BackgroundPlaybackFormat?
        ) {
            multiPlayerViewModel.primaryPlaying.value = isPlaying
            multiPlayerViewModel.primaryAudioFormat.value = playbackFormat?.audioFormat
            multiPlayerViewModel.primaryVideoFormat.value = playbackFormat?.videoFormat
            mainSurfaceViewMover.set(
                surfaceView,
                playbackFormat,
                detailViewModel.isFullscreen.value == true
            )
            setScreenKeepOnIf(playbackFormat)
        }

        // Clears all three primary fields to null, so observers of multiPlayerViewModel see no
        // main playback state until the next connection.
        override fun onPlayerDisconnected() {
            multiPlayerViewModel.primaryPlaying.value = null
            multiPlayerViewModel.primaryAudioFormat.value = null
            multiPlayerViewModel.primaryVideoFormat.value = null
        }

        // The same mainPlayerListener instance is added here and removed in
        // releasePlaybackController, so the removal matches the registration.
        override fun setupPlaybackController(playbackController: STRPlayBackController) {
            playbackController.addPlayerListener(mainPlayerListener)
        }

        override fun releasePlaybackController(playbackController: STRPlayBackController) {
            playbackController.removePlayerListener(mainPlayerListener)
        }

        // The playing state reaches multiPlayerViewModel through mainPlayerListener's lifecycle
        // events and onPlayerConnected, not through this callback.
        override fun onPlayingChanged(playing: Boolean) {
        }

        override fun onPlaybackFinished(item: PlaybackItem) {
        }
    }


    /**
     * サブ動画用のストリーミングコントローラー
     */
    private val backstagePlayerOperator =
        object : SecondaryActivePlayerOperator("Detail Backstage") {
            // Same as the main operator's connect handling, but it writes the secondary fields and
            // uses backstageSurfaceViewMover.
            override fun onPlayerConnected(
                surfaceView: SurfaceView,
                playbackFormat: BackgroundPlaybackFormat?
            ) {
                multiPlayerViewModel.secondaryPlaying.value = isPlaying
                multiPlayerViewModel.secondaryAudioFormat.value = playbackFormat?.audioFormat
                multiPlayerViewModel.secondaryVideoFormat.value = playbackFormat?.videoFormat
                backstageSurfaceViewMover.set(
                    surfaceView,
                    playbackFormat,
                    detailViewModel.isFullscreen.value == true
                )
                setScreenKeepOnIf(playbackFormat)
            }

            // Clears the secondary playing flag and formats to null.
            override fun onPlayerDisconnected() {
                multiPlayerViewModel.secondaryPlaying.value = null
                multiPlayerViewModel.secondaryAudioFormat.value = null
                multiPlayerViewModel.secondaryVideoFormat.value = null
            }

            // The backstagePlayerListener instance is paired with its removal in
            // releasePlaybackController.
            override fun setupPlaybackController(playbackController: STRPlayBackController) {
                playbackController.addPlayerListener(backstagePlayerListener)
            }

            override fun releasePlaybackController(playbackController: STRPlayBackController) {
                playbackController.removePlayerListener(backstagePlayerListener)
            }

            override fun onPlayingChanged(playing: Boolean) {
            }

            override fun onPlaybackFinished(item: PlaybackItem) {
            }
        }


    /**
     * プレーヤーコントローラーの表示スイッチ
     */
    private val playbackControlSwitcherBlock = ViewSwitcherBlock()


    /**
     * メイン動画用のプレースヤーコントロール
     */
    private val mainPlaybackControl = object :
        PlaybackControl<PartsPrimaryPlaybackControlBinding>() {
        // PlaybackControl pulls its widgets from the binding passed to attach through these
        // getters; this one uses the inline main control part.
        override fun playButton(binding: PartsPrimaryPlaybackControlBinding) =
            binding.playButton

        override fun backButton(binding: PartsPrimaryPlaybackControlBinding) =
            binding.backButton

        override fun seekBar(binding: PartsPrimaryPlaybackControlBinding) =
            binding.seekbar

        // Makes main the active player by writing 0 to both operation values. If the player has
        // already started, the base class handles the tap. Otherwise loadMainPlaylist starts a
        // playlist fetch, and playback only begins later in startMainPlaylist when the
        // mainPlaylist event arrives.
        override fun onPlay(playerOperator: PlayerOperator) {
            multiPlayerViewModel.operation.value = 0
            mainMultiPlayerViewModel.operation.value = 0

            if (playerOperator.hasPlayerStarted) {
                super.onPlay(playerOperator)
            } else {
                loadMainPlaylist()
            }
        }

        // Label is the episode id plus "-0". For example, episode 123 gives "123-0". The suffix 0
        // marks main and 1 marks backstage, matching the play_episode events.
        override fun logBack(item: PlaybackItem) {
            LogSenderWrapper.sendEvent(
                "tap",
                "back10s_episode",
                item.episodeId.toString() + "-0"
            )
        }
    }


    /**
     * サブ動画用のプレーヤーコントロール
     */
    private val backstagePlaybackControl = object :
        PlaybackControl<PartsSecondaryPlaybackControlBinding>() {
        override fun playButton(binding: PartsSecondaryPlaybackControlBinding) =
            binding.playButton

        override fun backButton(binding: PartsSecondaryPlaybackControlBinding) =
            binding.backButton

        override fun seekBar(binding: PartsSecondaryPlaybackControlBinding) =
            binding.seekbar

        // Same flow as main with operation 1; a backstage player that has not started goes through
        // loadBackstagePlaylist.
        override fun onPlay(playerOperator: PlayerOperator) {
            multiPlayerViewModel.operation.value = 1
            mainMultiPlayerViewModel.operation.value = 1

            if (playerOperator.hasPlayerStarted) {
                super.onPlay(playerOperator)
            } else {
                loadBackstagePlaylist()
            }
        }

        // Backstage label suffix is "-1". For example, episode 123 gives "123-1".
        override fun logBack(item: PlaybackItem) {
            LogSenderWrapper.sendEvent(
                "tap",
                "back10s_episode",
                item.episodeId.toString() + "-1"
            )
        }
    }


    /**
     * メイン動画用のプレーヤーコントロール（フルスクリーン時）
     */
    private val fullMainPlaybackControl = object :
        PlaybackControl<FragmentProgramDetailBinding>() {
        // The fullscreen control reads its widgets from the fragment's own binding instead of a
        // control part.
        override fun playButton(binding: FragmentProgramDetailBinding) =
            binding.fullMainPlaybackControlLayout.playButton

        // The fullscreen layout has no back button, so null is returned.
        override fun backButton(binding: FragmentProgramDetailBinding) =
            null

        override fun seekBar(binding: FragmentProgramDetailBinding) =
            binding.fullMainPlaybackControlLayout.seekBar

        // A cover view over the fullscreen video; taps on it come back through onCoverClicked.
        override fun clickCover(binding: FragmentProgramDetailBinding): View? =
            binding.fullMainClickCover

        // Toggles control visibility through _viewModel and applies the result. When _viewModel is
        // null the controls are hidden, because false is used.
        override fun onCoverClicked() {
            setFullMainControlVisible(_viewModel?.toggleControlUIVisible() ?: false)
        }

        // The fullscreen main control logs back taps under a separate event name from the inline
        // control.
        override fun logBack(item: PlaybackItem) {
            LogSenderWrapper.sendEvent(
                "tap",
                "actionbar_back10s_episode",
                item.episodeId.toString() + "-0"
            )
        }
    }


    /**
     * サブ動画用のプレーヤーコントロール（フルスクリーン時）
     */
    private val fullBackstagePlaybackControl = object :
        PlaybackControl<FragmentProgramDetailBinding>() {
        // Fullscreen backstage control; widgets come from fullBackstagePlaybackControlLayout.
        override fun playButton(binding: FragmentProgramDetailBinding) =
            binding.fullBackstagePlaybackControlLayout.playButton

        override fun backButton(binding: FragmentProgramDetailBinding) =
            null

        override fun seekBar(binding: FragmentProgramDetailBinding) =
            binding.fullBackstagePlaybackControlLayout.seekBar

        // Cover view for the fullscreen backstage video.
        override fun clickCover(binding: FragmentProgramDetailBinding): View? =
            binding.fullBackstageClickCover

        // Same toggle as the main cover, applied to the backstage fullscreen controls.
        override fun onCoverClicked() {
            setFullBackstageControlVisible(_viewModel?.toggleControlUIVisible() ?: false)
        }

        // Logs the back tap with the "-1" backstage suffix.
        override fun logBack(item: PlaybackItem) {
            LogSenderWrapper.sendEvent(
                "tap",
                "back10s_episode",
                item.episodeId.toString() + "-1"
            )
        }
    }


    /**
     * The base fullscreen fragment reads fullscreen and layout mode from detailViewModel, so the
     * state lives in the view model rather than in the view.
     */
    override val isFullscreen get() = detailViewModel.isFullscreen
    override val layoutMode get() = detailViewModel.layoutMode


    /**
     * Outside fullscreen (including a null value) shows the custom action bar titled with
     * actionBarTitle, or an empty string when none is set yet. In fullscreen it hides the bar.
     */
    override fun updateActionBar() {
        if (isFullscreen.value != true) {
            CustomActionBar.set(
                this,
                true,
                false,
                detailViewModel.actionBarTitle.value ?: ""
            )
            CustomActionBar.show(this)
        } else {
            CustomActionBar.hide(this)
        }
    }

    /**
     * Both arguments are ignored; visibility is always derived again from isFullscreen.
     */
    override fun adjustToolbarVisibility(systemUIShow: Boolean, layoutMode: LayoutMode?) {
        updateActionBar()
    }


    /**
     * Creates state that only needs a context and must survive view recreation: the four adapters
     * and the two delivery formatters. Also registers a fragment result listener on the activity's
     * fragment manager under "_share_edit", tied to this fragment's lifecycle, and forwards
     * results to shareClickHandler.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireContext is valid here because onCreate runs after attach.
        val context = requireContext()
        detailAdapter = ProgramDetailGridAdapter(context)
        cornerAdapter = ProgramDetailGridAdapter(context)
        productAdapter = ProgramDetailGridAdapter(context)
        infoAdapter = ProgramDetailGridAdapter(context)

        // Formatter for the message shown when a live video has not started delivery yet.
        playlistDeliveryStartBeforeFormatter = DateFormatter(
            context.getString(R.string.playlist_delivery_start_before_format)
        )
        // Formatter for the message shown after a live video's delivery has ended.
        playlistDeliveryEndAfterFormatter = DateFormatter(
            context.getString(R.string.playlist_delivery_end_after_format)
        )

        // 共有編集の結果を受け取るコールバックをセット
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "_share_edit",
            this
        ) { key, result ->
            shareClickHandler.onFragmentResult(key, result)
        }
    }


    /**
     * Builds the view and wires everything that needs it in a fixed order: binding, surface
     * movers, player operators, control switcher, inline and fullscreen controls, button
     * listeners, then the first layout update. Movers and controls must be attached before
     * onViewCreated's observers call into them.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Context taken once and passed to operator and switcher attach calls.
        val context = requireContext()

        // Data binding uses viewLifecycleOwner so layout expressions stop updating when the view
        // is destroyed; the four view models are exposed to the layout.
        _binding = FragmentProgramDetailBinding.inflate(inflater, container, false).also { binding ->
            binding.lifecycleOwner = viewLifecycleOwner
            binding.detailViewModel = detailViewModel
            binding.multiPlayerViewModel = multiPlayerViewModel
            binding.mainPlayerViewModel = mainPlayerViewModel
            binding.backstagePlayerViewModel = backstagePlayerViewModel
            // Bottom navigation taps arrive in onNavigationItemSelected, which writes tabId.
            binding.bottomNavigationView.setOnNavigationItemSelectedListener(this)
        }

        // Gives the main mover its inline frame, fullscreen frame and fullscreen container; the
        // mover later receives the surface in onPlayerConnected.
        mainSurfaceViewMover.attach(
            binding.mainVideoFrame,
            binding.fullMainVideoFrame,
            binding.fullMainSurfaceContainer
        )

        // Same wiring for the backstage player's surfaces.
        backstageSurfaceViewMover.attach(
            binding.backstageVideoFrame,
            binding.fullBackstageVideoFrame,
            binding.fullBackstageSurfaceContainer
        )

        // プレイヤーコントローラー
        mainPlayerOperator.attach(context, viewLifecycleOwner, mainPlayerViewModel)
        // Operators are bound to viewLifecycleOwner and their own player view models;
        // connectPlayer is only called after this, from connectVideos.
        backstagePlayerOperator.attach(context, viewLifecycleOwner, backstagePlayerViewModel)

        // 再生コントロールスイッチ
        playbackControlSwitcherBlock.attach(
            context,
            binding.playbackControlSwitcher
        )

        // メイン動画用の再生コントロール
        mainPlaybackControl.attach(
            binding.mainPlaybackControlLayout.mainPlaybackControlPart,
            viewLifecycleOwner,
            mainPlayerViewModel,
            mainPlayerOperator,
            activity.getRuntimePermissionsHelper()
        )

        // サブ動画用の再生コントロール
        backstagePlaybackControl.attach(
            binding.backstagePlaybackControlLayout.backstagePlaybackControlPart,
            viewLifecycleOwner,
            backstagePlayerViewModel,
            backstagePlayerOperator,
            activity.getRuntimePermissionsHelper()
        )

        // 全画面ボタン
        binding.mainPlaybackControlLayout.mainPlaybackControlPart.fullscreenButton
            .setOnClickListener {
                // Both inline fullscreen buttons switch to PLAYBACK_FIXED_FULLSCREEN through the
                // base class; the isFullscreen observer then moves the surfaces.
                moveLayoutMode(LayoutMode.PLAYBACK_FIXED_FULLSCREEN)
            }

        binding.backstagePlaybackControlLayout.backstagePlaybackControlPart.fullscreenButton
            .setOnClickListener {
                // Backstage inline fullscreen button, same mode as main.
                moveLayoutMode(LayoutMode.PLAYBACK_FIXED_FULLSCREEN)
            }

        // メイン動画用の再生コントロール（フルスクリーン時）
        fullMainPlaybackControl.attach(
            binding,
            viewLifecycleOwner,
            mainPlayerViewModel,
            mainPlayerOperator,
            activity.getRuntimePermissionsHelper()
        )

        // サブ動画用の再生コントロール（フルスクリーン時）
        fullBackstagePlaybackControl.attach(
            binding,
            viewLifecycleOwner,
            backstagePlayerViewModel,
            backstagePlayerOperator,
            activity.getRuntimePermissionsHelper()
        )

        // 全画面を閉じるボタン
        binding.fullMainPlaybackControlLayout.closeButton.setOnClickListener {
            // The close buttons in both fullscreen layouts return to CONTENT_AND_PLAYBACK.
            moveLayoutMode(LayoutMode.CONTENT_AND_PLAYBACK)
        }

        binding.fullBackstagePlaybackControlLayout.closeButton.setOnClickListener {
            // Backstage fullscreen close, same target mode.
            moveLayoutMode(LayoutMode.CONTENT_AND_PLAYBACK)
        }

        // Tweetボタン
        binding.mainPlaybackControlLayout.mainPlaybackControlPart.twitterButton.setOnClickListener {
            // Both Tweet buttons share one handler, which reads the current programInfo from
            // detailViewModel when tapped.
            twitterClickHandler.onClick()
        }

        binding.backstagePlaybackControlLayout.backstagePlaybackControlPart.twitterButton.setOnClickListener {
            // Backstage Tweet button, same handler as main.
            twitterClickHandler.onClick()
        }

        // 送信ボタン
        binding.mainPlaybackControlLayout.mainPlaybackControlPart.mailButton.setOnClickListener {
            // Both mail buttons share one handler; its URL is the program's messageFormUrl.
            mailClickHandler.onClick()
        }

        binding.backstagePlaybackControlLayout.backstagePlaybackControlPart.mailButton.setOnClickListener {
            // Backstage mail button, same handler as main.
            mailClickHandler.onClick()
        }

        // レイアウト反映
        updateFullscreen()

        // Screen and view_program events are sent each time the view is created, not once per
        // fragment.
        LogSenderWrapper.sendScreen("program_detail", this)
        LogSenderWrapper.sendEvent("view", "view_program", args.programId.toString())

        // Returns through the binding getter, which is non-null at this point.
        return binding.root
    }


    /**
     * Tears down in an order that matters: playback positions are copied into the resume objects
     * first, while the player view models still hold them. Then the screen flag is cleared, the
     * connection flags are reset so the next view reconnects, and movers, adapter, switcher and
     * error procedures are detached before the binding is dropped and the orientation is locked to
     * portrait.
     */
    override fun onDestroyView() {
        // Must run before anything resets the player view models; it reads their duration and
        // position.
        saveUserPlaybackResumes()

        // Clears FLAG_KEEP_SCREEN_ON directly, without going through the screenKeepOn live data.
        _setScreenKeepOff()

        // Reset so connectVideos connects both players again for the next view.
        hasMainVideoConnected = false
        hasBackstageVideoConnected = false

        // Movers are detached before _binding is cleared, since they were attached to its frames.
        mainSurfaceViewMover.detach()
        backstageSurfaceViewMover.detach()

        // Detaches the current adapter from binding.list and forgets it; the next tabId emission
        // attaches one again.
        currAdapter?.detach()
        currAdapter = null

        playbackControlSwitcherBlock.detach()

        // Each error procedure was attached in onViewCreated and is detached here, before the
        // binding they read becomes null.
        detailErrorProcedure.detach()
        playlistErrorProcedure.detach()
        mainPlaybackErrorProcedure.detach()
        backstagePlaybackErrorProcedure.detach()
        userFavoriteErrorProcedure.detach()

        // After this, the binding getter throws and _binding readers return early.
        _binding = null

        // 縦画面固定
        requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

        // super runs last so all view-scoped work above sees a live view.
        super.onDestroyView()
    }


    /**
     * Registers every live data observer against viewLifecycleOwner, so they stop with the view.
     * Then attaches the error procedures.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null emissions are ignored. Each non-null one refreshes the header, connects videos
        // (only once per view because of the flags), enables or disables the three optional tabs,
        // and submits lists to all four adapters, including the ones not on screen.
        detailViewModel.detailData.observe(viewLifecycleOwner) { data ->
            if (data != null) {
                Timber.i(data.toString())
                updateView(data.programInfo)
                connectVideos(data.programInfo)

                setMenuEnabled(R.id.nav_program_detail_corner, data.isCornerAvailable)
                setMenuEnabled(R.id.nav_program_detail_product, data.isProductsAvailable)
                setMenuEnabled(R.id.nav_program_detail_info, data.isInformationsAvailable)

                detailAdapter.submitList(data.detailList)
                cornerAdapter.submitList(data.cornerList)
                productAdapter.submitList(data.productList)
                infoAdapter.submitList(data.infoList)
            }
        }

        // Any authentication change reloads the detail data, since favorite and backstage access
        // depend on the user.
        detailViewModel.userAuthEvent.observe(viewLifecycleOwner) {
            detailViewModel.reloadDetailData()
        }

        // actionBarTitle is set by updateView from the episode name, so the action bar title
        // follows each detail load.
        detailViewModel.actionBarTitle.observe(viewLifecycleOwner) {
            updateActionBar()
        }

        // The event wrapper hands out its content only once, so a restored observer does not show
        // the favorite dialog again.
        detailViewModel.userFavoriteData.observe(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled?.let(::onUserFavoriteModified)
        }

        // Consumed once per event; starts the main player from the fetched playlist.
        detailViewModel.mainPlaylist.observe(viewLifecycleOwner) { playlist ->
            playlist?.contentIfNotHandled?.let { data ->
                Timber.i("Main Playlist: $data")
                startMainPlaylist(data)
            }
        }

        // Consumed once per event; starts the backstage player.
        detailViewModel.backstagePlaylist.observe(viewLifecycleOwner) { playlist ->
            playlist?.contentIfNotHandled?.let { data ->
                Timber.i("Backstage Playlist: $data")
                startBackstagePlaylist(data)
            }
        }

        // The selected player index drives both the visible control panel and the notification
        // arbiter.
        multiPlayerViewModel.index.observe(viewLifecycleOwner) { index ->
            index?.let { n ->
                playbackControlSwitcherBlock.setCurrent(n)
                notificationArbiter.setCurrent(n)
            }
        }

        // The delayed post reads _binding when it runs, so it does nothing if the view is
        // destroyed within those 50 ms.
        multiPlayerViewModel.activeVideoContent.observe(viewLifecycleOwner) { content ->
            // 表示の切り替えは 50ms 遅らせて行う
            content?.let { handler.postDelayed({ fixContentsVisibility(it) }, 50) }
        }

        // A null value counts as disabled.
        detailViewModel.mainPlayEnabled.observe(viewLifecycleOwner) {
            mainPlaybackControl.setPlayEnabled(it == true)
        }

        // A null value counts as disabled for the backstage control.
        detailViewModel.backstagePlayEnabled.observe(viewLifecycleOwner) {
            backstagePlaybackControl.setPlayEnabled(it == true)
        }

        // Switching to backstage goes through a login check; switching back to main at the next
        // listener has no check.
        binding.mainPlaybackControlLayout.backstagePlaybackShowButton.setOnClickListener {
            onBackstageClicked()
        }

        // Makes main the active player in both view models with operation 0.
        binding.backstagePlaybackControlLayout.mainPlaybackShowButton.setOnClickListener {
            multiPlayerViewModel.operation.value = 0
            mainMultiPlayerViewModel.operation.value = 0
        }

        // Unknown ids are ignored by selectAdapter, so the current list stays.
        detailViewModel.tabId.observe(viewLifecycleOwner) { id ->
            selectAdapter(id)
        }

        // Moves both surfaces between inline and fullscreen frames; null is treated as not
        // fullscreen.
        detailViewModel.isFullscreen.observe(viewLifecycleOwner) { isFullscreen ->
            mainSurfaceViewMover.switch(isFullscreen == true)
            backstageSurfaceViewMover.switch(isFullscreen == true)
        }

        // Player-driven visibility changes for the fullscreen main controls, each consumed once.
        mainPlayerViewModel.controlUIEvent.observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.let { visible -> setFullMainControlVisible(visible) }
        }

        // Same for the fullscreen backstage controls.
        backstagePlayerViewModel.controlUIEvent.observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.let { visible -> setFullBackstageControlVisible(visible) }
        }

        // Only true keeps the screen on; false or null clears the window flag.
        detailViewModel.screenKeepOn.observe(viewLifecycleOwner) { keeOn ->
            if (keeOn == true) {
                _setScreenKeeOn()
            } else {
                _setScreenKeepOff()
            }
        }

        // Attached after the observers above, so errors are shown with a view in place.
        detailErrorProcedure.attach(this)
        playlistErrorProcedure.attach(this)
        mainPlaybackErrorProcedure.attach(this)
        backstagePlaybackErrorProcedure.attach(this)
        userFavoriteErrorProcedure.attach(this)
    }


    fun reload() {
    }


    /**
     * Fills the header from the program: action bar title, both thumbnails, and which inline
     * controls each player shows. Returns without changes if the view is gone.
     */
    private fun updateView(data: ProgramInfo) {
        // Observers can still run while the view is being torn down, so the nullable binding is
        // checked.
        val binding = this._binding ?: return

        val program = data.program
        // Setting this triggers updateActionBar through the actionBarTitle observer. A null
        // episode gives a null title, which shows as empty.
        detailViewModel.actionBarTitle.value = program.episode?.name

        // サムネイル画像を表示
        program.spImageUrl?.let { url ->
            ThumbnailBinder.bind(binding.thumbnailImage, url, false)
            // Both thumbnails are bound only when spImageUrl is present; otherwise they keep what
            // they had.
            ThumbnailBinder.bind(binding.fullThumbnailImage, url, false)
        }

        // メイン動画用の再生コントロール
        binding.mainPlaybackControlLayout.mainPlaybackControlPart.let { ctrl ->
            val episode = program.episode
            val video = episode?.video
            // Live without DVR counts as live; a DVR live stream is treated as seekable. For
            // example, isLive true and isDvr true gives false here.
            val isLive = (video?.isLive == true) && (video.isDvr != true)

            // With no main video, every control except the fullscreen button is hidden. The
            // fullscreen button depends only on the media type.
            ctrl.playButton.setVisibleOrGone(video != null)
            ctrl.backButton.setVisibleOrGone(video != null && !isLive)
            ctrl.liveText.setVisibleOrGone(video != null && isLive)
            ctrl.seekBarArea.setVisibleOrGone(video != null && !isLive)
            // The fullscreen button appears only for VIDEO media; other media types have no
            // picture to enlarge.
            ctrl.fullscreenButton.setVisibleOrGone(video?.mediaType == HbkMediaType.VIDEO)
        }

        // サブ動画用の再生コントロール
        binding.backstagePlaybackControlLayout.backstagePlaybackControlPart.let { ctrl ->
            val episode = program.episode
            val additionalVideo = episode?.additionalVideo
            // Same live rule for the additional video: live and not DVR.
            val isLive = (additionalVideo?.isLive == true) && (additionalVideo.isDvr != true)

            ctrl.playButton.setVisibleOrGone(additionalVideo != null)
            ctrl.backButton.setVisibleOrGone(additionalVideo != null && !isLive)
            ctrl.liveText.setVisibleOrGone(additionalVideo != null && isLive)
            ctrl.seekBarArea.setVisibleOrGone(additionalVideo != null && !isLive)
            // The backstage fullscreen button likewise appears only for VIDEO media.
            ctrl.fullscreenButton.setVisibleOrGone(additionalVideo?.mediaType == HbkMediaType.VIDEO)
        }
    }


    /**
     * ボトムメニューが押された時の処理.
     * @param item ボトムナビゲーションメニュー
     * @return true
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Writing tabId lets the observer switch adapters, so the tab choice lives in the view
        // model.
        detailViewModel.tabId.value = item.itemId
        // Returning true lets the navigation view show the tapped item as selected.
        logBottomNavigationItemSelected(item)
        return true
    }


    /**
     * ボトムナビゲーションメニューをタップ時のログ
     *
     * @param item ボトムナビゲーションメニュー
     */
    private fun logBottomNavigationItemSelected(item: MenuItem) {
        // Each known tab sends a screen event plus tap (and for most, view) events keyed by
        // program id; other ids send nothing.
        val programId = args.programId
        when (item.itemId) {
            R.id.nav_program_detail_detail -> {
                LogSenderWrapper.sendScreen("program_detail", this)
                LogSenderWrapper.sendEvent("tap", "program_segments", programId.toString())
            }

            R.id.nav_program_detail_corner -> {
                LogSenderWrapper.sendScreen("program_segments", this)
                LogSenderWrapper.sendEvent("tap", "program_segments", programId.toString())
                LogSenderWrapper.sendEvent("view", "view_program_segments", programId.toString())
            }

            R.id.nav_program_detail_product -> {
                LogSenderWrapper.sendScreen("program_products", this)
                LogSenderWrapper.sendEvent(
                    "tap",
                    "program_product_informations",
                    programId.toString()
                )
                LogSenderWrapper.sendEvent("view", "view_program_products", programId.toString())
            }

            R.id.nav_program_detail_info -> {
                LogSenderWrapper.sendScreen("program_informations", this)
                LogSenderWrapper.sendEvent(
                    "tap",
                    "program_program_informations",
                    programId.toString()
                )
                LogSenderWrapper.sendEvent("view", "view_program_informations", programId.toString())
            }
        }
    }


    /**
     * ボトムナビゲーションメニューの・アイテムを有効／無効を切り替え
     * @param id リソースID
     * @param status 有効／無効・データ
     */
    private fun setMenuEnabled(id: Int, status: Boolean) {
        // Returns quietly when the view is gone or the menu has no item with that id.
        val binding = this._binding ?: return
        val item = binding.bottomNavigationView.menu.findItem(id)
        item?.let { it.isEnabled = status }
    }


    /**
     * ボトムナビゲーションメニューのタブを選択
     * @param id リソースID
     */
    private fun selectAdapter(id: Int): Boolean {
        // Maps a menu id to its adapter; any other id returns false and leaves the list as it is.
        val adapter = when (id) {
            R.id.nav_program_detail_detail -> detailAdapter
            R.id.nav_program_detail_corner -> cornerAdapter
            R.id.nav_program_detail_product -> productAdapter
            R.id.nav_program_detail_info -> infoAdapter
            else -> return false
        }

        // The selected adapter replaces the current one on the list.
        replaceAdapter(adapter)
        return true
    }


    /**
     * ボトムナビゲーションメニューのタブを切り替え
     * @param adapter 選択されたアダプター
     */
    private fun replaceAdapter(adapter: ProgramDetailGridAdapter) {
        // The old adapter is detached even when the view is gone. currAdapter only changes when a
        // binding exists to attach to.
        currAdapter?.detach()

        val binding = this._binding ?: return
        currAdapter = adapter
        adapter.attach(binding.list)
    }


    /**
     * NONE shows both thumbnails; any other value hides them with INVISIBLE, which keeps their
     * layout space. PRIMARY shows only the main surface, and SECONDARY shows only the backstage
     * one.
     */
    private fun fixContentsVisibility(content: ActiveVideoContent) {
        val binding = this._binding ?: return
        Timber.i("activeVideoContent: $content")
        val visibility = if (content == ActiveVideoContent.NONE) View.VISIBLE else View.INVISIBLE
        binding.thumbnailImage.visibility = visibility
        binding.fullThumbnailImage.visibility = visibility
        mainSurfaceViewMover.setVisible(content == ActiveVideoContent.PRIMARY)
        backstageSurfaceViewMover.setVisible(content == ActiveVideoContent.SECONDARY)
    }


    /**
     * 前回の再生情報がある場合、ストリーミングコントローラーに位置・時間をセット
     * @param playerOperator ストリーミングコントローラー
     * @param userPlaybackResume 前回の再生情報
     * @param viewModel プレイヤーのViewModel
     */
    private fun updatePositionDurationIf(
        playerOperator: BackgroundActivePlayerOperator,
        userPlaybackResume: UserPlaybackResume,
        viewModel: PlayerViewModel
    ) {
        // 再生時間
        val duration = userPlaybackResume.duration
        // The saved duration only seeds an empty value, so a duration already reported by the
        // player is kept.
        if (viewModel.playbackDuration.value == null) {
            viewModel.playbackDuration.value = duration
        }

        // 再生位置
        val rawPosition = userPlaybackResume.position
        // Picks a start position. For example, with duration 60000 and saved position 59500, 59500
        // + 1000 >= 60000 counts as finished and restarts at 0. Position 30000 resumes at 30000. A
        // missing value gives 0 without the restart flag, and a finished playback always restarts
        // at 0.
        val over: Boolean
        val position: Long

        if (!playerOperator.hasPlaybackFinished) {
            if (duration != null && rawPosition != null) {
                if (rawPosition + 1000 >= duration) {
                    over = true
                    position = 0L
                } else {
                    over = false
                    position = rawPosition
                }
            } else {
                over = false
                position = 0L
            }
        } else {
            over = true
            position = 0L
        }

        // Only an empty position is seeded, so a position already tracked by the view model wins
        // over the saved one.
        if (viewModel.playbackPosition.value == null) {
            viewModel.playbackPosition.value = position
        }

        // Near-end or finished playback also sets the operator's start position to 0.
        if (over) {
            playerOperator.setStartPosition(0L)
        }

        // Writes the chosen position back into the resume object so it matches what playback will
        // use.
        userPlaybackResume.position = viewModel.playbackPosition.value
    }


    /**
     * 指定したストリーミングコントローラーに動画情報を接続.
     *
     * @param program プログラム
     * @param episode 放送回
     * @param videoId 動画ID
     * @param isBackstage サブ動画ならtrue
     * @param userPlaybackResume 前回の再生情報
     * @param playerOperator ストリーミングコントローラー
     * @param viewModel プレイヤーのViewModel
     */
    private fun connectVideo(
        program: HbkProgram,
        episode: HbkEpisode,
        videoId: Int?,
        isBackstage: Boolean,
        userPlaybackResume: UserPlaybackResume?,
        playerOperator: BackgroundActivePlayerOperator,
        viewModel: PlayerViewModel
    ) {
        // No video id means nothing is connected and no resume seeding happens.
        videoId ?: return

        // Describes the video to the operator. A missing messageFormUrl becomes an empty string.
        val item = PlaybackItem(
            videoId = videoId,
            programId = program.id,
            episodeId = episode.id,
            isBackstage = isBackstage,
            programName = program.name,
            episodeName = episode.name,
            hashTags = program.hashTag,
            mailFormUrl = program.messageFormUrl ?: ""
        )
        // Connects first, then seeds duration and position in the player view model.
        playerOperator.connectPlayer(item)

        // When nothing was saved, a resume is built from the program and episode ids with
        // episode.video's duration, and it goes through the same seeding.
        val actualUserPlaybackResume = userPlaybackResume
            ?: UserPlaybackResume(
                programId = program.id,
                programIndex = 0,
                episodeId = episode.id,
                duration = episode.video?.duration
            )
        // Seeds the view model and may set the operator's start position to 0.
        updatePositionDurationIf(playerOperator, actualUserPlaybackResume, viewModel)
    }


    /**
     * 番組詳細を受信後、各プレイヤーに動画情報を接続.
     * @param programInfo プログラム情報
     */
    private fun connectVideos(programInfo: ProgramInfo) {
        // Without an episode, neither player is connected and both flags stay false.
        val program = programInfo.program
        val episode = program.episode ?: return

        // The connected flags are reset only in onDestroyView and set once a video is connected,
        // so later detailData emissions do not reconnect the players.
        if (!hasMainVideoConnected) {
            // Connects the main player to episode.video with the main resume data.
            connectVideo(
                program = program,
                episode = episode,
                videoId = episode.video?.id,
                isBackstage = false,
                userPlaybackResume = programInfo.mainPlaybackResume,
                playerOperator = mainPlayerOperator,
                viewModel = mainPlayerViewModel
            )
            // Stays false when the episode has no main video, so a later emission can still
            // connect one.
            hasMainVideoConnected = episode.video?.id != null
        }

        if (!hasBackstageVideoConnected) {
            // Connects the backstage player to the additional video with the backstage resume
            // data.
            connectVideo(
                program = program,
                episode = episode,
                videoId = episode.additionalVideo?.id,
                isBackstage = true,
                userPlaybackResume = programInfo.backstagePlaybackResume,
                playerOperator = backstagePlayerOperator,
                viewModel = backstagePlayerViewModel
            )
            // Stays false when there is no additional video.
            hasBackstageVideoConnected = episode.additionalVideo?.id != null
        }
    }


    /**
     * 各プレイヤーの再生情報を保存
     */
    private fun saveUserPlaybackResumes() {
        // Copies each player view model's current duration and position into the resume objects
        // held by the current detailData value. Resume objects are only updated, never created,
        // and a null value leaves the old field in place. Without detailData nothing is written.
        val detailData = detailViewModel.detailData.value ?: return
        detailData.programInfo.mainPlaybackResume?.let { userPlaybackResume ->
            mainPlayerViewModel.playbackDuration.value?.let { value ->
                userPlaybackResume.duration = value
            }
            // Position is written separately from duration, so either can be missing
            // independently.
            mainPlayerViewModel.playbackPosition.value?.let { value ->
                userPlaybackResume.position = value
            }
        }
        // Same copy for the backstage resume from the backstage view model.
        detailData.programInfo.backstagePlaybackResume?.let { userPlaybackResume ->
            backstagePlayerViewModel.playbackDuration.value?.let { value ->
                userPlaybackResume.duration = value
            }
            backstagePlayerViewModel.playbackPosition.value?.let { value ->
                userPlaybackResume.position = value
            }
        }
    }


    /**
     * Only live streams without DVR are checked. The current time in epoch milliseconds is
     * compared with the delivery window; outside it a dialog with the formatted time is shown and
     * false is returned. For example, start 5000 with now 4000 shows the not-started message. A
     * null bound skips that side of the check.
     */
    private fun checkLiveDelivery(
        episode: HbkEpisode,
        video: HbkVideo
    ): Boolean {
        // DVR and non-live videos always pass.
        if (video.isLive == true && video.isDvr != true) {
            val now = System.currentTimeMillis()
            val start = video.deliveryStartAt
            if (start != null && now < start) {
                Dialogs.showSimpleOkDialog(
                    requireActivity(),
                    episode.name,
                    playlistDeliveryStartBeforeFormatter.format(start),
                    null
                )
                // Returning false stops the caller from requesting a playlist.
                return false
            }

            val end = video.deliveryEndAt
            if (end != null && now > end) {
                Dialogs.showSimpleOkDialog(
                    requireActivity(),
                    episode.name,
                    playlistDeliveryEndAfterFormatter.format(end),
                    null
                )
                return false
            }
        }
        // Inside the window, or with no bounds, playback may proceed.
        return true
    }


    /**
     * 再生前のプレイリスト取得準備処理（メイン動画）.
     */
    private fun loadMainPlaylist() {
        // Returns without logging when there is no detail data, episode or main video.
        val detailData = detailViewModel.detailData.value ?: return
        val episode = detailData.programInfo.program.episode ?: return
        val video = episode.video ?: return

        // The tap is logged before the delivery check, so blocked attempts are counted too.
        LogSenderWrapper.sendEvent(
            "tap",
            "play_episode",
            episode.id.toString() + "-0"
        )

        if (!checkLiveDelivery(episode, video)) {
            return
        }

        // The playlist comes back asynchronously through the mainPlaylist observer, which calls
        // startMainPlaylist.
        detailViewModel.loadMainPlaylist(video.id)
    }


    /**
     * 再生前のプレイリスト取得準備処理（サブ動画）.
     */
    private fun loadBackstagePlaylist() {
        // Same chain as main, using the additional video.
        val detailData = detailViewModel.detailData.value ?: return
        val episode = detailData.programInfo.program.episode ?: return
        val additionalVideo = episode.additionalVideo ?: return

        // Logged with the "-1" backstage suffix.
        LogSenderWrapper.sendEvent(
            "tap",
            "play_episode",
            episode.id.toString() + "-1"
        )

        if (!checkLiveDelivery(episode, additionalVideo)) {
            return
        }

        // The result arrives through the backstagePlaylist observer.
        detailViewModel.loadBackstagePlaylist(additionalVideo.id)
    }


    /**
     * メイン動画用の再生処理.
     *
     * プレイリスト取得後に実行される.
     * @param playlist プレイリスト
     */
    private fun startMainPlaylist(playlist: HbkPlaylist) {
        // A repeated playlist event does not restart a player that is already running.
        if (mainPlayerOperator.hasPlayerStarted) {
            return
        }

        val detailData = detailViewModel.detailData.value ?: return
        // A URL whose last path segment cannot be read gives null, and nothing plays.
        val format = getDeliveryMethod(playlist.url) ?: return
        // Returns when the episode is missing.
        val episodeId = detailData.programInfo.program.episode?.id ?: return
        val media = StreaksPlayerUtils.makeMedia(playlist.url, format)
        // Starts at the position seeded by updatePositionDurationIf, or 0 when none was set.
        val position = mainPlayerViewModel.playbackPosition.value ?: 0L
        mainPlayerOperator.startPlayer(media, position, true)

        // プレイリスト取得後に呼ぶ
        val video = detailViewModel.detailData.value
            ?.programInfo
            ?.program
            ?.episode
            ?.video

        // Keeps the screen on for VIDEO media once playback starts; audio-only media leaves it
        // alone.
        setScreenKeepOnIf(video)
    }


    /**
     * サブ動画用の再生処理.
     *
     * プレイリスト取得後に実行される.
     * @param playlist プレイリスト
     */
    private fun startBackstagePlaylist(playlist: HbkPlaylist) {
        // Same as startMainPlaylist for the backstage player and view model.
        if (backstagePlayerOperator.hasPlayerStarted) {
            return
        }

        val detailData = detailViewModel.detailData.value ?: return
        val format = getDeliveryMethod(playlist.url) ?: return
        val episodeId = detailData.programInfo.program.episode?.id ?: return
        val media = StreaksPlayerUtils.makeMedia(playlist.url, format)
        // Uses the backstage view model's seeded position, or 0.
        val position = backstagePlayerViewModel.playbackPosition.value ?: 0L
        backstagePlayerOperator.startPlayer(media, position, true)

        // プレイリスト取得後に呼ぶ
        val additionalVideo = detailViewModel.detailData.value
            ?.programInfo
            ?.program
            ?.episode
            ?.additionalVideo

        // Screen keep-on depends on the additional video's media type.
        setScreenKeepOnIf(additionalVideo)
    }


    /**
     * Chooses the delivery method from the last path segment's extension. For example,
     * a/b/master.mpd gives MPEG_DASH and a/index.m3u8 gives HLS; the query string is not part of
     * the path segment. Any other ending falls back to MP4.
     */
    private fun getDeliveryMethod(
        url: String
    ): DeliveryMethod? {
        val lastSegment = Uri.parse(url).lastPathSegment ?: return null
        return when {
            lastSegment.endsWith(".mpd") -> DeliveryMethod.MPEG_DASH
            lastSegment.endsWith(".m3u8") -> DeliveryMethod.HLS
            else -> DeliveryMethod.MP4
        }
    }


    /**
     * ストリーミング開始時に、ビデオフォーマットが存在すれば画面をつける.
     *
     * [playbackFormat] ストリーミングコントローラーのビデオフォーマット
     */
    private fun setScreenKeepOnIf(playbackFormat: BackgroundPlaybackFormat?) {
        // Only turns the flag on, through postValue, so it can be called off the main thread. The
        // screen is turned off by onDestroyView calling _setScreenKeepOff directly.
        if (playbackFormat?.videoFormat != null) {
            Timber.i("ScreenKeep: set")
            detailViewModel.screenKeepOn.postValue(true)
        }
    }


    /**
     * 動画のメディアタイプが VIDEO であれば画面をつけたままにする.
     *
     * [video] 動画
     */
    private fun setScreenKeepOnIf(video: HbkVideo?) {
        // Overload used after a playlist starts; only VIDEO media sets the flag.
        if (video?.mediaType == HbkMediaType.VIDEO) {
            Timber.i("ScreenKeep: set")
            detailViewModel.screenKeepOn.postValue(true)
        }
    }


    /**
     * Adds FLAG_KEEP_SCREEN_ON to the activity window; does nothing when detached from an
     * activity.
     */
    private fun _setScreenKeeOn() {
        val activity = this.activity ?: return
        Timber.i("ScreenKeep: on")
        activity.window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }


    /**
     * Clears the window flag; does nothing when there is no activity.
     */
    private fun _setScreenKeepOff() {
        val activity = this.activity ?: return
        Timber.i("ScreenKeep: off")
        activity.window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }


    /**
     * Shows a login prompt with the given title and message. The first callback does nothing and
     * the second navigates to login.
     */
    private fun doLogin(title: String, message: String) {
        val activity = this.activity ?: return
        Dialogs.showSimpleLoginDialog(activity, title, message, { _, _ -> }, { _, _ ->
            onLoginExec()
        })
    }


    /**
     * navigateToSafe is used for the move to the login screen.
     */
    private fun onLoginExec() {
        val direction =
            ProgramDetailFragmentDirections.actionFragmentProgramDetailToFragmentLogin()
        navigateToSafe(direction)
    }


    /**
     * 裏側再生ボタンが押された場合、ユーザーがログインしているかを判定. 未ログインの場合ダイアログでログインを促す.
     */
    private fun onBackstageClicked() {
        // The backstage player can only be selected when userAuth is set; otherwise a login prompt
        // is shown and the active player stays the same.
        if (detailViewModel.userAuth != null) {
            multiPlayerViewModel.operation.value = 1
            mainMultiPlayerViewModel.operation.value = 1
        } else {
            doLogin("楽屋裏", "再生するためにはログインが必要です。\nログインしますか？")
        }
    }


    /**
     * Shows a dialog with the program name saying whether it was added to or removed from
     * favorites, then reloads the detail data so the favorite item shows the new state. Without an
     * activity or detail data it returns before both the dialog and the reload.
     */
    private fun onUserFavoriteModified(userFavorite: Boolean) {
        val activity = this.activity ?: return
        val detailDate = detailViewModel.detailData.value ?: return
        val program = detailDate.programInfo.program

        val message = if (userFavorite) {
            "「${program.name}」をお気に入りに登録しました。"
        } else {
            "「${program.name}」をお気に入りから解除しました。"
        }

        Dialogs.showSimpleOkDialog(
            activity,
            "お気に入り",
            message,
            null
        )

        detailViewModel.reloadDetailData()
    }


    /**
     * Called from cover taps and player events, so both the activity and the binding are checked.
     * Hidden controls use GONE.
     */
    private fun setFullMainControlVisible(visible: Boolean) {
        activity ?: return
        val binding = this._binding ?: return

        if (visible) {
            binding.fullMainPlaybackControlLayout.controlLayout.visibility = View.VISIBLE
        } else {
            binding.fullMainPlaybackControlLayout.controlLayout.visibility = View.GONE
        }
    }


    /**
     * Same as the main version for the backstage fullscreen controls.
     */
    private fun setFullBackstageControlVisible(visible: Boolean) {
        activity ?: return
        val binding = this._binding ?: return

        if (visible) {
            binding.fullBackstagePlaybackControlLayout.controlLayout.visibility = View.VISIBLE
        } else {
            binding.fullBackstagePlaybackControlLayout.controlLayout.visibility = View.GONE
        }
    }


    /**
     * Passes the link kind and URL to linkHandler; a null name becomes an empty string.
     */
    private fun onLinkClicked(kind: Int, url: String?, name: String?) {
        val activity = this.activity ?: return
        linkHandler.handle(activity, kind, url, name.orEmpty())
    }


    /**
     * リンク
     */
    private val linkHandler = LinkHandler(TAG, 0)


    /**
     * 「Tweetボタン」が押された時の処理
     */
    private val twitterClickHandler = object : TwitterClickHandler<ProgramInfo>() {
        // Handlers read the program at tap time; getItem returns null until detail data has
        // loaded.
        override fun getActivity() =
            this@ProgramDetailFragment.activity

        // The Tweet handler uses the latest programInfo from detailViewModel.
        override fun getItem() =
            detailViewModel.detailData.value?.programInfo

        override fun getProgramId(item: ProgramInfo) =
            item.program.id

        override fun getProgramName(item: ProgramInfo) =
            item.program.name

        // Hash tags come from the program's hashTag field.
        override fun getHashTag(item: ProgramInfo) =
            item.program.hashTag
    }


    /**
     * 「送信ボタン」が押された時の処理
     */
    private val mailClickHandler = object : MailClickHandler<ProgramInfo>() {
        // Same activity and item lookup as the Tweet handler.
        override fun getActivity() =
            this@ProgramDetailFragment.activity

        override fun getItem() =
            detailViewModel.detailData.value?.programInfo

        override fun getProgramId(item: ProgramInfo) =
            item.program.id

        // The mail handler's URL is the program's message form URL, which may be null.
        override fun getUrl(item: ProgramInfo) =
            item.program.messageFormUrl
    }


    /**
     *　共有ボタンが押された時の処理
     */
    private val shareClickHandler = object : ShareClickHandler<ProgramInfo>() {
        // Share handler; results of its edit step arrive through the "_share_edit" listener
        // registered in onCreate.
        override fun getActivity() =
            this@ProgramDetailFragment.activity

        override fun getItem() =
            detailViewModel.detailData.value?.programInfo

        override fun getProgramId(item: ProgramInfo) =
            item.program.id

        // Share text and URL come from the program's shareText and shareUrl.
        override fun getText(item: ProgramInfo) =
            item.program.shareText

        override fun getUrl(item: ProgramInfo) =
            item.program.shareUrl

        override fun getHashTags(item: ProgramInfo) =
            item.program.hashTag
    }


    /**
     * UI「お気に入り」が押された時
     */
    private val favoriteClickHandler = object : FavoriteClickHandler<ProgramInfo>() {
        // Favorite handler, invoked from the favorite row in the detail list.
        override fun getActivity() =
            this@ProgramDetailFragment.activity

        override fun getItem() =
            detailViewModel.detailData.value?.programInfo

        // Login state comes from detailViewModel, not from the item.
        override fun getUserAuth(item: ProgramInfo) =
            detailViewModel.userAuth

        // The current favorite state comes from the program's isFavorite flag.
        override fun getFavorite(item: ProgramInfo) =
            item.program.isFavorite

        // Uses the fragment's login prompt with favorite-specific text.
        override fun doLogin(activity: Activity) =
            this@ProgramDetailFragment.doLogin("お気に入り", "お気に入りするためにはログインが必要です。\nログインしますか？")

        // Returns the inverted flag and asks the view model to apply it. For example, favorite
        // true gives modifyUserFavorite(false). The outcome comes back through userFavoriteData,
        // which shows the dialog and reloads.
        override fun toggleFavorite(
            activity: Activity,
            item: ProgramInfo,
            favorite: Boolean
        ) = (!favorite).also {
            detailViewModel.modifyUserFavorite(it)
        }

        // The event name is chosen from the favorite argument, register when true and unregister
        // when false.
        override fun log(item: ProgramInfo, favorite: Boolean) {
            LogSenderWrapper.sendEvent(
                "tap",
                if (favorite) "program_register_user_favorite" else "program_unregister_user_favorite",
                item.program.id.toString()
            )
        }
    }


    /**
     * 番組エラー
     */
    private val detailErrorProcedure = object : ReloadableErrorProcedure() {
        // Detail load errors come from detailViewModel.detailError.
        override fun getLiveData() =
            detailViewModel.detailError

        // The binding is required here, so this must only run while attached, between
        // onViewCreated and onDestroyView.
        override fun getReloadLayout() =
            requireNotNull(_binding).reloadLayout

        // The reload layout is only offered when nothing has loaded yet; errors after a successful
        // load keep the existing content.
        override fun shouldReload(error: HbkError) =
            detailViewModel.detailData.value == null

        // Every reload request refetches the detail data and reports that it was handled.
        override fun onReload(forced: Boolean, swipe: Boolean): Boolean {
            detailViewModel.reloadDetailData()
            return true
        }
    }


    /**
     * プレイリストエラー
     */
    private val playlistErrorProcedure = object : PlayErrorProcedure() {
        // Playlist fetch errors; the root view is null after the view is destroyed.
        override fun getLiveData() =
            detailViewModel.playlistError

        override fun getContext() =
            this@ProgramDetailFragment.activity

        override fun getRootView() =
            this@ProgramDetailFragment._binding?.root
    }


    /**
     * メイン再生エラー
     */
    private val mainPlaybackErrorProcedure = object : PlayErrorProcedure() {
        // Main player playback errors.
        override fun getLiveData() =
            mainPlayerViewModel.playbackError

        override fun getContext() =
            this@ProgramDetailFragment.activity

        override fun getRootView() =
            this@ProgramDetailFragment._binding?.root
    }


    /**
     * サブ再生エラー
     */
    private val backstagePlaybackErrorProcedure = object : PlayErrorProcedure() {
        // Backstage player playback errors.
        override fun getLiveData() =
            backstagePlayerViewModel.playbackError

        override fun getContext() =
            this@ProgramDetailFragment.activity

        override fun getRootView() =
            this@ProgramDetailFragment._binding?.root
    }


    /**
     * 「お気に入り」を押した時のエラー
     */
    private val userFavoriteErrorProcedure = object : SnackbarErrorProcedure() {
        // Favorite change errors are shown with a snackbar on the root view.
        override fun getLiveData() =
            detailViewModel.userFavoriteError

        override fun getRootView() =
            this@ProgramDetailFragment._binding?.root

        override fun getContext() =
            this@ProgramDetailFragment.activity

        // The same resource message is shown whatever the error.
        override fun getMessage(context: Context, error: HbkError) =
            context.getString(R.string.user_favorite_error_message)
    }


    /**
     * メイン動画のプレイヤーリスナー
     */
    private val mainPlayerListener: STRPlayerListener = object : STRPlayerListener {
        // Any lifecycle event refreshes primaryPlaying from the operator's current state.
        override fun onReceiveLifecycleEvent(lifecycleEvent: LifecycleEvent) {
            Timber.d("ろぐ: Main onReceiveLifecycleEvent: $lifecycleEvent")
            multiPlayerViewModel.primaryPlaying.value = mainPlayerOperator.isPlaying
        }

        // Passes width, height and pixel ratio to the mover; unappliedRotationDegrees is not used.
        override fun onVideoSizeChanged(
            width: Int,
            height: Int,
            unappliedRotationDegrees: Int,
            pixelWidthHeightRatio: Float
        ) {
            Timber.i("Main onVideoSizeChanged: $width $height")
            mainSurfaceViewMover.updateVideoSize(
                VideoSize(width, height, pixelWidthHeightRatio)
            )
        }

        // A null format is ignored, so the last known video format stays.
        override fun onVideoInputFormatChanged(format: STRFormat?) {
            Timber.i("Main onVideoInputFormatChanged: $format")
            format ?: return
            multiPlayerViewModel.primaryVideoFormat.value = format
        }

        // A null audio format likewise keeps the previous value.
        override fun onAudioInputFormatChanged(format: STRFormat?) {
            Timber.i("Main onAudioInputFormatChanged: $format")
            format ?: return
            multiPlayerViewModel.primaryAudioFormat.value = format
        }
    }


    /**
     * サブ動画のプレイヤーリスナー
     */
    private val backstagePlayerListener: STRPlayerListener = object : STRPlayerListener {
        // Keeps secondaryPlaying in step with the backstage operator on each lifecycle event.
        override fun onReceiveLifecycleEvent(lifecycleEvent: LifecycleEvent) {
            multiPlayerViewModel.secondaryPlaying.value = backstagePlayerOperator.isPlaying
        }

        // Backstage video size goes to the backstage mover.
        override fun onVideoSizeChanged(
            width: Int,
            height: Int,
            unappliedRotationDegrees: Int,
            pixelWidthHeightRatio: Float
        ) {
            Timber.i("Backstage onVideoSizeChanged: $width $height")
            backstageSurfaceViewMover.updateVideoSize(
                VideoSize(width, height, pixelWidthHeightRatio)
            )
        }

        // Null backstage video formats are ignored.
        override fun onVideoInputFormatChanged(format: STRFormat?) {
            Timber.i("Backstage onVideoInputFormatChanged: $format")
            format ?: return
            multiPlayerViewModel.secondaryVideoFormat.value = format
        }

        // Null backstage audio formats are ignored.
        override fun onAudioInputFormatChanged(format: STRFormat?) {
            Timber.i("Backstage onAudioInputFormatChanged: $format")
            format ?: return
            multiPlayerViewModel.secondaryAudioFormat.value = format
        }
    }


    /**
     * 「番組詳細」に含まれるリンク
     */
    private val episodePartLinkClickListener =
        TextLinkClickListener("program_detail", { url ->
            onTextLinkClicked(url)
        })


    /**
     * 「コーナー紹介」に含まれるリンク
     */
    private val segmentPartLinkClickListener =
        TextLinkClickListener("segmentDescription", { url ->
            onTextLinkClicked(url)
        })


    /**
     * 「商品情報」に含まれるリンク
     */
    private val productLinkClickListener =
        TextLinkClickListener("product_information", { url ->
            onTextLinkClicked(url)
        })


    /**
     * 「お知らせ」に含まれるリンク
     */
    private val infoLinkClickListener =
        TextLinkClickListener("program_information", { url ->
            onTextLinkClicked(url)
        })


    /**
     * Does nothing when the URL is null or the fragment has no activity.
     */
    private fun onTextLinkClicked(url: String?) {
        val activity = this.activity ?: return
        linkHandler.handleTextLink(activity, url ?: return)
    }


    /**
     * Inner class, so its view holders can reach the fragment's click handlers and link listeners.
     * Lays items out in a two-column grid.
     */
    private inner class ProgramDetailGridAdapter(context: Context) :
        AbsGridAdapter<ProgramDetailItem, AbsViewHolder<ProgramDetailItem>>(context) {

        /**
         * Two columns; items with span 0 take both.
         */
        override fun getSpanCount(context: Context): Int {
            return 2
        }

        /**
         * All six grid margins use the same BaseMargin dimension.
         */
        override fun getGridConfig(context: Context): GridControl.GridConfig {
            val baseMargin = context.resources.getDimensionPixelSize(R.dimen.BaseMargin)
            return GridControl.GridConfig(
                baseMargin,
                baseMargin,
                baseMargin,
                baseMargin,
                baseMargin,
                baseMargin
            )
        }

        /**
         * A non-zero span is used as given; 0 means the full spanCount. For example, span 1 gives
         * half width and span 0 gives 2 columns.
         */
        override fun getItemConfig(
            item: ProgramDetailItem,
            position: Int
        ): GridControl.ItemConfig {
            return if (item.span != 0) GridControl.ItemConfig(item.span) else GridControl.ItemConfig(
                spanCount
            )
        }

        /**
         * The view type is the item's Kind id. onCreateViewHolder maps it back with byId.
         */
        override fun getItemViewType(position: Int): Int {
            return (getItemAtPosition(position) as ProgramDetailItem).kind.id
        }


        /**
         * An id that byId does not know throws IllegalStateException. Each Kind has its own
         * holder, and the three "no item" kinds share one layout but set different text.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): AbsViewHolder<ProgramDetailItem> = when (
            ProgramDetailItem.Kind.byId(viewType) ?: throw IllegalStateException()) {
            TITLE -> {
                ProgramDetailTitleViewHolder(
                    ItemProgramDetailTitleBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            }
            DIVIDER -> {
                ProgramDetailDividerViewHolder(
                    ItemProgramDetailDividerBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            }
            SHARE -> {
                ProgramDetailShareViewHolder(
                    ItemProgramDetailShareBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            }
            FAVOURITE -> {
                ProgramDetailFavoriteViewHolder(
                    ItemProgramDetailFavoriteBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            }
            PROGRAM_DETAIL -> {
                ProgramDetailProgramDetailViewHolder(
                    ItemProgramDetailProgramDetailBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            }
            ON_AIR -> {
                ProgramDetailOnAirViewHolder(
                    ItemProgramDetailOnairBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            }
            CAST -> {
                ProgramDetailCastViewHolder(
                    ItemProgramDetailCastBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            }
            EPISODE_PART -> {
                ProgramDetailEpisodePartViewHolder(
                    ItemProgramDetailEpisodePartBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            }
            SEGMENT_PART -> {
                ProgramDetailSegmentPartViewHolder(
                    ItemProgramDetailSegmentPartBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            }
            // Shares the no-item layout with NO_PRODUCT and NO_INFO; the holder sets its own text.
            NO_SEGMENT -> {
                ProgramDetailNoSegmentViewHolder(
                    ItemProgramDetailNoItemBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            }
            PRODUCT -> {
                ProgramDetailProductViewHolder(
                    ItemProgramDetailProductBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            }
            NO_PRODUCT -> {
                ProgramDetailNoProductViewHolder(
                    ItemProgramDetailNoItemBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            }
            INFO -> {
                ProgramDetailInfoViewHolder(
                    ItemProgramDetailInfoBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            }
            NO_INFO -> {
                ProgramDetailNoInfoViewHolder(
                    ItemProgramDetailNoItemBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            }
            PROGRAM_LINK -> {
                ProgramDetailProgramLinkViewHolder(
                    ItemProgramDetailProgramLinkBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            }
            COPYRIGHT -> {
                ProgramDetailCopyrightViewHolder(
                    ItemProgramDetailCopyrightBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            }
        }

    }


    /**
     * Each holder casts the item to its expected type, so a list entry whose kind does not match
     * its class throws ClassCastException.
     */
    private class ProgramDetailTitleViewHolder(binding: ItemProgramDetailTitleBinding) :
        AbsItemViewHolder<ProgramDetailItem, ItemProgramDetailTitleBinding>(binding) {
        override fun bind(item: ProgramDetailItem, position: Int, selected: Boolean) {
            item as ProgramDetailTitleItem
            binding.titleText.text = item.title
        }
    }


    /**
     * Dividers have no data to bind.
     */
    private class ProgramDetailDividerViewHolder(binding: ItemProgramDetailDividerBinding) :
        AbsItemViewHolder<ProgramDetailItem, ItemProgramDetailDividerBinding>(binding) {
        override fun bind(
            item: ProgramDetailItem,
            position: Int,
            selected: Boolean
        ) {
        }
    }


    /**
     * The listener is set again on every bind; it calls the shared share handler, which reads the
     * current program.
     */
    private inner class ProgramDetailShareViewHolder(binding: ItemProgramDetailShareBinding) :
        AbsItemViewHolder<ProgramDetailItem, ItemProgramDetailShareBinding>(binding) {
        override fun bind(
            item: ProgramDetailItem,
            position: Int,
            selected: Boolean
        ) {
            binding.root.setOnClickListener {
                shareClickHandler.onClick()
            }
        }
    }


    /**
     * Shows the favorite toggle in active or inactive style from the item's flag.
     */
    private inner class ProgramDetailFavoriteViewHolder(binding: ItemProgramDetailFavoriteBinding) :
        AbsItemViewHolder<ProgramDetailItem, ItemProgramDetailFavoriteBinding>(binding) {

        /**
         * Colors are resolved from theme attributes once per holder, not on every bind.
         */
        private val context = requireNotNull(binding.root.context)
        private val favActiveTextColor =
            context.getColorFromAttr(R.attr.favoriteButtonActiveTextColor)
        private val favInactiveTextColor =
            context.getColorFromAttr(R.attr.favoriteButtonInactiveTextColor)

        override fun bind(item: ProgramDetailItem, position: Int, selected: Boolean) {
            item as ProgramDetailFavoriteItem

            // Image, text color, text and background are all set on both branches, so a recycled
            // holder never keeps the other state's look.
            if (item.userFavoriteFlg) {
                binding.favoriteButtonImage.setImageResource(R.drawable.button_favorite_active)
                binding.favoriteButtonText.setTextColor(favActiveTextColor)
                binding.favoriteButtonText.text = "お気に入り解除"
                binding.favoriteButtonArea.background =
                    context.getDrawableFromAttr(R.attr.bg_button_favorite_active)
            } else {
                binding.favoriteButtonImage.setImageResource(R.drawable.button_favorite_inactive)
                binding.favoriteButtonText.setTextColor(favInactiveTextColor)
                binding.favoriteButtonText.text = "お気に入り登録"
                binding.favoriteButtonArea.background =
                    context.getDrawableFromAttr(R.attr.bg_button_favorite_inactive)
            }

            // The click goes to favoriteClickHandler, which checks login before toggling.
            binding.root.setOnClickListener {
                favoriteClickHandler.onClick()
            }
        }
    }


    /**
     * Shows the program description.
     */
    private class ProgramDetailProgramDetailViewHolder(binding: ItemProgramDetailProgramDetailBinding) :
        AbsItemViewHolder<ProgramDetailItem, ItemProgramDetailProgramDetailBinding>(binding) {
        override fun bind(
            item: ProgramDetailItem,
            position: Int,
            selected: Boolean
        ) {
            item as ProgramDetailProgramDetailItem
            binding.programDescription.text = item.program.description
        }
    }


    /**
     * Shows the on-air text.
     */
    private class ProgramDetailOnAirViewHolder(binding: ItemProgramDetailOnairBinding) :
        AbsItemViewHolder<ProgramDetailItem, ItemProgramDetailOnairBinding>(binding) {
        override fun bind(
            item: ProgramDetailItem,
            position: Int,
            selected: Boolean
        ) {
            item as ProgramDetailOnAirItem
            binding.programOnair.text = item.onAir
        }
    }


    /**
     * Shows cast name and role; the image call gets R.drawable.no_image as its fallback.
     */
    private class ProgramDetailCastViewHolder(binding: ItemProgramDetailCastBinding) :
        AbsItemViewHolder<ProgramDetailItem, ItemProgramDetailCastBinding>(binding) {
        override fun bind(item: ProgramDetailItem, position: Int, selected: Boolean) {
            item as ProgramDetailCastItem
            binding.actorName.text = item.cast.name
            binding.rollName.text = item.cast.rollName

            val castImage = binding.actorImage
            loadImageOrPlaceholder(castImage, item.cast.spImageUrl, R.drawable.no_image)
        }
    }


    /**
     * Binds the image and text, then runs autoLink with the episode-part listener, which routes
     * taps to onTextLinkClicked.
     */
    private inner class ProgramDetailEpisodePartViewHolder(binding: ItemProgramDetailEpisodePartBinding) :
        AbsItemViewHolder<ProgramDetailItem, ItemProgramDetailEpisodePartBinding>(binding) {
        override fun bind(item: ProgramDetailItem, position: Int, selected: Boolean) {
            item as ProgramDetailEpisodePartItem

            val episodePartImage = binding.episodePartImage
            loadImageOrGone(episodePartImage, item.episodePart.spImageUrl, item.episodePart.spImageInfo)
            binding.episodePartText.setTextOrGone(item.episodePart.description)
            LinkUtils.autoLink(binding.episodePartText, episodePartLinkClickListener)
        }
    }


    /**
     * Segment description with links routed through segmentPartLinkClickListener.
     */
    private inner class ProgramDetailSegmentPartViewHolder(binding: ItemProgramDetailSegmentPartBinding) :
        AbsItemViewHolder<ProgramDetailItem, ItemProgramDetailSegmentPartBinding>(binding) {
        override fun bind(item: ProgramDetailItem, position: Int, selected: Boolean) {
            item as ProgramDetailSegmentPartItem

            val segmentPartImage = binding.segmentPartImage
            loadImageOrGone(segmentPartImage, item.segmentPart.spImageUrl, item.segmentPart.spImageInfo)

            binding.segmentPartDescription.text = item.segmentPart.description
            LinkUtils.autoLink(binding.segmentPartDescription, segmentPartLinkClickListener)
        }
    }


    /**
     * Placeholder row for a program without corner introductions.
     */
    private class ProgramDetailNoSegmentViewHolder(binding: ItemProgramDetailNoItemBinding) :
        AbsItemViewHolder<ProgramDetailItem, ItemProgramDetailNoItemBinding>(binding) {
        override fun bind(
            item: ProgramDetailItem,
            position: Int,
            selected: Boolean
        ) {
            binding.noItemText.text = "コーナー紹介は配信されていません"
        }
    }


    /**
     * Shows one product, with a link button only when linkUrl is set.
     */
    private inner class ProgramDetailProductViewHolder(binding: ItemProgramDetailProductBinding) :
        AbsItemViewHolder<ProgramDetailItem, ItemProgramDetailProductBinding>(binding) {

        override fun bind(item: ProgramDetailItem, position: Int, selected: Boolean) {
            item as ProgramDetailProductItem
            val product = item.product

            // The listener is cleared when there is no URL, so a recycled holder does not keep a
            // previous product's link.
            val buttonUrl = product.linkUrl
            binding.productButtonArea.setVisibleOrGone(buttonUrl)
            if (buttonUrl != null) {
                binding.productButton.setOnClickListener { onTextLinkClicked(buttonUrl) }
            } else {
                binding.productButton.setOnClickListener(null)
            }

            binding.productTime.text = product.day
            binding.productTitle.text = product.name
            binding.productPrice.text = product.price
            binding.productSellingAgency.text = product.sellingAgency
            binding.productReleaseDate.text = product.releaseDate
            binding.productDescription.text = product.description
            // Links inside the product description go through productLinkClickListener.
            LinkUtils.autoLink(binding.productDescription, productLinkClickListener)
            binding.productContentDescription.text = product.contentDescription

            loadImageOrGone(binding.productImage, product.spImageUrl, product.spImageInfo)
            // The bonus area's visibility follows bonusText.
            binding.bonusArea.setVisibleOrGone(product.bonusText)
            binding.bonusText.setTextOrGone(product.bonusText)
            // The bonus image has no image info, so null is passed.
            loadImageOrGone(binding.bonusImage, product.bonusSpImageUrl, null)
        }
    }


    /**
     * Placeholder row for a program without products.
     */
    private class ProgramDetailNoProductViewHolder(binding: ItemProgramDetailNoItemBinding) :
        AbsItemViewHolder<ProgramDetailItem, ItemProgramDetailNoItemBinding>(binding) {
        override fun bind(
            item: ProgramDetailItem,
            position: Int,
            selected: Boolean
        ) {
            binding.noItemText.text = "商品情報は配信されていません"
        }
    }


    /**
     * Shows one notice; its button opens the notice's link through linkHandler.
     */
    private inner class ProgramDetailInfoViewHolder(binding: ItemProgramDetailInfoBinding) :
        AbsItemViewHolder<ProgramDetailItem, ItemProgramDetailInfoBinding>(binding) {
        override fun bind(
            item: ProgramDetailItem,
            position: Int,
            selected: Boolean
        ) {
            item as ProgramDetailInfoItem
            val info = item.info

            binding.informationTime.text = info.day
            binding.informationTitle.text = info.name
            binding.informationDescription.text = info.description
            LinkUtils.autoLink(binding.informationDescription, infoLinkClickListener)

            // appLinkUrl wins over linkUrl. For example, appLinkUrl null and linkUrl set uses
            // linkUrl; a blank result hides the button.
            val url = info.appLinkUrl ?: info.linkUrl
            if (url?.isNotBlank() == true) {
                // A missing kind defaults to 1 before it is passed to linkHandler.
                val kind = info.kind ?: 1
                binding.informationButtonArea.visibility = View.VISIBLE
                binding.informationButton.setOnClickListener {
                    onLinkClicked(kind, url, "")
                }
            } else {
                binding.informationButtonArea.visibility = View.GONE
                // Clearing the listener keeps a recycled holder from opening an earlier notice's
                // link.
                binding.informationButton.setOnClickListener(null)
            }

            val informationImage = binding.informationImage
            loadImageOrGone(informationImage, info.spImageUrl, info.spImageInfo)
        }
    }


    /**
     * Placeholder row for a program without notices.
     */
    private class ProgramDetailNoInfoViewHolder(binding: ItemProgramDetailNoItemBinding) :
        AbsItemViewHolder<ProgramDetailItem, ItemProgramDetailNoItemBinding>(binding) {
        override fun bind(
            item: ProgramDetailItem,
            position: Int,
            selected: Boolean
        ) {
            binding.noItemText.text = "お知らせは配信されていません"
        }
    }


    /**
     * Shows a related-program link. The blank check runs at click time, so a link without a URL
     * neither logs nor opens.
     */
    private inner class ProgramDetailProgramLinkViewHolder(binding: ItemProgramDetailProgramLinkBinding) :
        AbsItemViewHolder<ProgramDetailItem, ItemProgramDetailProgramLinkBinding>(binding) {
        override fun bind(item: ProgramDetailItem, position: Int, selected: Boolean) {
            item as ProgramDetailProgramLinkItem
            val link = item.programLink

            binding.programLinkText.text = link.name

            loadImageOrGone(binding.programLinkImage, link.spImageUrl, null)
            binding.root.setOnClickListener {
                if (!link.linkUrl.isNullOrBlank()) {
                    LogSenderWrapper.sendEvent("tap", "program_relate_link", link.id.toString())
                    onTextLinkClicked(link.linkUrl)
                }
            }
        }
    }


    private class ProgramDetailCopyrightViewHolder(binding: ItemProgramDetailCopyrightBinding) :
        AbsItemViewHolder<ProgramDetailItem, ItemProgramDetailCopyrightBinding>(binding) {
        override fun bind(
            item: ProgramDetailItem,
            position: Int,
            selected: Boolean
        ) {
            item as ProgramDetailCopyrightItem
            binding.copyrightText.text = item.copyright
        }
    }


    /**
     * TAG is the class name and is also passed to linkHandler; PUSH_TAG appends "PushTag" to it.
     */
    companion object {
        val TAG: String = ProgramDetailFragment::class.java.name
        val PUSH_TAG: String = "${TAG}PushTag"

        /**
         * Builds the argument bundle with the generated Args builder, the same form that navArgs
         * reads back as programId.
         */
        fun newInstance(programId: Int): ProgramDetailFragment {
            val fragment = ProgramDetailFragment()
            fragment.arguments = ProgramDetailFragmentArgs.Builder(programId).build().toBundle()
            return fragment
        }
    }
}
