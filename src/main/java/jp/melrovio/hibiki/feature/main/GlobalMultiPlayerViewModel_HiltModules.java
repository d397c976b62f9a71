/*
 * Registers GlobalMultiPlayerViewModel with Dagger. BindsModule binds it into a ViewModel map
 * under its fully qualified class name, and KeyModule adds that same name to a string set, so both
 * entries use one identical key.
 */
package jp.melrovio.hibiki.feature.main;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class GlobalMultiPlayerViewModel_HiltModules {
  private GlobalMultiPlayerViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.melrovio.hibiki.feature.main.GlobalMultiPlayerViewModel")
    public abstract ViewModel binds(GlobalMultiPlayerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "jp.melrovio.hibiki.feature.main.GlobalMultiPlayerViewModel";
    }
  }
}
