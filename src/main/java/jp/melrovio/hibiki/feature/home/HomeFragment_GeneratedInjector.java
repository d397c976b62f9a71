/*
 * Declares the method through which a HomeFragment receives its injected members.
 */
package jp.melrovio.hibiki.feature.home;

public interface HomeFragment_GeneratedInjector {
  void injectHomeFragment(HomeFragment homeFragment);
}
