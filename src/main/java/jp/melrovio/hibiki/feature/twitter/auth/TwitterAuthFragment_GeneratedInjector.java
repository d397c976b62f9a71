/*
 * Declares the single method that injects dependencies into a TwitterAuthFragment.
 */
package jp.melrovio.hibiki.feature.twitter.auth;

public interface TwitterAuthFragment_GeneratedInjector {
  void injectTwitterAuthFragment(TwitterAuthFragment twitterAuthFragment);
}
