/*
 * Maps the inherited `playing` state to play-button drawables for the main player, with one pair
 * of drawables for `playButtonDrawable` and another for `fullPlayButtonDrawable`. All four
 * drawables are loaded once from the application context when the view model is built. The `!!`
 * makes construction fail if any of them cannot be loaded. Every path ends in the primary
 * constructor, which hands everything to `PlayerViewModel`.
 */
package jp.melrovio.hibiki.feature.videoplayer

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import jp.melrovio.hibiki.R
import jp.melrovio.lib.livedata.LiveDataMap
import jp.melrovio.lib.scheduler.SchedulerProvider

class MainPlayerViewModel(
    handle: SavedStateHandle,
    appContext: Context,
    schedulerProvider: SchedulerProvider,
    disposables: CompositeDisposable
) : PlayerViewModel(handle, appContext, schedulerProvider, disposables) {
    /**
     * Injection entry point: it creates a fresh `CompositeDisposable` for each instance, while the
     * primary constructor lets a caller pass one explicitly.
     */
    @Inject
    constructor(
        handle: SavedStateHandle,
        @ApplicationContext appContext: Context,
        schedulerProvider: SchedulerProvider
    ) : this(handle, appContext, schedulerProvider, CompositeDisposable())

    private val playIcon =
        ContextCompat.getDrawable(appContext, R.drawable.play)!!
    private val pauseIcon =
        ContextCompat.getDrawable(appContext, R.drawable.pause)!!
    /**
     * Only `true` selects the pause icon; both `false` and `null` (the value `playing` gets when
     * no controller is registered) show the play icon.
     */
    override val playButtonDrawable: LiveData<Drawable> = LiveDataMap.map1Always(playing) { isPlaying ->
        if (isPlaying == true) pauseIcon else playIcon
    }

    private val fullPlayIcon =
        ContextCompat.getDrawable(appContext, R.drawable.vvp_button_player_start)!!
    private val fullPauseIcon =
        ContextCompat.getDrawable(appContext, R.drawable.vvp_button_player_pause)!!
    override val fullPlayButtonDrawable: LiveData<Drawable> = LiveDataMap.map1Always(playing) { isPlaying ->
        if (isPlaying == true) fullPauseIcon else fullPlayIcon
    }
}
