/*
 * Gives the app one entry point to the catalog backend. Each call sends a request through
 * CatalogApiService, turns the response into model objects with a matching mapper, and is
 * subscribed on the io scheduler. Program results are also joined with per-episode playback resume
 * entries from UserStatsRepository, giving ProgramInfo objects that carry main and backstage
 * resume points. The signed-in UserAuth is held in memory, loaded from CatalogPrefService at
 * construction, and passed to most requests. Login, logout and the expiry check write or clear it,
 * and each change posts a timestamp on userAuthEvent. Most calls convert failures with
 * CatalogApiErrorMapper before subscribers see them.
 */
package jp.melrovio.hibiki.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import io.reactivex.Observable
import io.reactivex.Single

import javax.inject.Inject
import javax.inject.Singleton

import jp.melrovio.hibiki.data.source.catalog.error.CatalogApiErrorMapper
import jp.melrovio.hibiki.data.source.catalog.mapper.CatalogApiBannerMapper
import jp.melrovio.hibiki.data.source.catalog.mapper.CatalogApiHomeResponseMapper
import jp.melrovio.hibiki.data.source.catalog.mapper.CatalogApiInformationMapper
import jp.melrovio.hibiki.data.source.catalog.mapper.CatalogApiNewsMapper
import jp.melrovio.hibiki.data.source.catalog.mapper.CatalogApiOperationResponseMapper
import jp.melrovio.hibiki.data.source.catalog.mapper.CatalogApiPlaylistMapper
import jp.melrovio.hibiki.data.source.catalog.mapper.CatalogApiProductMapper
import jp.melrovio.hibiki.data.source.catalog.mapper.CatalogApiProgramInformationMapper
import jp.melrovio.hibiki.data.source.catalog.mapper.CatalogApiProgramMapper
import jp.melrovio.hibiki.data.source.catalog.mapper.CatalogApiProgramSearchResponseMapper
import jp.melrovio.hibiki.data.source.catalog.mapper.CatalogApiPushNotificationMapper
import jp.melrovio.hibiki.data.source.catalog.mapper.CatalogApiRegisterDeviceMapper
import jp.melrovio.hibiki.data.source.catalog.mapper.CatalogApiRegisterUserMapper
import jp.melrovio.hibiki.data.source.catalog.mapper.CatalogApiUserAuthMapper
import jp.melrovio.hibiki.data.source.catalog.mapper.CatalogApiUserFavoritesResponseMapper
import jp.melrovio.hibiki.data.source.catalog.service.CatalogApiService
import jp.melrovio.hibiki.data.source.catalog.service.CatalogPrefService
import jp.melrovio.hibiki.data.source.common.mapper.ApiListResponseMapper
import jp.melrovio.hibiki.model.HbkBirth
import jp.melrovio.hibiki.model.HbkGender
import jp.melrovio.hibiki.model.HbkInformation
import jp.melrovio.hibiki.model.HbkNews
import jp.melrovio.hibiki.model.HbkPlaylist
import jp.melrovio.hibiki.model.HbkPrefecture
import jp.melrovio.hibiki.model.HbkProduct
import jp.melrovio.hibiki.model.HbkProgram
import jp.melrovio.hibiki.model.HbkProgramInformation
import jp.melrovio.hibiki.model.HbkPushNotification
import jp.melrovio.hibiki.model.HbkRegisterDevice
import jp.melrovio.hibiki.model.HbkRegisterUser
import jp.melrovio.hibiki.model.HbkVideo
import jp.melrovio.hibiki.model.HomeInfo
import jp.melrovio.hibiki.model.ProgramInfo
import jp.melrovio.hibiki.model.ProgramPage
import jp.melrovio.hibiki.model.UserAuth
import jp.melrovio.hibiki.model.UserPlaybackResume
import jp.melrovio.lib.scheduler.SchedulerProvider

import timber.log.Timber

/**
 * Provides above-level accessibility for each catalog data.
 */
