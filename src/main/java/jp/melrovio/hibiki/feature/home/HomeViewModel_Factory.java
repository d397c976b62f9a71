/*
 * Produces HomeViewModel objects for Dagger. The constructor or create stores providers for the
 * saved-state handle, the catalog repository and the scheduler. Each get call resolves those
 * providers and passes the values through newInstance to the HomeViewModel constructor.
 */
package jp.melrovio.hibiki.feature.home;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melrovio.hibiki.data.repository.CatalogRepository;
import jp.melrovio.lib.scheduler.SchedulerProvider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<CatalogRepository> catalogRepositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public HomeViewModel_Factory(Provider<SavedStateHandle> handleProvider,
      Provider<CatalogRepository> catalogRepositoryProvider, Provider<SchedulerProvider> schedulerProvider) {
    this.handleProvider = handleProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public HomeViewModel get() {
    // The factory holds no instance of its own. Every get call produces a separate HomeViewModel,
    // and sharing of dependencies is left to the providers' scopes.
    return newInstance(handleProvider.get(), catalogRepositoryProvider.get(), schedulerProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<SavedStateHandle> handleProvider,
      Provider<CatalogRepository> catalogRepositoryProvider, Provider<SchedulerProvider> schedulerProvider) {
    return new HomeViewModel_Factory(handleProvider, catalogRepositoryProvider, schedulerProvider);
  }

  // Static construction path for callers that already have the handle, repository and scheduler in
  // hand.
  public static HomeViewModel newInstance(SavedStateHandle handle, CatalogRepository catalogRepository,
      SchedulerProvider schedulerProvider) {
    return new HomeViewModel(handle, catalogRepository, schedulerProvider);
  }
}
