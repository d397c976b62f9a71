/*
 * Supplies FavoriteViewModel's key string to Dagger as a stateless factory. get and the static
 * provide both return the module's value after a null check, and create always hands back one
 * shared instance.
 */
package jp.melrovio.hibiki.feature.favorite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} providing the view model's map key.
 */
public final class FavoriteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FavoriteViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(FavoriteViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final FavoriteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FavoriteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
