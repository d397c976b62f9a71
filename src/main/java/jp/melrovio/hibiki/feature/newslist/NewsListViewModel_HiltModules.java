/*
 * Registers NewsListViewModel with Dagger. BindsModule binds it into a ViewModel map under its
 * fully qualified class name, and KeyModule adds that same string to a set, so the set entry and
 * the map key are one identical value.
 */
package jp.melrovio.hibiki.feature.newslist;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class NewsListViewModel_HiltModules {
  private NewsListViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.melrovio.hibiki.feature.newslist.NewsListViewModel")
    public abstract ViewModel binds(NewsListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "jp.melrovio.hibiki.feature.newslist.NewsListViewModel";
    }
  }
}
