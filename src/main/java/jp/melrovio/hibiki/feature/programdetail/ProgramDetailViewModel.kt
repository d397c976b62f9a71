/*
 * Backs a program detail screen. It fetches a program, its information notices and its products
 * from CatalogRepository one after another, turns them into item lists for display and publishes
 * the result through LiveData. It also fetches playlists for the main and additional videos and
 * changes the favorite flag. Each request is an RxJava Single whose result or error is written to
 * a private MutableLiveData sink on the ui scheduler and exposed through a getter. The shared
 * progressC flag is a single busy gate, so while any request is pending, calls that start another
 * return without doing anything.
 */
package jp.melrovio.hibiki.feature.programdetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import javax.inject.Inject

import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.data.repository.CatalogRepository
import jp.melrovio.hibiki.feature.parts.fragment.AbsFullscreenFragment
import jp.melrovio.hibiki.model.HbkPlaylist
import jp.melrovio.hibiki.model.HbkProduct
import jp.melrovio.hibiki.model.HbkProgramInformation
import jp.melrovio.hibiki.model.ProgramInfo
import jp.melrovio.hibiki.model.UserAuth
import jp.melrovio.lib.livedata.Event
import jp.melrovio.lib.livedata.LiveDataMap
import jp.melrovio.lib.scheduler.SchedulerProvider

import timber.log.Timber

