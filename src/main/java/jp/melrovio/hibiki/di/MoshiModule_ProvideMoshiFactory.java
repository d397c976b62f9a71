/*
 * Exposes the Moshi instance through one shared, stateless factory returned by create. Each get
 * still calls MoshiModule.provideMoshi again.
 */
package jp.melrovio.hibiki.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for {@link Moshi} instances.
 */
@SuppressWarnings({
  "deprecation",
  "cast"
})
public final class MoshiModule_ProvideMoshiFactory implements Factory<Moshi> {
  @Override
  public Moshi get() {
    return provideMoshi();
  }

  public static MoshiModule_ProvideMoshiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Moshi provideMoshi() {
    return Preconditions.checkNotNullFromProvides(MoshiModule.INSTANCE.provideMoshi());
  }

  // Lazy holder: the shared factory is created once, on the first create call, through thread-safe
  // class initialization.
  private static final class InstanceHolder {
    private static final MoshiModule_ProvideMoshiFactory INSTANCE = new MoshiModule_ProvideMoshiFactory();
  }
}
