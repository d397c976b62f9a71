/*
 * Extends PlayerViewModel by turning the shared playing state into button icons: pause while
 * playing and play otherwise, for both the compact and the full-size button. The drawables are
 * loaded once from the application context. Hilt uses the injected secondary constructor, which
 * supplies a fresh CompositeDisposable; the primary constructor takes one from the caller.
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

@Suppress("MemberVisibilityCanBePrivate")
class BackstagePlayerViewModel(
    handle: SavedStateHandle,
    appContext: Context,
    schedulerProvider: SchedulerProvider,
    disposables: CompositeDisposable
) : PlayerViewModel(handle, appContext, schedulerProvider, disposables) {
    /**
     * The !! throws during construction if the drawable cannot be loaded.
     */
    private val playIcon: Drawable = ContextCompat.getDrawable(appContext, R.drawable.play_white)!!
    private val pauseIcon: Drawable = ContextCompat.getDrawable(appContext, R.drawable.pause_white)!!
    /**
     * A null playing value counts as not playing, so the play icon shows until the state is known.
     */
    override val playButtonDrawable: LiveData<Drawable> = LiveDataMap.map1Always(playing) { playing ->
        if (playing == true) pauseIcon else playIcon
    }

    private val fullPlayIcon: Drawable = ContextCompat.getDrawable(appContext, R.drawable.vvp_button_player_start)!!
    private val fullPauseIcon: Drawable = ContextCompat.getDrawable(appContext, R.drawable.vvp_button_player_pause)!!
    override val fullPlayButtonDrawable: LiveData<Drawable> = LiveDataMap.map1Always(playing) { playing ->
        if (playing == true) fullPauseIcon else fullPlayIcon
    }

    @Inject
    constructor(handle: SavedStateHandle, @ApplicationContext appContext: Context, schedulerProvider: SchedulerProvider) : this(
        handle, appContext, schedulerProvider, CompositeDisposable()
    )
}
