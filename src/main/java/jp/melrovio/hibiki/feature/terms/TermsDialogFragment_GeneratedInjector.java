/*
 * Declares the single method that injects dependencies into a TermsDialogFragment.
 */
package jp.melrovio.hibiki.feature.terms;

public interface TermsDialogFragment_GeneratedInjector {
  void injectTermsDialogFragment(TermsDialogFragment termsDialogFragment);
}
