/*
 * Fills a TermsDialogFragment's user-agent string field from a Provider. The constructor and
 * create only store the Provider. Each injectMembers call asks it for a value and hands that value
 * to the static injectHibikiUserAgent, which assigns the field directly.
 */
package jp.melrovio.hibiki.feature.terms;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.melrovio.hibiki.di.HibikiUserAgent;

public final class TermsDialogFragment_MembersInjector implements MembersInjector<TermsDialogFragment> {
  private final Provider<String> hibikiUserAgentProvider;

  public TermsDialogFragment_MembersInjector(Provider<String> hibikiUserAgentProvider) {
    this.hibikiUserAgentProvider = hibikiUserAgentProvider;
  }

  public static MembersInjector<TermsDialogFragment> create(
      Provider<String> hibikiUserAgentProvider) {
    return new TermsDialogFragment_MembersInjector(hibikiUserAgentProvider);
  }

  @Override
  public void injectMembers(TermsDialogFragment instance) {
    // get() is called on every injection, so each fragment receives whatever the Provider returns
    // at that moment.
    injectHibikiUserAgent(instance, hibikiUserAgentProvider.get());
  }

  @HibikiUserAgent
  public static void injectHibikiUserAgent(TermsDialogFragment instance, String hibikiUserAgent) {
    // Assigns the field directly, so it must stay visible from this package.
    instance.hibikiUserAgent = hibikiUserAgent;
  }
}
