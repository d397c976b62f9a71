// Stand-in for the Mintegral ad SDK (not served here): no network, no real ads.
package com.mbridge.msdk.out;

public interface MBSplashLoadListener {
    void isSupportZoomOut(MBridgeIds ids, boolean isSupported);

    void onLoadFailed(MBridgeIds ids, String message, int code);

    void onLoadSuccessed(MBridgeIds ids, int type);
}
