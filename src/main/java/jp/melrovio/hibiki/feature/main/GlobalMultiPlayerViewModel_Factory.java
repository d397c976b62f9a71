/*
 * Builds GlobalMultiPlayerViewModel instances from two stored providers, one for a
 * SavedStateHandle and one for a Context. get() queries both providers in constructor order and
 * passes the values to newInstance, which calls the constructor directly. create() wraps the
 * providers in a new factory.
 */
package jp.melrovio.hibiki.feature.main;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GlobalMultiPlayerViewModel_Factory implements Factory<GlobalMultiPlayerViewModel> {
  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<Context> appContextProvider;

  public GlobalMultiPlayerViewModel_Factory(Provider<SavedStateHandle> handleProvider,
      Provider<Context> appContextProvider) {
    this.handleProvider = handleProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public GlobalMultiPlayerViewModel get() {
    // Returns a new view model on every call; the providers are not read until this point.
    return newInstance(handleProvider.get(), appContextProvider.get());
  }

  public static GlobalMultiPlayerViewModel_Factory create(Provider<SavedStateHandle> handleProvider,
      Provider<Context> appContextProvider) {
    return new GlobalMultiPlayerViewModel_Factory(handleProvider, appContextProvider);
  }

  public static GlobalMultiPlayerViewModel newInstance(SavedStateHandle handle, Context appContext) {
    return new GlobalMultiPlayerViewModel(handle, appContext);
  }
}
