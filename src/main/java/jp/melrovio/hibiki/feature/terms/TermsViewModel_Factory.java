/*
 * Supplies TermsViewModel objects through Dagger's Factory interface. create returns one shared
 * factory, and each get builds a new view model that takes no dependencies.
 */
package jp.melrovio.hibiki.feature.terms;

import dagger.internal.Factory;

public final class TermsViewModel_Factory implements Factory<TermsViewModel> {
  @Override
  public TermsViewModel get() {
    return newInstance();
  }

  public static TermsViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TermsViewModel newInstance() {
    return new TermsViewModel();
  }

  /**
   * Creates the shared factory when create first touches this holder, and JVM class initialization
   * makes that one-time setup thread-safe.
   */
  private static final class InstanceHolder {
    private static final TermsViewModel_Factory INSTANCE = new TermsViewModel_Factory();
  }
}
