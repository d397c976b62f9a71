/*
 * Supplies the view model's key string through a Factory, drawing it from KeyModule.provide. One
 * shared instance is handed out through a lazy holder. Each get call runs provide again.
 */
package jp.melrovio.hibiki.feature.programcontent;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProgramContentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ProgramContentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if provide returns null.
    return Preconditions.checkNotNullFromProvides(ProgramContentViewModel_HiltModules.KeyModule.provide());
  }

  // The holder is initialised on the first call to create, so that instance is built once and only
  // when first needed.
  private static final class InstanceHolder {
    private static final ProgramContentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProgramContentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
