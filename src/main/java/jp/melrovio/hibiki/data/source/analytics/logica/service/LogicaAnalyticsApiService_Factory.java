/*
 * Supplies LogicaAnalyticsApiService instances to Dagger from five dependency providers: the
 * config, the scheduler, the HTTP client, the service-status repository and the preference
 * service. The constructor stores the providers untouched, and they are only resolved inside
 * get(). get() hands the five resolved values to newInstance in the same order the service
 * constructor takes them. The static create and newInstance give two entry points: one wraps
 * providers for later use, and the other builds a service right away from values already in hand.
 */
package jp.melrovio.hibiki.data.source.analytics.logica.service;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melrovio.hibiki.data.repository.ServiceStatusRepository;
import jp.melrovio.hibiki.data.source.analytics.logica.config.LogicaAnalyticsApiConfig;
import jp.melrovio.lib.scheduler.SchedulerProvider;

import okhttp3.OkHttpClient;

public final class LogicaAnalyticsApiService_Factory implements Factory<LogicaAnalyticsApiService> {
  /**
   * Kept as a Provider rather than a resolved value, so the config is fetched only when get()
   * runs.
   */
  private final Provider<LogicaAnalyticsApiConfig> configProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<ServiceStatusRepository> serviceStatusRepositoryProvider;

  private final Provider<LogicaAnalyticsPrefService> logicaAnalyticsPrefServiceProvider;

  public LogicaAnalyticsApiService_Factory(Provider<LogicaAnalyticsApiConfig> configProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ServiceStatusRepository> serviceStatusRepositoryProvider,
      Provider<LogicaAnalyticsPrefService> logicaAnalyticsPrefServiceProvider) {
    this.configProvider = configProvider;
    this.schedulerProvider = schedulerProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.serviceStatusRepositoryProvider = serviceStatusRepositoryProvider;
    this.logicaAnalyticsPrefServiceProvider = logicaAnalyticsPrefServiceProvider;
  }

  @Override
  public LogicaAnalyticsApiService get() {
    // Java evaluates arguments left to right, so the providers are queried in this order, once
    // each, and every call produces a new service.
    return newInstance(configProvider.get(), schedulerProvider.get(), okHttpClientProvider.get(), serviceStatusRepositoryProvider.get(), logicaAnalyticsPrefServiceProvider.get());
  }

  public static LogicaAnalyticsApiService_Factory create(
      Provider<LogicaAnalyticsApiConfig> configProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ServiceStatusRepository> serviceStatusRepositoryProvider,
      Provider<LogicaAnalyticsPrefService> logicaAnalyticsPrefServiceProvider) {
    return new LogicaAnalyticsApiService_Factory(configProvider, schedulerProvider, okHttpClientProvider, serviceStatusRepositoryProvider, logicaAnalyticsPrefServiceProvider);
  }

  public static LogicaAnalyticsApiService newInstance(LogicaAnalyticsApiConfig config,
      SchedulerProvider schedulerProvider, OkHttpClient okHttpClient,
      ServiceStatusRepository serviceStatusRepository,
      LogicaAnalyticsPrefService logicaAnalyticsPrefService) {
    return new LogicaAnalyticsApiService(config, schedulerProvider, okHttpClient, serviceStatusRepository, logicaAnalyticsPrefService);
  }
}
