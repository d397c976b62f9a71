/*
 * Registers FavoriteViewModel through two Dagger modules. BindsModule adds it to a map of
 * ViewModel bindings under its fully qualified class name, and KeyModule contributes that same
 * name to a set of strings.
 */
package jp.melrovio.hibiki.feature.favorite;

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
public final class FavoriteViewModel_HiltModules {
  private FavoriteViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The string key here must stay identical to the one KeyModule returns. Otherwise a key found
     * in the set would not select this binding in the map.
     */
    @Binds
    @IntoMap
    @StringKey("jp.melrovio.hibiki.feature.favorite.FavoriteViewModel")
    public abstract ViewModel binds(FavoriteViewModel vm);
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
      String key_FavoriteViewModel = "jp.melrovio.hibiki.feature.favorite.FavoriteViewModel";
      return key_FavoriteViewModel;
    }
  }
}
