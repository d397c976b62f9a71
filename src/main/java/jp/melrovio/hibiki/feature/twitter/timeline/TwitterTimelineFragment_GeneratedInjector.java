/*
 * Declares one method that receives a TwitterTimelineFragment to inject into.
 */
package jp.melrovio.hibiki.feature.twitter.timeline;

public interface TwitterTimelineFragment_GeneratedInjector {
  void injectTwitterTimelineFragment(TwitterTimelineFragment fragment);
}
