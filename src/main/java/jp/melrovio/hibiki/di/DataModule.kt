/*
 * Builds the app's OkHttpClient and three Interceptor bindings, which qualifiers tell apart. The
 * unqualified one logs traffic; the StethoInterceptor one and the curl-named one feed debugging
 * tools. The client provider takes all three plus the debug flag, and adds the interceptors only
 * when the build is debuggable.
 */
package jp.melrovio.hibiki.di

import com.moczul.ok2curl.CurlInterceptor
import com.moczul.ok2curl.logger.Logger
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber
import javax.inject.Named
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DataModule {
    /**
     * BASIC level logs the request and response lines, without headers or bodies, through Timber
     * under the OkHttp tag.
     */
    @Provides
    @Singleton
    fun provideLoggingInterceptor(): Interceptor =
        HttpLoggingInterceptor { Timber.tag("OkHttp").d(it) }.setLevel(HttpLoggingInterceptor.Level.BASIC)

    @Provides
    @Singleton
    @StethoInterceptor
    fun provideStethoInterceptor(): Interceptor = com.facebook.stetho.okhttp3.StethoInterceptor()

    @Provides
    @Singleton
    @Named("curl")
    fun provideCurlInterceptor(): Interceptor = CurlInterceptor(object : Logger {
        override fun log(message: String) {
            Timber.tag("Ok2Curl").d(message)
        }
    })

    /**
     * The debugging interceptors are added only to a debuggable build.
     */
    @Provides
    @Singleton
    fun provideHttpClient(
        debuggable: Boolean,
        loggingInterceptor: Interceptor,
        @StethoInterceptor stethoInterceptor: Interceptor,
        @Named("curl") curlInterceptor: Interceptor
    ): OkHttpClient = OkHttpClient.Builder().apply {
        if (debuggable) {
            addInterceptor(loggingInterceptor)
            // As a network interceptor, it sees each request as sent over the connection. The
            // logging and curl interceptors run as application interceptors, in the order they
            // were added.
            addNetworkInterceptor(stethoInterceptor)
            addInterceptor(curlInterceptor)
        }
    }.build()
}
