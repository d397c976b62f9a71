package jp.melrovio.hibiki.feature.informationlist;

/**
 * Hilt calls this to inject the list fragment's fields.
 */
public interface InformationListFragment_GeneratedInjector {
  /**
   * The type-safe entry point which injects the fragment.
   */
  void injectInformationListFragment(InformationListFragment informationListFragment);
}
