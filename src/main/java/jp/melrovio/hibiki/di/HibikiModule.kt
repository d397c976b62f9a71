/*
 * Provides device and app details as a HibikiConfig, a base user agent from the platform WebView,
 * an agent extended with the app's version name, and an interceptor that puts that string on each
 * request. The config and the base agent come from the application context. The extended agent
 * depends on both, and the interceptor depends on the extended agent.
 */
package jp.melrovio.hibiki.di

import android.content.Context
import android.os.Build
import android.webkit.WebSettings
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import jp.melrovio.hibiki.BuildConfig
import jp.melrovio.hibiki.model.HibikiConfig
import jp.melrovio.hibiki.utils.ScreenUtils
import okhttp3.Interceptor
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object HibikiModule {
    private const val APPLICATION_ID = 1
    private const val OS_TYPE_ANDROID = 2
    private const val DEVICE_TYPE_PHONE = 1
    private const val DEVICE_TYPE_TABLET = 2
    private const val CARRIER_UNKNOWN = 0

    @Provides
    @Singleton
    fun provideHibikiConfig(@ApplicationContext appContext: Context): HibikiConfig {
        // Computed once, so deviceType and isTablet always agree: a tablet gets 2 and a phone gets
        // 1.
        val isTablet = ScreenUtils.isTablet(appContext)
        return HibikiConfig(
            applicationId = APPLICATION_ID,
            packageName = appContext.packageName,
            versionCode = BuildConfig.VERSION_CODE,
            versionName = BuildConfig.VERSION_NAME,
            osType = OS_TYPE_ANDROID,
            osName = "Android",
            osVersion = Build.VERSION.RELEASE,
            deviceType = if (isTablet) DEVICE_TYPE_TABLET else DEVICE_TYPE_PHONE,
            isTablet = isTablet,
            carrier = CARRIER_UNKNOWN
        )
    }

    /**
     * This String is unqualified; the app-id String and the extended agent are kept apart from it
     * by their own qualifiers.
     */
    @Provides
    @Singleton
    fun provideBaseUserAgent(@ApplicationContext appContext: Context): String =
        WebSettings.getDefaultUserAgent(appContext)

    /**
     * With a version name of 1.2.0, the result is the base agent followed by a space and
     * Hibiki/1.2.0. The interceptor below uses header, which replaces any User-Agent already on
     * the request instead of adding a second one.
     */
    @Provides
    @Singleton
    @HibikiUserAgent
    fun provideHibikiUserAgent(baseUserAgent: String, config: HibikiConfig): String =
        "$baseUserAgent Hibiki/${config.versionName}"

    /**
     * Sends the app's user agent on every request of the client it is added to.
     */
    @Provides
    @Singleton
    @HibikiHeaderInterceptor
    fun provideHibikiHeaderInterceptor(config: HibikiConfig, @HibikiUserAgent hibikiUserAgent: String): Interceptor =
        Interceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("User-Agent", hibikiUserAgent).build())
        }
}
