/*
 * Injects a SchedulerProvider into a FavoriteFragment. injectMembers fetches one value from the
 * stored provider and hands it to the static injectSchedulerProvider, which writes the fragment's
 * field directly.
 */
package jp.melrovio.hibiki.feature.favorite;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.melrovio.lib.scheduler.SchedulerProvider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FavoriteFragment_MembersInjector implements MembersInjector<FavoriteFragment> {
  private final Provider<SchedulerProvider> schedulerProvider;

  public FavoriteFragment_MembersInjector(Provider<SchedulerProvider> schedulerProvider) {
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<FavoriteFragment> create(
      Provider<SchedulerProvider> schedulerProvider) {
    return new FavoriteFragment_MembersInjector(schedulerProvider);
  }

  @Override
  public void injectMembers(FavoriteFragment instance) {
    injectSchedulerProvider(instance, schedulerProvider.get());
  }

  // The static form lets callers that already have a SchedulerProvider set the field without
  // building an injector.
  public static void injectSchedulerProvider(FavoriteFragment instance,
      SchedulerProvider schedulerProvider) {
    // A direct assignment like this requires the fragment's schedulerProvider field to be
    // non-private and visible from this package.
    instance.schedulerProvider = schedulerProvider;
  }
}
