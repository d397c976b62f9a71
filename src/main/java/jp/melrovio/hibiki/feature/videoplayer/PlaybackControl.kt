/*
 * Connects the player views of a data-binding layout to a `PlayerViewModel` and a
 * `PlayerOperator`. `attach` stores both, asks the subclass for each view, wires the listeners,
 * and observes the view model's item, so that every change flows through `updateItem`, then
 * `onRefreshInternal`, then `onRefresh`. Play and back presses are forwarded to the operator.
 * Dragging the seek bar writes `seekPosition` and `seekExec` to the view model, and releasing it
 * seeks the operator. `detach` nulls all held references, after which the back and seek handlers
 * do nothing.
 */
package jp.melrovio.hibiki.feature.videoplayer

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import jp.melrovio.hibiki.utils.RuntimePermissionsHelper
import jp.melrovio.hibiki.widget.MarqueeTextView

/**
 * 再生機能の提供クラス
 */
internal abstract class PlaybackControl<VDB : ViewDataBinding>
    : SeekBar.OnSeekBarChangeListener{
    protected var _viewModel: PlayerViewModel? = null
    protected var _playerOperator: PlayerOperator? = null
    protected var _item: PlaybackItem? = null
    protected var _playButton: View? = null
    protected var _backButton: View? = null
    protected var _seekBar: SeekBar? = null
    protected var _titleView: TextView? = null
    protected var _clickCover: View? = null

    /**
     * Main-looper handler, used only to delay starting the title marquee.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Joins the two names with a space; an override may return null to leave the title empty.
     */
    protected open fun getTitle(item: PlaybackItem): String? =
        "${item.programName} ${item.episodeName}"

    /**
     * A null title clears the text and skips the marquee step. Otherwise the marquee is turned
     * off, then selected and re-enabled 1000 ms later.
     */
    protected open fun setTitle(titleView: TextView, item: PlaybackItem) {
        val title = getTitle(item)
        if (title == null) {
            titleView.text = null
            return
        } else {
            titleView.text = title
        }
        if (titleView is MarqueeTextView) {
            titleView.setCanMarquee(false)
            handler.postDelayed({
                titleView.isSelected = true
                titleView.setCanMarquee(true)
            }, 1000)
        }
    }

    /**
     * 同期処理
     *
     * @param binding View生成した[ViewDataBinding]
     * @param lifecycleOwner 親の [LifecycleOwner]
     * @param viewModel [PlayerViewModel]
     * @param playerOperator [PlayerOperator]
     * @param runtimePermissionsHelper 通知権限の確認に使う [RuntimePermissionsHelper]。null の場合は確認しない
     */
    fun attach(
        binding: VDB,
        lifecycleOwner: LifecycleOwner,
        viewModel: PlayerViewModel,
        playerOperator: PlayerOperator,
        runtimePermissionsHelper: RuntimePermissionsHelper? = null
    ) {
        _viewModel = viewModel
        _playerOperator = playerOperator

        var button: View? = null
        playButton(binding)?.also {
            button = it
            // Registered only when the permission check applies and a helper was given. A result
            // starts playback only if this control made the request (it passes `this` to
            // `checkSelfPermissions` below) and one of the notification permissions was granted.
            if (RuntimePermissionsHelper.isPostNotificationPermissionCheckRequired &&
                    runtimePermissionsHelper != null) {
                runtimePermissionsHelper.observer?.observe(
                    lifecycleOwner, Observer { grantResults ->
                        if (grantResults.isRequestOwner(this) &&
                            grantResults.hasEitherPermissions(
                                RuntimePermissionsHelper.postNotificationPermissions)) {
                            play()
                        }
                    })
            }
            it.setOnClickListener {
                if (runtimePermissionsHelper != null &&
                    RuntimePermissionsHelper.isPostNotificationPermissionCheckRequired) {
                    // `hasPlayerStarted` is a non-null Boolean, so this first test is true only
                    // when no operator is held. If the operator is missing or not playing, the
                    // press requests permission, and playback then starts from the observer above.
                    // Pressing while playing skips the check and toggles directly.
                    if (_playerOperator?.hasPlayerStarted == null ||
                        _playerOperator?.isPlaying != true) {
                        runtimePermissionsHelper.checkSelfPermissions(
                            RuntimePermissionsHelper.postNotificationPermissions, this)
                        return@setOnClickListener
                    }
                }
                play()
            }
        }
        _playButton = button

        // The back handler reads `_playerOperator` at click time, so after `detach` a press does
        // nothing.
        _backButton = backButton(binding)?.apply {
            setOnClickListener {
                _playerOperator?.also { playerOperator -> onBack(playerOperator) }
            }
        }
        _seekBar = seekBar(binding)?.apply {
            setOnSeekBarChangeListener(this@PlaybackControl)
        }

        _titleView = titleView(binding)
        // Each item emitted by the view model replaces `_item` and refreshes the title and the
        // subclass views.
        viewModel.item.observe(lifecycleOwner, Observer { item ->
            updateItem(item)
        })
        _clickCover = clickCover(binding)?.apply {
            setOnClickListener {
                onCoverClicked()
            }
        }
    }

    private fun play() {
        _playerOperator?.also { playerOperator -> onPlay(playerOperator) }
    }

    /**
     * 同期解除処理
     */
    fun detach() {
        _viewModel = null
        _playerOperator = null
        _item = null
        _playButton = null
        _backButton = null
        _seekBar = null
        _titleView = null
        _clickCover = null
    }

    /**
     * Stores the item before refreshing, so `item` and `onBack` see the new value.
     */
    open fun updateItem(item: PlaybackItem?) {
        _item = item
        onRefreshInternal(item)
    }

    protected open fun onRefreshInternal(item: PlaybackItem?) {
        _titleView?.also {
            if (item != null) {
                setTitle(it, item)
            } else {
                it.text = null
            }
        }
        onRefresh(item)
    }

    /**
     * Read-only view of the item most recently passed to `updateItem`; it is null after `detach`.
     */
    val item: PlaybackItem? get() = _item

    /**
     * Re-runs the refresh with the current item, for example after subclass state changes without
     * a new item.
     */
    fun refresh() {
        onRefreshInternal(_item)
    }

    fun setPlayEnabled(enabled: Boolean) {
        _playButton?.isEnabled = enabled
    }

    fun setBackEnabled(enabled: Boolean) {
        _backButton?.isEnabled = enabled
    }

    fun setSeekBarEnabled(enabled: Boolean) {
        _seekBar?.isEnabled = enabled
    }

    /**
     * 再生ボタン押下処理
     *
     * @param playerOperator [PlayerOperator]。[attach]の際に指定したものが返却される
     */
    protected open fun onPlay(playerOperator: PlayerOperator) {
        // A finished playback restarts at position 0 instead of toggling, so pressing play at the
        // end starts over.
        if (playerOperator.hasPlaybackFinished) {
            playerOperator.restart(0)
        } else {
            playerOperator.togglePlay()
        }
    }

    /**
     * 戻るボタン押下処理
     *
     * @param playerOperator [PlayerOperator]。[attach]の際に指定したものが返却される
     */
    protected open fun onBack(playerOperator: PlayerOperator) {
        _item?.also { item -> logBack(item) }
        // Moves back by 10000 in the operator's position units, after logging against the current
        // item if there is one.
        playerOperator.seekByOffset(-10000)
    }

    protected abstract fun logBack(item: PlaybackItem)

    /**
     * Handles a click on the video cover.
     */
    protected open fun onCoverClicked() {
    }

    /**
     * 再生ペイン上の更新
     *
     * @param item 再生中のアイテム
     */
    protected open fun onRefresh(item: PlaybackItem?) {
    }

    /**
     * 再生ボタン取得
     *
     * @param binding View生成した [ViewDataBinding]
     * @return 再生ボタン。null の場合は再生ボタンなし
     */
    protected abstract fun playButton(binding: VDB): View?

    /**
     * 戻るボタン取得
     *
     * @param binding View生成した [ViewDataBinding]
     * @return 戻るボタン。null の場合は戻るボタンなし
     */
    protected abstract fun backButton(binding: VDB): View?

    /**
     * シークバー取得
     *
     * @param binding View生成した [ViewDataBinding]
     * @return シークバー
     */
    protected abstract fun seekBar(binding: VDB): SeekBar?

    /**
     * タイトル表示の [TextView] 取得
     * 戻ってきたViewに [_item] の値が自動設定される（番組名・エピソード名）
     *
     * @param binding View生成した [ViewDataBinding]
     * @return タイトル表示の [TextView]
     */
    protected open fun titleView(binding: VDB): TextView? {
        return null
    }

    /**
     * Returns the [View] that acts as the click cover, or null if there is none.
     */
    protected open fun clickCover(binding: VDB): View? {
        return null
    }

    /**
     * Treats seek-bar progress as a playback position, so the bar's range must use the same units
     * as `seekTo`.
     */
    protected val SeekBar.position: Long get() = progress.toLong()

    /**
     * Only user drags update `seekPosition`; programmatic progress changes are ignored, so
     * position updates pushed to the bar do not write back.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        val viewModel = _viewModel ?: return
        if (fromUser) {
            viewModel.seekPosition.value = seekBar.position
        }
    }

    /**
     * `seekExec` stays true for the whole drag and is reset in `onStopTrackingTouch`.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        val viewModel = _viewModel ?: return
        viewModel.apply {
            seekPosition.value = seekBar.position
            seekExec.value = true
        }
    }

    /**
     * The operator seeks first, then the view model is given the final position and the drag flag
     * is cleared.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val playerOperator = _playerOperator ?: return
        val viewModel = _viewModel ?: return
        val position = seekBar.position
        playerOperator.seekTo(position)
        viewModel.apply {
            seekPosition.value = position
            seekExec.value = false
        }
    }
}
