/*
 * Carries the one required int argument of the program detail screen, stored under "_program_id",
 * between a Bundle, a SavedStateHandle and a typed getter. Instances come from fromBundle,
 * fromSavedStateHandle or Builder.build, and each of these either stores the key or throws, so
 * every instance holds a program id. toBundle and toSavedStateHandle write the value back under
 * the same key, so a round trip yields an equal object.
 */
package jp.melrovio.hibiki.feature.programdetail;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ProgramDetailFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; the only key used is "_program_id", holding a boxed Integer.
   */
  private final HashMap arguments = new HashMap();

  private ProgramDetailFragmentArgs() {
  }

  private ProgramDetailFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later changes to a Builder's map do not reach args it already built.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static ProgramDetailFragmentArgs fromBundle(Bundle bundle) {
    ProgramDetailFragmentArgs __result = new ProgramDetailFragmentArgs();
    bundle.setClassLoader(ProgramDetailFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("_program_id")) {
      int programId;
      programId = bundle.getInt("_program_id");
      __result.arguments.put("_program_id", programId);
    } else {
      // A bundle without the key fails here instead of later in getProgramId.
      throw new IllegalArgumentException("Required argument \"_program_id\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public static ProgramDetailFragmentArgs fromSavedStateHandle(
      SavedStateHandle savedStateHandle) {
    ProgramDetailFragmentArgs __result = new ProgramDetailFragmentArgs();
    if (savedStateHandle.contains("_program_id")) {
      int programId;
      programId = savedStateHandle.get("_program_id");
      __result.arguments.put("_program_id", programId);
    } else {
      throw new IllegalArgumentException("Required argument \"_program_id\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getProgramId() {
    // Unboxes the stored Integer; every way of building an instance puts the key in first.
    return (int) arguments.get("_program_id");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("_program_id")) {
      int programId = (int) arguments.get("_program_id");
      __result.putInt("_program_id", programId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("_program_id")) {
      int programId = (int) arguments.get("_program_id");
      __result.set("_program_id", programId);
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
    ProgramDetailFragmentArgs that = (ProgramDetailFragmentArgs) object;
    if (arguments.containsKey("_program_id") != that.arguments.containsKey("_program_id")) {
      return false;
    }
    if (getProgramId() != that.getProgramId()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Yields 31 + programId, for example 38 for id 7, in line with equals, which also compares
    // only the id.
    result = 31 * result + getProgramId();
    return result;
  }

  @Override
  public String toString() {
    return "ProgramDetailFragmentArgs{"
        + "ProgramId=" + getProgramId()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the original's entries, so edits made through this builder leave the original
     * unchanged.
     */
    public Builder(ProgramDetailFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Starts from a bare id; build() then yields args whose getProgramId() returns it.
     */
    public Builder(int ProgramId) {
      this.arguments.put("_program_id", ProgramId);
    }

    public ProgramDetailFragmentArgs build() {
      ProgramDetailFragmentArgs result = new ProgramDetailFragmentArgs(arguments);
      return result;
    }

    /**
     * Overwrites the id in place and returns this builder for chaining.
     */
    public Builder setProgramId(int ProgramId) {
      this.arguments.put("_program_id", ProgramId);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getProgramId() {
      return (int) arguments.get("_program_id");
    }
  }
}
