/*
 * Declares the hook that injects members into a WebviewFragment instance.
 */
package jp.melrovio.hibiki.feature.webview;

public interface WebviewFragment_GeneratedInjector {
  void injectWebviewFragment(WebviewFragment webviewFragment);
}
