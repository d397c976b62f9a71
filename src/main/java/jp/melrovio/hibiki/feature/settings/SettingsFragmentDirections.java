/*
 * Gives the settings screen a navigation action to the information list that carries no arguments
 * and is identified only by its resource id.
 */
package jp.melrovio.hibiki.feature.settings;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import jp.melrovio.hibiki.R;

public class SettingsFragmentDirections {
  private SettingsFragmentDirections() {
  }

  public static NavDirections actionSettingsToInformationList() {
    return new ActionOnlyNavDirections(R.id.action_settings_to_information_list);
  }
}
