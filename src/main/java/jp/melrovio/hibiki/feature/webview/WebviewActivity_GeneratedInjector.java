/*
 * Declares the hook that injects members into a WebviewActivity instance.
 */
package jp.melrovio.hibiki.feature.webview;

public interface WebviewActivity_GeneratedInjector {
  void injectWebviewActivity(WebviewActivity webviewActivity);
}
