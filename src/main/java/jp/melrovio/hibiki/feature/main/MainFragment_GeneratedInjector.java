/*
 * Declares the single method a component uses to inject a MainFragment.
 */
package jp.melrovio.hibiki.feature.main;

public interface MainFragment_GeneratedInjector {
  void injectMainFragment(MainFragment mainFragment);
}
