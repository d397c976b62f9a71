/*
 * Builds LoginViewModel instances for Dagger from five Provider objects, one per constructor
 * dependency, which are stored when the factory is created. get() asks every provider for a value
 * in constructor order and hands the values to newInstance. newInstance calls the LoginViewModel
 * constructor directly. create() is the static entry point that wraps a set of providers in a new
 * factory. The providers are only stored, not queried, until get() runs, so dependencies are
 * resolved on each request rather than up front.
 */
package jp.melrovio.hibiki.feature.login;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melrovio.hibiki.data.repository.CatalogRepository;
import jp.melrovio.hibiki.data.repository.ServiceStatusRepository;
import jp.melrovio.lib.scheduler.SchedulerProvider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<Context> appContextProvider;

  private final Provider<CatalogRepository> catalogRepositoryProvider;

  private final Provider<ServiceStatusRepository> serviceStatusRepositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public LoginViewModel_Factory(Provider<SavedStateHandle> handleProvider,
      Provider<Context> appContextProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<ServiceStatusRepository> serviceStatusRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.handleProvider = handleProvider;
    this.appContextProvider = appContextProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.serviceStatusRepositoryProvider = serviceStatusRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  // Each call builds a new LoginViewModel; whether the dependencies are fresh or shared depends on
  // how each Provider is bound. Values are passed by position, so their order has to match the
  // constructor's parameter order.
  @Override
  public LoginViewModel get() {
    return newInstance(handleProvider.get(), appContextProvider.get(), catalogRepositoryProvider.get(), serviceStatusRepositoryProvider.get(), schedulerProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<SavedStateHandle> handleProvider,
      Provider<Context> appContextProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<ServiceStatusRepository> serviceStatusRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new LoginViewModel_Factory(handleProvider, appContextProvider, catalogRepositoryProvider, serviceStatusRepositoryProvider, schedulerProvider);
  }

  // Used by get(), and also callable with ready-made dependencies so that no providers are needed.
  public static LoginViewModel newInstance(SavedStateHandle handle, Context appContext,
      CatalogRepository catalogRepository, ServiceStatusRepository serviceStatusRepository,
      SchedulerProvider schedulerProvider) {
    return new LoginViewModel(handle, appContext, catalogRepository, serviceStatusRepository, schedulerProvider);
  }
}
