/*
 * Builds CatalogViewModel instances for Dagger. The constructor or create stores three providers.
 * Each get call takes one value from every provider and passes them to newInstance, which calls
 * the view model constructor with the handle, the repository and the scheduler, in that order.
 */
package jp.melrovio.hibiki.feature.catalog;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melrovio.hibiki.data.repository.CatalogRepository;
import jp.melrovio.lib.scheduler.SchedulerProvider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CatalogViewModel_Factory implements Factory<CatalogViewModel> {
  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<CatalogRepository> catalogRepositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public CatalogViewModel_Factory(Provider<SavedStateHandle> handleProvider,
      Provider<CatalogRepository> catalogRepositoryProvider, Provider<SchedulerProvider> schedulerProvider) {
    this.handleProvider = handleProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public CatalogViewModel get() {
    // Every call queries all three providers. Whether the handle, repository or scheduler is
    // shared between view models therefore depends on how each provider is scoped, not on this
    // factory.
    return newInstance(handleProvider.get(), catalogRepositoryProvider.get(), schedulerProvider.get());
  }

  public static CatalogViewModel_Factory create(Provider<SavedStateHandle> handleProvider,
      Provider<CatalogRepository> catalogRepositoryProvider, Provider<SchedulerProvider> schedulerProvider) {
    return new CatalogViewModel_Factory(handleProvider, catalogRepositoryProvider, schedulerProvider);
  }

  // newInstance is static, so callers that already hold the three dependencies can build a view
  // model without a factory instance.
  public static CatalogViewModel newInstance(SavedStateHandle handle, CatalogRepository catalogRepository,
      SchedulerProvider schedulerProvider) {
    return new CatalogViewModel(handle, catalogRepository, schedulerProvider);
  }
}
