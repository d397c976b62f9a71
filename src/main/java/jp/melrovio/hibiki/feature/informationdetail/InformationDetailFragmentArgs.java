/*
 * Carries the two values the information detail screen needs, an int id and a non-null title,
 * between navigation and that screen. Instances come only from fromBundle, fromSavedStateHandle or
 * Builder.build. Each of these paths either stores both keys or throws, so every instance holds
 * both. toBundle and toSavedStateHandle write the same keys back out, so the matching from method
 * can read their output again. equals, hashCode and toString all read through the two getters.
 */
package jp.melrovio.hibiki.feature.informationdetail;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class InformationDetailFragmentArgs implements NavArgs {
  /**
   * Keyed by "_information_id" and "_information_title"; the values are a boxed Integer and a
   * String, which the getters cast back on read.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the two from methods, which fill the map before returning the instance.
   */
  private InformationDetailFragmentArgs() {
  }

  /**
   * Used by Builder.build; putAll copies the builder's entries, so later builder setters do not
   * change an instance already built.
   */
  private InformationDetailFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static InformationDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
    InformationDetailFragmentArgs __result = new InformationDetailFragmentArgs();
    // Set before any read, so unparcelling the bundle uses this class's loader.
    bundle.setClassLoader(InformationDetailFragmentArgs.class.getClassLoader());
    // Presence is checked first because getInt on its own returns 0 for a missing key and cannot
    // tell that apart from a stored 0.
    if (bundle.containsKey("_information_id")) {
      int InformationId;
      InformationId = bundle.getInt("_information_id");
      __result.arguments.put("_information_id", InformationId);
    } else {
      throw new IllegalArgumentException("Required argument \"_information_id\" is missing and does not have an android:defaultValue");
    }
    // A key that is present but holds null is rejected just like a missing one, which keeps
    // getInformationTitle non-null.
    if (bundle.containsKey("_information_title")) {
      String InformationTitle;
      InformationTitle = bundle.getString("_information_title");
      if (InformationTitle == null) {
        throw new IllegalArgumentException("Argument \"_information_title\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("_information_title", InformationTitle);
    } else {
      throw new IllegalArgumentException("Required argument \"_information_title\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static InformationDetailFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    InformationDetailFragmentArgs __result = new InformationDetailFragmentArgs();
    // Same checks and messages as fromBundle, reading from the handle instead; the value read here
    // is unboxed into an int.
    if (savedStateHandle.contains("_information_id")) {
      int InformationId;
      InformationId = savedStateHandle.get("_information_id");
      __result.arguments.put("_information_id", InformationId);
    } else {
      throw new IllegalArgumentException("Required argument \"_information_id\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("_information_title")) {
      String InformationTitle;
      InformationTitle = savedStateHandle.get("_information_title");
      if (InformationTitle == null) {
        throw new IllegalArgumentException("Argument \"_information_title\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("_information_title", InformationTitle);
    } else {
      throw new IllegalArgumentException("Required argument \"_information_title\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getInformationId() {
    // Unboxes the stored Integer; the key is present because every construction path stores it.
    return (int) arguments.get("_information_id");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getInformationTitle() {
    return (String) arguments.get("_information_title");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Both checks pass for every instance this class can build, so the bundle holds both keys and
    // fromBundle on it yields an equal object.
    if (arguments.containsKey("_information_id")) {
      int InformationId = (int) arguments.get("_information_id");
      __result.putInt("_information_id", InformationId);
    }
    if (arguments.containsKey("_information_title")) {
      String InformationTitle = (String) arguments.get("_information_title");
      __result.putString("_information_title", InformationTitle);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle for passing the same two values through a SavedStateHandle under the same
    // keys.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("_information_id")) {
      int InformationId = (int) arguments.get("_information_id");
      __result.set("_information_id", InformationId);
    }
    if (arguments.containsKey("_information_title")) {
      String InformationTitle = (String) arguments.get("_information_title");
      __result.set("_information_title", InformationTitle);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    InformationDetailFragmentArgs that = (InformationDetailFragmentArgs) object;
    // Key presence is compared before the values, and the title is then compared with equals
    // rather than by reference.
    if (arguments.containsKey("_information_id") != that.arguments.containsKey("_information_id")) {
      return false;
    }
    if (getInformationId() != that.getInformationId()) {
      return false;
    }
    if (arguments.containsKey("_information_title") != that.arguments.containsKey("_information_title")) {
      return false;
    }
    if (getInformationTitle() != null ? !getInformationTitle().equals(that.getInformationTitle()) : that.getInformationTitle() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Uses the usual 31-multiplier mix of the two values. Example: id 5 and title "A" (hash 65)
    // give 31*1+5 = 36, then 31*36+65 = 1181.
    result = 31 * result + getInformationId();
    result = 31 * result + (getInformationTitle() != null ? getInformationTitle().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "InformationDetailFragmentArgs{"
        + "InformationId=" + getInformationId()
        + ", InformationTitle=" + getInformationTitle()
        + "}";
  }

  /**
   * Mutable set of arguments for making a new instance, started either from an existing instance
   * or from both values.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(InformationDetailFragmentArgs original) {
      // Copies the original's map, so edits made here never change the original.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(int InformationId, @NonNull String InformationTitle) {
      this.arguments.put("_information_id", InformationId);
      // A null title is rejected here and in setInformationTitle, so build always receives a
      // non-null title.
      if (InformationTitle == null) {
        throw new IllegalArgumentException("Argument \"_information_title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("_information_title", InformationTitle);
    }

    @NonNull
    public InformationDetailFragmentArgs build() {
      // Each build copies the current map, so one builder can produce several independent
      // instances.
      InformationDetailFragmentArgs result = new InformationDetailFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setInformationId(int InformationId) {
      this.arguments.put("_information_id", InformationId);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setInformationTitle(@NonNull String InformationTitle) {
      if (InformationTitle == null) {
        throw new IllegalArgumentException("Argument \"_information_title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("_information_title", InformationTitle);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getInformationId() {
      // Reads the builder's own map, so it reflects the setters called so far.
      return (int) arguments.get("_information_id");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getInformationTitle() {
      return (String) arguments.get("_information_title");
    }
  }
}
