/*
 * Registers the information detail view model with Dagger in two parts. BindsModule puts it into a
 * map of ViewModel keyed by its fully qualified class name, and KeyModule adds that identical name
 * to a set of strings, which pairs the set entry with the map entry.
 */
package jp.melrovio.hibiki.feature.informationdetail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class InformationDetailViewModel_HiltModules {
  private InformationDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.melrovio.hibiki.feature.informationdetail.InformationDetailViewModel")
    public abstract ViewModel binds(InformationDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "jp.melrovio.hibiki.feature.informationdetail.InformationDetailViewModel";
    }
  }
}
