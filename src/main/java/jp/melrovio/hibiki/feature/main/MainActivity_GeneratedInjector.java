/*
 * Declares the single method a component uses to inject a MainActivity.
 */
package jp.melrovio.hibiki.feature.main;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
