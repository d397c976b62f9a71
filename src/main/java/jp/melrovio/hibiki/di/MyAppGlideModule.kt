/*
 * Makes Glide fetch image URLs through OkHttp with a header interceptor added. Glide creates this
 * module itself, so the base client and the qualified interceptor come through an entry point on
 * the singleton component. registerComponents then swaps them into the GlideUrl-to-InputStream
 * loader.
 */
package jp.melrovio.hibiki.di

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.io.InputStream

/**
 * Glide loads images through the app's HTTP client with the app's headers.
 */
@GlideModule
class MyAppGlideModule : AppGlideModule() {
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface MyAppGlideModuleEntryPoint {
        fun getBaseOkHttpClient(): OkHttpClient

        @HibikiHeaderInterceptor
        fun hibikiHeaderInterceptor(): Interceptor
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val entryPoint = EntryPointAccessors.fromApplication(context, MyAppGlideModuleEntryPoint::class.java)
        // newBuilder keeps the base client's pool and settings, and adding the interceptor here
        // leaves the base client itself unchanged.
        val client = entryPoint.getBaseOkHttpClient().newBuilder()
            .addInterceptor(entryPoint.hibikiHeaderInterceptor())
            .build()
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(client))
    }

    /**
     * Glide skips reading module declarations from the manifest.
     */
    override fun isManifestParsingEnabled(): Boolean = false
}