@Singleton
class CatalogRepository @Inject constructor(
    private val apiService: CatalogApiService,
    private val prefService: CatalogPrefService,
    private val userStatsRepository: UserStatsRepository,
    private val schedulerProvider: SchedulerProvider
) {

    private val bannerMapper = CatalogApiBannerMapper
    private val homeResponseMapper = CatalogApiHomeResponseMapper(bannerMapper)

    /**
     * Also used by searchProgramListV2, which builds a fresh search response mapper around it for
     * each request.
     */
    internal val programMapper = CatalogApiProgramMapper
    /**
     * Each list mapper is built around its element mapper, and the request methods call its
     * mapList for list responses.
     */
    private val programListMapper = ApiListResponseMapper(programMapper)

    private val userFavoritesResponseMapper = CatalogApiUserFavoritesResponseMapper()

    private val productMapper = CatalogApiProductMapper
    private val productListMapper = ApiListResponseMapper(productMapper)

    private val newsMapper = CatalogApiNewsMapper
    private val newsListMapper = ApiListResponseMapper(newsMapper)

    private val informationMapper = CatalogApiInformationMapper
    private val informationListMapper = ApiListResponseMapper(informationMapper)

    private val programInformationMapper = CatalogApiProgramInformationMapper
    private val programInformationListMapper = ApiListResponseMapper(programInformationMapper)

    private val playlistMapper = CatalogApiPlaylistMapper

    private val registerDeviceMapper = CatalogApiRegisterDeviceMapper

    private val pushNotificationMapper = CatalogApiPushNotificationMapper

    private val userAuthMapper = CatalogApiUserAuthMapper

    private val registerUserMapper = CatalogApiRegisterUserMapper

    private val operationResponseMapper = CatalogApiOperationResponseMapper

    private val errorMapper = CatalogApiErrorMapper()

    /**
     * Emits the wall-clock time of the last change to the stored auth rather than the auth itself,
     * so an observer has to read userAuth to get the new state.
     */
    private val _userAuthEvent = MutableLiveData<Long>()
    private var _userAuth: UserAuth? = null
        set(value) {
            field = value
            // postValue may be called from io threads; if several values are posted before the
            // main thread handles them, only the latest is delivered.
            _userAuthEvent.postValue(System.currentTimeMillis())
        }
    val userAuthEvent: LiveData<Long>
        get() = _userAuthEvent

    /**
     * Assigning here goes through the custom setter, so one event is posted at construction even
     * when nothing is stored. The null initializer above sets the backing field without posting.
     */
    init {
        val apiUserAuth = prefService.apiUserAuth
        if (apiUserAuth != null) {
            _userAuth = userAuthMapper.map(apiUserAuth)
        } else {
            _userAuth = null
        }
    }

    /**
     * Compares expireAt with the current time in milliseconds. For example, expireAt 1000 at time
     * 1500 clears both the memory copy and the stored preference, then returns null. The request
     * methods below read the backing field directly, so this check runs only when this getter is
     * read.
     */
    val userAuth: UserAuth? get() {
        if (_userAuth != null) {
            val notExpired = _userAuth!!.expireAt > System.currentTimeMillis()
            Timber.i("auth: not-expired: $notExpired")
            if (!notExpired) {
                _userAuth = null
                prefService.apiUserAuth = null
            }
        }
        return _userAuth
    }

    /**
     * Sends the stored auth and maps the response with the banner-aware home mapper; failures here
     * reach subscribers without errorMapper conversion.
     */
    val home: Single<HomeInfo> get() {
        return apiService.getHome(_userAuth)
            .map { homeResponseMapper.map(it) }
            .subscribeOn(schedulerProvider.io)
    }

    /**
     * With the defaults, one call asks for page 1 with up to 999 programs. Each result is then
     * joined with its resume data.
     */
    fun getProgramList(pgAttr: String?, dayOfWeek: String?, page: Int = 1, size: Int = 999):
            Single<List<ProgramInfo>> {
        return apiService.getProgramList(_userAuth, pgAttr, dayOfWeek, page, size)
            .map { list -> programListMapper.mapList(list) }
            .flatMap { joinToProgramInfoList(it) }
            .onErrorResumeNext { Single.error(errorMapper.map(it)) }
            .subscribeOn(schedulerProvider.io)
    }

    /**
     * Rebuilds resume data for programs already loaded, without asking the API for the programs
     * again. fromCallable defers the extraction until subscription, so it also runs on io.
     */
    fun updateProgramList(programList: List<ProgramInfo>): Single<List<ProgramInfo>> {
        return Single.fromCallable { programList.map { it.program } }
            .flatMap { joinToProgramInfoList(it) }
            .onErrorResumeNext { Single.error(errorMapper.map(it)) }
            .subscribeOn(schedulerProvider.io)
    }

    fun getProgram(programId: Int): Single<ProgramInfo> {
        return apiService.getProgram(_userAuth, programId)
            .map { programMapper.map(it) }
            .flatMap { joinToProgramInfo(it) }
            .onErrorResumeNext { Single.error(errorMapper.map(it)) }
            .subscribeOn(schedulerProvider.io)
    }

    /**
     * Tries the V2 search first. Any V2 error, including one already converted by errorMapper,
     * switches to V1 with the same arguments, and V1 errors reach the caller as V1 produces them.
     */
    fun searchProgramList(keyword: String, page: Int, size: Int): Single<ProgramPage> {
        return searchProgramListV2(keyword, page, size)
            .onErrorResumeNext {
                searchProgramListV1(keyword, page, size)
            }.subscribeOn(schedulerProvider.io)
    }

    /**
     * V1 returns a plain list, so the resulting page has no total count and echoes the requested
     * page and size.
     */
    private fun searchProgramListV1(keyword: String, page: Int, size: Int): Single<ProgramPage> {
        return apiService.searchProgramListV1(_userAuth, keyword, page, size)
            .map { list -> list.map { programMapper.map(it) } }
            .flatMap { joinToProgramInfoList(it) }
            .map { ProgramPage(null, page, size, it) }
            .subscribeOn(schedulerProvider.io)
    }

    private fun searchProgramListV2(keyword: String, page: Int, size: Int): Single<ProgramPage> {
        return apiService.searchProgramListV2(_userAuth, keyword, page, size)
            .map { CatalogApiProgramSearchResponseMapper(page, size, programMapper).map(it) }
            .flatMap { ps -> joinToProgramInfoList(ps.programList)
                    .map { ProgramPage(ps.totalCount, ps.page, ps.size, it) } }
            .onErrorResumeNext { Single.error(errorMapper.map(it)) }
            .subscribeOn(schedulerProvider.io)
    }

    /**
     * Uses the caller's auth instead of the stored one.
     */
    fun getUserFavoriteList(userAuth: UserAuth): Single<List<ProgramInfo>> {
        return apiService.getUserFavoriteList(userAuth)
            .map { list -> userFavoritesResponseMapper.map(list) }
            .flatMap { joinToProgramInfoList(it) }
            .onErrorResumeNext { Single.error(errorMapper.map(it)) }
            .subscribeOn(schedulerProvider.io)
    }

    fun modifyUserFavorite(userAuth: UserAuth, programId: Int, favorite: Boolean): Single<Boolean> {
        val operation = if (favorite) {
            apiService.addUserFavorite(userAuth, programId)
        } else {
            apiService.deleteUserFavorite(userAuth, programId)
        }
        // The mapped operation response is not used. The Single emits the requested favorite flag
        // once the call and the mapping complete.
        return operation.map { res ->
            operationResponseMapper.map(res)
            favorite
        }.subscribeOn(schedulerProvider.io)
    }

    /**
     * Joins every program with its resume data while keeping the input order.
     */
    private fun joinToProgramInfoList(programList: List<HbkProgram>)
            : Single<List<ProgramInfo>> {
        // An empty list gives an immediate empty result without building the stream.
        if (programList.isEmpty()) {
            return Single.just(emptyList())
        } else {
            // Results arrive unordered; put them back in the order of programList
            return Observable.fromIterable(programList)
                .flatMapSingle { joinToProgramInfo(it) }
                .toList()
                .map { l -> l.associateBy { p -> p.program.id } }
                .map { m -> programList.map { m[it.id]!! } }
        }
    }

    /**
     * Resume data is fetched only when the program has an episode with an id. Otherwise the
     * ProgramInfo has no main or backstage resume point.
     */
    private fun joinToProgramInfo(program: HbkProgram): Single<ProgramInfo> {
        return program.episode?.id?.let { episodeId ->
            userStatsRepository.getUserPlaybackResumeListByProgram(program.id, episodeId)
                .map { resumeList ->
                    val main = makeMainPlaybackResume(program, resumeList)
                    // Both builders read the same resumeList, told apart by programIndex.
                    val backstage = makeBackstagePlaybackResume(program, resumeList)
                    ProgramInfo(program, main, backstage)
                }
        } ?: Single.just(ProgramInfo(program, null, null))
    }

    /**
     * Returns the resume point for programIndex 0, the main video. If none is stored, it builds a
     * new entry for this program and episode.
     */
    fun makeMainPlaybackResume(program: HbkProgram, resumeList: List<UserPlaybackResume>)
            : UserPlaybackResume? {
        val episode = program.episode ?: return null
        // Requires the episode id to be non-null once an episode exists. joinToProgramInfo only
        // calls this with a non-null id, but a direct caller must ensure it.
        val episodeId = episode.id!!
        var result = resumeList.firstOrNull { it.programIndex == 0 }
        if (result == null) {
            result = UserPlaybackResume(program.id, 0, episodeId)
        }
        // Fills in a missing duration from the episode's main video, and resets the entry if it is
        // finished. These steps change the object taken from resumeList in place.
        result.applyDurationIf(episode.video)
        result.makeFreshIf()
        return result
    }

    /**
     * Same as the main builder, but for programIndex 1 and the additional video.
     */
    fun makeBackstagePlaybackResume(program: HbkProgram, resumeList: List<UserPlaybackResume>)
            : UserPlaybackResume? {
        val episode = program.episode ?: return null
        val episodeId = episode.id!!
        // Checked after the episode id, so a program with an episode but no additional video still
        // needs a non-null episode id before this returns null.
        if (!program.hasAdditionalVideo) return null
        var result = resumeList.firstOrNull { it.programIndex == 1 }
        if (result == null) {
            result = UserPlaybackResume(program.id, 1, episodeId)
        }
        result.applyDurationIf(episode.additionalVideo)
        result.makeFreshIf()
        return result
    }

    /**
     * A duration already on the entry is kept; the video's duration is used only when none is set,
     * and null stays null if the video is absent.
     */
    private fun UserPlaybackResume.applyDurationIf(video: HbkVideo?) {
        if (this.duration == null) this.duration = video?.duration
    }

    /**
     * An entry marked finished is reset in place through makeFresh before it is returned.
     */
    private fun UserPlaybackResume.makeFreshIf() {
        if (this.isFinished) this.makeFresh()
    }

    /**
     * Like the lookups that follow, this sends the stored auth, maps with a single-item or list
     * mapper, and converts errors.
     */
    fun getProductList(programId: Int): Single<List<HbkProduct>> {
        return apiService.getProductList(_userAuth, programId)
            .map { productListMapper.mapList(it) }
            .onErrorResumeNext { Single.error(errorMapper.map(it)) }
            .subscribeOn(schedulerProvider.io)
    }

    fun getNewsList(page: Int, size: Int): Single<List<HbkNews>> {
        return apiService.getNewsList(_userAuth, page, size)
            .map { newsListMapper.mapList(it) }
            .onErrorResumeNext { Single.error(errorMapper.map(it)) }
            .subscribeOn(schedulerProvider.io)
    }

    fun getInformationList(page: Int, size: Int): Single<List<HbkInformation>> {
        return apiService.getInformationList(_userAuth, page, size)
            .map { informationListMapper.mapList(it) }
            .onErrorResumeNext { Single.error(errorMapper.map(it)) }
            .subscribeOn(schedulerProvider.io)
    }

    fun getInformation(informationId: Int): Single<HbkInformation> {
        return apiService.getInformation(_userAuth, informationId)
            .map { informationMapper.map(it) }
            .onErrorResumeNext { Single.error(errorMapper.map(it)) }
            .subscribeOn(schedulerProvider.io)
    }

    fun getProgramInformationList(programId: Int): Single<List<HbkProgramInformation>> {
        return apiService.getProgramInformationList(_userAuth, programId)
            .map { programInformationListMapper.mapList(it) }
            .onErrorResumeNext { Single.error(errorMapper.map(it)) }
            .subscribeOn(schedulerProvider.io)
    }

    fun getPlaylist(videoId: Int): Single<HbkPlaylist> {
        return apiService.getPlaylist(_userAuth, videoId)
            .map { playlistMapper.map(it) }
            .onErrorResumeNext { Single.error(errorMapper.map(it)) }
            .subscribeOn(schedulerProvider.io)
    }

    /**
     * Registers the push token together with the notification switch, under the stored auth if
     * any.
     */
    fun registerDevice(token: String, notificationOn: Boolean): Single<HbkRegisterDevice> {
        return apiService.registerDevice(_userAuth, token, notificationOn)
            .map { registerDeviceMapper.map(it) }
            .onErrorResumeNext { Single.error(errorMapper.map(it)) }
            .subscribeOn(schedulerProvider.io)
    }

    fun getPushNotification(notificationId: Int): Single<HbkPushNotification> {
        return apiService.getPushNotification(_userAuth, notificationId)
            .map { pushNotificationMapper.map(it)}
            .onErrorResumeNext { Single.error(errorMapper.map(it)) }
            .subscribeOn(schedulerProvider.io)
    }

    /**
     * The raw API auth is written to preferences first; mapping it and assigning _userAuth then
     * posts a userAuthEvent. Failures are converted by errorMapper.
     */
    fun login(email: String, password: String): Single<UserAuth> {
        return apiService.authUser(email, password)
            .doOnSuccess { prefService.apiUserAuth = it }
            .map { userAuthMapper.map(it) }
            .doOnSuccess { _userAuth = it }
            .onErrorResumeNext { Single.error(errorMapper.map(it)) }
            .subscribeOn(schedulerProvider.io)
    }

    fun registerUser(
        email: String,
        password: String,
        name: String,
        birth: HbkBirth,
        prefecture: HbkPrefecture,
        gender: HbkGender?,
        mailOn: Boolean
    ): Single<HbkRegisterUser> {
        // Example: year 1990, month 4, day 7 becomes "1990/04/07".
        val birthString = "%d/%02d/%02d".format(birth.year, birth.month, birth.day)
        // Gender id 0 is sent as null, just like a missing gender; any other id is sent as it is.
        val finalGender = if (gender?.id == 0) {
            null
        } else {
            gender?.id
        }
        // Fails with IllegalStateException, passed through errorMapper, while a user is stored in
        // memory. The check runs at subscription, so it sees the state at that moment.
        return Single.fromCallable { if (_userAuth != null) throw IllegalStateException() }
            .flatMap { apiService.registerUser(email, password,
                name, birthString, prefecture.id, finalGender, mailOn) }
            .map { registerUserMapper.map(it) }
            .onErrorResumeNext { Single.error(errorMapper.map(it)) }
            .subscribeOn(schedulerProvider.io)
    }

    /**
     * Clears both the memory copy and the stored preference. The setter posts a userAuthEvent.
     */
    fun logout() {
        _userAuth = null
        prefService.apiUserAuth = null
    }

}
