/*
 * Produces an OkHttp Interceptor from a HibikiConfig and a user-agent String. Each is pulled from
 * its own provider at get time and handed to HibikiModule.provideHibikiHeaderInterceptor. Because
 * get resolves both providers afresh, each call builds a separate interceptor unless the enclosing
 * graph scopes this binding.
 */
package jp.melrovio.hibiki.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.melrovio.hibiki.model.HibikiConfig;

import okhttp3.Interceptor;

/**
 * A {@link Factory} for {@link Interceptor} instances.
 */
@SuppressWarnings({
  "deprecation",
  "cast"
})
public final class HibikiModule_ProvideHibikiHeaderInterceptorFactory implements Factory<Interceptor> {
  private final Provider<HibikiConfig> hibikiConfigProvider;

  private final Provider<String> hibikiUserAgentProvider;

  public HibikiModule_ProvideHibikiHeaderInterceptorFactory(
      Provider<HibikiConfig> hibikiConfigProvider, Provider<String> hibikiUserAgentProvider) {
    this.hibikiConfigProvider = hibikiConfigProvider;
    this.hibikiUserAgentProvider = hibikiUserAgentProvider;
  }

  @Override
  public Interceptor get() {
    // The config is resolved before the user agent; if either provider throws, no interceptor is
    // built.
    return provideHibikiHeaderInterceptor(hibikiConfigProvider.get(), hibikiUserAgentProvider.get());
  }

  public static HibikiModule_ProvideHibikiHeaderInterceptorFactory create(
      Provider<HibikiConfig> hibikiConfigProvider, Provider<String> hibikiUserAgentProvider) {
    return new HibikiModule_ProvideHibikiHeaderInterceptorFactory(hibikiConfigProvider, hibikiUserAgentProvider);
  }

  public static Interceptor provideHibikiHeaderInterceptor(HibikiConfig hibikiConfig,
      String hibikiUserAgent) {
    // A null interceptor from the module is rejected with an exception instead of reaching the
    // HTTP client setup.
    return Preconditions.checkNotNullFromProvides(HibikiModule.INSTANCE.provideHibikiHeaderInterceptor(hibikiConfig, hibikiUserAgent));
  }
}
