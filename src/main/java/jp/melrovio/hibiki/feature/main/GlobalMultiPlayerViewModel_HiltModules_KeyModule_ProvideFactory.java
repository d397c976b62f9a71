/*
 * Exposes KeyModule's class-name string as a Factory<String> backed by one shared factory
 * instance. provide() throws if the module method returns null.
 */
package jp.melrovio.hibiki.feature.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GlobalMultiPlayerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static GlobalMultiPlayerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(GlobalMultiPlayerViewModel_HiltModules.KeyModule.provide());
  }

  // The JVM initialises this holder class once, on the first create() call, so every caller gets
  // the same instance without explicit locking.
  private static final class InstanceHolder {
    private static final GlobalMultiPlayerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GlobalMultiPlayerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
