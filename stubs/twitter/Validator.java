// Stand-in for the tweet validator the app imports as twitter.Validator: hands on to twitter-text's.
package twitter;

public class Validator extends com.twitter.Validator {
}
