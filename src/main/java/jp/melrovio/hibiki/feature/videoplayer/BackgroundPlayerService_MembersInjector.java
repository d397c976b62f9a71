/*
 * Fills the injectable fields of a BackgroundPlayerService after the service object already
 * exists. injectMembers resolves both providers and writes the results straight into the
 * instance's fields through the two static setters. The subclass injectors also call these
 * setters, so the base-class fields are set the same way for every service type.
 */
package jp.melrovio.hibiki.feature.videoplayer;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.melrovio.hibiki.data.repository.UserStatsRepository;
import jp.melrovio.lib.scheduler.SchedulerProvider;

public final class BackgroundPlayerService_MembersInjector implements MembersInjector<BackgroundPlayerService> {
  private final Provider<UserStatsRepository> userStatsRepositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public BackgroundPlayerService_MembersInjector(
      Provider<UserStatsRepository> userStatsRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.userStatsRepositoryProvider = userStatsRepositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<BackgroundPlayerService> create(
      Provider<UserStatsRepository> userStatsRepositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new BackgroundPlayerService_MembersInjector(userStatsRepositoryProvider, schedulerProvider);
  }

  @Override
  public void injectMembers(BackgroundPlayerService instance) {
    // The repository is set before the scheduler. Neither setter depends on the other, so the
    // order only decides when each provider is resolved.
    injectUserStatsRepository(instance, userStatsRepositoryProvider.get());
    injectSchedulerProvider(instance, schedulerProvider.get());
  }

  /**
   * Writes the field directly, so the field must be visible from this package; no null check is
   * made on the value.
   */
  public static void injectUserStatsRepository(BackgroundPlayerService instance,
      UserStatsRepository userStatsRepository) {
    instance.userStatsRepository = userStatsRepository;
  }

  /**
   * Same direct write for the scheduler. Subclass injectors call this static method instead of
   * duplicating the assignment.
   */
  public static void injectSchedulerProvider(BackgroundPlayerService instance,
      SchedulerProvider schedulerProvider) {
    instance.schedulerProvider = schedulerProvider;
  }
}
