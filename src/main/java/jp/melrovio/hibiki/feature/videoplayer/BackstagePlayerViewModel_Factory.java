/*
 * Builds BackstagePlayerViewModel instances from a SavedStateHandle, an application Context and a
 * SchedulerProvider. get() resolves the three providers in constructor order on every call and
 * passes the values to newInstance. create() wires the providers in for the component, and
 * newInstance constructs the view model directly when the values are already in hand.
 */
package jp.melrovio.hibiki.feature.videoplayer;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melrovio.lib.scheduler.SchedulerProvider;

public final class BackstagePlayerViewModel_Factory implements Factory<BackstagePlayerViewModel> {
  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<Context> appContextProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public BackstagePlayerViewModel_Factory(Provider<SavedStateHandle> handleProvider,
      Provider<Context> appContextProvider, Provider<SchedulerProvider> schedulerProvider) {
    this.handleProvider = handleProvider;
    this.appContextProvider = appContextProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public BackstagePlayerViewModel get() {
    // A new view model is constructed on each call. Any sharing of the handle, Context or
    // scheduler comes from how their providers behave.
    return newInstance(handleProvider.get(), appContextProvider.get(), schedulerProvider.get());
  }

  public static BackstagePlayerViewModel_Factory create(
      Provider<SavedStateHandle> handleProvider, Provider<Context> appContextProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new BackstagePlayerViewModel_Factory(handleProvider, appContextProvider, schedulerProvider);
  }

  /**
   * Arguments are passed positionally, so their order must match the BackstagePlayerViewModel
   * constructor.
   */
  public static BackstagePlayerViewModel newInstance(SavedStateHandle handle, Context appContext,
      SchedulerProvider schedulerProvider) {
    return new BackstagePlayerViewModel(handle, appContext, schedulerProvider);
  }
}
