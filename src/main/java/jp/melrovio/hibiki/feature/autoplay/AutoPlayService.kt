/*
 * Plays a list of programs one after another in a bound service, moving on to the next episode
 * that has a video whenever the player reports that playback has finished. A client calls autoPlay
 * with a list and a start index, and calls resetList when the list changes. _list and _index hold
 * that state, and a null _index means the chain has stopped. startAutoPlay connects the player,
 * loads the playlist and then the resume position, and starts playback on the UI scheduler. Load
 * failures, missing media and player errors are all posted to the error LiveData.
 */
package jp.melrovio.hibiki.feature.autoplay

import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.view.SurfaceView

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.google.android.exoplayer2.StreaksPlaybackException

import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import javax.inject.Inject

import jp.melrovio.hibiki.data.repository.CatalogRepository
import jp.melrovio.hibiki.data.repository.UserStatsRepository
import jp.melrovio.hibiki.feature.videoplayer.BackgroundActivePlayerOperator
import jp.melrovio.hibiki.feature.videoplayer.BackgroundPlaybackFormat
import jp.melrovio.hibiki.feature.videoplayer.MainPlayerViewModel
import jp.melrovio.hibiki.feature.videoplayer.PlaybackItem
import jp.melrovio.hibiki.feature.videoplayer.PrimaryActivePlayerOperator
import jp.melrovio.hibiki.model.HbkPlaylist
import jp.melrovio.hibiki.model.ProgramInfo
import jp.melrovio.hibiki.model.UserPlaybackResume
import jp.melrovio.hibiki.utils.StreaksPlayerUtils
import jp.melrovio.lib.scheduler.SchedulerProvider

import timber.log.Timber

@AndroidEntryPoint
class AutoPlayService : Hilt_AutoPlayService() {

    @Inject lateinit var catalogRepository: CatalogRepository
    @Inject lateinit var userStatsRepository: UserStatsRepository
    @Inject lateinit var schedulerProvider: SchedulerProvider
    @Inject @ApplicationContext lateinit var appContext: Context

    private var activeViewModel: MainPlayerViewModel? = null
    /**
     * The finish callback drives the chain: each finished item leads to continueAutoPlay, which
     * starts the next playable item.
     */
    private val activePlayer: BackgroundActivePlayerOperator = object : PrimaryActivePlayerOperator("AutoPlay Active") {
        override fun _onPlaybackError(error: StreaksPlaybackException) {
            errorSink.postValue(error)
        }
        override fun onPlaybackFinished(item: PlaybackItem) = continueAutoPlay(item)
        override fun onPlayerConnected(surfaceView: SurfaceView, format: BackgroundPlaybackFormat?) {}
        override fun onPlayerDisconnected() {}
        override fun onPlayingChanged(isPlaying: Boolean) {}
    }
    private val disposables = CompositeDisposable()

    /**
     * postValue lets the Rx error handler and the player callback publish from any thread, while
     * clients only see the read-only error view.
     */
    private val errorSink = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = errorSink

    /**
     * _list stays set after a stop, because clearAutoPlay nulls only _index, the position of the
     * item that is playing or loading.
     */
    private var _list: List<ProgramInfo>? = null
    private var _index: Int? = null

    /**
     * Bound clients get the service instance itself, so they can call autoPlay or resetList and
     * observe error.
     */
    inner class AutoPlayServiceBinder : Binder() {
        val service = this@AutoPlayService
    }

    override fun onCreate() {
        super.onCreate()
        // The view model is built directly with an empty SavedStateHandle and lives as long as the
        // service.
        val activeViewModel = MainPlayerViewModel(SavedStateHandle(), appContext, schedulerProvider)
        this.activeViewModel = activeViewModel
        activePlayer.attach(this, this, activeViewModel)
    }

    override fun onDestroy() {
        // Clearing the disposables drops any playlist or resume load still in flight, so no
        // playback starts after destruction.
        disposables.clear()
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return AutoPlayServiceBinder()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        handleIntent(intent)
        return super.onStartCommand(intent, flags, startId)
    }

    fun autoPlay(list: List<ProgramInfo>?, index: Int?) {
        // Both values are stored before the checks, so an out-of-range index can be kept.
        // resetList copes with that through its catch.
        this._list = list
        this._index = index
        if (list == null) return
        if (index != null && list.indices.contains(index)) startAutoPlay(list, index)
    }

