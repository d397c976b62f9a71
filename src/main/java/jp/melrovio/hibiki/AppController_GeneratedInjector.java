/*
 * Singleton-component entry point that injects the application instance; hiltInternalInject calls
 * it on the first onCreate.
 */
package jp.melrovio.hibiki;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AppController.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface AppController_GeneratedInjector {
  void injectAppController(AppController appController);
}
