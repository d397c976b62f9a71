/*
 * Builds UserRegisterViewModel instances for the dependency graph. The factory holds one Provider
 * per constructor argument. get() pulls a value from each provider in constructor order and hands
 * them to newInstance, which calls the constructor directly. create() is how the component wires
 * the providers in. newInstance lets a caller that already holds the dependencies build the view
 * model without any providers.
 */
package jp.melrovio.hibiki.feature.userregister;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melrovio.hibiki.data.repository.CatalogRepository;
import jp.melrovio.hibiki.data.repository.ServiceStatusRepository;
import jp.melrovio.lib.scheduler.SchedulerProvider;

public final class UserRegisterViewModel_Factory implements Factory<UserRegisterViewModel> {
  /**
   * Stored only, never resolved here. The handle is fetched when get() runs, not when the factory
   * is built.
   */
  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<Context> appContextProvider;

  private final Provider<CatalogRepository> catalogRepositoryProvider;

  private final Provider<ServiceStatusRepository> serviceStatusRepositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public UserRegisterViewModel_Factory(Provider<SavedStateHandle> handleProvider,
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

  @Override
  public UserRegisterViewModel get() {
    // Every provider is queried on each call, and a new view model is constructed each time.
    // Whether two view models share a repository or scheduler depends on how those providers
    // behave, not on this factory.
    return newInstance(handleProvider.get(), appContextProvider.get(), catalogRepositoryProvider.get(), serviceStatusRepositoryProvider.get(), schedulerProvider.get());
  }

  public static UserRegisterViewModel_Factory create(
      Provider<SavedStateHandle> handleProvider, Provider<Context> appContextProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<ServiceStatusRepository> serviceStatusRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new UserRegisterViewModel_Factory(handleProvider, appContextProvider, catalogRepositoryProvider, serviceStatusRepositoryProvider, schedulerProvider);
  }

  /**
   * Static path that bypasses providers. Argument order must match the UserRegisterViewModel
   * constructor, because values are passed positionally.
   */
  public static UserRegisterViewModel newInstance(SavedStateHandle handle, Context appContext,
      CatalogRepository catalogRepository, ServiceStatusRepository serviceStatusRepository,
      SchedulerProvider schedulerProvider) {
    return new UserRegisterViewModel(handle, appContext, catalogRepository, serviceStatusRepository, schedulerProvider);
  }
}
