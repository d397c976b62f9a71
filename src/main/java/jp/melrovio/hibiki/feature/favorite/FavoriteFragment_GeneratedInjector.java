/*
 * Declares the method through which a FavoriteFragment receives its injected members.
 */
package jp.melrovio.hibiki.feature.favorite;

public interface FavoriteFragment_GeneratedInjector {
  void injectFavoriteFragment(FavoriteFragment favoriteFragment);
}
