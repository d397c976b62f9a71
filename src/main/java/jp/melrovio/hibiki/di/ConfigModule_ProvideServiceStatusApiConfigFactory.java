/*
 * Gives Dagger the ServiceStatusApiConfig built by the ConfigModule object; the factory itself is
 * stateless and shared.
 */
package jp.melrovio.hibiki.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import jp.melrovio.hibiki.data.source.servicestatus.config.ServiceStatusApiConfig;

/**
 * A {@link Factory} for {@link ServiceStatusApiConfig} instances.
 */
@SuppressWarnings({
  "deprecation",
  "cast"
})
public final class ConfigModule_ProvideServiceStatusApiConfigFactory implements Factory<ServiceStatusApiConfig> {
  @Override
  public ServiceStatusApiConfig get() {
    return provideServiceStatusApiConfig();
  }

  public static ConfigModule_ProvideServiceStatusApiConfigFactory create() {
    return InstanceHolder.INSTANCE;
  }

  // Static, so generated component code can call the provider directly without a factory; a null
  // result throws instead of being injected.
  public static ServiceStatusApiConfig provideServiceStatusApiConfig() {
    return Preconditions.checkNotNullFromProvides(ConfigModule.INSTANCE.provideServiceStatusApiConfig());
  }

  private static final class InstanceHolder {
    /**
     * Created lazily on the first call to create.
     */
    private static final ConfigModule_ProvideServiceStatusApiConfigFactory INSTANCE = new ConfigModule_ProvideServiceStatusApiConfigFactory();
  }
}
