/*
 * Describes the navigation action from the information list to the information detail screen and
 * carries an int id and a non-null title. The static factory builds the action with both values,
 * and setters can replace them before use. getArguments packs them into a Bundle under
 * "_information_id" and "_information_title", the keys InformationDetailFragmentArgs.fromBundle
 * reads. getActionId names the navigation action resource to follow.
 */
package jp.melrovio.hibiki.feature.informationlist;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import jp.melrovio.hibiki.R;

public class InformationListFragmentDirections {
  private InformationListFragmentDirections() {
  }

  @NonNull
  public static ActionInformationListToInformationDetail actionInformationListToInformationDetail(
      int InformationId, @NonNull String InformationTitle) {
    // The only way to create the action from outside, because its constructor is private; a null
    // title throws IllegalArgumentException.
    return new ActionInformationListToInformationDetail(InformationId, InformationTitle);
  }

  public static class ActionInformationListToInformationDetail implements NavDirections {
    /**
     * Both keys are stored at construction and the setters only replace them, so every action
     * holds both.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionInformationListToInformationDetail(int InformationId,
        @NonNull String InformationTitle) {
      this.arguments.put("_information_id", InformationId);
      // The id is stored before the title is checked, but a null title throws before the object
      // can be used.
      if (InformationTitle == null) {
        throw new IllegalArgumentException("Argument \"_information_title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("_information_title", InformationTitle);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionInformationListToInformationDetail setInformationId(int InformationId) {
      // Returns this so that calls can be chained before the action is handed to navigation.
      this.arguments.put("_information_id", InformationId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionInformationListToInformationDetail setInformationTitle(
        @NonNull String InformationTitle) {
      if (InformationTitle == null) {
        throw new IllegalArgumentException("Argument \"_information_title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("_information_title", InformationTitle);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // This always holds given the constructor, so the bundle always passes the required-key
      // checks in fromBundle.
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

    @Override
    @SuppressWarnings("unchecked")
    public int getActionId() {
      // The same resource for every instance; only the arguments vary.
      return R.id.action_information_list_to_information_detail;
    }

    @SuppressWarnings("unchecked")
    public int getInformationId() {
      return (int) arguments.get("_information_id");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getInformationTitle() {
      return (String) arguments.get("_information_title");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionInformationListToInformationDetail that = (ActionInformationListToInformationDetail) object;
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
      // Kept in step with hashCode, which also mixes in the action id.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Same mix as InformationDetailFragmentArgs.hashCode, with the action id folded in as a
      // third term.
      result = 31 * result + getInformationId();
      result = 31 * result + (getInformationTitle() != null ? getInformationTitle().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionInformationListToInformationDetail(actionId=" + getActionId() + "){"
          + "InformationId=" + getInformationId()
          + ", InformationTitle=" + getInformationTitle()
          + "}";
    }
  }
}
