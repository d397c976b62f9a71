/*
 * Supplies the BackstagePlayerViewModel key string as a Factory. The factory holds no state, so
 * create() returns one shared instance that InstanceHolder builds lazily. provide() delegates to
 * KeyModule.provide(), and checkNotNullFromProvides fails on a null result.
 */
package jp.melrovio.hibiki.feature.videoplayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BackstagePlayerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BackstagePlayerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(BackstagePlayerViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final BackstagePlayerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BackstagePlayerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
