/*
 * Creates ServiceStatusApiService for Dagger from three providers: the status API config, an
 * OkHttpClient and a Moshi instance. The constructor only stores the providers, and get() resolves
 * them in that order and delegates to newInstance, which builds the service. create wraps
 * providers for deferred use, while newInstance builds immediately from resolved values.
 */
package jp.melrovio.hibiki.data.source.servicestatus.service;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melrovio.hibiki.data.source.servicestatus.config.ServiceStatusApiConfig;

import okhttp3.OkHttpClient;

public final class ServiceStatusApiService_Factory implements Factory<ServiceStatusApiService> {
  private final Provider<ServiceStatusApiConfig> configProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<Moshi> moshiProvider;

  public ServiceStatusApiService_Factory(Provider<ServiceStatusApiConfig> configProvider,
      Provider<OkHttpClient> httpClientProvider, Provider<Moshi> moshiProvider) {
    this.configProvider = configProvider;
    this.httpClientProvider = httpClientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public ServiceStatusApiService get() {
    // There is no caching here, so repeated calls give distinct service objects.
    return newInstance(configProvider.get(), httpClientProvider.get(), moshiProvider.get());
  }

  public static ServiceStatusApiService_Factory create(
      Provider<ServiceStatusApiConfig> configProvider,
      Provider<OkHttpClient> httpClientProvider, Provider<Moshi> moshiProvider) {
    return new ServiceStatusApiService_Factory(configProvider, httpClientProvider, moshiProvider);
  }

  public static ServiceStatusApiService newInstance(ServiceStatusApiConfig config,
      OkHttpClient httpClient, Moshi moshi) {
    return new ServiceStatusApiService(config, httpClient, moshi);
  }
}
