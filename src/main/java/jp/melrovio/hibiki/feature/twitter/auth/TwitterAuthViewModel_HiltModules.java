/*
 * Registers TwitterAuthViewModel for Hilt's view model lookup. KeyModule adds the class's fully
 * qualified name to a set of strings. BindsModule binds the view model under that same string key
 * in a map of ViewModel.
 */
package jp.melrovio.hibiki.feature.twitter.auth;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class TwitterAuthViewModel_HiltModules {
  private TwitterAuthViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {

      // Matches the StringKey in BindsModule, so the set entry and the map entry name the same
      // view model.
      return "jp.melrovio.hibiki.feature.twitter.auth.TwitterAuthViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.melrovio.hibiki.feature.twitter.auth.TwitterAuthViewModel")
    public abstract ViewModel binds(TwitterAuthViewModel vm);
  }
}
