/*
 * Fills the four injectable fields of an AutoPlayService that already exists: the application
 * Context, CatalogRepository, UserStatsRepository and SchedulerProvider. injectMembers resolves
 * each provider and assigns the result through the static inject methods. Those methods write
 * straight to the service's fields, so the fields must be visible from this package. Code in the
 * service that reads them before injectMembers runs still sees their prior values.
 */
package jp.melrovio.hibiki.feature.autoplay;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.melrovio.hibiki.data.repository.CatalogRepository;
import jp.melrovio.hibiki.data.repository.UserStatsRepository;
import jp.melrovio.lib.scheduler.SchedulerProvider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class AutoPlayService_MembersInjector implements MembersInjector<AutoPlayService> {
  private final Provider<Context> appContextProvider;

  private final Provider<CatalogRepository> catalogRepositoryProvider;

  private final Provider<UserStatsRepository> userStatsRepositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public AutoPlayService_MembersInjector(Provider<Context> appContextProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<UserStatsRepository> userStatsRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.appContextProvider = appContextProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.userStatsRepositoryProvider = userStatsRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  // Returns the MembersInjector interface type, so callers depend only on injectMembers.
  public static MembersInjector<AutoPlayService> create(Provider<Context> appContextProvider,
      Provider<CatalogRepository> catalogRepositoryProvider,
      Provider<UserStatsRepository> userStatsRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new AutoPlayService_MembersInjector(appContextProvider, catalogRepositoryProvider, userStatsRepositoryProvider, schedulerProvider);
  }

  // Fields are set in the order Context, catalog, stats, scheduler. If a provider throws, the
  // earlier fields stay assigned and the later ones are left unset.
  @Override
  public void injectMembers(AutoPlayService instance) {
    injectAppContext(instance, appContextProvider.get());
    injectCatalogRepository(instance, catalogRepositoryProvider.get());
    injectUserStatsRepository(instance, userStatsRepositoryProvider.get());
    injectSchedulerProvider(instance, schedulerProvider.get());
  }

  // Each static inject method sets exactly one field, so a caller can inject a single dependency
  // or supply a value without a provider.
  public static void injectAppContext(AutoPlayService instance, Context appContext) {
    instance.appContext = appContext;
  }

  public static void injectCatalogRepository(AutoPlayService instance,
      CatalogRepository catalogRepository) {
    instance.catalogRepository = catalogRepository;
  }

  public static void injectUserStatsRepository(AutoPlayService instance,
      UserStatsRepository userStatsRepository) {
    instance.userStatsRepository = userStatsRepository;
  }

  public static void injectSchedulerProvider(AutoPlayService instance,
      SchedulerProvider schedulerProvider) {
    instance.schedulerProvider = schedulerProvider;
  }
}
