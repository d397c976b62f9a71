/*
 * Builds a MultiPlayerViewModel for Dagger, passing it the SavedStateHandle taken from the
 * injected provider.
 */
package jp.melrovio.hibiki.feature.programdetail;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MultiPlayerViewModel_Factory implements Factory<MultiPlayerViewModel> {
  private final Provider<SavedStateHandle> handleProvider;

  public MultiPlayerViewModel_Factory(Provider<SavedStateHandle> handleProvider) {
    this.handleProvider = handleProvider;
  }

  @Override
  public MultiPlayerViewModel get() {
    // Asks the provider for a handle on every call and constructs a new view model each time, so
    // nothing is cached here.
    return newInstance(handleProvider.get());
  }

  public static MultiPlayerViewModel_Factory create(Provider<SavedStateHandle> handleProvider) {
    return new MultiPlayerViewModel_Factory(handleProvider);
  }

  /**
   * Static entry point for callers that already hold a handle and need no provider.
   */
  public static MultiPlayerViewModel newInstance(SavedStateHandle handle) {
    return new MultiPlayerViewModel(handle);
  }
}
