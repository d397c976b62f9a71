/*
 * Supplies the SchedulerProvider with no inputs by calling
 * SchedulerModule.provideSchedulerProvider. The factory holds no state, so create hands out one
 * shared instance.
 */
package jp.melrovio.hibiki.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.melrovio.lib.scheduler.SchedulerProvider;

/**
 * A {@link Factory} for {@link SchedulerProvider} instances.
 */
@SuppressWarnings({
  "deprecation",
  "cast"
})
public final class SchedulerModule_ProvideSchedulerProviderFactory implements Factory<SchedulerProvider> {
  @Override
  public SchedulerProvider get() {
    return provideSchedulerProvider();
  }

  public static SchedulerModule_ProvideSchedulerProviderFactory create() {
    // Returns the holder's instance rather than allocating, since a factory without fields needs
    // only one.
    return InstanceHolder.INSTANCE;
  }

  public static SchedulerProvider provideSchedulerProvider() {
    return Preconditions.checkNotNullFromProvides(SchedulerModule.INSTANCE.provideSchedulerProvider());
  }

  // Initialized only when create first touches it; JVM class initialization makes that creation
  // happen once across threads.
  private static final class InstanceHolder {
    private static final SchedulerModule_ProvideSchedulerProviderFactory INSTANCE = new SchedulerModule_ProvideSchedulerProviderFactory();
  }
}
