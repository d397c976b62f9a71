/*
 * Exposes KeyModule.provide to Dagger as a Factory of String. Both get and the static provide
 * return the catalog key after checkNotNullFromProvides rejects a null result.
 */
package jp.melrovio.hibiki.feature.catalog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CatalogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CatalogViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CatalogViewModel_HiltModules.KeyModule.provide());
  }

  // The holder class delays building the one shared instance until create first touches it, and
  // JVM class initialization makes sure it is built only once.
  private static final class InstanceHolder {
    private static final CatalogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CatalogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
