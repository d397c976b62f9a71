/*
 * Fetches the service status over HTTP as a Single of the raw API entity. The Retrofit service is
 * built lazily on the first call, using the injected OkHttpClient, an RxJava2 call adapter and a
 * Moshi converter, and every request goes to config.url.
 */
package jp.melrovio.hibiki.data.source.servicestatus.service

import com.squareup.moshi.Moshi

import io.reactivex.Single

import javax.inject.Inject
import javax.inject.Singleton

import jp.melrovio.hibiki.data.source.servicestatus.config.ServiceStatusApiConfig
import jp.melrovio.hibiki.data.source.servicestatus.entity.ServiceStatusApiData

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Url

@Singleton
class ServiceStatusApiService @Inject constructor(
    private val config: ServiceStatusApiConfig,
    private val httpClient: OkHttpClient,
    private val moshi: Moshi
) {
    private val service: RetrofitService by lazy {
        Retrofit.Builder()
            .baseUrl(config.baseUrl)
            .client(httpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build().create(RetrofitService::class.java)
    }

    fun getServiceStatus(): Single<ServiceStatusApiData> = service.getServiceStatus(config.url)

    private interface RetrofitService {
        @GET
        fun getServiceStatus(@Url url: String): Single<ServiceStatusApiData>
    }
}
