/*
 * Creates FavoriteViewModel objects on demand for Dagger. It keeps providers for the saved-state
 * handle, the catalog repository and the scheduler. get resolves all three once per call and
 * forwards them to newInstance, which invokes the FavoriteViewModel constructor in that same
 * argument order.
 */
package jp.melrovio.hibiki.feature.favorite;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melrovio.hibiki.data.repository.CatalogRepository;
import jp.melrovio.lib.scheduler.SchedulerProvider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FavoriteViewModel_Factory implements Factory<FavoriteViewModel> {
  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<CatalogRepository> catalogRepositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public FavoriteViewModel_Factory(Provider<SavedStateHandle> handleProvider,
      Provider<CatalogRepository> catalogRepositoryProvider, Provider<SchedulerProvider> schedulerProvider) {
    this.handleProvider = handleProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public FavoriteViewModel get() {
    // No instance is cached, so each get yields a new view model built from whatever the providers
    // return at that moment.
    return newInstance(handleProvider.get(), catalogRepositoryProvider.get(), schedulerProvider.get());
  }

  public static FavoriteViewModel_Factory create(Provider<SavedStateHandle> handleProvider,
      Provider<CatalogRepository> catalogRepositoryProvider, Provider<SchedulerProvider> schedulerProvider) {
    return new FavoriteViewModel_Factory(handleProvider, catalogRepositoryProvider, schedulerProvider);
  }

  // newInstance is static and skips the providers, for callers that already hold all three
  // dependencies.
  public static FavoriteViewModel newInstance(SavedStateHandle handle, CatalogRepository catalogRepository,
      SchedulerProvider schedulerProvider) {
    return new FavoriteViewModel(handle, catalogRepository, schedulerProvider);
  }
}
