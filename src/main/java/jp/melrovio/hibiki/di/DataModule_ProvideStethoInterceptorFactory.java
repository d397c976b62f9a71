/*
 * Supplies the StethoInterceptor-qualified Interceptor from the DataModule object; the stateless
 * factory is shared through a holder that is created on the first create call.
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
public final class DataModule_ProvideStethoInterceptorFactory implements Factory<Interceptor> {
  @Override
  public Interceptor get() {
    return provideStethoInterceptor();
  }

  public static DataModule_ProvideStethoInterceptorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Interceptor provideStethoInterceptor() {
    // A null from the provider throws here; the result is the network interceptor that the client
    // adds only in a debuggable build.
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideStethoInterceptor());
  }

  private static final class InstanceHolder {
    private static final DataModule_ProvideStethoInterceptorFactory INSTANCE = new DataModule_ProvideStethoInterceptorFactory();
  }
}
