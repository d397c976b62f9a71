/*
 * Gives Dagger the LogicaAnalyticsApiConfig from the ConfigModule object and throws if the
 * provider returns null.
 */
package jp.melrovio.hibiki.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import jp.melrovio.hibiki.data.source.analytics.logica.config.LogicaAnalyticsApiConfig;

/**
 * A {@link Factory} for {@link LogicaAnalyticsApiConfig} instances.
 */
@SuppressWarnings({
  "deprecation",
  "cast"
})
public final class ConfigModule_ProvideLogicaAnalyticsApiConfigFactory implements Factory<LogicaAnalyticsApiConfig> {
  // Calls the provider again on each use; any caching comes from the component's Singleton scope,
  // not from this factory.
  @Override
  public LogicaAnalyticsApiConfig get() {
    return provideLogicaAnalyticsApiConfig();
  }

  // Returns the same factory every time, since it has no fields.
  public static ConfigModule_ProvideLogicaAnalyticsApiConfigFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LogicaAnalyticsApiConfig provideLogicaAnalyticsApiConfig() {
    return Preconditions.checkNotNullFromProvides(ConfigModule.INSTANCE.provideLogicaAnalyticsApiConfig());
  }

  // Built once, when create first touches the holder class.
  private static final class InstanceHolder {
    private static final ConfigModule_ProvideLogicaAnalyticsApiConfigFactory INSTANCE = new ConfigModule_ProvideLogicaAnalyticsApiConfigFactory();
  }
}
