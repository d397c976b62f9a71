/*
 * Builds the information detail view model for dependency injection from three providers: a
 * SavedStateHandle, a CatalogRepository and a SchedulerProvider. get asks each provider for a
 * value on every call and passes the three values in that order to newInstance, so each call
 * yields a new view model. create only wraps the providers, while newInstance builds directly from
 * values the caller already has.
 */
package jp.melrovio.hibiki.feature.informationdetail;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melrovio.hibiki.data.repository.CatalogRepository;
import jp.melrovio.lib.scheduler.SchedulerProvider;

public final class InformationDetailViewModel_Factory implements Factory<InformationDetailViewModel> {
  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<CatalogRepository> catalogRepositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public InformationDetailViewModel_Factory(Provider<SavedStateHandle> handleProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.handleProvider = handleProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public InformationDetailViewModel get() {
    // The providers are queried in constructor order; whether they return shared or fresh objects
    // depends on how each one was bound.
    return newInstance(handleProvider.get(), catalogRepositoryProvider.get(), schedulerProvider.get());
  }

  public static InformationDetailViewModel_Factory create(Provider<SavedStateHandle> handleProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new InformationDetailViewModel_Factory(handleProvider, catalogRepositoryProvider, schedulerProvider);
  }

  public static InformationDetailViewModel newInstance(SavedStateHandle handle,
      CatalogRepository catalogRepository, SchedulerProvider schedulerProvider) {
    return new InformationDetailViewModel(handle, catalogRepository, schedulerProvider);
  }
}
