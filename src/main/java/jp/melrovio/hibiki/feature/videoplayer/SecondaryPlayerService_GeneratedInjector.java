/*
 * Contract a component implements to fill a SecondaryPlayerService's injected fields.
 */
package jp.melrovio.hibiki.feature.videoplayer;

public interface SecondaryPlayerService_GeneratedInjector {
  void injectSecondaryPlayerService(SecondaryPlayerService secondaryPlayerService);
}
