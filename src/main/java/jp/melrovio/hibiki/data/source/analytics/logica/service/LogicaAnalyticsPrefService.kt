/*
 * Supplies the identifiers attached to analytics events. A playback id lives in memory and is
 * reused for as long as the video id stays the same. A device-level id and a per-launch id are
 * stored in the private preferences file, and init() sets them up. Every id is a random UUID with
 * its hyphens removed.
 */
package jp.melrovio.hibiki.data.source.analytics.logica.service

import android.content.Context
import androidx.core.content.edit
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import jp.melrovio.hibiki.feature.videoplayer.PlaybackItem
import timber.log.Timber

@Singleton
class LogicaAnalyticsPrefService @Inject constructor(
    @ApplicationContext appContext: Context,
) {

    private val prefs = appContext.getSharedPreferences("MainActivity", Context.MODE_PRIVATE)

    private var lastGeneratedPsid: String? = null
    private var lastPlaybackItem: PlaybackItem? = null

    fun getPsid(playbackItem: PlaybackItem?): String? {
        if(playbackItem == null) {
            return null
        }
        // The playback id changes only when there is no earlier id or item, or when the video id
        // differs. For example, items for videos A, A, B give id1, id1, id2.
        if(lastGeneratedPsid == null || lastPlaybackItem == null ||
            playbackItem.videoId != lastPlaybackItem!!.videoId){
            lastGeneratedPsid = generateUUID()
        }
        lastPlaybackItem = playbackItem
        Timber.d("psid=$lastGeneratedPsid")
        // This is non-null, because the branch above assigns an id whenever none existed.
        return lastGeneratedPsid!!
    }

    /**
     * Once init() sets this to true it is never reset, so later calls to init() on this instance
     * return at once.
     */
    private var isSettingIds = false

    fun init() {
        if (isSettingIds)
            return
        isSettingIds = true

        // vuid is created only when none is stored, so it lasts across launches, while dsid is
        // replaced on every first init().
        if (vuid == null) {
            vuid = generateUUID()
        }

        dsid = generateUUID()

        Timber.d("vuid=$vuid")
        Timber.d("dsid=$dsid")
    }

    var vuid: String?
        get() = prefs.getString(KEY_VUID, null)
        set(uuid) {
            prefs.edit {
                putString(KEY_VUID, uuid)
            }
        }

    var dsid: String?
        get() = prefs.getString(KEY_DSID, null)
        set(uuid) {
            prefs.edit {
                putString(KEY_DSID, uuid)
            }
        }

    private fun generateUUID(): String {
        // Removing the hyphens turns the 36-character UUID text into 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "")
    }

    companion object {
        private const val KEY_VUID = "jp.melrovio.hibiki.vuid"
        private const val KEY_DSID = "jp.melrovio.hibiki.dsid"
    }

}
