/*
 * Registers TwitterTimelineViewModel with Dagger under one string key. BindsModule puts the view
 * model into a map of ViewModel, and KeyModule adds the same key to a set of strings.
 */
package jp.melrovio.hibiki.feature.twitter.timeline;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class TwitterTimelineViewModel_HiltModules {
  private TwitterTimelineViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The StringKey text must stay identical to the string KeyModule provides; otherwise the map
     * entry and the set entry no longer name the same view model.
     */
    @Binds
    @IntoMap
    @StringKey("jp.melrovio.hibiki.feature.twitter.timeline.TwitterTimelineViewModel")
    public abstract ViewModel binds(TwitterTimelineViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "jp.melrovio.hibiki.feature.twitter.timeline.TwitterTimelineViewModel";
    }
  }
}
