/*
 * Abstract player ViewModel that keeps video playback UI state in LiveData and derives seek bar
 * values and time texts from it. Two Rx timers follow combined state: a repeating interval posts
 * rising sequence numbers while playing and not seeking, and a 3-second one-shot posts a hide
 * request for the control UI. The init block observes the combined flags forever, so every change
 * to playing, seekExec or controlUIVisible starts or stops these timers. Subclasses supply the
 * button drawables.
 */
package jp.melrovio.hibiki.feature.videoplayer

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

import jp.melrovio.lib.livedata.Event
import jp.melrovio.lib.livedata.LiveDataMap
import jp.melrovio.lib.scheduler.SchedulerProvider
import jp.melrovio.lib.throttle.ThrottleFirstLiveData

import timber.log.Timber

abstract class PlayerViewModel(
    protected val handle: SavedStateHandle,
    protected val appContext: Context,
    protected val schedulerProvider: SchedulerProvider,
    protected val disposables: CompositeDisposable,
) :
    ViewModel() {

    /**
     * Control UI visibility is stored in the SavedStateHandle under this key, so it is restored
     * when the ViewModel is recreated.
     */
    companion object {
        // SavedStateHandle keys
        private const val KEY_CONTROL_UI_VISIBLE = "_control_ui_visible"
    }

    // region: state

    val item = MutableLiveData<PlaybackItem?>(null)

    /**
     * Keep this non-null: playbackInfoUpdate unwraps it with !!.
     */
    val playing = MutableLiveData<Boolean>(false)

    // endregion

    // region: Playback Duration

    val playbackDuration = MutableLiveData<Long?>(null)

    /** 合計再生時間が1時間以上のときに true にする */
    val playbackOverHour = LiveDataMap.map1Always(playbackDuration) {
        // 3600000 ms is one hour, so 3599999 gives false and 3600000 gives true; a null duration
        // gives false.
        it != null && it >= 3600000L
    }

    // endregion

    // region: Playback Position

    val playbackPosition = MutableLiveData<Long?>(null)

    /** シークバーのドラッグ中に true にする */
    val seekExec = MutableLiveData<Boolean>(false)

    /** シークバーの現在位置がドラッグ操作された際の位置(msec) */
    val seekPosition = MutableLiveData<Long?>(null)

    /** シーク位置は最大100msecの間隔で送られる */
    val throttleSeekPosition =
        ThrottleFirstLiveData.create(
            seekPosition,
            100L,
            TimeUnit.MILLISECONDS,
            schedulerProvider.io,
            disposables
        )

    /** シークバーの現在位置バー */
    val seekBarProgress = LiveDataMap.map2Conditional(playbackPosition, seekExec,
        { p, s -> p != null && s != true },
        { p, _ -> requireNotNull(p).toInt() }
    )

    /**
     * Null whenever the repeating update timer is stopped.
     */
    private var _playbackInfoUpdateTimerDisposable: Disposable? = null

    private val _playbackInfoUpdateEvent = MutableLiveData<Long>()

    /**
     * Never reset, so each tick, even after a timer restart, posts a value different from the last
     * one, such as 1, 2, 3.
     */
    private var playbackInfoUpdateSeq: Long = 0L

    val playbackInfoUpdateEvent: LiveData<Long>
        get() = _playbackInfoUpdateEvent

    /**
     * Disposing the old subscription first keeps at most one interval running, and the first tick
     * of the new one comes a full interval later.
     */
    private fun resetPlaybackInfoUpdateTimer() {
        _playbackInfoUpdateTimerDisposable?.dispose()

        _playbackInfoUpdateTimerDisposable = Observable.interval(
            playbackInfoUpdateInterval,
            TimeUnit.MILLISECONDS
        )
            .subscribeOn(schedulerProvider.io)
            .observeOn(schedulerProvider.ui)
            .subscribeBy(
                onError = { Timber.e(it) },
                onComplete = { },
                onNext = {
                    _playbackInfoUpdateEvent.value = ++playbackInfoUpdateSeq
                }
            )
    }

    private fun clearPlaybackInfoUpdateTimer() {
        _playbackInfoUpdateTimerDisposable?.dispose()
        _playbackInfoUpdateTimerDisposable = null
    }

    /**
     * シークバーのドラッグ中、または再生が停止しているとき更新を止める
     */
    private val playbackInfoUpdate: LiveData<Boolean> =
        LiveDataMap.map2(playing, seekExec) { pl, se -> pl!! && !se }

    /**
     * The default period is 1000 ms.
     */
    private var _playbackInfoUpdateInterval = 1000L

    /** 再生時間の更新間隔 */
    var playbackInfoUpdateInterval: Long
        get() = _playbackInfoUpdateInterval
        set(value) {
            // The timer is restarted with the new period only while updates are enabled; otherwise
            // it stays stopped.
            _playbackInfoUpdateInterval = value

            // update timer
            adjustPlaybackInfoUpdateTimer(playbackInfoUpdate.value == true)
        }

    /** シークバー位置テキスト */
    val playbackPositionText = LiveDataMap.map3Always(
        playbackPosition, seekExec, throttleSeekPosition,
    ) { p, s, sp ->
        if (s == true && sp != null) {
            // While dragging, the text follows the throttled drag position instead of the playback
            // position.
            msToTime(sp, playbackOverHour.value == true)
        } else {
            // An unknown position gives an empty text.
            if (p != null) msToTime(p, playbackOverHour.value == true) else ""
        }
    }

    /** シークバー最大幅 */
    val seekBarMax = playbackDuration.map {
        // A null duration gives a seek bar maximum of 0.
        it?.toInt() ?: 0
    }

    /** 再生時間テキスト */
    val playbackDurationText = LiveDataMap.map2Always(
        playbackDuration,
        playbackOverHour
    ) { d, o ->
        if (d != null) msToTime(d, o == true) else ""
    }

    // endregion

    // region: Errors

    /** 再生エラーの詳細がこの値にセットされる */
    val playbackError = MutableLiveData<Throwable>()

    // endregion

    // region: ControlUI

    private var _controlUIEventTimerDisposable: Disposable? = null

    /**
     * The shown code only ever posts Event(false) here, from the auto-hide timer.
     */
    private val _controlUIEvent = MutableLiveData<Event<Boolean>>()

    val controlUIEvent: LiveData<Event<Boolean>>
        get() = _controlUIEvent

    /** ControlUI自動非表示のタイマークリア */
    private fun clearControlUIEventTimer() {
        _controlUIEventTimerDisposable?.dispose()
        _controlUIEventTimerDisposable = null
    }

    /** ControlUI自動非表示のタイマー起動(3秒間) */
    private fun resetControlUIEventTimer() {
        // Disposing the pending delay restarts the 3-second countdown from zero.
        _controlUIEventTimerDisposable?.dispose()

        _controlUIEventTimerDisposable = Single.just(Unit)
            .delay(3, TimeUnit.SECONDS)
            .subscribeOn(schedulerProvider.io)
            .observeOn(schedulerProvider.ui)
            .subscribeBy(
                onError = { Timber.e(it) },
                onSuccess = {
                    // ControlUI自動非表示要求
                    _controlUIEvent.value = Event(false)
                }
            )
    }

    /** ControlUIの表示/非表示状態(SavedStateHandleからVMが復元時) */
    val controlUIVisible = handle.getLiveData(KEY_CONTROL_UI_VISIBLE, false)

    /**
     * ControlUIの自動非表示状態を計算
     * 3つの状態の変化から自動非表示要求(=非表示タイマーの起動)
     */
    private val nextControlUIVisible = LiveDataMap.map3(
        controlUIVisible,
        playing,
        seekExec,
    ) { cv, p, s ->
        !cv || !p || s // 次回ControlUI表示状態
    }

    /** タイマー起動/解除( true -> stop timer, false -> restart timer) */
    private fun updateControlUIEventTimer(controlUIVisible: Boolean) {
        // The flag is nextControlUIVisible: true when the UI is hidden, paused or being dragged,
        // which cancels the countdown. Visible, playing and not dragging gives !true || !true ||
        // false = false, which starts it.
        if (controlUIVisible) {
            clearControlUIEventTimer()
        } else {
            resetControlUIEventTimer()
        }
    }

    /** ControlUI手動表示/非表示切替 */
    fun toggleControlUIVisible(): Boolean {
        // A null value counts as hidden, so the first toggle returns true. Writing the handle's
        // LiveData recomputes nextControlUIVisible, which starts or cancels auto-hide.
        return (controlUIVisible.value != true).also { controlUIVisible.value = it }
    }

    // endregion

    // region: Image

    abstract val fullPlayButtonDrawable: LiveData<Drawable>
    abstract val playButtonDrawable: LiveData<Drawable>

    // endregion

    init {
        // observeForever is used because a ViewModel has no lifecycle owner. This block must stay
        // below the properties it reads, or they would still be null here.
        playbackInfoUpdate.observeForever {
            adjustPlaybackInfoUpdateTimer(it)
        }

        nextControlUIVisible.observeForever {
            updateControlUIEventTimer(it)
        }
    }

    /**
     * 時間を短縮型のテキストに変換
     * 例: 0:12 , 1:17:42
     */
    private fun msToTime(ms: Long, hour: Boolean): String {
        // For 4662000 ms: 4662 s gives s = 42, m = 77 % 60 = 17 and h = 1, so the text is
        // "1:17:42". For 12000 ms it is "0:12".
        val s = ms / 1000L % 60L
        val m = ms / 1000L / 60L % 60L
        val h = ms / 1000L / 60L / 60L

        // Without the hour part, minutes wrap at 60, so callers pass playbackOverHour to pick the
        // long form.
        return if (hour) {
            String.format("%d:%02d:%02d", h, m, s)
        } else {
            String.format("%d:%02d", m, s)
        }
    }

    override fun onCleared() {
        // Stops the repeating update timer when the ViewModel is cleared.
        clearPlaybackInfoUpdateTimer()
        super.onCleared()
    }

    /**
     * True starts or restarts the repeating timer; false stops it.
     */
    private fun adjustPlaybackInfoUpdateTimer(b: Boolean) {
        if (b) {
            resetPlaybackInfoUpdateTimer()
        } else {
            clearPlaybackInfoUpdateTimer()
        }
    }

}
