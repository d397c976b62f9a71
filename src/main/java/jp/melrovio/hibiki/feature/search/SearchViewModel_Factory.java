/*
 * Builds SearchViewModel instances from four Providers held as fields. The constructor and create
 * only store those Providers. Each get call asks every Provider for a value, in the order handle,
 * context, repository, scheduler, and passes the results to newInstance, which calls the ViewModel
 * constructor.
 */
package jp.melrovio.hibiki.feature.search;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melrovio.hibiki.data.repository.CatalogRepository;
import jp.melrovio.lib.scheduler.SchedulerProvider;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<Context> appContextProvider;

  private final Provider<CatalogRepository> catalogRepositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public SearchViewModel_Factory(Provider<SavedStateHandle> handleProvider,
      Provider<Context> appContextProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.handleProvider = handleProvider;
    this.appContextProvider = appContextProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public SearchViewModel get() {
    // Providers are read on each call rather than at construction, so values are resolved once per
    // ViewModel instead of once per factory.
    return newInstance(handleProvider.get(), appContextProvider.get(), catalogRepositoryProvider.get(), schedulerProvider.get());
  }

  public static SearchViewModel_Factory create(Provider<SavedStateHandle> handleProvider,
      Provider<Context> appContextProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new SearchViewModel_Factory(handleProvider, appContextProvider, catalogRepositoryProvider, schedulerProvider);
  }

  /**
   * Static, so callers that already hold the four dependencies can build a ViewModel without going
   * through any Provider.
   */
  public static SearchViewModel newInstance(SavedStateHandle handle, Context appContext,
      CatalogRepository catalogRepository, SchedulerProvider schedulerProvider) {
    return new SearchViewModel(handle, appContext, catalogRepository, schedulerProvider);
  }
}
