/*
 * Derives the Hibiki user-agent string from a base user-agent string and the HibikiConfig by
 * delegating to HibikiModule.provideHibikiUserAgent. Its input types match the outputs of the base
 * user-agent and config factories, and its String output matches the header interceptor factory's
 * user-agent input, so the types line up as Context to base agent and config, then full agent,
 * then interceptor.
 */
package jp.melrovio.hibiki.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.melrovio.hibiki.model.HibikiConfig;

/**
 * A {@link Factory} for {@link String} instances.
 */
@SuppressWarnings({
  "deprecation",
  "cast"
})
public final class HibikiModule_ProvideHibikiUserAgentFactory implements Factory<String> {
  private final Provider<String> baseUserAgentProvider;

  private final Provider<HibikiConfig> configProvider;

  public HibikiModule_ProvideHibikiUserAgentFactory(Provider<String> baseUserAgentProvider,
      Provider<HibikiConfig> configProvider) {
    this.baseUserAgentProvider = baseUserAgentProvider;
    this.configProvider = configProvider;
  }

  @Override
  public String get() {
    // Both providers are resolved on every call, so each get recomputes the string from current
    // inputs.
    return provideHibikiUserAgent(baseUserAgentProvider.get(), configProvider.get());
  }

  public static HibikiModule_ProvideHibikiUserAgentFactory create(
      Provider<String> baseUserAgentProvider, Provider<HibikiConfig> configProvider) {
    return new HibikiModule_ProvideHibikiUserAgentFactory(baseUserAgentProvider, configProvider);
  }

  public static String provideHibikiUserAgent(String baseUserAgent, HibikiConfig config) {
    // Throws if the module returns null, keeping the null check at the binding boundary.
    return Preconditions.checkNotNullFromProvides(HibikiModule.INSTANCE.provideHibikiUserAgent(baseUserAgent, config));
  }
}
