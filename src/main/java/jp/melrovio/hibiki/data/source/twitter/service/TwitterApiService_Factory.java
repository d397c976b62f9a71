/*
 * Dagger factory for TwitterApiService: it keeps a provider of the application Context, resolves
 * it on each get() and passes the Context to newInstance, which calls the constructor.
 */
package jp.melrovio.hibiki.data.source.twitter.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TwitterApiService_Factory implements Factory<TwitterApiService> {
  private final Provider<Context> appContextProvider;

  public TwitterApiService_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public TwitterApiService get() {
    // Each call yields a new TwitterApiService, and none is kept.
    return newInstance(appContextProvider.get());
  }

  public static TwitterApiService_Factory create(Provider<Context> appContextProvider) {
    return new TwitterApiService_Factory(appContextProvider);
  }

  public static TwitterApiService newInstance(Context appContext) {
    return new TwitterApiService(appContext);
  }
}
