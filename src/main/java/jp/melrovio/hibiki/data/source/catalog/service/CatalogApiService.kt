/*
 * Exposes the catalog REST endpoints as RxJava Singles. Each public method takes an optional or
 * required UserAuth plus request parameters, copies the token and user id into headers, and
 * forwards the call to a Retrofit interface that is built lazily on first use. That Retrofit
 * client is derived from the injected OkHttpClient with the Hibiki header interceptor added, and
 * it parses bodies with Gson into the raw Catalog* entities, which are returned without mapping.
 * Device registration fills its device-description fields from HibikiConfig, and login and sign-up
 * send their form fields without the token or user-id headers.
 */
package jp.melrovio.hibiki.data.source.catalog.service

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton
import jp.melrovio.hibiki.data.source.catalog.config.CatalogApiConfig
import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiHomeResponse
import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiInformation
import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiNews
import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiOperationResponse
import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiPlaylist
import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiProduct
import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiProgram
import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiProgramInformation
import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiProgramSearchResponse
import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiPushNotification
import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiRegisterDevice
import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiRegisterUser
import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiUserAuth
import jp.melrovio.hibiki.data.source.catalog.entity.CatalogApiUserFavorite
import jp.melrovio.hibiki.di.HibikiHeaderInterceptor
import jp.melrovio.hibiki.model.HibikiConfig
import jp.melrovio.hibiki.model.UserAuth
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

