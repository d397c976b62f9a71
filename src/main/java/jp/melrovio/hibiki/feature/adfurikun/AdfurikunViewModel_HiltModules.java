/*
 * Registers AdfurikunViewModel with Dagger multibindings. BindsModule puts it into a ViewModel map
 * keyed by its fully qualified class name, and KeyModule adds that same name to a String set.
 */
package jp.melrovio.hibiki.feature.adfurikun;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AdfurikunViewModel_HiltModules {
  private AdfurikunViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.melrovio.hibiki.feature.adfurikun.AdfurikunViewModel")
    public abstract ViewModel binds(AdfurikunViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must equal the StringKey on BindsModule.binds, since both entries identify the same
      // ViewModel.
      return "jp.melrovio.hibiki.feature.adfurikun.AdfurikunViewModel";
    }
  }
}
