/*
 * Registers the information list view model with Dagger in two parts. BindsModule puts it into a
 * map of ViewModel keyed by its fully qualified class name, and KeyModule adds that identical name
 * to a set of strings, which pairs the set entry with the map entry.
 */
package jp.melrovio.hibiki.feature.informationlist;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class InformationListViewModel_HiltModules {
  private InformationListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.melrovio.hibiki.feature.informationlist.InformationListViewModel")
    public abstract ViewModel binds(InformationListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "jp.melrovio.hibiki.feature.informationlist.InformationListViewModel";
    }
  }
}
