/*
 * Contract a component implements to fill a PrimaryPlayerService's injected fields.
 */
package jp.melrovio.hibiki.feature.videoplayer;

public interface PrimaryPlayerService_GeneratedInjector {
  void injectPrimaryPlayerService(PrimaryPlayerService primaryPlayerService);
}
