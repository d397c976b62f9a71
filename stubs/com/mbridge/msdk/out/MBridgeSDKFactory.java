// Stand-in for the Mintegral ad SDK (not served here): no network, no real ads.
package com.mbridge.msdk.out;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Consent setters do nothing and init always succeeds at once, never calling onInitFail as
 * Mintegral's SDK can.
 */
public class MBridgeSDKFactory {
    private static final MBridgeSDK SDK = new MBridgeSDK();

    public static MBridgeSDK getMBridgeSDK() {
        return SDK;
    }

    public static class MBridgeSDK {
        public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
            Map<String, String> map = new HashMap<>();
            map.put("appId", appId);
            map.put("appKey", appKey);
            return map;
        }

        public void setCoppaStatus(Context context, boolean isChildDirected) {
        }

        public void setConsentStatus(Context context, int status) {
        }

        public void init(Map<String, String> configuration, Context context, SDKInitStatusListener listener) {
            listener.onInitSuccess();
        }
    }
}
