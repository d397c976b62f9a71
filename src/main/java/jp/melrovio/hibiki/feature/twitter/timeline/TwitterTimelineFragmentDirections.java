/*
 * Supplies the two navigation actions that leave the timeline screen: one to the auth screen with
 * no arguments, and one to the tweet screen carrying a single hash tag string. Each returned
 * object pairs an action id from R with the bundle it exposes through getArguments.
 */
package jp.melrovio.hibiki.feature.twitter.timeline;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import jp.melrovio.hibiki.R;

public class TwitterTimelineFragmentDirections {
  private TwitterTimelineFragmentDirections() {
  }

  /**
   * Takes no arguments, so ActionOnlyNavDirections returns just the action id together with an
   * empty argument bundle.
   */
  public static NavDirections actionTwitterTimelineToTwitterAuth() {
    return new ActionOnlyNavDirections(R.id.action_twitter_timeline_to_twitter_auth);
  }

  public static ActionTwitterTimelineToTwitterTweet actionTwitterTimelineToTwitterTweet(
      String HashTag) {
    return new ActionTwitterTimelineToTwitterTweet(HashTag);
  }

  public static class ActionTwitterTimelineToTwitterTweet implements NavDirections {
    /**
     * Holds "_hash_tag" once the constructor succeeds, and setHashTag can only replace it with
     * another non-null string.
     */
    private final HashMap arguments = new HashMap();

    private ActionTwitterTimelineToTwitterTweet(String HashTag) {
      if (HashTag == null) {
        throw new IllegalArgumentException("Argument \"_hash_tag\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("_hash_tag", HashTag);
    }

    public ActionTwitterTimelineToTwitterTweet setHashTag(String HashTag) {
      if (HashTag == null) {
        throw new IllegalArgumentException("Argument \"_hash_tag\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("_hash_tag", HashTag);
      return this;
    }

    /**
     * Builds a new Bundle from the current map on each call, so a setHashTag made after creation
     * appears in later calls.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("_hash_tag")) {
        String _hashTag = (String) arguments.get("_hash_tag");
        __result.putString("_hash_tag", _hashTag);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_twitter_timeline_to_twitter_tweet;
    }

    @SuppressWarnings("unchecked")
    public String getHashTag() {
      return (String) arguments.get("_hash_tag");
    }

    /**
     * Two actions match only when both the hash tag value and the action id agree.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionTwitterTimelineToTwitterTweet that = (ActionTwitterTimelineToTwitterTweet) object;
      if (arguments.containsKey("_hash_tag") != that.arguments.containsKey("_hash_tag")) {
        return false;
      }
      if (getHashTag() != null ? !getHashTag().equals(that.getHashTag()) : that.getHashTag() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * For tag "b" (hash 98), the first step gives 31+98=129, and the result is 129*31 plus the
     * action id.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getHashTag() != null ? getHashTag().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionTwitterTimelineToTwitterTweet(actionId=" + getActionId() + "){"
          + "HashTag=" + getHashTag()
          + "}";
    }
  }
}
