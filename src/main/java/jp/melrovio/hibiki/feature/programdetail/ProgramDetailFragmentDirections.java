/*
 * Gives the navigation action from the program detail screen to the login screen; the action
 * carries no arguments.
 */
package jp.melrovio.hibiki.feature.programdetail;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import jp.melrovio.hibiki.R;

public class ProgramDetailFragmentDirections {
  private ProgramDetailFragmentDirections() {
  }

  public static NavDirections actionFragmentProgramDetailToFragmentLogin() {
    return new ActionOnlyNavDirections(R.id.action_fragment_program_detail_to_fragment_login);
  }
}
