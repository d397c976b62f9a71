/*
 * Sets the schedulerProvider field of a ProgramContentFragment. injectMembers fetches a value from
 * the held Provider each time it runs. The static injectSchedulerProvider writes a value the
 * caller already has.
 */
package jp.melrovio.hibiki.feature.programcontent;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import jp.melrovio.lib.scheduler.SchedulerProvider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProgramContentFragment_MembersInjector implements MembersInjector<ProgramContentFragment> {
  // Kept as a Provider and not a value, so each injection asks it again; whether fragments share
  // one SchedulerProvider depends on how that Provider is bound.
  private final Provider<SchedulerProvider> schedulerProvider;

  public ProgramContentFragment_MembersInjector(Provider<SchedulerProvider> schedulerProvider) {
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<ProgramContentFragment> create(
      Provider<SchedulerProvider> schedulerProvider) {
    return new ProgramContentFragment_MembersInjector(schedulerProvider);
  }

  @Override
  public void injectMembers(ProgramContentFragment instance) {
    // Called once per fragment instance; the field is set only here, so it stays unset until
    // injection has run.
    injectSchedulerProvider(instance, schedulerProvider.get());
  }

  @InjectedFieldSignature("jp.melrovio.hibiki.feature.programcontent.ProgramContentFragment.schedulerProvider")
  public static void injectSchedulerProvider(ProgramContentFragment instance,
      SchedulerProvider schedulerProvider) {
    // Plain field write, so the fragment's field must be visible to this package.
    instance.schedulerProvider = schedulerProvider;
  }
}
