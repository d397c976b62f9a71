/*
 * Carries three navigation arguments for the timeline screen (a program id, a program name and a
 * hash tag string) in one untyped map keyed by the bundle key names. fromBundle and
 * fromSavedStateHandle fill the map from incoming state, and they reject any missing key or null
 * string. toBundle and toSavedStateHandle write the map back under the same keys. The Builder
 * keeps its own map and applies the same null rules in each setter, and build copies that map into
 * a new instance.
 */
package jp.melrovio.hibiki.feature.twitter.timeline;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class TwitterTimelineFragmentArgs implements NavArgs {

  /**
   * Keys are the same strings used in Bundle and SavedStateHandle, so reads and writes need no key
   * translation. Values are a boxed Integer and two Strings, which the getters cast back.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Only the static factories use this, and they fill the map before returning.
   */
  private TwitterTimelineFragmentArgs() {
  }

  /**
   * putAll copies the builder's entries, so setter calls made on the builder afterwards do not
   * change an instance already built.
   */
  private TwitterTimelineFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Reads the keys in the order id, name, tags and throws IllegalArgumentException at the first
   * one that is absent. The string keys also throw when present but mapped to null. A bundle
   * holding only "_program_id" therefore fails on "_program_name" and never reaches "_hash_tags".
   */
  public static TwitterTimelineFragmentArgs fromBundle(Bundle bundle) {
    TwitterTimelineFragmentArgs __result = new TwitterTimelineFragmentArgs();
    // The loader is set before any read so that values unparcelled from the bundle resolve against
    // this class's loader.
    bundle.setClassLoader(TwitterTimelineFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("_program_id")) {
      int _programId;
      // Bundle.getInt yields 0 when the key exists but holds a value of another type, so
      // containsKey alone does not prove an int was passed.
      _programId = bundle.getInt("_program_id");
      __result.arguments.put("_program_id", _programId);
    } else {
      throw new IllegalArgumentException("Required argument \"_program_id\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("_program_name")) {
      String _programName;
      _programName = bundle.getString("_program_name");
      if (_programName == null) {
        throw new IllegalArgumentException("Argument \"_program_name\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("_program_name", _programName);
    } else {
      throw new IllegalArgumentException("Required argument \"_program_name\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("_hash_tags")) {
      String _hashTags;
      _hashTags = bundle.getString("_hash_tags");
      if (_hashTags == null) {
        throw new IllegalArgumentException("Argument \"_hash_tags\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("_hash_tags", _hashTags);
    } else {
      throw new IllegalArgumentException("Required argument \"_hash_tags\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Applies the same checks in the same order as fromBundle but reads from a SavedStateHandle. No
   * class loader step is taken because the handle returns stored objects directly.
   */
  public static TwitterTimelineFragmentArgs fromSavedStateHandle(
      SavedStateHandle savedStateHandle) {
    TwitterTimelineFragmentArgs __result = new TwitterTimelineFragmentArgs();
    if (savedStateHandle.contains("_program_id")) {
      int _programId;
      _programId = savedStateHandle.<Integer>get("_program_id");
      __result.arguments.put("_program_id", _programId);
    } else {
      throw new IllegalArgumentException("Required argument \"_program_id\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("_program_name")) {
      String _programName;
      _programName = savedStateHandle.<String>get("_program_name");
      if (_programName == null) {
        throw new IllegalArgumentException("Argument \"_program_name\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("_program_name", _programName);
    } else {
      throw new IllegalArgumentException("Required argument \"_program_name\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("_hash_tags")) {
      String _hashTags;
      _hashTags = savedStateHandle.<String>get("_hash_tags");
      if (_hashTags == null) {
        throw new IllegalArgumentException("Argument \"_hash_tags\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("_hash_tags", _hashTags);
    } else {
      throw new IllegalArgumentException("Required argument \"_hash_tags\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Unboxes the stored Integer. Every way of creating an instance puts all three keys, so the cast
   * always finds a value.
   */
  public int getProgramId() {
    return (int) arguments.get("_program_id");
  }

  public String getProgramName() {
    return (String) arguments.get("_program_name");
  }

  public String getHashTags() {
    return (String) arguments.get("_hash_tags");
  }

  /**
   * Writes only the keys present in the map. Since every instance holds all three, the bundle
   * always carries all three, and fromBundle reads it back to an equal instance.
   */
  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("_program_id")) {
      int _programId = (int) arguments.get("_program_id");
      __result.putInt("_program_id", _programId);
    }
    if (arguments.containsKey("_program_name")) {
      String _programName = (String) arguments.get("_program_name");
      __result.putString("_program_name", _programName);
    }
    if (arguments.containsKey("_hash_tags")) {
      String _hashTags = (String) arguments.get("_hash_tags");
      __result.putString("_hash_tags", _hashTags);
    }
    return __result;
  }

  /**
   * Mirrors toBundle for a fresh SavedStateHandle with the same keys, so fromSavedStateHandle can
   * read the result back.
   */
  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("_program_id")) {
      int _programId = (int) arguments.get("_program_id");
      __result.set("_program_id", _programId);
    }
    if (arguments.containsKey("_program_name")) {
      String _programName = (String) arguments.get("_program_name");
      __result.set("_program_name", _programName);
    }
    if (arguments.containsKey("_hash_tags")) {
      String _hashTags = (String) arguments.get("_hash_tags");
      __result.set("_hash_tags", _hashTags);
    }
    return __result;
  }

  /**
   * Checks key presence before each value, so two instances match only when they hold the same
   * keys and equal values. The id compares as an int, and the strings compare by equals, with null
   * equal only to null.
   */
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    TwitterTimelineFragmentArgs that = (TwitterTimelineFragmentArgs) object;
    if (arguments.containsKey("_program_id") != that.arguments.containsKey("_program_id")) {
      return false;
    }
    if (getProgramId() != that.getProgramId()) {
      return false;
    }
    if (arguments.containsKey("_program_name") != that.arguments.containsKey("_program_name")) {
      return false;
    }
    if (getProgramName() != null ? !getProgramName().equals(that.getProgramName()) : that.getProgramName() != null) {
      return false;
    }
    if (arguments.containsKey("_hash_tags") != that.arguments.containsKey("_hash_tags")) {
      return false;
    }
    if (getHashTags() != null ? !getHashTags().equals(that.getHashTags()) : that.getHashTags() != null) {
      return false;
    }
    return true;
  }

  /**
   * Folds the three values with multiplier 31 in the order equals checks them. For id 2, name "a"
   * (hash 97) and tags "b" (hash 98): 31+2=33, then 33*31+97=1120, then 1120*31+98=34818. Larger
   * values wrap on int overflow.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + getProgramId();
    result = 31 * result + (getProgramName() != null ? getProgramName().hashCode() : 0);
    result = 31 * result + (getHashTags() != null ? getHashTags().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TwitterTimelineFragmentArgs{"
        + "ProgramId=" + getProgramId()
        + ", ProgramName=" + getProgramName()
        + ", HashTags=" + getHashTags()
        + "}";
  }

  /**
   * Mutable staging map for a new instance. Start by copying an existing instance or by passing
   * all three values, adjust fields with the chained setters, then call build.
   */
  public static final class Builder {

    private final HashMap arguments = new HashMap();

    public Builder(TwitterTimelineFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * The id is stored before the strings are checked, so a null name throws before the tags are
     * examined.
     */
    public Builder(int ProgramId, String ProgramName, String HashTags) {
      this.arguments.put("_program_id", ProgramId);
      if (ProgramName == null) {
        throw new IllegalArgumentException("Argument \"_program_name\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("_program_name", ProgramName);
      if (HashTags == null) {
        throw new IllegalArgumentException("Argument \"_hash_tags\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("_hash_tags", HashTags);
    }

    /**
     * Each call copies the current map, so one builder can produce several independent instances.
     */
    public TwitterTimelineFragmentArgs build() {
      TwitterTimelineFragmentArgs result = new TwitterTimelineFragmentArgs(arguments);
      return result;
    }

    /**
     * Accepts any int, including zero or a negative value, without a check.
     */
    public Builder setProgramId(int ProgramId) {
      this.arguments.put("_program_id", ProgramId);
      return this;
    }

    /**
     * Rejecting null here keeps the same non-null rule fromBundle enforces, so a built instance
     * never holds a null string.
     */
    public Builder setProgramName(String ProgramName) {
      if (ProgramName == null) {
        throw new IllegalArgumentException("Argument \"_program_name\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("_program_name", ProgramName);
      return this;
    }

    public Builder setHashTags(String HashTags) {
      if (HashTags == null) {
        throw new IllegalArgumentException("Argument \"_hash_tags\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("_hash_tags", HashTags);
      return this;
    }

    /**
     * These getters read the staged map, so they reflect setter calls made before build.
     */
    @SuppressWarnings("unchecked")
    public int getProgramId() {
      return (int) arguments.get("_program_id");
    }

    @SuppressWarnings("unchecked")
    public String getProgramName() {
      return (String) arguments.get("_program_name");
    }

    @SuppressWarnings("unchecked")
    public String getHashTags() {
      return (String) arguments.get("_hash_tags");
    }
  }
}
