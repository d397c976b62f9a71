/*
 * Registers ProgramContentViewModel under the string key
 * "jp.melrovio.hibiki.feature.programcontent.ProgramContentViewModel". BindsModule adds the view
 * model to a map of ViewModel entries in the view-model component. KeyModule adds the same string
 * to a set of keys in the activity-retained component. The two strings have to match for the key
 * to point at the map entry.
 */
package jp.melrovio.hibiki.feature.programcontent;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ProgramContentViewModel_HiltModules {
  private ProgramContentViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key must stay identical to the string KeyModule.provide returns.
     */
    @Binds
    @IntoMap
    @StringKey("jp.melrovio.hibiki.feature.programcontent.ProgramContentViewModel")
    public abstract ViewModel binds(ProgramContentViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds its string to a set, so a repeated key appears only once.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "jp.melrovio.hibiki.feature.programcontent.ProgramContentViewModel";
    }
  }
}
