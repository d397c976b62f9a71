/*
 * Builds MainPlayerViewModel instances from a SavedStateHandle, an application Context and a
 * SchedulerProvider. get() resolves the three providers in constructor order each time and passes
 * the values to newInstance. create() wires the providers in for the component, and newInstance
 * constructs the view model directly when the values are already held.
 */
package jp.melrovio.hibiki.feature.videoplayer;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melrovio.lib.scheduler.SchedulerProvider;

public final class MainPlayerViewModel_Factory implements Factory<MainPlayerViewModel> {
  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<Context> appContextProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public MainPlayerViewModel_Factory(Provider<SavedStateHandle> handleProvider,
      Provider<Context> appContextProvider, Provider<SchedulerProvider> schedulerProvider) {
    this.handleProvider = handleProvider;
    this.appContextProvider = appContextProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public MainPlayerViewModel get() {
    // A fresh view model is built on every call. Sharing of the handle or scheduler depends only
    // on the providers themselves.
    return newInstance(handleProvider.get(), appContextProvider.get(), schedulerProvider.get());
  }

  public static MainPlayerViewModel_Factory create(Provider<SavedStateHandle> handleProvider,
      Provider<Context> appContextProvider, Provider<SchedulerProvider> schedulerProvider) {
    return new MainPlayerViewModel_Factory(handleProvider, appContextProvider, schedulerProvider);
  }

  /**
   * Arguments are passed by position and must follow the MainPlayerViewModel constructor order.
   */
  public static MainPlayerViewModel newInstance(SavedStateHandle handle, Context appContext,
      SchedulerProvider schedulerProvider) {
    return new MainPlayerViewModel(handle, appContext, schedulerProvider);
  }
}
