/*
 * Wraps a single Twitter4J call: addStatusListener passes the listener straight to
 * TwitterStream.addListener and adds nothing else.
 */
package jp.melrovio.hibiki.data.source.twitter.service;

import twitter4j.StatusListener;
import twitter4j.TwitterStream;

/**
 * Twitter4J ヘルパークラス.
 */
public class Twitter4JHelper {

  public static void addStatusListener(TwitterStream twitterStream, StatusListener listener) {
    twitterStream.addListener(listener);
  }
}
