/*
 * Declares one injection entry point that fills a SplashFragment's fields.
 */
package jp.melrovio.hibiki.feature.splash;

public interface SplashFragment_GeneratedInjector {
  void injectSplashFragment(SplashFragment splashFragment);
}
