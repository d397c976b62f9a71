/*
 * Registers HomeViewModel with Dagger. BindsModule places it in a string-keyed ViewModel map under
 * its class name, and KeyModule adds the identical name to a set of keys.
 */
package jp.melrovio.hibiki.feature.home;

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
public final class HomeViewModel_HiltModules {
  private HomeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Keep this key equal to the literal in KeyModule.provide so that a key read from the set
     * finds this map entry.
     */
    @Binds
    @IntoMap
    @StringKey("jp.melrovio.hibiki.feature.home.HomeViewModel")
    public abstract ViewModel binds(HomeViewModel vm);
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
      String key_HomeViewModel = "jp.melrovio.hibiki.feature.home.HomeViewModel";
      return key_HomeViewModel;
    }
  }
}
