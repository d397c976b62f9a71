/*
 * Fills the hibikiUserAgent field of a WebviewFragment. It reads the value from a Provider each
 * time injectMembers runs, and then assigns it through the static helper.
 */
package jp.melrovio.hibiki.feature.webview;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.melrovio.hibiki.di.HibikiUserAgent;

public final class WebviewFragment_MembersInjector implements MembersInjector<WebviewFragment> {
  private final Provider<String> hibikiUserAgentProvider;

  public WebviewFragment_MembersInjector(Provider<String> hibikiUserAgentProvider) {
    this.hibikiUserAgentProvider = hibikiUserAgentProvider;
  }

  public static MembersInjector<WebviewFragment> create(
      Provider<String> hibikiUserAgentProvider) {
    return new WebviewFragment_MembersInjector(hibikiUserAgentProvider);
  }

  @Override
  public void injectMembers(WebviewFragment instance) {
    // Asks the provider again on every call, so each fragment receives the value the provider
    // returns at that moment.
    injectHibikiUserAgent(instance, hibikiUserAgentProvider.get());
  }

  @HibikiUserAgent
  public static void injectHibikiUserAgent(WebviewFragment instance, String hibikiUserAgent) {
    instance.hibikiUserAgent = hibikiUserAgent;
  }
}
