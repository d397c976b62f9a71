/*
 * Creates ProgramDetailViewModel instances for Dagger from three providers: a SavedStateHandle, a
 * CatalogRepository and a SchedulerProvider. get() draws one value from each provider and forwards
 * them to newInstance, which calls the constructor with them in that same order.
 */
package jp.melrovio.hibiki.feature.programdetail;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melrovio.hibiki.data.repository.CatalogRepository;
import jp.melrovio.lib.scheduler.SchedulerProvider;

public final class ProgramDetailViewModel_Factory implements Factory<ProgramDetailViewModel> {
  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<CatalogRepository> catalogRepositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public ProgramDetailViewModel_Factory(Provider<SavedStateHandle> handleProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.handleProvider = handleProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ProgramDetailViewModel get() {
    // Each call reads all three providers afresh and constructs a new view model; this factory
    // caches nothing.
    return newInstance(handleProvider.get(), catalogRepositoryProvider.get(), schedulerProvider.get());
  }

  /**
   * Takes the same arguments as the constructor; their order must stay in step with newInstance
   * and the view model constructor.
   */
  public static ProgramDetailViewModel_Factory create(
      Provider<SavedStateHandle> handleProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new ProgramDetailViewModel_Factory(handleProvider, catalogRepositoryProvider, schedulerProvider);
  }

  public static ProgramDetailViewModel newInstance(SavedStateHandle handle,
      CatalogRepository catalogRepository, SchedulerProvider schedulerProvider) {
    return new ProgramDetailViewModel(handle, catalogRepository, schedulerProvider);
  }
}
