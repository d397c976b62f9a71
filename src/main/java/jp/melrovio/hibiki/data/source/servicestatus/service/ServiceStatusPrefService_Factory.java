/*
 * Dagger factory for ServiceStatusPrefService, which takes the application Context and a Moshi
 * instance. The providers saved by the constructor are resolved only in get(), Context first, and
 * are passed to newInstance, which runs the service constructor.
 */
package jp.melrovio.hibiki.data.source.servicestatus.service;

import android.content.Context;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceStatusPrefService_Factory implements Factory<ServiceStatusPrefService> {
  private final Provider<Context> appContextProvider;

  private final Provider<Moshi> moshiProvider;

  public ServiceStatusPrefService_Factory(Provider<Context> appContextProvider,
      Provider<Moshi> moshiProvider) {
    this.appContextProvider = appContextProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public ServiceStatusPrefService get() {
    // A fresh service is built on every call because newInstance always uses new.
    return newInstance(appContextProvider.get(), moshiProvider.get());
  }

  public static ServiceStatusPrefService_Factory create(Provider<Context> appContextProvider,
      Provider<Moshi> moshiProvider) {
    return new ServiceStatusPrefService_Factory(appContextProvider, moshiProvider);
  }

  public static ServiceStatusPrefService newInstance(Context appContext, Moshi moshi) {
    return new ServiceStatusPrefService(appContext, moshi);
  }
}
