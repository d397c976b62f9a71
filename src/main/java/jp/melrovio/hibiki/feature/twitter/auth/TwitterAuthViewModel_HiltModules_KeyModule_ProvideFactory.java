/*
 * Exposes the class-name string from TwitterAuthViewModel's KeyModule as a Dagger Factory. create
 * returns one shared instance, and get delegates to provide, which checks the string for null.
 */
package jp.melrovio.hibiki.feature.twitter.auth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TwitterAuthViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static TwitterAuthViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null; that method returns a
    // constant string.
    return Preconditions.checkNotNullFromProvides(TwitterAuthViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final TwitterAuthViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TwitterAuthViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
