/*
 * Declares the single call that fills the injected fields of a ProgramContentFragment.
 */
package jp.melrovio.hibiki.feature.programcontent;

public interface ProgramContentFragment_GeneratedInjector {
  void injectProgramContentFragment(ProgramContentFragment programContentFragment);
}
