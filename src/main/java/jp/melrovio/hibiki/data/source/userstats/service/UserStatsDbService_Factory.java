/*
 * Builds a UserStatsDbService from an injected Context. Each get() call fetches a Context from the
 * provider and passes it to newInstance, which constructs a new service, so no instance is cached
 * here.
 */
package jp.melrovio.hibiki.data.source.userstats.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserStatsDbService_Factory implements Factory<UserStatsDbService> {
  private final Provider<Context> appContextProvider;

  public UserStatsDbService_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public UserStatsDbService get() {
    return newInstance(appContextProvider.get());
  }

  public static UserStatsDbService_Factory create(Provider<Context> appContextProvider) {
    return new UserStatsDbService_Factory(appContextProvider);
  }

  public static UserStatsDbService newInstance(Context appContext) {
    return new UserStatsDbService(appContext);
  }
}
