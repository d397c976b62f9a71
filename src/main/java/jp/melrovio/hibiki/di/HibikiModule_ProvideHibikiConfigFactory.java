/*
 * Builds the HibikiConfig binding from the application Context. get resolves the Context provider
 * on every call and delegates to HibikiModule.provideHibikiConfig, while create only wraps the
 * provider, so building the graph does no work before the first get.
 */
package jp.melrovio.hibiki.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.melrovio.hibiki.model.HibikiConfig;

/**
 * A {@link Factory} for {@link HibikiConfig} instances.
 */
@SuppressWarnings({
  "deprecation",
  "cast"
})
public final class HibikiModule_ProvideHibikiConfigFactory implements Factory<HibikiConfig> {
  private final Provider<Context> appContextProvider;

  public HibikiModule_ProvideHibikiConfigFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public HibikiConfig get() {
    return provideHibikiConfig(appContextProvider.get());
  }

  public static HibikiModule_ProvideHibikiConfigFactory create(
      Provider<Context> appContextProvider) {
    return new HibikiModule_ProvideHibikiConfigFactory(appContextProvider);
  }

  public static HibikiConfig provideHibikiConfig(Context appContext) {
    // A null config from the module becomes an exception here rather than flowing into the
    // user-agent and header interceptor factories that take a HibikiConfig.
    return Preconditions.checkNotNullFromProvides(HibikiModule.INSTANCE.provideHibikiConfig(appContext));
  }
}
