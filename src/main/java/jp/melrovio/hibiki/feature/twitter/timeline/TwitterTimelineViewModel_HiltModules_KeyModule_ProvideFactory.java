/*
 * Exposes KeyModule's key string as a Factory<String> and checks on each call that the module
 * returned a non-null value.
 */
package jp.melrovio.hibiki.feature.twitter.timeline;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TwitterTimelineViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  // Returns one shared instance. The holder class is initialized on first use, and the JVM runs
  // that initialization only once, even across threads.
  public static TwitterTimelineViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if provide returns null. The module returns a constant, so
    // the check passes.
    return Preconditions.checkNotNullFromProvides(TwitterTimelineViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final TwitterTimelineViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TwitterTimelineViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
