/*
 * Builds TwitterAuthViewModel objects for Dagger from three Providers: a SavedStateHandle, a
 * TwitterRepository and a SchedulerProvider. The constructor and create only store the Providers
 * and call none of them. Each get pulls one value from each Provider, in that order, and passes
 * them to newInstance, which calls the view model's constructor. A caller that already has the
 * three values can call newInstance directly and skip the Providers.
 */
package jp.melrovio.hibiki.feature.twitter.auth;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melrovio.hibiki.data.repository.TwitterRepository;
import jp.melrovio.lib.scheduler.SchedulerProvider;

public final class TwitterAuthViewModel_Factory implements Factory<TwitterAuthViewModel> {
  /**
   * These fields are read only inside get, so each dependency is resolved when a view model is
   * built, not when the factory is made.
   */
  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<TwitterRepository> twitterRepositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public TwitterAuthViewModel_Factory(Provider<SavedStateHandle> handleProvider,
      Provider<TwitterRepository> twitterRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.handleProvider = handleProvider;
    this.twitterRepositoryProvider = twitterRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public TwitterAuthViewModel get() {
    // Calls each Provider once per get, so a Provider that returns new objects gives each view
    // model its own copy.
    return newInstance(handleProvider.get(), twitterRepositoryProvider.get(), schedulerProvider.get());
  }

  public static TwitterAuthViewModel_Factory create(Provider<SavedStateHandle> handleProvider,
      Provider<TwitterRepository> twitterRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new TwitterAuthViewModel_Factory(handleProvider, twitterRepositoryProvider, schedulerProvider);
  }

  public static TwitterAuthViewModel newInstance(SavedStateHandle handle,
      TwitterRepository twitterRepository, SchedulerProvider schedulerProvider) {
    return new TwitterAuthViewModel(handle, twitterRepository, schedulerProvider);
  }
}
