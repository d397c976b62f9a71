/*
 * Builds GoogleAnalyticsApiService objects for Dagger: the factory holds a provider of the
 * application Context and, on each get(), asks it for a Context and passes that to newInstance,
 * which calls the service constructor.
 */
package jp.melrovio.hibiki.data.source.analytics.google.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoogleAnalyticsApiService_Factory implements Factory<GoogleAnalyticsApiService> {
  private final Provider<Context> appContextProvider;

  public GoogleAnalyticsApiService_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public GoogleAnalyticsApiService get() {
    // A new service is built on every call, and this factory keeps no instance.
    return newInstance(appContextProvider.get());
  }

  public static GoogleAnalyticsApiService_Factory create(Provider<Context> appContextProvider) {
    return new GoogleAnalyticsApiService_Factory(appContextProvider);
  }

  public static GoogleAnalyticsApiService newInstance(Context appContext) {
    return new GoogleAnalyticsApiService(appContext);
  }
}
