/*
 * Exposes KeyModule.provide as a Dagger factory so the AdfurikunViewModel class-name key can be
 * supplied to the String set. Because the factory has no fields, one shared instance serves every
 * create call.
 */
package jp.melrovio.hibiki.feature.adfurikun;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for {@link String} instances.
 */
@SuppressWarnings({
  "deprecation",
  "cast"
})
public final class AdfurikunViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AdfurikunViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A null key would throw here before it reaches the set.
    return Preconditions.checkNotNullFromProvides(AdfurikunViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final AdfurikunViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdfurikunViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
