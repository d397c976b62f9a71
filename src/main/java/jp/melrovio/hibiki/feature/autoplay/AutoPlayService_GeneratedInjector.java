/*
 * Declares the entry point that injects fields into an AutoPlayService instance.
 */
package jp.melrovio.hibiki.feature.autoplay;

public interface AutoPlayService_GeneratedInjector {
  void injectAutoPlayService(AutoPlayService autoPlayService);
}
