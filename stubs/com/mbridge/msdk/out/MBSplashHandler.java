// Stand-in for the Mintegral ad SDK (not served here): no network, no real ads.
package com.mbridge.msdk.out;

import android.os.Handler;
import android.os.Looper;

/** A preload reports success on the main thread, after which the splash is ready. */
public class MBSplashHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MBSplashLoadListener loadListener;
    private boolean ready;

    public MBSplashHandler(String placementId, String unitId) {
    }

    public void setOrientation(int orientation) {
    }

    public void setSplashLoadListener(MBSplashLoadListener listener) {
        loadListener = listener;
    }

    public void preLoad() {
        // Always succeeds; Mintegral's real preload fetches an ad, may fail.
        handler.post(() -> {
            ready = true;
            if (loadListener != null) {
                loadListener.onLoadSuccessed(new MBridgeIds(), 1);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        loadListener = null;
        ready = false;
    }
}
