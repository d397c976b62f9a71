/*
 * Dagger factory for LogicaAnalyticsPrefService, which needs only the application Context: get()
 * resolves the stored Context provider and passes the value to newInstance, which invokes the
 * constructor.
 */
package jp.melrovio.hibiki.data.source.analytics.logica.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogicaAnalyticsPrefService_Factory implements Factory<LogicaAnalyticsPrefService> {
  private final Provider<Context> appContextProvider;

  public LogicaAnalyticsPrefService_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public LogicaAnalyticsPrefService get() {
    // Builds a fresh preference service on each call, and nothing is cached here.
    return newInstance(appContextProvider.get());
  }

  public static LogicaAnalyticsPrefService_Factory create(
      Provider<Context> appContextProvider) {
    return new LogicaAnalyticsPrefService_Factory(appContextProvider);
  }

  public static LogicaAnalyticsPrefService newInstance(Context appContext) {
    return new LogicaAnalyticsPrefService(appContext);
  }
}
