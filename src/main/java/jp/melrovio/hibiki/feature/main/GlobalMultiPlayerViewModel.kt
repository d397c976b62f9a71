/*
 * Holds the shared state of a primary and a secondary player, and derives from it the toolbar
 * playback status and which player's control panel, if any, is shown. The activity's player
 * operators write the item and playing flags, the play buttons write operation, and the toolbar
 * toggles panel visibility. Operation and panel visibility sit in the SavedStateHandle, so they
 * are restored with saved state, while items and playing flags start as null again.
 */
package jp.melrovio.hibiki.feature.main

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import jp.melrovio.hibiki.feature.videoplayer.PlaybackItem
import jp.melrovio.lib.livedata.LiveDataMap

class GlobalMultiPlayerViewModel @Inject constructor(
    private val handle: SavedStateHandle,
    @ApplicationContext appContext: Context,
) : ViewModel() {

    companion object {
        private const val KEY_OPERATION = "_operation"

        private const val KEY_PLAYBACK_CONTROL_VISIBLE = "_playback_control_visible"
    }

    /**
     * Last player the user pressed play on: 0 for primary, 1 for secondary, null before any play.
     */
    val operation = handle.getLiveData<Int?>(KEY_OPERATION, null)

    val primaryItem = MutableLiveData<PlaybackItem?>(null)

    val secondaryItem = MutableLiveData<PlaybackItem?>(null)

    val primaryPlaying = MutableLiveData<Boolean?>(null)

    val secondaryPlaying = MutableLiveData<Boolean?>(null)

    /**
     * ACTIVE if either player plays, NONE only if both are null, else INACTIVE; e.g. (false, null)
     * gives INACTIVE and (null, true) gives ACTIVE.
     */
    val playbackStatus = LiveDataMap.map2Always(primaryPlaying, secondaryPlaying) { a, b ->
        when {
            a == true || b == true -> PlaybackStatus.ACTIVE
            a == null && b == null -> PlaybackStatus.NONE
            else -> PlaybackStatus.INACTIVE
        }
    }

    private val playbackControlVisible =
        handle.getLiveData(KEY_PLAYBACK_CONTROL_VISIBLE, false)

    var isPlaybackControlVisible: Boolean
        get() = playbackControlVisible.value == true
        set(value) {
            playbackControlVisible.value = value
        }

    /**
     * Null counts as hidden, so the first toggle shows the panel; returns the new value.
     */
    fun togglePlaybackControlVisible(): Boolean =
        (playbackControlVisible.value != true).also {
            playbackControlVisible.value = it
        }

    // Which player (0 = primary, 1 = secondary) the playback controls belong to, or null if none
    private val controlIndex =
        LiveDataMap.map5Always(operation, primaryItem, secondaryItem, primaryPlaying, secondaryPlaying) { o, p1, p2, ps1, ps2 ->
            when {
                // Explicit operation wins only if its player has an item, then a playing player,
                // then any with known state; e.g. operation 1, no secondary item, primary paused
                // and secondary null gives 0.
                o == 0 && p1 != null -> 0
                o == 1 && p2 != null -> 1
                ps1 == true -> 0
                ps2 == true -> 1
                ps1 != null -> 0
                ps2 != null -> 1
                else -> null
            }
        }
    val primaryControlVisible = LiveDataMap.map2Always(playbackControlVisible, controlIndex) { a, i ->
        a == true && i == 0
    }
    val secondaryControlVisible = LiveDataMap.map2Always(playbackControlVisible, controlIndex) { a, i ->
        a == true && i == 1
    }
    /**
     * True exactly when one of the two per-player panel flags is true.
     */
    val scrimVisible = LiveDataMap.map2Always(playbackControlVisible, controlIndex) { a, i ->
        a == true && i != null
    }

}
