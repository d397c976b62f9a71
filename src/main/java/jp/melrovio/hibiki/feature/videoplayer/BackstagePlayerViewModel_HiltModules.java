/*
 * Registers BackstagePlayerViewModel with the injection framework under its fully qualified class
 * name. BindsModule adds the instance to a string-keyed map of ViewModel bindings. KeyModule adds
 * the identical string to a set of keys, so a key from the set selects this map entry.
 */
package jp.melrovio.hibiki.feature.videoplayer;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class BackstagePlayerViewModel_HiltModules {
  private BackstagePlayerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.melrovio.hibiki.feature.videoplayer.BackstagePlayerViewModel")
    public abstract ViewModel binds(BackstagePlayerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "jp.melrovio.hibiki.feature.videoplayer.BackstagePlayerViewModel";
    }
  }
}
