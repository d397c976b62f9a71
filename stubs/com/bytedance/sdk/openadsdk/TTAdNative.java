// Stand-in for the Pangle ad SDK (not served here): no network, no real ads.
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {
    void loadAppOpenAd(AdSlot adSlot, AppOpenAdListener listener, int timeout);

    interface AppOpenAdListener {
        void onAppOpenAdLoaded(TTAppOpenAd ad);

        void onError(int code, String message);
    }
}
