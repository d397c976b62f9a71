// Stand-in for Google Analytics (not served here): a tracker that logs each hit it is sent.
package com.google.android.gms.analytics;

import android.util.Log;
import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> params = new HashMap<>(hit);
        if (screenName != null) {
            params.put("&cd", screenName);
        }
        // Logs only; Analytics sends hits.
        Log.d("GoogleAnalytics", params.toString());
    }
}
