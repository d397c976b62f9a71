/*
 * Fills the scheduler field of a SearchFragment. A Provider is captured at construction, and each
 * injectMembers call pulls one SchedulerProvider from it and hands that value to the static
 * setter, which writes the fragment's field directly.
 */
package jp.melrovio.hibiki.feature.search;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.melrovio.lib.scheduler.SchedulerProvider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final Provider<SchedulerProvider> schedulerProvider;

  public SearchFragment_MembersInjector(Provider<SchedulerProvider> schedulerProvider) {
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<SearchFragment> create(
      Provider<SchedulerProvider> schedulerProvider) {
    return new SearchFragment_MembersInjector(schedulerProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    injectSchedulerProvider(instance, schedulerProvider.get());
  }

  public static void injectSchedulerProvider(SearchFragment instance,
      SchedulerProvider schedulerProvider) {
    // The field is written directly from another class, so it cannot be private and must stay
    // visible within this package.
    instance.schedulerProvider = schedulerProvider;
  }
}
