/*
 * Builds the OkHttpClient by pulling the debug flag and the three interceptors from their
 * providers and passing them to the DataModule provider. Unlike the interceptor factories, it
 * holds state (the four providers), so create makes a new factory each time.
 */
package jp.melrovio.hibiki.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * A {@link Factory} for {@link OkHttpClient} instances.
 */
@SuppressWarnings({
  "deprecation",
  "cast"
})
public final class DataModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
  // Yields a boxed Boolean that is unboxed when passed to provideHttpClient, so a null from it
  // would throw.
  private final Provider<Boolean> debuggableProvider;

  private final Provider<Interceptor> loggingInterceptorProvider;

  private final Provider<Interceptor> stethoInterceptorProvider;

  private final Provider<Interceptor> curlInterceptorProvider;

  public DataModule_ProvideHttpClientFactory(Provider<Boolean> debuggableProvider,
      Provider<Interceptor> loggingInterceptorProvider,
      Provider<Interceptor> stethoInterceptorProvider,
      Provider<Interceptor> curlInterceptorProvider) {
    this.debuggableProvider = debuggableProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.stethoInterceptorProvider = stethoInterceptorProvider;
    this.curlInterceptorProvider = curlInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // All four providers are read on every call, before DataModule checks the debug flag, so the
    // interceptors are obtained even for a build that is not debuggable.
    return provideHttpClient(debuggableProvider.get(), loggingInterceptorProvider.get(), stethoInterceptorProvider.get(), curlInterceptorProvider.get());
  }

  public static DataModule_ProvideHttpClientFactory create(Provider<Boolean> debuggableProvider,
      Provider<Interceptor> loggingInterceptorProvider,
      Provider<Interceptor> stethoInterceptorProvider,
      Provider<Interceptor> curlInterceptorProvider) {
    return new DataModule_ProvideHttpClientFactory(debuggableProvider, loggingInterceptorProvider, stethoInterceptorProvider, curlInterceptorProvider);
  }

  // Static entry point taking plain values; the null check throws if the built client is null.
  public static OkHttpClient provideHttpClient(boolean debuggable, Interceptor loggingInterceptor,
      Interceptor stethoInterceptor, Interceptor curlInterceptor) {
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideHttpClient(debuggable, loggingInterceptor, stethoInterceptor, curlInterceptor));
  }
}
