/*
 * Builds SettingsViewModel instances from five Providers held as fields. The constructor and
 * create only store them. Each get call reads every Provider once, in the order config, context,
 * catalog repository, service status repository, scheduler, and hands the results to newInstance,
 * which calls the ViewModel constructor.
 */
package jp.melrovio.hibiki.feature.settings;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melrovio.hibiki.data.repository.CatalogRepository;
import jp.melrovio.hibiki.data.repository.ServiceStatusRepository;
import jp.melrovio.hibiki.model.HibikiConfig;
import jp.melrovio.lib.scheduler.SchedulerProvider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<HibikiConfig> hibikiConfigProvider;

  private final Provider<Context> appContextProvider;

  private final Provider<CatalogRepository> catalogRepositoryProvider;

  private final Provider<ServiceStatusRepository> serviceStatusRepositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public SettingsViewModel_Factory(Provider<HibikiConfig> hibikiConfigProvider,
      Provider<Context> appContextProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<ServiceStatusRepository> serviceStatusRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.hibikiConfigProvider = hibikiConfigProvider;
    this.appContextProvider = appContextProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.serviceStatusRepositoryProvider = serviceStatusRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Values are fetched per call and not cached, so two get calls produce two ViewModels, each
    // built from whatever the Providers return at that time.
    return newInstance(hibikiConfigProvider.get(), appContextProvider.get(), catalogRepositoryProvider.get(), serviceStatusRepositoryProvider.get(), schedulerProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor. It does not check the Providers, so a null
   * Provider fails only later, when get runs.
   */
  public static SettingsViewModel_Factory create(Provider<HibikiConfig> hibikiConfigProvider,
      Provider<Context> appContextProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<ServiceStatusRepository> serviceStatusRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new SettingsViewModel_Factory(hibikiConfigProvider, appContextProvider, catalogRepositoryProvider, serviceStatusRepositoryProvider, schedulerProvider);
  }

  /**
   * Argument order must match the SettingsViewModel constructor. The two repositories have
   * different types, so swapping them would not compile.
   */
  public static SettingsViewModel newInstance(HibikiConfig hibikiConfig, Context appContext,
      CatalogRepository catalogRepository, ServiceStatusRepository serviceStatusRepository,
      SchedulerProvider schedulerProvider) {
    return new SettingsViewModel(hibikiConfig, appContext, catalogRepository, serviceStatusRepository, schedulerProvider);
  }
}
