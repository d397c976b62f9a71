/*
 * Declares the single method a component uses to inject a NewsListFragment.
 */
package jp.melrovio.hibiki.feature.newslist;

public interface NewsListFragment_GeneratedInjector {
  void injectNewsListFragment(NewsListFragment newsListFragment);
}
