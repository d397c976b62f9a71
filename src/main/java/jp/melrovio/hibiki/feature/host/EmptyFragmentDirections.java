/*
 * Supplies navigation actions that leave the empty host fragment: a plain action to login and one
 * to program detail carrying an integer program id. The detail action keeps its id in a map under
 * "_program_id", copies it into a Bundle for navigation, and bases equality, hashing and toString
 * on that id and the action id.
 */
package jp.melrovio.hibiki.feature.host;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import jp.melrovio.hibiki.R;

public class EmptyFragmentDirections {
  private EmptyFragmentDirections() {
  }

  public static ActionEmptyToProgramDetail actionEmptyToProgramDetail(
      int ProgramId) {
    return new ActionEmptyToProgramDetail(ProgramId);
  }

  public static NavDirections actionFragmentEmptyToFragmentLogin() {
    return new ActionOnlyNavDirections(R.id.action_fragment_empty_to_fragment_login);
  }

  public static class ActionEmptyToProgramDetail implements NavDirections {
    /**
     * Raw map holding the argument. The constructor always stores the id and nothing removes it,
     * so the key is present in every instance.
     */
    private final HashMap arguments = new HashMap();

    private ActionEmptyToProgramDetail(int ProgramId) {
      this.arguments.put("_program_id", ProgramId);
    }

    public ActionEmptyToProgramDetail setProgramId(int ProgramId) {
      this.arguments.put("_program_id", ProgramId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The containsKey check always passes, because the constructor stores the id. For example,
      // actionEmptyToProgramDetail(7) yields a Bundle with "_program_id" set to 7.
      if (arguments.containsKey("_program_id")) {
        int ProgramId = (Integer) arguments.get("_program_id");
        __result.putInt("_program_id", ProgramId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_empty_to_program_detail;
    }

    @SuppressWarnings("unchecked")
    public int getProgramId() {
      return (int) arguments.get("_program_id");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionEmptyToProgramDetail that = (ActionEmptyToProgramDetail) object;
      if (arguments.containsKey("_program_id") != that.arguments.containsKey("_program_id")) {
        return false;
      }
      // The earlier containsKey comparison guards this unboxing, and because both sides always
      // hold the key, equality reduces to equal ids and action ids.
      if (getProgramId() != that.getProgramId()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Example: for program id 7, the result becomes 31 * 1 + 7 = 38, and the next line gives 38
      // * 31 = 1178 plus the action id.
      result = 31 * result + getProgramId();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionEmptyToProgramDetail(actionId=" + getActionId() + "){"
          + "ProgramId=" + getProgramId()
          + "}";
    }
  }
}
