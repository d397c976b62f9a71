/*
 * Contract a component implements to fill a BackgroundPlayerService's injected fields.
 */
package jp.melrovio.hibiki.feature.videoplayer;

public interface BackgroundPlayerService_GeneratedInjector {
  void injectBackgroundPlayerService(BackgroundPlayerService backgroundPlayerService);
}
