/*
 * Constructs AdfurikunViewModel from three dependencies: a SavedStateHandle, the
 * AdfurikunRepository and the SchedulerProvider. get resolves each provider in constructor order
 * and passes the results to newInstance, which calls the constructor directly, while create only
 * stores the providers. Unlike the module factories, no null check is applied, because the result
 * comes from a constructor call.
 */
package jp.melrovio.hibiki.feature.adfurikun;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melrovio.hibiki.data.repository.AdfurikunRepository;
import jp.melrovio.lib.scheduler.SchedulerProvider;

/**
 * A {@link Factory} for {@link AdfurikunViewModel} instances.
 */
@SuppressWarnings({
  "deprecation",
  "cast"
})
public final class AdfurikunViewModel_Factory implements Factory<AdfurikunViewModel> {
  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<AdfurikunRepository> adfurikunRepositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public AdfurikunViewModel_Factory(Provider<SavedStateHandle> handleProvider,
      Provider<AdfurikunRepository> adfurikunRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.handleProvider = handleProvider;
    this.adfurikunRepositoryProvider = adfurikunRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public AdfurikunViewModel get() {
    // Every call builds a new ViewModel and draws a value from each provider again.
    return newInstance(handleProvider.get(), adfurikunRepositoryProvider.get(), schedulerProvider.get());
  }

  public static AdfurikunViewModel_Factory create(Provider<SavedStateHandle> handleProvider,
      Provider<AdfurikunRepository> adfurikunRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new AdfurikunViewModel_Factory(handleProvider, adfurikunRepositoryProvider, schedulerProvider);
  }

  // Lets callers that already hold all three dependencies build the ViewModel without going
  // through providers.
  public static AdfurikunViewModel newInstance(SavedStateHandle handle,
      AdfurikunRepository adfurikunRepository, SchedulerProvider schedulerProvider) {
    return new AdfurikunViewModel(handle, adfurikunRepository, schedulerProvider);
  }
}
