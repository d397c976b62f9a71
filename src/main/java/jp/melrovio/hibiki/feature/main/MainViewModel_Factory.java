/*
 * Builds MainViewModel instances from one stored SavedStateHandle provider. get() reads the
 * provider on each call and passes the value to newInstance, which calls the constructor directly,
 * so every call yields a new view model. create() wraps a provider in a new factory.
 */
package jp.melrovio.hibiki.feature.main;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<SavedStateHandle> handleProvider;

  public MainViewModel_Factory(Provider<SavedStateHandle> handleProvider) {
    this.handleProvider = handleProvider;
  }

  @Override
  public MainViewModel get() {
    return newInstance(handleProvider.get());
  }

  public static MainViewModel_Factory create(Provider<SavedStateHandle> handleProvider) {
    return new MainViewModel_Factory(handleProvider);
  }

  public static MainViewModel newInstance(SavedStateHandle handle) {
    return new MainViewModel(handle);
  }
}
