/*
 * Builds ProgramContentViewModel from four Providers: a SavedStateHandle, a CatalogRepository, a
 * UserStatsRepository and a SchedulerProvider. get asks each Provider for a value and hands the
 * four to newInstance, which calls the constructor. create wraps the Providers in a new factory.
 * newInstance can also be called with ready values, skipping the Providers.
 */
package jp.melrovio.hibiki.feature.programcontent;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import jp.melrovio.hibiki.data.repository.CatalogRepository;
import jp.melrovio.hibiki.data.repository.UserStatsRepository;
import jp.melrovio.lib.scheduler.SchedulerProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProgramContentViewModel_Factory implements Factory<ProgramContentViewModel> {
  // The four Providers are kept, not their values, so every get resolves the dependencies again
  // and returns a new view model.
  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<CatalogRepository> catalogRepositoryProvider;

  private final Provider<UserStatsRepository> userStatsRepositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public ProgramContentViewModel_Factory(Provider<SavedStateHandle> handleProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<UserStatsRepository> userStatsRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.handleProvider = handleProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.userStatsRepositoryProvider = userStatsRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ProgramContentViewModel get() {
    // The arguments follow the constructor's parameter order, so a change to that constructor
    // needs the same change here and in newInstance.
    return newInstance(handleProvider.get(), catalogRepositoryProvider.get(), userStatsRepositoryProvider.get(), schedulerProvider.get());
  }

  public static ProgramContentViewModel_Factory create(Provider<SavedStateHandle> handleProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<UserStatsRepository> userStatsRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new ProgramContentViewModel_Factory(handleProvider, catalogRepositoryProvider, userStatsRepositoryProvider, schedulerProvider);
  }

  // Calls the constructor directly, with no provider lookup or caching.
  public static ProgramContentViewModel newInstance(SavedStateHandle handle,
      CatalogRepository catalogRepository, UserStatsRepository userStatsRepository,
      SchedulerProvider schedulerProvider) {
    return new ProgramContentViewModel(handle, catalogRepository, userStatsRepository, schedulerProvider);
  }
}
