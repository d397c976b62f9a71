// Stand-in for the Mintegral ad SDK (not served here): no network, no real ads.
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {
    void onInitFail(String message);

    void onInitSuccess();
}
