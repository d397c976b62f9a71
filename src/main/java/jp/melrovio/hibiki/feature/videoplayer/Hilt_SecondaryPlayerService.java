/*
 * Base for SecondaryPlayerService that injects its fields on creation. onCreate calls inject()
 * before the superclass onCreate, so BackgroundPlayerService's startup sees the fields already
 * set. The injected flag turns any later call into a no-op.
 */
package jp.melrovio.hibiki.feature.videoplayer;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SecondaryPlayerService extends BackgroundPlayerService {
  private boolean injected = false;

  Hilt_SecondaryPlayerService(int id) {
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
      ((SecondaryPlayerService_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSecondaryPlayerService((SecondaryPlayerService) UnsafeCasts.unsafeCast(this));
    }
  }
}
