package jp.melrovio.hibiki.feature.informationdetail;

/**
 * Hilt calls this to inject the fragment's fields.
 */
public interface InformationDetailFragment_GeneratedInjector {
  /**
   * The type-safe entry point which injects the fragment.
   */
  void injectInformationDetailFragment(InformationDetailFragment informationDetailFragment);
}
