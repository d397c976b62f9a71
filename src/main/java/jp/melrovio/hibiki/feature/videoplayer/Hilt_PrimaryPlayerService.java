/*
 * Base for PrimaryPlayerService that injects its fields when the service is created. onCreate
 * calls inject() before the superclass onCreate, so the fields are set before
 * BackgroundPlayerService's own startup runs. The injected flag makes any repeat call do nothing.
 */
package jp.melrovio.hibiki.feature.videoplayer;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PrimaryPlayerService extends BackgroundPlayerService {
  private boolean injected = false;

  Hilt_PrimaryPlayerService(int id) {
    super(id);
  }

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((PrimaryPlayerService_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectPrimaryPlayerService((PrimaryPlayerService) UnsafeCasts.unsafeCast(this));
    }
  }
}
