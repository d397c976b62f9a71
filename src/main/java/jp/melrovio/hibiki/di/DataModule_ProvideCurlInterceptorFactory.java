/*
 * Supplies the curl-logging interceptor from the DataModule object; the factory is stateless, so
 * create returns one shared instance built on first use.
 */
package jp.melrovio.hibiki.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.Interceptor;

/**
 * A {@link Factory} for {@link Interceptor} instances.
 */
@SuppressWarnings({
  "deprecation",
  "cast"
})
public final class DataModule_ProvideCurlInterceptorFactory implements Factory<Interceptor> {
  @Override
  public Interceptor get() {
    return provideCurlInterceptor();
  }

  public static DataModule_ProvideCurlInterceptorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Interceptor provideCurlInterceptor() {
    // A null from the provider throws here instead of reaching the client.
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideCurlInterceptor());
  }

  private static final class InstanceHolder {
    private static final DataModule_ProvideCurlInterceptorFactory INSTANCE = new DataModule_ProvideCurlInterceptorFactory();
  }
}