    fun resetList(list: List<ProgramInfo>) {
        val oldList = this._list
        val oldIndex = this._index
        this._list = list
        if (oldList == null || oldIndex == null) return

        // For example, if autoPlay stored index 7 for a 3-item list, the lookup throws and the
        // chain is cleared.
        val oldItem = try { oldList[oldIndex] } catch (e: Exception) { return clearAutoPlay() }
        // The item is found again by program id, and the first match wins. Where it has moved,
        // from 2 to 5 for example, _index follows it to 5.
        val newIndex = list.indexOfFirst { oldItem.program.id == it.program.id }
        if (newIndex >= 0) {
            this._index = newIndex
        } else {
            clearAutoPlay()
        }
    }

    // First index from start whose episode has a video
    private fun nextItem(list: List<ProgramInfo>, start: Int): Int? {
        // With start 3 on a 5-item list where item 3 has no video, this checks 3 and then 4. A
        // start at or past the list size returns null.
        for (i in start until list.size) {
            val next = list[i]
            if (next.program.episode?.video?.id != null) return i
        }
        return null
    }

    private fun clearAutoPlay() {
        _index = null
    }

    private fun startAutoPlay(list: List<ProgramInfo>, index: Int) {
        val nextIndex = nextItem(list, index) ?: return clearAutoPlay()
        val targetItem = try { list[nextIndex] } catch (e: Exception) { return clearAutoPlay() }
        this._index = nextIndex

        val program = targetItem.program
        // nextItem only picks items with both an episode and a video id, so these checks hold.
        val episode = requireNotNull(program.episode)
        val videoId = requireNotNull(episode.video?.id)
        val playbackItem = PlaybackItem(
            videoId,
            program.id,
            episode.id,
            false, false, false,
            program.name,
            episode.name,
            program.hashTag,
            program.messageFormUrl.orEmpty()
        )
        // The player is connected to the item before its data loads. startPlayer runs only after
        // both loads succeed.
        activePlayer.connectPlayer(playbackItem)

        // On success, playback resumes at the saved position unless that resume is finished or
        // missing, and then it starts at 0.
        loadData(program.id, episode.id, videoId)
            .observeOn(schedulerProvider.ui)
            .subscribeBy(
                onError = {
                    Timber.e(it)
                    this._index = null
                    errorSink.postValue(it)
                },
                onSuccess = {
                    // A playlist without a playable URL stops the chain as a load error does.
                    val media = it.playlist?.url?.let { url -> StreaksPlayerUtils.makeMedia(url) }
                    if (media == null) {
                        // A playlist without a usable URL stops the chain in the same way as a
                        // failed load.
                        clearAutoPlay()
                        errorSink.postValue(IllegalStateException("no playable media"))
                        return@subscribeBy
                    }
                    val pos = it.userPlaybackResume?.let { r -> if (!r.isFinished) r.position else 0L } ?: 0L

                    activePlayer.startPlayer(media, pos, true)
                }
            )
            .addTo(disposables)
    }

    private fun continueAutoPlay(lastPlaybackItem: PlaybackItem) {
        val list = _list ?: return
        val index = _index ?: return
        val item = try { list[index] } catch (e: Exception) { return clearAutoPlay() }
        // The chain goes on only if the finished item belongs to the current program. Any other
        // finish stops it.
        val isThisEpisode = lastPlaybackItem.programId == item.program.id
        if (!isThisEpisode) {
            Timber.i("id unmatch: ${lastPlaybackItem.programId} ${item.program.id}")
            return clearAutoPlay()
        }
        // For example, a finish at index 2 tries 3 onward, and a finish on the last item finds
        // nothing and clears the chain.
        startAutoPlay(list, index + 1)
    }

    private fun loadData(programId: Int, episodeId: Int, videoId: Int): Single<AutoPlayData> {
        // The playlist and the resume load one after the other into one mutable holder, and a
        // failure in either fails the whole Single.
        return Single.just(AutoPlayData())
            .flatMap { data ->
                catalogRepository.getPlaylist(videoId).map { playlist ->
                    data.playlist = playlist
                    data
                }
            }
            .flatMap { data ->
                userStatsRepository.getUserPlaybackResume(programId, 0, episodeId).map { resume ->
                    if (resume.isFinished) { resume.makeFresh() }
                    // A finished resume has makeFresh called on it before it is stored.
                    data.userPlaybackResume = resume
                    data
                }
            }
    }

    private fun handleIntent(intent: Intent?) {
    }

    /**
     * This is a mutable holder that loadData fills step by step.
     */
    private class AutoPlayData(
        var playlist: HbkPlaylist? = null,
        var userPlaybackResume: UserPlaybackResume? = null
    )
}
