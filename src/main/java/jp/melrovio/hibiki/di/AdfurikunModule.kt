/*
 * Supplies one app-wide String under the AdfurikunRectangleAppId qualifier, taken from a
 * compile-time constant.
 */
package jp.melrovio.hibiki.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * A class, not an object, so the generated factory calls the provider on a module instance.
 */
@Module
@InstallIn(SingletonComponent::class)
class AdfurikunModule {
    @Provides
    @Singleton
    @AdfurikunRectangleAppId
    fun provideAdfurikunRectangleAppId(): String = ADFURIKUN_RECTANGLE_APP_ID

    companion object {
        private const val ADFURIKUN_RECTANGLE_APP_ID = "hibiki_rectangle"
    }
}
