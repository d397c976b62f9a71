/*
 * Supplies the UserRegisterViewModel key string as a Factory. The factory holds no state, so
 * create() returns one shared instance that InstanceHolder builds when first touched. provide()
 * delegates to KeyModule.provide(), and checkNotNullFromProvides fails if that call returns null.
 */
package jp.melrovio.hibiki.feature.userregister;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserRegisterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static UserRegisterViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(UserRegisterViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final UserRegisterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserRegisterViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
