/*
 * Registers MainViewModel with Dagger. BindsModule places it in a ViewModel map keyed by its fully
 * qualified class name, and KeyModule adds that identical string to a set of names, so each set
 * entry matches a map key.
 */
package jp.melrovio.hibiki.feature.main;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.melrovio.hibiki.feature.main.MainViewModel")
    public abstract ViewModel binds(MainViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "jp.melrovio.hibiki.feature.main.MainViewModel";
    }
  }
}
