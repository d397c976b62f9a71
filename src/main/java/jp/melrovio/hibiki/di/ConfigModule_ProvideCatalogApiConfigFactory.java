/*
 * Gives Dagger the CatalogApiConfig by calling the provider on the ConfigModule object. The
 * factory holds no state, so one shared instance serves every caller.
 */
package jp.melrovio.hibiki.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import jp.melrovio.hibiki.data.source.catalog.config.CatalogApiConfig;

/**
 * A {@link Factory} for {@link CatalogApiConfig} instances.
 */
@SuppressWarnings({
  "deprecation",
  "cast"
})
public final class ConfigModule_ProvideCatalogApiConfigFactory implements Factory<CatalogApiConfig> {
  @Override
  public CatalogApiConfig get() {
    return provideCatalogApiConfig();
  }

  public static ConfigModule_ProvideCatalogApiConfigFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CatalogApiConfig provideCatalogApiConfig() {
    return Preconditions.checkNotNullFromProvides(ConfigModule.INSTANCE.provideCatalogApiConfig());
  }

  // Holder class: the shared factory is created the first time create is called, and class
  // initialisation runs that only once, even with concurrent callers.
  private static final class InstanceHolder {
    private static final ConfigModule_ProvideCatalogApiConfigFactory INSTANCE = new ConfigModule_ProvideCatalogApiConfigFactory();
  }
}
