/*
 * Supplies the unqualified Interceptor, the BASIC-level logger, from the DataModule object through
 * one lazily created shared factory.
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
public final class DataModule_ProvideLoggingInterceptorFactory implements Factory<Interceptor> {
  @Override
  public Interceptor get() {
    return provideLoggingInterceptor();
  }

  public static DataModule_ProvideLoggingInterceptorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Interceptor provideLoggingInterceptor() {
    // Nothing is cached here: each call runs the provider again, so single-instance behaviour
    // comes from the component's Singleton scoping.
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideLoggingInterceptor());
  }

  private static final class InstanceHolder {
    private static final DataModule_ProvideLoggingInterceptorFactory INSTANCE = new DataModule_ProvideLoggingInterceptorFactory();
  }
}
