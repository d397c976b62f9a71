/*
 * Tracks two players and works out which one is selected and whether its video can be shown. An
 * explicit operation value is kept in SavedStateHandle and overrides the index that would
 * otherwise come from the two playing flags. That index, together with the two video formats, then
 * yields the ActiveVideoContent.
 */
package jp.melrovio.hibiki.feature.programdetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import jp.melrovio.lib.livedata.LiveDataMap
import jp.melrovio.streaksplayer.model.STRFormat

class MultiPlayerViewModel @Inject constructor(private val handle: SavedStateHandle) : ViewModel() {

    companion object {
        private const val KEY_OPERATION = "_operation"
    }

    /**
     * A null value means no explicit choice, so index falls back to the playing flags.
     */
    val operation = handle.getLiveData<Int?>(KEY_OPERATION, null)
    val primaryPlaying = MutableLiveData<Boolean>(false)
    val secondaryPlaying = MutableLiveData<Boolean>(false)

    val index: LiveData<Int> = LiveDataMap.map3Always(operation, primaryPlaying, secondaryPlaying) { op, exp, cap ->
        op ?: if (exp==true || cap!=true) {
            0
        } else {
            1
        }
    }

    val primaryAudioFormat = MutableLiveData<STRFormat?>(null)
    val primaryVideoFormat = MutableLiveData<STRFormat?>(null)
    val secondaryAudioFormat = MutableLiveData<STRFormat?>(null)
    val secondaryVideoFormat = MutableLiveData<STRFormat?>(null)

    val activeVideoContent: LiveData<ActiveVideoContent> =
        LiveDataMap.map3Always(index, primaryVideoFormat, secondaryVideoFormat) { index, primary, secondary ->
            when {
                // An index whose video format is null, or an index other than 0 or 1, gives NONE.
                index == 1 && secondary != null -> ActiveVideoContent.SECONDARY
                index == 0 && primary != null -> ActiveVideoContent.PRIMARY
                else -> ActiveVideoContent.NONE
            }
        }
}