@Singleton
class CatalogApiService @Inject constructor(
    @ApplicationContext
    private val appContext: Context,
    private val hibikiConfig: HibikiConfig,
    private val apiConfig: CatalogApiConfig,
    private val baseHttpClient: OkHttpClient,
    @HibikiHeaderInterceptor
    hibikiHeaderInterceptor: Interceptor
) {
    /**
     * The client is built on the first call to any wrapper, so apiConfig.baseUrl is read at that
     * point rather than at injection; Retrofit rejects a base URL whose path lacks a trailing
     * slash, and the relative paths below resolve beneath it. newBuilder() shares the connection
     * pool and dispatcher of the base client but adds the header interceptor only to this copy,
     * after the interceptors the base client already has.
     */
    private val service: RetrofitService by lazy {
        // RxJava2CallAdapterFactory.create() sets no scheduler, so each Single makes its HTTP call
        // on the subscribing thread, and every subscription sends a fresh request. If a body does
        // not match the declared type, Gson's parse failure reaches the subscriber as onError.
        Retrofit.Builder()
            .baseUrl(apiConfig.baseUrl)
            .client(
                baseHttpClient.newBuilder()
                    .addInterceptor(hibikiHeaderInterceptor)
                    .build()
            )
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(RetrofitService::class.java)
    }

    /**
     * These header names are shared by every endpoint that carries the caller's identity.
     */
    companion object {
        private const val HEADER_ACCESS_TOKEN = "X-Hibiki-Access-Token"
        private const val HEADER_USER_ID = "X-Hibiki-User-Id"
    }

    private interface RetrofitService {

        @GET("home")
        fun getHome(
            @Header(HEADER_ACCESS_TOKEN)
            accessToken: String?,
            @Header(HEADER_USER_ID)
            userId: Int?
        ): Single<CatalogApiHomeResponse>

        /**
         * pg_attr and day_of_week are optional filters that are left out of the URL when null,
         * while page and limit are non-null and always sent.
         */
        @GET("programs")
        fun getProgramList(
            @Header(HEADER_ACCESS_TOKEN)
            accessToken: String?,
            @Header(HEADER_USER_ID)
            userId: Int?,
            @Query("pg_attr")
            pgAttr: String?,
            @Query("day_of_week")
            dayOfWeek: String?,
            @Query("page")
            page: Int,
            @Query("limit")
            limit: Int
        ): Single<List<CatalogApiProgram>>

        @GET("programs/{programId}")
        fun getProgram(
            @Header(HEADER_ACCESS_TOKEN)
            accessToken: String?,
            @Header(HEADER_USER_ID)
            userId: Int?,
            @Path("programId")
            programId: Int
        ): Single<CatalogApiProgram>

        /**
         * Same path and query as searchProgramListV2; only the expected body differs, since this
         * one parses a bare JSON array, so a response shaped as an object makes this Single fail.
         */
        @GET("programs/search")
        fun searchProgramListV1(
            @Header(HEADER_ACCESS_TOKEN)
            accessToken: String?,
            @Header(HEADER_USER_ID)
            userId: Int?,
            @Query("search_param")
            keyword: String,
            @Query("page")
            page: Int,
            @Query("limit")
            limit: Int
        ): Single<List<CatalogApiProgram>>

        /**
         * Parses the same search endpoint as an object rather than an array, so the caller must
         * choose the version whose type matches the server's response.
         */
        @GET("programs/search")
        fun searchProgramListV2(
            @Header(HEADER_ACCESS_TOKEN)
            accessToken: String?,
            @Header(HEADER_USER_ID)
            userId: Int?,
            @Query("search_param")
            keyword: String,
            @Query("page")
            page: Int,
            @Query("limit")
            limit: Int
        ): Single<CatalogApiProgramSearchResponse>

        /**
         * userId is non-null here, so the user-id header is always present; a null access token is
         * still left out.
         */
        @GET("user_favorites")
        fun getUserFavoriteList(
            @Header(HEADER_ACCESS_TOKEN)
            accessToken: String?,
            @Header(HEADER_USER_ID)
            userId: Int
        ): Single<List<CatalogApiUserFavorite>>

        @POST("user_favorites/add")
        fun addUserFavorite(
            @Header(HEADER_ACCESS_TOKEN)
            accessToken: String?,
            @Header(HEADER_USER_ID)
            userId: Int,
            @Query("program_id")
            programId: Int
        ): Single<CatalogApiOperationResponse>

        /**
         * Has the same shape as addUserFavorite: identity headers plus program_id in the query
         * string.
         */
        @POST("user_favorites/delete")
        fun deleteUserFavorite(
            @Header(HEADER_ACCESS_TOKEN)
            accessToken: String?,
            @Header(HEADER_USER_ID)
            userId: Int,
            @Query("program_id")
            programId: Int
        ): Single<CatalogApiOperationResponse>

        @GET("product_informations")
        fun getProductList(
            @Header(HEADER_ACCESS_TOKEN)
            accessToken: String?,
            @Header(HEADER_USER_ID)
            userId: Int?,
            @Query("program_id")
            programId: Int
        ): Single<List<CatalogApiProduct>>

        @GET("news")
        fun getNewsList(
            @Header(HEADER_ACCESS_TOKEN)
            accessToken: String?,
            @Header(HEADER_USER_ID)
            userId: Int?,
            @Query("page")
            page: Int,
            @Query("limit")
            limit: Int
        ): Single<List<CatalogApiNews>>

        @GET("informations")
        fun getInformationList(
            @Header(HEADER_ACCESS_TOKEN)
            accessToken: String?,
            @Header(HEADER_USER_ID)
            userId: Int?,
            @Query("page")
            page: Int,
            @Query("limit")
            limit: Int
        ): Single<List<CatalogApiInformation>>

        @GET("informations/{information_id}")
        fun getInformation(
            @Header(HEADER_ACCESS_TOKEN)
            accessToken: String?,
            @Header(HEADER_USER_ID)
            userId: Int?,
            @Path("information_id")
            informationId: Int
        ): Single<CatalogApiInformation>

        @GET("program_informations")
        fun getProgramInformationList(
            @Header(HEADER_ACCESS_TOKEN)
            accessToken: String?,
            @Header(HEADER_USER_ID)
            userId: Int?,
            @Query("program_id")
            programId: Int
        ): Single<List<CatalogApiProgramInformation>>

        @GET("videos/play_check")
        fun getPlaylist(
            @Header(HEADER_ACCESS_TOKEN)
            accessToken: String?,
            @Header(HEADER_USER_ID)
            userId: Int?,
            @Query("video_id")
            videoId: Int
        ): Single<CatalogApiPlaylist>

        /**
         * Every form field is non-null and always in the body; only the two identity headers can
         * be left out.
         */
        @POST("devices/register")
        @FormUrlEncoded
        fun registerDevice(
            @Header(HEADER_ACCESS_TOKEN)
            accessToken: String?,
            @Header(HEADER_USER_ID)
            userId: Int?,
            @Field("application_id")
            applicationId: Int,
            @Field("token")
            token: String,
            @Field("os_type")
            osType: Int,
            @Field("device_type")
            deviceType: Int,
            @Field("os_version")
            osVersion: String,
            @Field("carrier")
            carrier: Int,
            @Field("notification_flg")
            notificationFlg: Int
        ): Single<CatalogApiRegisterDevice>

        @GET("push_notifications//{notification_id}")
        fun getPushNotification(
            @Header(HEADER_ACCESS_TOKEN)
            accessToken: String?,
            @Header(HEADER_USER_ID)
            userId: Int?,
            @Path("notification_id")
            notificationId: Int
        ): Single<CatalogApiPushNotification>

        /**
         * Has no header parameters, so credentials travel only in the form body, plus anything the
         * interceptor adds.
         */
        @POST("users/auth")
        @FormUrlEncoded
        fun authUser(
            @Field("email")
            email: String,
            @Field("password")
            password: String
        ): Single<CatalogApiUserAuth>

        /**
         * gender is the only nullable field, so it is the only one that can be missing from the
         * sign-up body.
         */
        @POST("users/register")
        @FormUrlEncoded
        fun registerUser(
            @Field("email")
            email: String,
            @Field("password")
            password: String,
            @Field("name")
            name: String,
            @Field("birth_date")
            birthDate: String,
            @Field("prefecture_id")
            prefectureId: Int,
            @Field("gender")
            genderId: Int?,
            @Field("allow_mail_flg")
            mailFlg: Int
        ): Single<CatalogApiRegisterUser>
    }

    /**
     * This is the pattern for every wrapper that takes a nullable UserAuth: a null userAuth makes
     * both arguments null, so the request goes out anonymously.
     */
    fun getHome(userAuth: UserAuth?): Single<CatalogApiHomeResponse> {
        return service.getHome(
            accessToken = userAuth?.accessToken,
            userId = userAuth?.id
        )
    }

    /**
     * Filters pass through unchanged: dayOfWeek = null with page = 1 and limit = 20 sends only
     * page=1&limit=20 plus any pgAttr.
     */
    fun getProgramList(
        userAuth: UserAuth?,
        pgAttr: String?,
        dayOfWeek: String?,
        page: Int,
        limit: Int
    ): Single<List<CatalogApiProgram>> {
        return service.getProgramList(
            accessToken = userAuth?.accessToken,
            userId = userAuth?.id,
            pgAttr = pgAttr,
            dayOfWeek = dayOfWeek,
            page = page,
            limit = limit
        )
    }

    /**
     * programId is placed into the URL path, so getProgram(null, 7) requests programs/7 with no
     * identity headers.
     */
    fun getProgram(userAuth: UserAuth?, programId: Int): Single<CatalogApiProgram> {
        return service.getProgram(
            accessToken = userAuth?.accessToken,
            userId = userAuth?.id,
            programId = programId
        )
    }

    fun searchProgramListV1(
        userAuth: UserAuth?,
        keyword: String,
        page: Int,
        limit: Int
    ): Single<List<CatalogApiProgram>> {
        return service.searchProgramListV1(
            accessToken = userAuth?.accessToken,
            userId = userAuth?.id,
            keyword = keyword,
            page = page,
            limit = limit
        )
    }

    fun searchProgramListV2(
        userAuth: UserAuth?,
        keyword: String,
        page: Int,
        limit: Int
    ): Single<CatalogApiProgramSearchResponse> {
        return service.searchProgramListV2(
            accessToken = userAuth?.accessToken,
            userId = userAuth?.id,
            keyword = keyword,
            page = page,
            limit = limit
        )
    }

    /**
     * Requires a non-null UserAuth, which guarantees the user-id header that the interface
     * declares as non-null.
     */
    fun getUserFavoriteList(userAuth: UserAuth): Single<List<CatalogApiUserFavorite>> {
        return service.getUserFavoriteList(
            accessToken = userAuth.accessToken,
            userId = userAuth.id
        )
    }

    /**
     * Returns the server's operation response as parsed; this wrapper does not check whether the
     * add succeeded.
     */
    fun addUserFavorite(
        userAuth: UserAuth,
        programId: Int
    ): Single<CatalogApiOperationResponse> {
        return service.addUserFavorite(
            accessToken = userAuth.accessToken,
            userId = userAuth.id,
            programId = programId
        )
    }

    fun deleteUserFavorite(
        userAuth: UserAuth,
        programId: Int
    ): Single<CatalogApiOperationResponse> {
        return service.deleteUserFavorite(
            accessToken = userAuth.accessToken,
            userId = userAuth.id,
            programId = programId
        )
    }

    /**
     * Product information is looked up by program_id in the query; the user may be anonymous.
     */
    fun getProductList(userAuth: UserAuth?, programId: Int): Single<List<CatalogApiProduct>> {
        return service.getProductList(
            accessToken = userAuth?.accessToken,
            userId = userAuth?.id,
            programId = programId
        )
    }

    fun getNewsList(
        userAuth: UserAuth?,
        page: Int,
        limit: Int
    ): Single<List<CatalogApiNews>> {
        return service.getNewsList(
            accessToken = userAuth?.accessToken,
            userId = userAuth?.id,
            page = page,
            limit = limit
        )
    }

    fun getInformationList(
        userAuth: UserAuth?,
        page: Int,
        limit: Int
    ): Single<List<CatalogApiInformation>> {
        return service.getInformationList(
            accessToken = userAuth?.accessToken,
            userId = userAuth?.id,
            page = page,
            limit = limit
        )
    }

    /**
     * informationId fills the path segment, so 5 requests informations/5.
     */
    fun getInformation(userAuth: UserAuth?, informationId: Int): Single<CatalogApiInformation> {
        return service.getInformation(
            accessToken = userAuth?.accessToken,
            userId = userAuth?.id,
            informationId = informationId
        )
    }

    fun getProgramInformationList(
        userAuth: UserAuth?,
        programId: Int
    ): Single<List<CatalogApiProgramInformation>> {
        return service.getProgramInformationList(
            accessToken = userAuth?.accessToken,
            userId = userAuth?.id,
            programId = programId
        )
    }

    /**
     * Asks the play_check endpoint for video_id; the identity headers are sent only when userAuth
     * is non-null.
     */
    fun getPlaylist(userAuth: UserAuth?, videoId: Int): Single<CatalogApiPlaylist> {
        return service.getPlaylist(
            accessToken = userAuth?.accessToken,
            userId = userAuth?.id,
            videoId = videoId
        )
    }

    /**
     * notificationOn is converted to 1 or 0, so true sends notification_flg=1. The application,
     * OS, device, version and carrier values come from hibikiConfig at call time, not from the
     * caller.
     */
    fun registerDevice(
        userAuth: UserAuth?,
        token: String,
        notificationOn: Boolean
    ): Single<CatalogApiRegisterDevice> {

        return service.registerDevice(
            accessToken = userAuth?.accessToken,
            userId = userAuth?.id,
            applicationId = hibikiConfig.applicationId,
            token = token,
            osType = hibikiConfig.osType,
            deviceType = hibikiConfig.deviceType,
            osVersion = hibikiConfig.osVersion,
            carrier = hibikiConfig.carrier,
            notificationFlg = if (notificationOn) 1 else 0
        )

    }

    fun getPushNotification(
        userAuth: UserAuth?,
        notificationId: Int
    ): Single<CatalogApiPushNotification> {
        return service.getPushNotification(
            accessToken = userAuth?.accessToken,
            userId = userAuth?.id,
            notificationId = notificationId
        )
    }

    /**
     * Takes no UserAuth and sends no token or user-id header; the Single gives the parsed auth
     * entity back unchanged.
     */
    fun authUser(email: String, password: String): Single<CatalogApiUserAuth> {
        return service.authUser(
            email = email,
            password = password
        )
    }

    /**
     * A genderId of 0 becomes null through takeIf, and Retrofit then leaves the gender field out,
     * so 2 sends gender=2 while both 0 and null send nothing. mailOn becomes allow_mail_flg 1 or
     * 0.
     */
    fun registerUser(
        email: String,
        password: String,
        name: String,
        birthDate: String,
        prefectureId: Int,
        genderId: Int?,
        mailOn: Boolean
    ): Single<CatalogApiRegisterUser> =
        service.registerUser(
            email = email,
            password = password,
            name = name,
            birthDate = birthDate,
            prefectureId = prefectureId,
            // 0 の場合はIDを渡さない
            genderId = genderId?.takeIf { it != 0 },
            mailFlg = if (mailOn) 1 else 0
        )
}
