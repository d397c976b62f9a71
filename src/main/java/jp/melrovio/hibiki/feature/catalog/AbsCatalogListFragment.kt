/*
 * Base fragment that ties a catalog list adapter to a shared background player and keeps each
 * row's play state in sync. A play, resume or pause tap in a row reaches the fragment through the
 * adapter, first passing a notification permission request when one is required. A start builds a
 * PlaybackItem, connects the active operator and asks catalogViewModel for a playlist. When that
 * playlist is emitted, onPlaylistLoaded builds media and starts the player. The passive operator's
 * callbacks and the view model's update event all end in updatePlaybackInfo, which pushes the
 * playing flag and position into the adapter. The adapter is built in onCreate, attached by a
 * subclass calling _onCreateView, and detached in onDestroyView.
 */
package jp.melrovio.hibiki.feature.catalog

import android.content.Context
import android.os.Bundle
import android.view.SurfaceView
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import jp.melrovio.hibiki.feature.main.GlobalMultiPlayerViewModel
import jp.melrovio.hibiki.feature.main.getRuntimePermissionsHelper
import jp.melrovio.hibiki.feature.parts.fragment.AbsEditFragment
import jp.melrovio.hibiki.feature.parts.navigation.navigateToProgramDetail
import jp.melrovio.hibiki.feature.videoplayer.BackgroundActivePlayerOperator
import jp.melrovio.hibiki.feature.videoplayer.BackgroundPassivePlayerOperator
import jp.melrovio.hibiki.feature.videoplayer.BackgroundPlaybackFormat
import jp.melrovio.hibiki.feature.videoplayer.PlaybackItem
import jp.melrovio.hibiki.feature.videoplayer.PlayerViewModel
import jp.melrovio.hibiki.feature.videoplayer.PrimaryActivePlayerOperator
import jp.melrovio.hibiki.feature.videoplayer.PrimaryPassivePlayerOperator
import jp.melrovio.hibiki.model.HbkPlaylist
import jp.melrovio.hibiki.model.ProgramInfo
import jp.melrovio.hibiki.model.RequestArgs
import jp.melrovio.hibiki.utils.RuntimePermissionsHelper
import jp.melrovio.hibiki.utils.StreaksPlayerUtils
import jp.melrovio.hibiki.utils.getPlaybackPosition
import jp.melrovio.lib.overscroll.Overscroll
import jp.melrovio.lib.view.removeItemBlink
import jp.melrovio.streaksplayer.player.STRPlayBackController

/**
 * カタログのリストを表示するFragmentの基底クラス.
 *
 * @param tag 各プレイヤー操作コンポーネントに付けるタグ.
 */
