/*
 * Builds SplashViewModel instances from three Providers stored as fields. Each get call reads the
 * service status repository, account repository and scheduler Providers once, in that order, and
 * passes the values to newInstance, which calls the constructor. create is a static wrapper around
 * the constructor.
 */
package jp.melrovio.hibiki.feature.splash;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melrovio.hibiki.data.repository.AccountRepository;
import jp.melrovio.hibiki.data.repository.ServiceStatusRepository;
import jp.melrovio.lib.scheduler.SchedulerProvider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<ServiceStatusRepository> serviceStatusRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public SplashViewModel_Factory(
      Provider<ServiceStatusRepository> serviceStatusRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.serviceStatusRepositoryProvider = serviceStatusRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public SplashViewModel get() {
    // Nothing is cached between calls, so each ViewModel is built from whatever the Providers
    // return at that moment.
    return newInstance(serviceStatusRepositoryProvider.get(), accountRepositoryProvider.get(), schedulerProvider.get());
  }

  public static SplashViewModel_Factory create(
      Provider<ServiceStatusRepository> serviceStatusRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new SplashViewModel_Factory(serviceStatusRepositoryProvider, accountRepositoryProvider, schedulerProvider);
  }

  /**
   * Static, so code that already holds the three dependencies can build the ViewModel without
   * Providers. The parameter order matches the constructor.
   */
  public static SplashViewModel newInstance(ServiceStatusRepository serviceStatusRepository,
      AccountRepository accountRepository, SchedulerProvider schedulerProvider) {
    return new SplashViewModel(serviceStatusRepository, accountRepository, schedulerProvider);
  }
}
