/*
 * Registers MultiPlayerViewModel with Dagger in two ways: bound as a ViewModel into a string-keyed
 * map, and named by its fully qualified class name in a string set.
 */
package jp.melrovio.hibiki.feature.programdetail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MultiPlayerViewModel_HiltModules {
  private MultiPlayerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key is the same string that KeyModule.provide() returns, so a name found in the set
     * resolves to this binding.
     */
    @Binds
    @IntoMap
    @StringKey("jp.melrovio.hibiki.feature.programdetail.MultiPlayerViewModel")
    public abstract ViewModel binds(MultiPlayerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "jp.melrovio.hibiki.feature.programdetail.MultiPlayerViewModel";
    }
  }
}
