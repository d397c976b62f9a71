/*
 * Fills the notificationArbiter field of a ProgramDetailFragment from a provider of
 * BackgroundPlayNotificationArbiter; injectMembers fetches an instance and hands it to the static
 * setter.
 */
package jp.melrovio.hibiki.feature.programdetail;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.melrovio.hibiki.feature.videoplayer.BackgroundPlayNotificationArbiter;

public final class ProgramDetailFragment_MembersInjector implements MembersInjector<ProgramDetailFragment> {
  private final Provider<BackgroundPlayNotificationArbiter> notificationArbiterProvider;

  public ProgramDetailFragment_MembersInjector(
      Provider<BackgroundPlayNotificationArbiter> notificationArbiterProvider) {
    this.notificationArbiterProvider = notificationArbiterProvider;
  }

  public static MembersInjector<ProgramDetailFragment> create(
      Provider<BackgroundPlayNotificationArbiter> notificationArbiterProvider) {
    return new ProgramDetailFragment_MembersInjector(notificationArbiterProvider);
  }

  @Override
  public void injectMembers(ProgramDetailFragment instance) {
    // Calls the provider on every injection, so whether fragments share one arbiter depends on the
    // provider's scope.
    injectNotificationArbiter(instance, notificationArbiterProvider.get());
  }

  public static void injectNotificationArbiter(ProgramDetailFragment instance,
      BackgroundPlayNotificationArbiter notificationArbiter) {
    // Writes the field directly, which needs it to be non-private and visible from this package.
    instance.notificationArbiter = notificationArbiter;
  }
}
