/*
 * Supplies the list view model's key string to Dagger by calling KeyModule.provide and passing the
 * result through a non-null check. create hands out one shared instance that is held in a nested
 * class.
 */
package jp.melrovio.hibiki.feature.informationlist;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} providing the view model's map key.
 */
public final class InformationListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static InformationListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module returns null, so callers never receive null.
    return Preconditions.checkNotNullFromProvides(InformationListViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM creates INSTANCE when this holder is first used, on the first create call.
   */
  private static final class InstanceHolder {
    private static final InformationListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InformationListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
