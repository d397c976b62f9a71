/*
 * Carries one required string argument, stored under the key "_hash_tag", between navigation
 * destinations and saved state. The two static from methods read and check the value. toBundle and
 * toSavedStateHandle write it back under the same key. The Builder creates an instance, or copies
 * an existing one, and applies the same non-null rule. All state is one untyped HashMap, so
 * getters cast the stored value back to String. Equality and hashing use only this value.
 */
package jp.melrovio.hibiki.feature.twitter.post;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class TwitterTweetDialogFragmentArgs implements NavArgs {
  /**
   * Holds at most one entry, "_hash_tag"; every public way of making an instance leaves a non-null
   * String in it.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private TwitterTweetDialogFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private TwitterTweetDialogFragmentArgs(HashMap argumentsMap) {
    // Copies the given entries, so the Builder's map and this instance stay independent.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static TwitterTweetDialogFragmentArgs fromBundle(Bundle bundle) {
    TwitterTweetDialogFragmentArgs __result = new TwitterTweetDialogFragmentArgs();
    // Sets the class loader before reading, so parceled values in the Bundle are unmarshalled with
    // this app's class loader.
    bundle.setClassLoader(TwitterTweetDialogFragmentArgs.class.getClassLoader());
    // Throws IllegalArgumentException if the key is absent, and also if it maps to null, so a
    // returned instance always carries a hash tag.
    if (bundle.containsKey("_hash_tag")) {
      String HashTag;
      HashTag = bundle.getString("_hash_tag");
      if (HashTag == null) {
        throw new IllegalArgumentException("Argument \"_hash_tag\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("_hash_tag", HashTag);
    } else {
      throw new IllegalArgumentException("Required argument \"_hash_tag\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public static TwitterTweetDialogFragmentArgs fromSavedStateHandle(
      SavedStateHandle savedStateHandle) {
    TwitterTweetDialogFragmentArgs __result = new TwitterTweetDialogFragmentArgs();
    // Applies the same presence and null checks as fromBundle, reading from a SavedStateHandle
    // instead.
    if (savedStateHandle.contains("_hash_tag")) {
      String HashTag;
      HashTag = savedStateHandle.get("_hash_tag");
      if (HashTag == null) {
        throw new IllegalArgumentException("Argument \"_hash_tag\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("_hash_tag", HashTag);
    } else {
      throw new IllegalArgumentException("Required argument \"_hash_tag\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getHashTag() {
    // Returns null only if the key is absent, which no public way of building an instance allows.
    return (String) arguments.get("_hash_tag");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writing only when the key is present avoids putting an explicit null into the output.
    if (arguments.containsKey("_hash_tag")) {
      String HashTag = (String) arguments.get("_hash_tag");
      __result.putString("_hash_tag", HashTag);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("_hash_tag")) {
      String HashTag = (String) arguments.get("_hash_tag");
      __result.set("_hash_tag", HashTag);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    TwitterTweetDialogFragmentArgs that = (TwitterTweetDialogFragmentArgs) object;
    // Instances differ if only one of them holds the key; otherwise their values are compared with
    // a null-safe equals.
    if (arguments.containsKey("_hash_tag") != that.arguments.containsKey("_hash_tag")) {
      return false;
    }
    if (getHashTag() != null ? !getHashTag().equals(that.getHashTag()) : that.getHashTag() != null) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Starts from 1 and adds the tag's hash, or 0 for null, matching equals; for "ab" the hash is
    // 97 * 31 + 98 = 3105, giving 31 + 3105 = 3136.
    result = 31 * result + (getHashTag() != null ? getHashTag().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "TwitterTweetDialogFragmentArgs{"
          + "HashTag=" + getHashTag()
          + "}";
  }

  @SuppressWarnings("unchecked")
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Null is rejected here, so build() can never produce an instance without a hash tag.
     */
    public Builder(String HashTag) {
      if (HashTag == null) {
        throw new IllegalArgumentException("Argument \"_hash_tag\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("_hash_tag", HashTag);
    }

    /**
     * Copies the entries of an existing instance, letting a caller replace the tag and build a new
     * instance without changing the original.
     */
    public Builder(TwitterTweetDialogFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public TwitterTweetDialogFragmentArgs build() {
      // The constructor copies this map, so the Builder can keep being changed after build.
      TwitterTweetDialogFragmentArgs result = new TwitterTweetDialogFragmentArgs(arguments);
      return result;
    }

    /**
     * Applies the same null rejection as the constructor, and returns this so calls can be
     * chained.
     */
    public Builder setHashTag(String HashTag) {
      if (HashTag == null) {
        throw new IllegalArgumentException("Argument \"_hash_tag\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("_hash_tag", HashTag);
      return this;
    }

    @SuppressWarnings("unchecked")
    public String getHashTag() {
      return (String) arguments.get("_hash_tag");
    }
  }
}
