/*
 * Builds TwitterTimelineViewModel for Dagger from four providers: a SavedStateHandle, catalog and
 * Twitter repositories, and a SchedulerProvider. get pulls one value from each provider in that
 * fixed order and passes them to newInstance, which just calls the constructor. create wraps the
 * providers without calling them, so no dependency is resolved until get runs.
 */
package jp.melrovio.hibiki.feature.twitter.timeline;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.melrovio.hibiki.data.repository.CatalogRepository;
import jp.melrovio.hibiki.data.repository.TwitterRepository;
import jp.melrovio.lib.scheduler.SchedulerProvider;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class TwitterTimelineViewModel_Factory implements Factory<TwitterTimelineViewModel> {
  // Providers are stored instead of their values so each get asks again. Whether that yields a
  // shared object or a new one depends on each provider's binding.
  private final Provider<SavedStateHandle> handleProvider;

  private final Provider<CatalogRepository> catalogRepositoryProvider;

  private final Provider<TwitterRepository> twitterRepositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public TwitterTimelineViewModel_Factory(Provider<SavedStateHandle> handleProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<TwitterRepository> twitterRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.handleProvider = handleProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.twitterRepositoryProvider = twitterRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  // Every call constructs a new view model, and nothing is cached here.
  @Override
  public TwitterTimelineViewModel get() {
    return newInstance(handleProvider.get(), catalogRepositoryProvider.get(), twitterRepositoryProvider.get(), schedulerProvider.get());
  }

  public static TwitterTimelineViewModel_Factory create(
      Provider<SavedStateHandle> handleProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<TwitterRepository> twitterRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new TwitterTimelineViewModel_Factory(handleProvider, catalogRepositoryProvider, twitterRepositoryProvider, schedulerProvider);
  }

  // Static so callers that already hold the four instances can build the view model without
  // providers. The argument order must match the constructor.
  public static TwitterTimelineViewModel newInstance(SavedStateHandle handle,
      CatalogRepository catalogRepository, TwitterRepository twitterRepository,
      SchedulerProvider schedulerProvider) {
    return new TwitterTimelineViewModel(handle, catalogRepository, twitterRepository, schedulerProvider);
  }
}
