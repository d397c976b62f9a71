/*
 * Assembles CatalogApiService for Dagger from five providers: the application Context, the
 * HibikiConfig, the catalog API config, a base OkHttpClient and an OkHttp Interceptor. Each
 * provider stays unresolved until get(), which resolves all five and forwards them to newInstance.
 * newInstance calls the service constructor with the same argument order, so the parameter order
 * here must track that constructor. create is a static shortcut for the factory constructor.
 */
package jp.melrovio.hibiki.data.source.catalog.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melrovio.hibiki.data.source.catalog.config.CatalogApiConfig;
import jp.melrovio.hibiki.model.HibikiConfig;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class CatalogApiService_Factory implements Factory<CatalogApiService> {
  private final Provider<Context> appContextProvider;

  private final Provider<HibikiConfig> hibikiConfigProvider;

  private final Provider<CatalogApiConfig> apiConfigProvider;

  private final Provider<OkHttpClient> baseHttpClientProvider;

  private final Provider<Interceptor> hibikiHeaderInterceptorProvider;

  public CatalogApiService_Factory(Provider<Context> appContextProvider,
      Provider<HibikiConfig> hibikiConfigProvider, Provider<CatalogApiConfig> apiConfigProvider,
      Provider<OkHttpClient> baseHttpClientProvider,
      Provider<Interceptor> hibikiHeaderInterceptorProvider) {
    this.appContextProvider = appContextProvider;
    this.hibikiConfigProvider = hibikiConfigProvider;
    this.apiConfigProvider = apiConfigProvider;
    this.baseHttpClientProvider = baseHttpClientProvider;
    this.hibikiHeaderInterceptorProvider = hibikiHeaderInterceptorProvider;
  }

  @Override
  public CatalogApiService get() {
    // Each get() resolves every provider once, left to right, and returns a newly built service.
    return newInstance(appContextProvider.get(), hibikiConfigProvider.get(), apiConfigProvider.get(), baseHttpClientProvider.get(), hibikiHeaderInterceptorProvider.get());
  }

  public static CatalogApiService_Factory create(Provider<Context> appContextProvider,
      Provider<HibikiConfig> hibikiConfigProvider, Provider<CatalogApiConfig> apiConfigProvider,
      Provider<OkHttpClient> baseHttpClientProvider,
      Provider<Interceptor> hibikiHeaderInterceptorProvider) {
    return new CatalogApiService_Factory(appContextProvider, hibikiConfigProvider, apiConfigProvider, baseHttpClientProvider, hibikiHeaderInterceptorProvider);
  }

  /**
   * Usable without providers: given ready values, it builds a service at once.
   */
  public static CatalogApiService newInstance(Context appContext, HibikiConfig hibikiConfig,
      CatalogApiConfig apiConfig, OkHttpClient baseHttpClient,
      Interceptor hibikiHeaderInterceptor) {
    return new CatalogApiService(appContext, hibikiConfig, apiConfig, baseHttpClient, hibikiHeaderInterceptor);
  }
}
