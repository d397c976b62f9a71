// Stand-in for the Pangle ad SDK (not served here): no network, no real ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Loads hand over a placeholder ad on the main thread; showing it reports shown, then the countdown's end. */
public class TTAdManager {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TTAdNative createAdNative(Context context) {
        // Never fails and ignores the timeout; the SDK reports failures through onError.
        return (adSlot, listener, timeout) -> handler.post(() -> listener.onAppOpenAdLoaded(new PlaceholderAppOpenAd()));
    }

    private class PlaceholderAppOpenAd implements TTAppOpenAd {
        private AppOpenAdInteractionListener listener;

        @Override
        public void setOpenAdInteractionListener(AppOpenAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showAppOpenAd(android.app.Activity activity) {
            handler.post(() -> {
                if (listener != null) {
                    listener.onAdShow();
                    listener.onAdCountdownToZero();
                }
            });
        }
    }
}
