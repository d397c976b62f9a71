/*
 * Builds the information list view model for dependency injection from three providers: a
 * SavedStateHandle, a CatalogRepository and a SchedulerProvider. get asks each provider for a
 * value on every call and passes the three values in that order to newInstance, so each call
 * yields a new view model. create only wraps the providers, while newInstance builds directly from
 * values the caller already has.
 */
package jp.melrovio.hibiki.feature.informationlist;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melrovio.hibiki.data.repository.CatalogRepository;
import jp.melrovio.lib.scheduler.SchedulerProvider;

public final class InformationListViewModel_Factory implements Factory<InformationListViewModel> {
  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<CatalogRepository> catalogRepositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public InformationListViewModel_Factory(Provider<SavedStateHandle> handleProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.handleProvider = handleProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public InformationListViewModel get() {
    // The providers are queried in constructor order; whether they return shared or fresh objects
    // depends on how each one was bound.
    return newInstance(handleProvider.get(), catalogRepositoryProvider.get(), schedulerProvider.get());
  }

  public static InformationListViewModel_Factory create(Provider<SavedStateHandle> handleProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new InformationListViewModel_Factory(handleProvider, catalogRepositoryProvider, schedulerProvider);
  }

  public static InformationListViewModel newInstance(SavedStateHandle handle,
      CatalogRepository catalogRepository, SchedulerProvider schedulerProvider) {
    return new InformationListViewModel(handle, catalogRepository, schedulerProvider);
  }
}
