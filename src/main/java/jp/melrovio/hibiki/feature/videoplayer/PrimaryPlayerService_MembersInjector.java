/*
 * Fills a PrimaryPlayerService's injectable fields, including the two it inherits from
 * BackgroundPlayerService. injectMembers reuses BackgroundPlayerService_MembersInjector's static
 * setters for the repository and scheduler, then sets the notification arbiter with its own
 * setter. As a result, the inherited fields follow the same code path for each service type.
 */
package jp.melrovio.hibiki.feature.videoplayer;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.melrovio.hibiki.data.repository.UserStatsRepository;
import jp.melrovio.lib.scheduler.SchedulerProvider;

public final class PrimaryPlayerService_MembersInjector implements MembersInjector<PrimaryPlayerService> {
  private final Provider<UserStatsRepository> userStatsRepositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * Source of the notification arbiter. It is resolved once for each injectMembers call, not when
   * the injector is built.
   */
  private final Provider<BackgroundPlayNotificationArbiter> _notificationArbiterProvider;

  public PrimaryPlayerService_MembersInjector(
      Provider<UserStatsRepository> userStatsRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<BackgroundPlayNotificationArbiter> _notificationArbiterProvider) {
    this.userStatsRepositoryProvider = userStatsRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
    this._notificationArbiterProvider = _notificationArbiterProvider;
  }

  public static MembersInjector<PrimaryPlayerService> create(
      Provider<UserStatsRepository> userStatsRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<BackgroundPlayNotificationArbiter> _notificationArbiterProvider) {
    return new PrimaryPlayerService_MembersInjector(userStatsRepositoryProvider, schedulerProvider, _notificationArbiterProvider);
  }

  @Override
  public void injectMembers(PrimaryPlayerService instance) {
    BackgroundPlayerService_MembersInjector.injectUserStatsRepository(instance, userStatsRepositoryProvider.get());
    BackgroundPlayerService_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
    // The arbiter is assigned last, after the inherited fields. Each provider is resolved once per
    // injected instance.
    inject_notificationArbiter(instance, _notificationArbiterProvider.get());
  }

  /**
   * Plain field write with no null check, so the field must be reachable from this package.
   */
  public static void inject_notificationArbiter(PrimaryPlayerService instance,
      BackgroundPlayNotificationArbiter _notificationArbiter) {
    instance._notificationArbiter = _notificationArbiter;
  }
}
