/*
 * Carries one required string argument, stored under the key "_url", between navigation
 * destinations and saved state. fromBundle and fromSavedStateHandle read and check the value, and
 * toBundle and toSavedStateHandle write it back under the same key. The Builder creates an
 * instance, or copies an existing one, and applies the same non-null check. All state sits in one
 * untyped HashMap, so every getter casts the stored value back to String. Equality and hashing
 * depend only on that one value.
 */
package jp.melrovio.hibiki.feature.terms;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class TermsDialogFragmentArgs implements NavArgs {
  /**
   * Holds at most one entry, "_url"; every public way of making an instance leaves a non-null
   * String in it.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private TermsDialogFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private TermsDialogFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later changes to the Builder's map leave this instance unchanged.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static TermsDialogFragmentArgs fromBundle(Bundle bundle) {
    TermsDialogFragmentArgs __result = new TermsDialogFragmentArgs();
    // Sets the class loader before any read, so parceled values in the Bundle are unmarshalled
    // with this app's class loader.
    bundle.setClassLoader(TermsDialogFragmentArgs.class.getClassLoader());
    // A missing key and a key mapped to null both throw IllegalArgumentException, with different
    // messages, so a returned instance always holds a URL.
    if (bundle.containsKey("_url")) {
      String Url;
      Url = bundle.getString("_url");
      if (Url == null) {
        throw new IllegalArgumentException("Argument \"_url\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("_url", Url);
    } else {
      throw new IllegalArgumentException("Required argument \"_url\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public static TermsDialogFragmentArgs fromSavedStateHandle(
      SavedStateHandle savedStateHandle) {
    TermsDialogFragmentArgs __result = new TermsDialogFragmentArgs();
    // Applies the same two checks as fromBundle, but reads from a SavedStateHandle, which needs no
    // class loader step.
    if (savedStateHandle.contains("_url")) {
      String Url;
      Url = savedStateHandle.get("_url");
      if (Url == null) {
        throw new IllegalArgumentException("Argument \"_url\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("_url", Url);
    } else {
      throw new IllegalArgumentException("Required argument \"_url\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getUrl() {
    // Returns null only if the map lacks the key, and no public way of building an instance allows
    // that.
    return (String) arguments.get("_url");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The presence check keeps an absent entry from being written out as an explicit null.
    if (arguments.containsKey("_url")) {
      String Url = (String) arguments.get("_url");
      __result.putString("_url", Url);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("_url")) {
      String Url = (String) arguments.get("_url");
      __result.set("_url", Url);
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
    TermsDialogFragmentArgs that = (TermsDialogFragmentArgs) object;
    // Compares key presence first, then the values with a null-safe equals; two instances both
    // holding "a" are equal.
    if (arguments.containsKey("_url") != that.arguments.containsKey("_url")) {
      return false;
    }
    if (getUrl() != null ? !getUrl().equals(that.getUrl()) : that.getUrl() != null) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Mixes the URL's hash into a start value of 1, using 0 for null, so equal instances hash
    // alike; for "a" the result is 31 * 1 + 97 = 128.
    result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "TermsDialogFragmentArgs{"
          + "Url=" + getUrl()
          + "}";
  }

  @SuppressWarnings("unchecked")
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Rejects null at once, so build() can never produce an instance without a URL.
     */
    public Builder(String Url) {
      if (Url == null) {
        throw new IllegalArgumentException("Argument \"_url\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("_url", Url);
    }

    /**
     * Copies an existing instance's entries, so a caller can change the URL and build a new
     * instance while the original stays as it was.
     */
    public Builder(TermsDialogFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public TermsDialogFragmentArgs build() {
      // The constructor copies this map, so the Builder can keep being changed and reused after
      // build.
      TermsDialogFragmentArgs result = new TermsDialogFragmentArgs(arguments);
      return result;
    }

    /**
     * Rejects null as the constructor does, and returns this so calls can be chained.
     */
    public Builder setUrl(String Url) {
      if (Url == null) {
        throw new IllegalArgumentException("Argument \"_url\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("_url", Url);
      return this;
    }

    @SuppressWarnings("unchecked")
    public String getUrl() {
      return (String) arguments.get("_url");
    }
  }
}
