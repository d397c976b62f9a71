/*
 * Declares two Dagger modules keyed by the CatalogViewModel class name. BindsModule puts the view
 * model into a string-keyed map of ViewModel bindings, and KeyModule adds the same string to a set
 * of keys.
 */
package jp.melrovio.hibiki.feature.catalog;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CatalogViewModel_HiltModules {
  private CatalogViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key and the string KeyModule adds to the set are the same literal, so a key taken
     * from that set selects this binding in the map.
     */
    @Binds
    @IntoMap
    @StringKey("jp.melrovio.hibiki.feature.catalog.CatalogViewModel")
    public abstract ViewModel binds(CatalogViewModel vm);
  }

  @dagger.Module
  @SuppressWarnings({
      "unchecked",
      "rawtypes"
  })
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      String key_CatalogViewModel = "jp.melrovio.hibiki.feature.catalog.CatalogViewModel";
      return key_CatalogViewModel;
    }
  }
}
