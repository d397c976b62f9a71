package jp.melrovio.hibiki.di

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Installed in the singleton component, so the whole app shares one Moshi instance.
 */
@Module
@InstallIn(SingletonComponent::class)
object MoshiModule {
    /**
     * The Kotlin adapter factory reads the data classes' constructors and @Json names.
     */
    @Provides
    @Singleton
    fun provideMoshi(): Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
}
