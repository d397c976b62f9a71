/*
 * Supplies TwitterPrefService to Dagger from a single application Context provider: get() resolves
 * that provider and hands the value to newInstance, which invokes the service constructor.
 */
package jp.melrovio.hibiki.data.source.twitter.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TwitterPrefService_Factory implements Factory<TwitterPrefService> {
  private final Provider<Context> appContextProvider;

  public TwitterPrefService_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public TwitterPrefService get() {
    return newInstance(appContextProvider.get());
  }

  public static TwitterPrefService_Factory create(Provider<Context> appContextProvider) {
    return new TwitterPrefService_Factory(appContextProvider);
  }

  /**
   * Builds a service at once from a Context the caller already holds, bypassing providers.
   */
  public static TwitterPrefService newInstance(Context appContext) {
    return new TwitterPrefService(appContext);
  }
}
