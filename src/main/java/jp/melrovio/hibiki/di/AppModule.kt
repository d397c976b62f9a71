/*
 * Exposes the build's debug flag as an unqualified app-wide Boolean. DataModule's HTTP client
 * provider reads it to decide whether to add debugging interceptors.
 */
package jp.melrovio.hibiki.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import jp.melrovio.hibiki.BuildConfig
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    @Provides
    @Singleton
    fun provideDebuggable(): Boolean = BuildConfig.DEBUG
}
