package jp.melrovio.streaksplayer.util;

import org.json.JSONObject;

import jp.melrovio.streaksplayer.model.STRMetrics;

/**
 * API の metrics を {@link STRMetrics} にします。
 */
public final class MetricsParser {
    private MetricsParser() {
    }

    /** null の JSON からは null を返します。 */
    public static STRMetrics parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        // Missing numbers read as 0 through optLong and optInt; session_expire is a long, the
        // others are ints.
        return new STRMetrics(STRJSONUtil.optString(json, "host"), STRJSONUtil.optString(json, "session"),
                json.optLong("session_expire"), json.optInt("session_max_age"), json.optInt("ping_time"));
    }
}
