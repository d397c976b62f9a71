/*
 * Typed holder for two string navigation arguments stored under "_pg_attr" and "_day_of_week".
 * fromBundle and fromSavedStateHandle read them and throw if either key is absent, while toBundle
 * and toSavedStateHandle write them back under the same keys. Equality and hashing go by the two
 * values. Builder makes instances directly, and copies or edits existing ones.
 */
package jp.melrovio.hibiki.feature.programcontent;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ProgramContentFragmentArgs implements NavArgs {
  /**
   * Raw map from key to String value; a key can be present with a null value, and equals treats
   * presence and value separately.
   */
  private final HashMap arguments = new HashMap();

  private ProgramContentFragmentArgs() {
  }

  private ProgramContentFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Both keys are required and a missing one throws IllegalArgumentException; a key that is
   * present with a null value is accepted and stored as null.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static ProgramContentFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ProgramContentFragmentArgs __result = new ProgramContentFragmentArgs();
    // Sets the loader the Bundle uses when it unparcels its contents, before any value is read.
    bundle.setClassLoader(ProgramContentFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("_pg_attr")) {
      String PgAttr;
      PgAttr = bundle.getString("_pg_attr");
      __result.arguments.put("_pg_attr", PgAttr);
    } else {
      throw new IllegalArgumentException("Required argument \"_pg_attr\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("_day_of_week")) {
      String DayOfWeek;
      DayOfWeek = bundle.getString("_day_of_week");
      __result.arguments.put("_day_of_week", DayOfWeek);
    } else {
      throw new IllegalArgumentException("Required argument \"_day_of_week\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Same rules as fromBundle, read from a SavedStateHandle instead; here a key is present if
   * contains reports it, whatever its value.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static ProgramContentFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ProgramContentFragmentArgs __result = new ProgramContentFragmentArgs();
    if (savedStateHandle.contains("_pg_attr")) {
      String PgAttr;
      PgAttr = savedStateHandle.get("_pg_attr");
      __result.arguments.put("_pg_attr", PgAttr);
    } else {
      throw new IllegalArgumentException("Required argument \"_pg_attr\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("_day_of_week")) {
      String DayOfWeek;
      DayOfWeek = savedStateHandle.get("_day_of_week");
      __result.arguments.put("_day_of_week", DayOfWeek);
    } else {
      throw new IllegalArgumentException("Required argument \"_day_of_week\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getPgAttr() {
    return (String) arguments.get("_pg_attr");
  }

  @SuppressWarnings("unchecked")
  public String getDayOfWeek() {
    return (String) arguments.get("_day_of_week");
  }

  /**
   * Writes only keys present in the map; every path that builds an instance puts both keys, so the
   * result reads back through fromBundle without throwing.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("_pg_attr")) {
      String PgAttr = (String) arguments.get("_pg_attr");
      __result.putString("_pg_attr", PgAttr);
    }
    if (arguments.containsKey("_day_of_week")) {
      String DayOfWeek = (String) arguments.get("_day_of_week");
      __result.putString("_day_of_week", DayOfWeek);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("_pg_attr")) {
      String PgAttr = (String) arguments.get("_pg_attr");
      __result.set("_pg_attr", PgAttr);
    }
    if (arguments.containsKey("_day_of_week")) {
      String DayOfWeek = (String) arguments.get("_day_of_week");
      __result.set("_day_of_week", DayOfWeek);
    }
    return __result;
  }

  /**
   * Two instances are equal only if each key is present in both or absent in both and the values
   * match, with two nulls counting as equal.
   */
  @Override
  @SuppressWarnings({"unchecked","deprecation","ConstantConditions"})
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ProgramContentFragmentArgs that = (ProgramContentFragmentArgs) object;
    if (arguments.containsKey("_pg_attr") != that.arguments.containsKey("_pg_attr")) {
      return false;
    }
    if (getPgAttr() != null ? !getPgAttr().equals(that.getPgAttr()) : that.getPgAttr() != null) {
      return false;
    }
    if (arguments.containsKey("_day_of_week") != that.arguments.containsKey("_day_of_week")) {
      return false;
    }
    if (getDayOfWeek() != null ? !getDayOfWeek().equals(that.getDayOfWeek()) : that.getDayOfWeek() != null) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    // Starts at 1 and folds each value in with factor 31, nulls adding 0; with both values null
    // the result is 31 * (31 * 1 + 0) + 0 = 961.
    int result = 1;
    result = 31 * result + (getPgAttr() != null ? getPgAttr().hashCode() : 0);
    result = 31 * result + (getDayOfWeek() != null ? getDayOfWeek().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ProgramContentFragmentArgs{"
        + "PgAttr=" + getPgAttr()
        + ", DayOfWeek=" + getDayOfWeek()
        + "}";
  }

  /**
   * Both constructors leave the map with both keys set, so build always yields arguments that
   * toBundle writes in full.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(String PgAttr, String DayOfWeek) {
      this.arguments.put("_pg_attr", PgAttr);
      this.arguments.put("_day_of_week", DayOfWeek);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ProgramContentFragmentArgs original) {
      // Copies the entries, so setters on this builder do not change the original.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public ProgramContentFragmentArgs build() {
      // The constructor copies the map, so setter calls after build do not alter instances already
      // built.
      ProgramContentFragmentArgs result = new ProgramContentFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setPgAttr(String PgAttr) {
      // Replaces the stored value; null is stored as given.
      this.arguments.put("_pg_attr", PgAttr);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setDayOfWeek(String DayOfWeek) {
      this.arguments.put("_day_of_week", DayOfWeek);
      return this;
    }

    @SuppressWarnings("unchecked")
    public String getPgAttr() {
      return (String) arguments.get("_pg_attr");
    }

    @SuppressWarnings("unchecked")
    public String getDayOfWeek() {
      return (String) arguments.get("_day_of_week");
    }
  }
}
