/*
 * Gives Dagger the qualified app-id String by calling the provider on a stored module instance and
 * rejecting a null result.
 */
package jp.melrovio.hibiki.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for {@link String} instances.
 */
@SuppressWarnings({
  "deprecation",
  "cast"
})
public final class AdfurikunModule_ProvideAdfurikunRectangleAppIdFactory implements Factory<String> {
  private final AdfurikunModule module;

  public AdfurikunModule_ProvideAdfurikunRectangleAppIdFactory(AdfurikunModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideAdfurikunRectangleAppId(module);
  }

  // Returns a new factory on every call, unlike the stateless ConfigModule factories, which share
  // one instance.
  public static AdfurikunModule_ProvideAdfurikunRectangleAppIdFactory create(
      AdfurikunModule module) {
    return new AdfurikunModule_ProvideAdfurikunRectangleAppIdFactory(module);
  }

  public static String provideAdfurikunRectangleAppId(AdfurikunModule instance) {
    // checkNotNullFromProvides throws if the provider returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideAdfurikunRectangleAppId());
  }
}