class ProgramDetailViewModel internal constructor(
    private val handle: SavedStateHandle,
    private val catalogRepository: CatalogRepository,
    private val schedulerProvider: SchedulerProvider,
    private val detailDataSink: MutableLiveData<ProgramDetailData>,
    private val detailErrorSink: MutableLiveData<Throwable>,
    private val mainPlaylistSink: MutableLiveData<Event<HbkPlaylist>>,
    private val backstagePlaylistSink: MutableLiveData<Event<HbkPlaylist>>,
    private val playlistErrorSink: MutableLiveData<Throwable>,
    private val userFavoriteDataSink: MutableLiveData<Event<Boolean>>,
    private val userFavoriteErrorSink: MutableLiveData<Throwable>,
    private val progressCSink: MutableLiveData<Boolean>,
    private val disposables: CompositeDisposable
) : ViewModel() {

    /**
     * Used by dependency injection; progressC starts at false so the first load passes the busy
     * check in loadDetailData.
     */
    @Inject
    constructor(
        handle: SavedStateHandle,
        catalogRepository: CatalogRepository,
        schedulerProvider: SchedulerProvider
    ) : this(
        handle,
        catalogRepository,
        schedulerProvider,
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(false),
        CompositeDisposable()
    )

    // The detail data is loaded on first access.
    private val detailDataLazy: Lazy<MutableLiveData<ProgramDetailData>> = lazy {
        // First access already happens while this object is being built, in the mainVideoId
        // initializer, so loading starts at construction and this runs once per instance; later
        // loads go through reloadDetailData.
        loadDetailData()
        return@lazy detailDataSink
    }
    /**
     * Read once when the object is built; requireNotNull throws IllegalArgumentException if the
     * handle holds no value under this key.
     */
    private val programId: Int = requireNotNull(handle.get<Int>("_program_id"))

    /**
     * Reading detailData here forces detailDataLazy and so starts the first load; the chain yields
     * null when the episode or its video is missing.
     */
    val mainVideoId: LiveData<Int?> =
        LiveDataMap.map1Always(this.detailData) { it?.programInfo?.program?.episode?.video?.id }
    /**
     * Playback of the main video is enabled only when a video id was found.
     */
    val mainPlayEnabled: LiveData<Boolean> =
        LiveDataMap.map1Always(this.mainVideoId) { videoId -> videoId != null }

    private fun _hasBackstage(programInfo: ProgramInfo?): Boolean {
        // A null programInfo and a null flag both count as having no additional video.
        return programInfo?.program?.hasAdditionalVideo == true
    }

    /**
     * Based on the hasAdditionalVideo flag, while backstagePlayEnabled below depends on the
     * additional video's id, so the two can disagree.
     */
    val hasBackstage: LiveData<Boolean> =
        LiveDataMap.map1Always(this.detailData) { _hasBackstage(it?.programInfo) }
    val backstageVideoId: LiveData<Int?> =
        LiveDataMap.map1Always(this.detailData) { it?.programInfo?.program?.episode?.additionalVideo?.id }
    val backstagePlayEnabled: LiveData<Boolean> =
        LiveDataMap.map1Always(this.backstageVideoId) { videoId -> videoId != null }

    /**
     * Backed by the SavedStateHandle, so these values are restored with the saved state; the
     * second argument is used when the key holds nothing yet, and screenKeepOn has none.
     */
    val screenKeepOn: MutableLiveData<Boolean> =
        handle.getLiveData(KEY_SCREEN_KEEP_ON)
    val actionBarTitle: MutableLiveData<String> =
        handle.getLiveData(KEY_ACTIONVBAR_TITLE, "")
    val tabId: MutableLiveData<Int> =
        handle.getLiveData(KEY_TAB_ID, R.id.nav_program_detail_detail)
    val isFullscreen: MutableLiveData<Boolean> =
        handle.getLiveData(KEY_IS_FULLSCREEN, false)
    val layoutMode: MutableLiveData<AbsFullscreenFragment.LayoutMode> =
        handle.getLiveData(KEY_LAYOUT_MODE, AbsFullscreenFragment.LayoutMode.CONTENT_ONLY)


    override fun onCleared() {
        // Disposes every request still pending so no callback writes to a sink after the ViewModel
        // is cleared.
        disposables.clear()
        super.onCleared()
    }

    /**
     * Each read goes through detailDataLazy; only the first read starts a load.
     */
    val detailData: LiveData<ProgramDetailData>
        get() = detailDataLazy.value

    val detailError: MutableLiveData<Throwable>
        get() = detailErrorSink

    val mainPlaylist: LiveData<Event<HbkPlaylist>>
        get() = mainPlaylistSink

    val backstagePlaylist: LiveData<Event<HbkPlaylist>>
        get() = backstagePlaylistSink

    val playlistError: MutableLiveData<Throwable>
        get() = playlistErrorSink

    val progressC: LiveData<Boolean>
        get() = progressCSink

    val userFavoriteData: LiveData<Event<Boolean>>
        get() = userFavoriteDataSink

    val userFavoriteError: MutableLiveData<Throwable>
        get() = userFavoriteErrorSink

    /**
     * Read from the repository on every access, not cached here.
     */
    val userAuth: UserAuth?
        get() = catalogRepository.userAuth

    val userAuthEvent: LiveData<Long>
        get() = catalogRepository.userAuthEvent


    private fun loadDetailData() {
        // Shared busy gate: while a detail load, playlist load or favorite change is pending, this
        // call is dropped, not queued.
        if (progressCSink.value == true) return
        progressCSink.value = true
        // userAuth is captured now, when the chain is built. TmpData then collects each response;
        // each request starts only after the previous one succeeded, and the first failure skips
        // the rest and goes to onError. Requests and list building run on the io scheduler, sink
        // writes on ui.
        Single.just(TmpData(userAuth = userAuth))
            .flatMap { tmp ->
                catalogRepository.getProgram(programId).map { info ->
                    tmp.programInfo = info
                    return@map tmp
                }
            }
            .flatMap { tmp ->
                catalogRepository.getProgramInformationList(programId).map { informations ->
                    tmp.informations = informations
                    return@map tmp
                }
            }
            .flatMap { tmp ->
                catalogRepository.getProductList(programId).map { products ->
                    tmp.products = products
                    return@map tmp
                }
            }
            .map { tmp ->
                val programInfo = requireNotNull(tmp.programInfo)
                tmp.detailList = makeDetailList(programInfo)
                tmp.cornerList = makeCornerList(programInfo)
                val products = requireNotNull(tmp.products)
                tmp.productList = makeProductList(products)
                val informations = requireNotNull(tmp.informations)
                tmp.infoList = makeInfoList(informations)
                return@map tmp
            }
            .map { it.build() }
            .subscribeOn(schedulerProvider.io)
            .observeOn(schedulerProvider.ui)
            .subscribeBy(onError = {
                progressCSink.value = false
                Timber.e(it)
                detailErrorSink.value = it
            }, onSuccess = {
                progressCSink.value = false
                detailDataSink.value = it
            }).addTo(disposables)
    }


    /**
     * Dropped while any request is pending; on success the new data replaces the previous value of
     * detailData.
     */
    fun reloadDetailData() {
        loadDetailData()
    }


    /**
     * Shared by both playlist loaders: the result is wrapped in an Event and sent to dataSink, the
     * error to errorSink, which is playlistErrorSink for both callers.
     */
    private fun loadPlaylist(
        videoId: Int,
        dataSink: MutableLiveData<Event<HbkPlaylist>>,
        errorSink: MutableLiveData<Throwable>
    ) {
        // Returns silently while another request is pending, so a playlist request made during a
        // detail load is lost.
        if (progressCSink.value == true) return
        progressCSink.value = true
        catalogRepository.getPlaylist(videoId)
            .observeOn(schedulerProvider.ui)
            .subscribeBy(onError = {
                progressCSink.value = false
                Timber.e(it)
                errorSink.value = it
            }, onSuccess = {
                progressCSink.value = false
                dataSink.value = Event(it)
            }).addTo(disposables)
    }


    fun loadMainPlaylist(videoId: Int) {
        loadPlaylist(videoId, mainPlaylistSink, playlistErrorSink)
    }


    fun loadBackstagePlaylist(videoId: Int) {
        loadPlaylist(videoId, backstagePlaylistSink, playlistErrorSink)
    }


    /**
     * Needs a signed-in user: with no userAuth the callable throws IllegalStateException, which
     * reaches userFavoriteErrorSink like a failed request; the repository's result goes to
     * userFavoriteDataSink wrapped in an Event.
     */
    fun modifyUserFavorite(favorite: Boolean) {
        if (progressCSink.value == true) return
        progressCSink.value = true
        // fromCallable reads userAuth at subscription time, not when the Single is built.
        Single.fromCallable {
            userAuth ?: throw IllegalStateException()
        }.flatMap {
            catalogRepository.modifyUserFavorite(it, programId, favorite)
        }.observeOn(schedulerProvider.ui)
            .subscribeBy(onError = {
                progressCSink.value = false
                userFavoriteErrorSink.value = it
            }, onSuccess = {
                progressCSink.value = false
                userFavoriteDataSink.value = Event(it)
            }).addTo(disposables)
    }


    private fun makeDetailList(programInfo: ProgramInfo): List<ProgramDetailItem> {
        val program = programInfo.program
        val detailList = ArrayList<ProgramDetailItem>(256).apply {
            add(ProgramDetailShareItem())
            // A null isFavorite counts as not favorite.
            add(ProgramDetailFavoriteItem(program.isFavorite == true))

            add(ProgramDetailTitleItem(program.name))
            add(ProgramDetailProgramDetailItem(program))

            // Null and empty strings both skip this section.
            program.onAirInfo.takeIf { !it.isNullOrEmpty() }?.let {
                add(ProgramDetailDividerItem())
                add(ProgramDetailTitleItem("ON AIR情報"))
                add(ProgramDetailOnAirItem(it))
            }

            program.castList.takeIf { it.isNotEmpty() }?.let {
                add(ProgramDetailDividerItem())
                add(ProgramDetailTitleItem("パーソナリティ"))
                it.forEach { cast ->
                    add(ProgramDetailCastItem(cast))
                }
            }

            program.episode?.parts?.takeIf { it.isNotEmpty() }?.let {
                add(ProgramDetailDividerItem())
                add(ProgramDetailTitleItem("収録後コメント"))
                it.forEach { part ->
                    add(ProgramDetailEpisodePartItem(part))
                }
            }

            program.programLinkList.takeIf { it.isNotEmpty() }?.let {
                add(ProgramDetailDividerItem())
                add(ProgramDetailTitleItem("関連リンク"))

                // Links are separated by dividers, so three links give link, divider, link,
                // divider, link after the section title.
                it.forEachIndexed { index, link ->
                    if (index > 0) add(ProgramDetailDividerItem())
                    add(ProgramDetailProgramLinkItem(link))
                }
            }

            program.copyright?.takeIf { it.isNotEmpty() }?.let {
                add(ProgramDetailDividerItem())
                add(ProgramDetailCopyrightItem(it))
            }
        }
        return detailList
    }

    /**
     * Each segment adds its name as a title followed by its parts, with a divider between
     * segments; a null segmentList is treated as empty.
     */
    private fun makeCornerList(programInfo: ProgramInfo): List<ProgramDetailItem> {
        val segmentList = programInfo.program.segmentList ?: emptyList()
        val cornerList = ArrayList<ProgramDetailItem>(64).apply {
            segmentList.forEachIndexed { index, segment ->
                if (index > 0) {
                    add(ProgramDetailDividerItem())
                }
                add(ProgramDetailTitleItem(segment.name))
                segment.parts.forEach {
                    add(ProgramDetailSegmentPartItem(it))
                }
            }
        }
        // A segment with no parts still adds its title, so the placeholder appears only when there
        // are no segments at all.
        return cornerList.ifEmpty { listOf(ProgramDetailNoSegmentItem()) }
    }

    /**
     * Products are separated by dividers: three products give five items, and none gives the
     * single no-product placeholder.
     */
    private fun makeProductList(products: List<HbkProduct>): List<ProgramDetailItem> {
        val productList = ArrayList<ProgramDetailItem>(64).apply {
            products.forEachIndexed { index, product ->
                if (index > 0) {
                    add(ProgramDetailDividerItem())
                }
                add(ProgramDetailProductItem(product))
            }
        }
        return productList.ifEmpty { listOf(ProgramDetailNoProductItem()) }
    }

    /**
     * Same pattern as makeProductList: n notices give 2n - 1 items, and an empty list gives the
     * no-info placeholder.
     */
    private fun makeInfoList(informations: List<HbkProgramInformation>): List<ProgramDetailItem> {
        val infoList = ArrayList<ProgramDetailItem>(64).apply {
            informations.forEachIndexed { index, information ->
                if (index > 0) {
                    add(ProgramDetailDividerItem())
                }
                add(ProgramDetailInfoItem(information))
            }
        }
        return infoList.ifEmpty { listOf(ProgramDetailNoInfoItem()) }
    }


    /**
     * Mutable accumulator passed along the load chain; every field starts null and is filled step
     * by step.
     */
    private class TmpData(
        var userAuth: UserAuth? = null,
        var programInfo: ProgramInfo? = null,
        var informations: List<HbkProgramInformation>? = null,
        var products: List<HbkProduct>? = null,
        var detailList: List<ProgramDetailItem>? = null,
        var cornerList: List<ProgramDetailItem>? = null,
        var productList: List<ProgramDetailItem>? = null,
        var infoList: List<ProgramDetailItem>? = null
    ) {

        /**
         * A missing required field throws IllegalArgumentException, which the chain reports
         * through onError; only userAuth may stay null.
         */
        fun build(): ProgramDetailData {
            return ProgramDetailData(
                userAuth = userAuth,
                programInfo = requireNotNull(programInfo),
                informations = requireNotNull(informations),
                products = requireNotNull(products),
                detailList = requireNotNull(detailList),
                cornerList = requireNotNull(cornerList),
                productList = requireNotNull(productList),
                infoList = requireNotNull(infoList)
            )
        }
    }


    /**
     * Keys under which the screen state fields above are kept in the SavedStateHandle.
     */
    companion object {
        private const val KEY_SCREEN_KEEP_ON = "_screen_keep_on"
        private const val KEY_ACTIONVBAR_TITLE = "_actionbar_title"
        private const val KEY_TAB_ID = "_tab_id"
        private const val KEY_IS_FULLSCREEN = "_is_fullscreen"
        private const val KEY_LAYOUT_MODE = "_layout_mode"
    }
}
