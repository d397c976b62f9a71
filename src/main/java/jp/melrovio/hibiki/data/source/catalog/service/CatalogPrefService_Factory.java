/*
 * Provides CatalogPrefService to Dagger, built from the application Context and a Moshi instance.
 * Both providers are held until get(), which resolves Context first and then Moshi and passes them
 * to newInstance, which calls the constructor, so every call returns a new service object.
 */
package jp.melrovio.hibiki.data.source.catalog.service;

import android.content.Context;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CatalogPrefService_Factory implements Factory<CatalogPrefService> {
  private final Provider<Context> appContextProvider;

  private final Provider<Moshi> moshiProvider;

  public CatalogPrefService_Factory(Provider<Context> appContextProvider,
      Provider<Moshi> moshiProvider) {
    this.appContextProvider = appContextProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public CatalogPrefService get() {
    return newInstance(appContextProvider.get(), moshiProvider.get());
  }

  public static CatalogPrefService_Factory create(Provider<Context> appContextProvider,
      Provider<Moshi> moshiProvider) {
    return new CatalogPrefService_Factory(appContextProvider, moshiProvider);
  }

  /**
   * Direct construction path for callers that already hold both values.
   */
  public static CatalogPrefService newInstance(Context appContext, Moshi moshi) {
    return new CatalogPrefService(appContext, moshi);
  }
}