abstract class AbsCatalogListFragment(
  tag: String
) : AbsEditFragment() {
  /** リストの表示を担当するアダプタ. */
  protected lateinit var adapter: CatalogListAdapter
  /** プレイヤーのメディア読み込みと再生を担当するコンポーネント. */
  protected val mainActivePlayerOperator: BackgroundActivePlayerOperator = object : PrimaryActivePlayerOperator(
    "$tag Main Active"
  ) {
    // The active operator's connection, disconnection, finish and playing-change callbacks are
    // empty here, so the list reacts to player state only through the passive operator below.
    override fun onPlayerConnected(surfaceView: SurfaceView, playbackFormat: BackgroundPlaybackFormat?) {
    }

    override fun onPlayerDisconnected() {
    }

    override fun onPlaybackFinished(playbackItem: PlaybackItem) {
    }

    override fun onPlayingChanged(isPlaying: Boolean) {
    }
  }
  /** プレイヤーの再生状態の監視を担当するコンポーネント. */
  protected val mainPassivePlayerOperator: BackgroundPassivePlayerOperator = object : PrimaryPassivePlayerOperator(
    "$tag Main Passive"
  ) {
    // Each passive callback ends in updatePlaybackInfo, so the adapter's playing flag and position
    // follow every finish, registration and play/pause change.
    override fun onPlaybackFinished(playbackItem: PlaybackItem) {
      updatePlaybackInfo()
    }

    override fun onPlayerRegistered(playbackItem: PlaybackItem?, playbackController: STRPlayBackController?) {
      // The adapter is told which item is registered, possibly null, before updatePlaybackInfo
      // pushes state, so that state is applied after the item change.
      adapter.setPlaybackItem(playbackItem)
      updatePlaybackInfo()
    }

    override fun onPlayingChanged(isPlaying: Boolean) {
      updatePlaybackInfo()
    }
  }
  /** アプリで使用する権限のリクエストを担当するコンポーネント. */
  private val runtimePermissionsHelper: RuntimePermissionsHelper?
    get() = activity.getRuntimePermissionsHelper()

  // region Callbacks

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The adapter is lateinit and is read by _onCreateView, onDestroyView and the passive
    // callbacks, so it must be built here before any of them run.
    val context = requireContext()
    adapter = createAdapter(context)
  }

  /**
   * [adapter]の生成
   *
   * @param context [Context].
   * @return Created [CatalogListAdapter] instance.
   */
  protected open fun createAdapter(context: Context): CatalogListAdapter =
    object : CatalogListAdapter(context) {
      override fun onPlaybackStart(programInfo: ProgramInfo) {
        // When a notification permission check is required and a helper is available, a request is
        // sent whose RequestArgs callback re-enters the fragment's onPlaybackStart, and the method
        // returns without starting. The observer in _onCreateView runs that callback only if the
        // permission was granted. If no helper is available, playback starts at once.
        if (RuntimePermissionsHelper.isPostNotificationPermissionCheckRequired) {
          runtimePermissionsHelper?.let {
            it.checkSelfPermissions(
              RuntimePermissionsHelper.postNotificationPermissions,
              RequestArgs(
                owner = this@AbsCatalogListFragment,
                callback = { this@AbsCatalogListFragment.onPlaybackStart(programInfo) }
              )
            )
            return
          }
        }
        this@AbsCatalogListFragment.onPlaybackStart(programInfo)
      }

      override fun onPlaybackPlay(programInfo: ProgramInfo) {
        // Same permission gate as onPlaybackStart, except that a granted request re-enters
        // onPlaybackPlay.
        if (RuntimePermissionsHelper.isPostNotificationPermissionCheckRequired) {
          runtimePermissionsHelper?.let {
            it.checkSelfPermissions(
              RuntimePermissionsHelper.postNotificationPermissions,
              RequestArgs(
                owner = this@AbsCatalogListFragment,
                callback = { this@AbsCatalogListFragment.onPlaybackPlay(programInfo) }
              )
            )
            return
          }
        }
        this@AbsCatalogListFragment.onPlaybackPlay(programInfo)
      }

      override fun onPlaybackPause(programInfo: ProgramInfo) {
        // Pausing asks for no permission and forwards straight to the fragment.
        this@AbsCatalogListFragment.onPlaybackPause(programInfo)
      }
    }.apply { onListItemClickListener = ::onListItemClick }

  /**
   * [onCreateView]の処理.
   *
   * @param recyclerView カタログのリストを表示する[RecyclerView].
   */
  protected fun _onCreateView(recyclerView: RecyclerView) {
    // 各アイテムの変更アニメーションを無効化する.
    with(recyclerView) {
      removeItemBlink()
    }
    // リストの表示処理を開始する.
    with(adapter) {
      // The adapter is attached to the list first, then its overscroll events are routed to
      // onOverscroll. onDestroyView undoes both steps in reverse order.
      attach(recyclerView)
      onOverscroll = ::onOverscroll
    }
    // 通知の権限リクエストが必要か？
    if (RuntimePermissionsHelper.isPostNotificationPermissionCheckRequired) {
      // 通知の権限リクエストを扱うヘルパーが設定されているか？
      runtimePermissionsHelper?.let { runtimePermissionsHelper ->
        // 権限リクエストの結果を監視する.
        runtimePermissionsHelper.observer?.let { runtimePermissionsObserver ->
          runtimePermissionsObserver.observe(viewLifecycleOwner) { requestResult ->
            // リクエスト引数を取得する(RequestArgs以外は無視する).
            val requestArgs = requestResult.requestOwner as? RequestArgs ?: return@observe
            // 自身のリクエストか？
            if (requestArgs.owner == this@AbsCatalogListFragment) {
              // 通知の権限が許可されたか？
              if (requestResult.hasEitherPermissions(RuntimePermissionsHelper.postNotificationPermissions)) {
                // コールバックを実行する.
                requestArgs.callback?.invoke()
              }
            }
          }
        }
      }
    }
  }

  override fun onDestroyView() {
    // The adapter lives from onCreate and outlasts the view, so its overscroll handler is cleared
    // and it is detached before the view goes away. The next _onCreateView attaches it again.
    adapter.onOverscroll = null
    adapter.detach()
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val context = requireContext()
    // A null playlist emission is ignored. Only a non-null playlist starts media loading.
    catalogViewModel.playlistData.observe(viewLifecycleOwner) { playlist ->
      playlist?.let { onPlaylistLoaded(it) }
    }
    // Both operators are attached with viewLifecycleOwner, so they are bound to the current view,
    // not to the whole fragment lifetime.
    mainActivePlayerOperator.attach(context, viewLifecycleOwner, mainActivePlayerViewModel)
    mainPassivePlayerOperator.attach(requireContext(), viewLifecycleOwner, mainPassivePlayerViewModel)
    // This extra trigger makes the adapter refresh whenever the passive view model reports updated
    // playback info, on top of the operator callbacks.
    mainPassivePlayerViewModel.playbackInfoUpdateEvent.observe(viewLifecycleOwner) {
      this@AbsCatalogListFragment.updatePlaybackInfo()
    }
  }

  // endregion

  /** フォーカスを設定するView. */
  override fun getFocusView(): View? = null

  // region Video Player - Main Passive

  /** 再生状況を更新する. */
  protected open fun updatePlaybackInfo() {
    // With no controller registered there is nothing to show, so the adapter keeps its previous
    // state.
    val playbackController = mainPassivePlayerOperator.playbackController ?: return
    val positionInfo = playbackController.getPlaybackPosition()
    // A missing position is sent as 0L, so the adapter always receives a number.
    adapter.updatePlaybackInfo(
      playbackController.isPlaying,
      positionInfo.position ?: 0L
    )
  }

  // endregion

  // region Event

  /**
   * プログラムの再生開始時の処理.
   *
   * @param programInfo 対象のプログラム情報.
   */
  protected open fun onPlaybackStart(programInfo: ProgramInfo) {
    // プログラムからビデオ情報を取得する.
    val program = programInfo.program
    // If the program has no episode or the episode has no video, nothing happens: no player
    // connection and no playlist load.
    val episode = program.episode ?: return
    val video = episode.video ?: return
    // 再生アイテムを生成する.
    val playbackItem = PlaybackItem(
      videoId = video.id,
      programId = program.id,
      episodeId = episode.id,
      isBackstage = false,
      programName = program.name,
      episodeName = episode.name,
      hashTags = program.hashTag,
      mailFormUrl = program.messageFormUrl.orEmpty()
    )
    // operation is set to 0 before every playback action, here and in onPlaybackPlay and
    // onPlaybackPause.
    globalMultiPlayerViewModel.operation.value = 0
    // プレイヤーに接続する.
    mainActivePlayerOperator.connectPlayer(playbackItem)
    // プレイリストを読み込む.
    catalogViewModel.loadPlaylist(video.id)
  }

  /**
   * プログラムの再生時の処理.
   *
   * @param programInfo 対象のプログラム情報.
   */
  protected open fun onPlaybackPlay(programInfo: ProgramInfo) {
    globalMultiPlayerViewModel.operation.value = 0
    val mainPassivePlayerOperator = this.mainPassivePlayerOperator
    // After playback has finished, play restarts from position 0L. Otherwise it resumes from where
    // it paused.
    if (mainPassivePlayerOperator.hasPlaybackFinished) {
      mainPassivePlayerOperator.restart(0L)
    } else {
      mainPassivePlayerOperator.play()
    }
  }

  /**
   * プログラムの一時停止時の処理.
   *
   * @param programInfo 対象のプログラム情報.
   */
  protected open fun onPlaybackPause(programInfo: ProgramInfo) {
    globalMultiPlayerViewModel.operation.value = 0
    // Pausing goes through the passive operator, the same one that resumes and restarts in
    // onPlaybackPlay.
    mainPassivePlayerOperator.pause()
  }

  /**
   * プレイリストの読込完了時の処理.
   *
   * @param playlist プレイリスト情報.
   */
  protected open fun onPlaylistLoaded(playlist: HbkPlaylist) {
    // Streaksメディアを生成する.
    val streaksMedia = StreaksPlayerUtils.makeMedia(playlist.url) ?: return
    // 再生を開始する.
    mainActivePlayerOperator.startPlayer(streaksMedia, 0L, true)
  }

  protected open fun onListItemClick(item: CatalogItem, position: Int) {
    // Only CatalogProgramItem clicks do anything. Any other item type is ignored, and position is
    // not used.
    when (item) {
      is CatalogProgramItem -> {
        // The logging hook runs before navigation and is empty unless a subclass overrides it.
        logNavigateToProgramDetail(item)
        navigateToProgramDetail(item.programInfo.program.id)
      }
    }
  }

  /**
   * Empty by default. The adapter calls it with the overscroll direction and amount only while it
   * is attached through _onCreateView.
   */
  protected open fun onOverscroll(direction: Overscroll.Direction, oversroll: Int) {
  }

  // endregion

  protected abstract val globalMultiPlayerViewModel: GlobalMultiPlayerViewModel

  /** Main Active Player用の[PlayerViewModel]. */
  protected abstract val mainActivePlayerViewModel: PlayerViewModel

  /** Main Passive Player用の[PlayerViewModel]. */
  protected abstract val mainPassivePlayerViewModel: PlayerViewModel

  /** カタログ情報に関する[ViewModel]. */
  protected abstract val catalogViewModel: CatalogViewModel

  /**
   * プログラム詳細画面への遷移イベントのログ送信.
   *
   * @param item プログラム情報を持つアイテム.
   */
  protected open fun logNavigateToProgramDetail(item: CatalogProgramItem){
  }
}
