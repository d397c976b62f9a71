// Stand-in for the Pangle ad SDK (not served here): no network, no real ads.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTAppOpenAd {
    void setOpenAdInteractionListener(AppOpenAdInteractionListener listener);

    void showAppOpenAd(Activity activity);

    interface AppOpenAdInteractionListener {
        void onAdClicked();

        void onAdCountdownToZero();

        void onAdShow();

        void onAdSkip();
    }
}
