/*
 * Registers ProgramDetailViewModel with Dagger twice: bound as a ViewModel into a string-keyed
 * map, and named by its fully qualified class name in a string set.
 */
package jp.melrovio.hibiki.feature.programdetail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ProgramDetailViewModel_HiltModules {
  private ProgramDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key is the same string that KeyModule.provide() returns, which ties the set entry
     * to this binding.
     */
    @Binds
    @IntoMap
    @StringKey("jp.melrovio.hibiki.feature.programdetail.ProgramDetailViewModel")
    public abstract ViewModel binds(ProgramDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "jp.melrovio.hibiki.feature.programdetail.ProgramDetailViewModel";
    }
  }
}
