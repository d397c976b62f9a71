/*
 * Declares the hook through which a component injects a ProgramDetailFragment's dependencies.
 */
package jp.melrovio.hibiki.feature.programdetail;

public interface ProgramDetailFragment_GeneratedInjector {
  void injectProgramDetailFragment(ProgramDetailFragment programDetailFragment);
}
