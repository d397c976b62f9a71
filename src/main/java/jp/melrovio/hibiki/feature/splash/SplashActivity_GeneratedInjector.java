/*
 * Declares one injection entry point that fills a SplashActivity's fields.
 */
package jp.melrovio.hibiki.feature.splash;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
