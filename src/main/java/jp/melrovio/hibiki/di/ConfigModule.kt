/*
 * Builds the three API configuration objects from two strings taken from system properties: a
 * plain-HTTP base URL and an HTTPS host with port. The service-status config and the analytics
 * config both point their tracking URL at the same host and path.
 */
package jp.melrovio.hibiki.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import jp.melrovio.hibiki.data.source.analytics.logica.config.LogicaAnalyticsApiConfig
import jp.melrovio.hibiki.data.source.catalog.config.CatalogApiConfig
import jp.melrovio.hibiki.data.source.servicestatus.config.ServiceStatusApiConfig
import javax.inject.Singleton

/**
 * Server addresses. The backend runs on this machine: its ports are the system properties
 * backend.port (HTTP, default 8089) and backend.httpsPort (HTTPS, default 8443).
 */
@Module
@InstallIn(SingletonComponent::class)
object ConfigModule {
    /**
     * A getter, so the property is read again on each access; with Singleton scoping, each
     * provider still reads it only once per component.
     */
    private val backendUrl: String
        get() = "http://localhost:${System.getProperty("backend.port", "8089")}/"

    private val logicaDomain: String
        get() = "localhost:${System.getProperty("backend.httpsPort", "8443")}"

    /**
     * backendUrl ends in a slash, so appending api/ gives a nested path.
     */
    @Provides
    @Singleton
    fun provideCatalogApiConfig(): CatalogApiConfig = CatalogApiConfig(baseUrl = "${backendUrl}api/")

    @Provides
    @Singleton
    fun provideServiceStatusApiConfig(): ServiceStatusApiConfig = ServiceStatusApiConfig(
        baseUrl = backendUrl,
        url = "status",
        defaultLogicaDomain = logicaDomain,
        defaultLogicaUrl = "https://$logicaDomain/logica/track"
    )

    @Provides
    @Singleton
    fun provideLogicaAnalyticsApiConfig(): LogicaAnalyticsApiConfig =
        LogicaAnalyticsApiConfig(url = "https://$logicaDomain/logica/track", token = "hibiki-android")
}
