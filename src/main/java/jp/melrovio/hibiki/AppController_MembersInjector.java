/*
 * Injects AppController through its bootstrap method rather than through fields. injectMembers
 * resolves all three providers in argument order on each call and passes the values to the static
 * injectBootstrap, which callers already holding resolved values can call directly.
 */
package jp.melrovio.hibiki;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.melrovio.hibiki.data.repository.AnalyticsRepository;
import jp.melrovio.hibiki.data.source.analytics.logica.service.LogicaAnalyticsPrefService;

public final class AppController_MembersInjector implements MembersInjector<AppController> {
  /**
   * Unboxed to boolean when passed to injectBootstrap, so a null from this provider would throw
   * NullPointerException.
   */
  private final Provider<Boolean> debuggableProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  private final Provider<LogicaAnalyticsPrefService> logicaAnalyticsPrefServiceProvider;

  public AppController_MembersInjector(
      Provider<Boolean> debuggableProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<LogicaAnalyticsPrefService> logicaAnalyticsPrefServiceProvider) {
    this.debuggableProvider = debuggableProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.logicaAnalyticsPrefServiceProvider = logicaAnalyticsPrefServiceProvider;
  }

  public static MembersInjector<AppController> create(Provider<Boolean> debuggableProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<LogicaAnalyticsPrefService> logicaAnalyticsPrefServiceProvider) {
    return new AppController_MembersInjector(debuggableProvider, analyticsRepositoryProvider, logicaAnalyticsPrefServiceProvider);
  }

  @Override
  public void injectMembers(AppController instance) {
    // Each call asks the providers again; whether the values are shared instances depends on their
    // bindings.
    injectBootstrap(instance, debuggableProvider.get(), analyticsRepositoryProvider.get(), logicaAnalyticsPrefServiceProvider.get());
  }

  public static void injectBootstrap(AppController instance, boolean debuggable,
      AnalyticsRepository analyticsRepository, LogicaAnalyticsPrefService logicaAnalyticsPrefService) {
    // Runs bootstrap once per injection, passing the two objects exactly as received.
    instance.bootstrap(debuggable, analyticsRepository, logicaAnalyticsPrefService);
  }
}
