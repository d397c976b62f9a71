/*
 * Supplies the base user-agent string. Each get call asks the Context provider for the application
 * Context and passes it to HibikiModule.provideBaseUserAgent. The factory keeps no result, so
 * repeat calls recompute the string unless the provider graph scopes it.
 */
package jp.melrovio.hibiki.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link String} instances.
 */
@SuppressWarnings({
  "deprecation",
  "cast"
})
public final class HibikiModule_ProvideBaseUserAgentFactory implements Factory<String> {
  private final Provider<Context> appContextProvider;

  public HibikiModule_ProvideBaseUserAgentFactory(
      Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public String get() {
    return provideBaseUserAgent(appContextProvider.get());
  }

  public static HibikiModule_ProvideBaseUserAgentFactory create(
      Provider<Context> appContextProvider) {
    return new HibikiModule_ProvideBaseUserAgentFactory(appContextProvider);
  }

  public static String provideBaseUserAgent(Context appContext) {
    // checkNotNullFromProvides throws if the module method returns null, so no dependent ever
    // receives a null base user agent.
    return Preconditions.checkNotNullFromProvides(HibikiModule.INSTANCE.provideBaseUserAgent(appContext));
  }
}
