/*
 * Fills a SecondaryPlayerService's injectable fields, including the two inherited from
 * BackgroundPlayerService. injectMembers delegates the repository and scheduler to
 * BackgroundPlayerService_MembersInjector's static setters, then sets the notification arbiter
 * with its own setter. This keeps the base-class fields on a single code path for each service
 * type.
 */
package jp.melrovio.hibiki.feature.videoplayer;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.melrovio.hibiki.data.repository.UserStatsRepository;
import jp.melrovio.lib.scheduler.SchedulerProvider;

public final class SecondaryPlayerService_MembersInjector implements MembersInjector<SecondaryPlayerService> {
  private final Provider<UserStatsRepository> userStatsRepositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * Source of the notification arbiter. It is resolved once per injectMembers call, not when this
   * injector is constructed.
   */
  private final Provider<BackgroundPlayNotificationArbiter> _notificationArbiterProvider;

  public SecondaryPlayerService_MembersInjector(
      Provider<UserStatsRepository> userStatsRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<BackgroundPlayNotificationArbiter> _notificationArbiterProvider) {
    this.userStatsRepositoryProvider = userStatsRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
    this._notificationArbiterProvider = _notificationArbiterProvider;
  }

  public static MembersInjector<SecondaryPlayerService> create(
      Provider<UserStatsRepository> userStatsRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<BackgroundPlayNotificationArbiter> _notificationArbiterProvider) {
    return new SecondaryPlayerService_MembersInjector(userStatsRepositoryProvider, schedulerProvider, _notificationArbiterProvider);
  }

  @Override
  public void injectMembers(SecondaryPlayerService instance) {
    BackgroundPlayerService_MembersInjector.injectUserStatsRepository(instance, userStatsRepositoryProvider.get());
    BackgroundPlayerService_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
    // The arbiter is assigned after the inherited fields. Each of the three providers is resolved
    // once per injected instance.
    inject_notificationArbiter(instance, _notificationArbiterProvider.get());
  }

  /**
   * Direct field write with no null check, so the field must be visible from this package.
   */
  public static void inject_notificationArbiter(
      SecondaryPlayerService instance, BackgroundPlayNotificationArbiter _notificationArbiter) {
    instance._notificationArbiter = _notificationArbiter;
  }
}
