/*
 * Supplies the ProgramDetailViewModel key string through one shared factory instance that defers
 * to KeyModule.provide().
 */
package jp.melrovio.hibiki.feature.programdetail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProgramDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ProgramDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws NullPointerException on a null result; the constant string never triggers it.
    return Preconditions.checkNotNullFromProvides(ProgramDetailViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * INSTANCE is created once, lazily, when create() first loads this holder class.
   */
  private static final class InstanceHolder {
    private static final ProgramDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProgramDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
