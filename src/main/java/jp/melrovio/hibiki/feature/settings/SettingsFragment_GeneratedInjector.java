/*
 * Declares one injection entry point that fills a SettingsFragment's fields.
 */
package jp.melrovio.hibiki.feature.settings;

public interface SettingsFragment_GeneratedInjector {
  void injectSettingsFragment(SettingsFragment settingsFragment);
}
