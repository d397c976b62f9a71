/*
 * Produces BackgroundPlayNotificationArbiter objects from an application Context. get() resolves
 * the Context provider on each call and forwards it to newInstance, so get() itself always
 * constructs a new arbiter. create() wires the provider in for the component, and newInstance
 * builds one directly when the Context is already at hand.
 */
package jp.melrovio.hibiki.feature.videoplayer;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BackgroundPlayNotificationArbiter_Factory implements Factory<BackgroundPlayNotificationArbiter> {
  private final Provider<Context> appContextProvider;

  public BackgroundPlayNotificationArbiter_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public BackgroundPlayNotificationArbiter get() {
    return newInstance(appContextProvider.get());
  }

  public static BackgroundPlayNotificationArbiter_Factory create(
      Provider<Context> appContextProvider) {
    return new BackgroundPlayNotificationArbiter_Factory(appContextProvider);
  }

  public static BackgroundPlayNotificationArbiter newInstance(Context appContext) {
    return new BackgroundPlayNotificationArbiter(appContext);
  }
}
