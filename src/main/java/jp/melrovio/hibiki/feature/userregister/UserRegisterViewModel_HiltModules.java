/*
 * Registers UserRegisterViewModel with the injection framework under its fully qualified class
 * name. BindsModule puts the instance into a string-keyed map of ViewModel bindings. KeyModule
 * adds the same string to a set of keys. Because both strings are identical, a key taken from the
 * set selects this entry in the map.
 */
package jp.melrovio.hibiki.feature.userregister;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class UserRegisterViewModel_HiltModules {
  private UserRegisterViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.melrovio.hibiki.feature.userregister.UserRegisterViewModel")
    public abstract ViewModel binds(UserRegisterViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "jp.melrovio.hibiki.feature.userregister.UserRegisterViewModel";
    }
  }
}
