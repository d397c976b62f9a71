/*
 * Builds NewsListViewModel instances from three stored providers: a SavedStateHandle, a
 * CatalogRepository and a SchedulerProvider. get() reads every provider on each call and passes
 * the values by position to newInstance, which invokes the constructor directly, so each call
 * yields a new view model. create() wraps a set of providers in a new factory.
 */
package jp.melrovio.hibiki.feature.newslist;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melrovio.hibiki.data.repository.CatalogRepository;
import jp.melrovio.lib.scheduler.SchedulerProvider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NewsListViewModel_Factory implements Factory<NewsListViewModel> {
  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<CatalogRepository> catalogRepositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public NewsListViewModel_Factory(Provider<SavedStateHandle> handleProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.handleProvider = handleProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public NewsListViewModel get() {
    return newInstance(handleProvider.get(), catalogRepositoryProvider.get(), schedulerProvider.get());
  }

  public static NewsListViewModel_Factory create(Provider<SavedStateHandle> handleProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new NewsListViewModel_Factory(handleProvider, catalogRepositoryProvider, schedulerProvider);
  }

  // Takes already-resolved dependencies, so callers can build the view model without providers;
  // the argument order follows the constructor.
  public static NewsListViewModel newInstance(SavedStateHandle handle,
      CatalogRepository catalogRepository, SchedulerProvider schedulerProvider) {
    return new NewsListViewModel(handle, catalogRepository, schedulerProvider);
  }
}
