/*
 * Builds TwitterTweetViewModel objects for Dagger from four Providers: an application Context, a
 * SavedStateHandle, a TwitterRepository and a SchedulerProvider. The constructor and create only
 * keep the Providers. Each get resolves all four, in that order, and passes the values to
 * newInstance, which calls the view model's constructor with the same argument order. Code that
 * already holds the four values can call newInstance directly.
 */
package jp.melrovio.hibiki.feature.twitter.post;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melrovio.hibiki.data.repository.TwitterRepository;
import jp.melrovio.lib.scheduler.SchedulerProvider;

public final class TwitterTweetViewModel_Factory implements Factory<TwitterTweetViewModel> {
  /**
   * This Provider's value is passed on as the appContext argument of the view model's constructor.
   */
  private final Provider<Context> appContextProvider;

  /**
   * All four Provider fields are read only inside get, so nothing is resolved when the factory
   * itself is made.
   */
  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<TwitterRepository> twitterRepositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public TwitterTweetViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> handleProvider,
      Provider<TwitterRepository> twitterRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.appContextProvider = appContextProvider;
    this.handleProvider = handleProvider;
    this.twitterRepositoryProvider = twitterRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public TwitterTweetViewModel get() {
    // Each get calls every Provider once, so a Provider that creates new objects gives each view
    // model its own instance.
    return newInstance(appContextProvider.get(), handleProvider.get(), twitterRepositoryProvider.get(), schedulerProvider.get());
  }

  public static TwitterTweetViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> handleProvider,
      Provider<TwitterRepository> twitterRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new TwitterTweetViewModel_Factory(appContextProvider, handleProvider, twitterRepositoryProvider, schedulerProvider);
  }

  public static TwitterTweetViewModel newInstance(Context appContext, SavedStateHandle handle,
      TwitterRepository twitterRepository, SchedulerProvider schedulerProvider) {
    // The argument order here must match the view model constructor's parameters: context, handle,
    // repository, scheduler.
    return new TwitterTweetViewModel(appContext, handle, twitterRepository, schedulerProvider);
  }
}
