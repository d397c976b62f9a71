/*
 * Declares the single method that injects dependencies into a TwitterTweetDialogFragment.
 */
package jp.melrovio.hibiki.feature.twitter.post;

public interface TwitterTweetDialogFragment_GeneratedInjector {
  void injectTwitterTweetDialogFragment(TwitterTweetDialogFragment twitterTweetDialogFragment);
}
