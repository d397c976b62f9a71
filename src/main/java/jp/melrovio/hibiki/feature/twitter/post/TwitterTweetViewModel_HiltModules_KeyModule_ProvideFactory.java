/*
 * Exposes the class-name string from TwitterTweetViewModel's KeyModule as a Dagger Factory. create
 * returns one shared instance, and get delegates to provide, which checks the string for null.
 */
package jp.melrovio.hibiki.feature.twitter.post;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TwitterTweetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static TwitterTweetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null; that method returns a
    // constant string.
    return Preconditions.checkNotNullFromProvides(TwitterTweetViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * Created once, when create first touches this holder, and JVM class initialization makes that
     * setup thread-safe.
     */
    private static final TwitterTweetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TwitterTweetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
