/*
 * Supplies the MultiPlayerViewModel key string through one shared factory instance that defers to
 * KeyModule.provide().
 */
package jp.melrovio.hibiki.feature.programdetail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MultiPlayerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MultiPlayerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws NullPointerException if provide() returns null; it returns a constant, so the check
    // always passes.
    return Preconditions.checkNotNullFromProvides(MultiPlayerViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder delays creating INSTANCE until create() first touches it, and class initialisation
   * runs that creation once.
   */
  private static final class InstanceHolder {
    private static final MultiPlayerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MultiPlayerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
