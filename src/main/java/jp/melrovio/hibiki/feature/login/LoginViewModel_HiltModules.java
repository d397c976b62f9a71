/*
 * Registers LoginViewModel with Dagger through two modules. BindsModule puts it into a map of
 * ViewModel keyed by its fully qualified class name. KeyModule adds that identical name to a set
 * of strings, so the set entry and the map key are the same value.
 */
package jp.melrovio.hibiki.feature.login;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LoginViewModel_HiltModules {
  private LoginViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.melrovio.hibiki.feature.login.LoginViewModel")
    public abstract ViewModel binds(LoginViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "jp.melrovio.hibiki.feature.login.LoginViewModel";
    }
  }
}
