/*
 * Declares one injection entry point that fills a SearchFragment's fields.
 */
package jp.melrovio.hibiki.feature.search;

public interface SearchFragment_GeneratedInjector {
  void injectSearchFragment(SearchFragment searchFragment);
}
