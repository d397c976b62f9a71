/*
 * Builds the parameter maps for monitoring payloads from one store of named values that callers
 * fill through setParam and putIfChanged. Each build method starts a fresh HashMap and adds the
 * session block: session, a clock-checked time, an increasing seq and project. It then copies the
 * stored values named by one or more fixed key lists. Player and qos keys go out only when they
 * differ from what was last sent, which four last-sent maps remember until reset clears them; the
 * other lists copy every non-null value each time. The stored values and both sequence counters
 * survive reset.
 */
package jp.melrovio.streaksplayer.monitor;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MonitorParamBuilder {

    /**
     * Unchecked signal that the wall clock has moved back more than one minute from the last
     * accepted session time.
     */
    public static final class TurnBackTimeException extends RuntimeException {
    }

    /**
     * Last seq handed out; it starts at -1, so the first payload carries seq 0.
     */
    private int sequence = -1;
    /**
     * Last bufferSeq handed out, counted separately from seq and also starting from 0.
     */
    private int bufferSequence = -1;
    /**
     * Event timestamps last placed in a qos events map, so each timestamp is sent once until it is
     * set to a different value.
     */
    private final Map lastEventValues = new HashMap<>();
    /**
     * Last sent bandwidth and frames, compared through isEqualValue rather than plain equals.
     */
    private final Map lastQosValues = new HashMap<>();
    /**
     * Rendition sub-fields last sent inside the nested rendition map.
     */
    private final Map lastRenditionValues = new HashMap<>();
    /**
     * Last sent top-level player values; entries are only replaced, or cleared by reset. A value
     * that becomes null is left out of payloads, and if it later returns to its old value it is
     * not sent again.
     */
    private final Map lastValues = new HashMap<>();
    /**
     * Wall-clock millis of the last accepted time; -1 means none yet, so the first check cannot
     * fail.
     */
    private long lastTimeMillis = -1;
    /**
     * Current value of each named parameter; every builder treats a null value as absent.
     */
    private final Map values = new HashMap<>();

    /**
     * Each key list names the stored values that one kind of payload carries. rendition and qos in
     * the player lists, and time and seq in sessionKeys, are built by code rather than read from
     * values.
     */
    private static final String[] adKeys = new String[]{"mediaId", "mediaRefId", "contentId", "breakId", "adDuration", "live"};
    private static final String[] adBreakKeys = new String[]{"breakId", "adId", "adTitle", "breakTimeOffset", "adSystem", "adDescription", "adContentType", "adCreativeId"};
    private static final String[] adErrorKeys = new String[]{"breakId", "errorCode", "msg", "adId", "adTitle"};
    private static final String[] adPlaybackKeys = new String[]{"adDuration", "diffTime", "pingTime", "adPlayhead", "playrate", "live", "bitrate", "throughput"};
    private static final String[] breakKeys = new String[]{"breakId", "breakTimeOffset", "breakType"};
    private static final String[] bufferDurationKeys = new String[]{"bufferDuration"};
    private static final String[] bufferKeys = new String[]{"bufferDuration"};
    private static final String[] commonKeys = new String[]{"os", "catalog", "osVersion", "deviceType", "deviceCode", "deviceVendor", "deviceBrand", "deviceModel", "deviceUUID", "ua", "vpn", "tor", "hosting", "publicProxy", "country", "page", "referer", "userId", "userType", "pingTime", "title", "mediaId", "mediaRefId", "mediaType", "epgId", "contentId", "contentType", "tags", "appName", "appVersion", "playerName", "playerVersion", "obfuscateIp", "sourceId", "resource", "streamingType", "cdn", "playbackPolicy", "drmType", "channel", "program", "param1", "param2", "param3", "param4", "param5", "param6", "param7", "param8", "param9", "param10", "param11", "param12", "param13", "param14", "param15", "param16", "param17", "param18", "param19", "param20"};
    private static final String[] contentKeys = new String[]{"mediaId", "mediaRefId", "contentId", "duration", "live"};
    /**
     * Player keys used while an ad plays: playerKeys without vt and pip.
     */
    private static final String[] compactPlayerKeys = new String[]{"pt", "volume", "playerSize", "rendition", "fullscreen", "background", "qos"};
    /**
     * Names of event timestamps that go, when new, into qos.events instead of the top level.
     */
    private static final String[] eventKeys = new String[]{"loadstart", "firstplay", "canplay", "canplaythrough", "durationchange", "volumechange", "loadeddata", "loadedmetadata", "renditionswitch", "play", "playing", "pause", "ended", "stalled", "abort", "waiting", "ratechange", "timeupdate", "seeking", "seeked", "error", "srcchange", "visibilitychange"};
    private static final String[] errorKeys = new String[]{"errorCode", "msg"};
    private static final String[] joinKeys = new String[]{"joinDuration", "live"};
    private static final String[] pauseKeys = new String[]{"pauseDuration"};
    private static final String[] playbackKeys = new String[]{"duration", "diffTime", "pingTime", "playhead", "playheadAsUTC", "playrate", "live", "bitrate", "throughput"};
    private static final String[] playerKeys = new String[]{"vt", "pt", "volume", "pip", "playerSize", "rendition", "fullscreen", "background", "qos"};
    private static final String[] playheadKeys = new String[]{"playhead", "playheadAsUTC"};
    private static final String[] qosDetailKeys = new String[]{"bandwidth", "events", "frames"};
    private static final String[] renditionKeys = new String[]{"resolution", "bitrate", "videoCodec", "audioCodec", "frameRate", "audioSamplingRate", "channels"};
    private static final String[] seekKeys = new String[]{"seekDuration"};
    private static final String[] sessionKeys = new String[]{"session", "time", "seq", "project"};

    // 前回送信時から変化した値のみを追加する
    private void addChangedParams(String[] keys, Map params) {
        // rendition and qos become nested maps that hold only their changed sub-fields, and they
        // are omitted when nothing in them changed. Any other key is sent when its value is
        // non-null and unequal to the last sent one, and that value becomes the new baseline.
        // Example: volume last sent as 50 and still 50 is skipped; once set to 40 it is sent and
        // 40 is stored.
        for (String key : keys) {
            switch (key) {
                case "rendition":
                    Map rendition = new HashMap();

                    addTrackedParams(renditionKeys, rendition, lastRenditionValues);
                    if (!rendition.isEmpty()) {
                        params.put(key, rendition);
                    }
                    break;
                case "qos":
                    Map qos = new HashMap();

                    addQosParams(qos);
                    if (!qos.isEmpty()) {
                        params.put(key, qos);
                    }
                    break;
                default:
                    Object value = values.get(key);
                    if (value != null) {

                        Object lastValue = lastValues.get(key);
                        if (lastValue == null || !lastValue.equals(value)) {
                            params.put(key, value);

                            lastValues.put(key, value);
                        }
                    }
                    break;
            }

        }
    }

    /**
     * Pre-increments under the instance lock, so the first call returns 0 and no two calls get the
     * same number.
     */
    private synchronized int nextBufferSequence() {
        int i = this.bufferSequence + 1;
        this.bufferSequence = i;
        return i;
    }

    private synchronized int nextSequence() {
        int i = this.sequence + 1;
        this.sequence = i;
        return i;
    }

    /**
     * Accepts the current time unless it is more than 60000 ms before the last accepted time.
     * Example: with a last time of 1,000,000, a reading of 939,999 throws, while 940,000 passes
     * and lowers the baseline to 940,000. A rejected reading leaves lastTimeMillis unchanged, so
     * later calls keep comparing against the older value.
     */
    private long nextTimeMillis() {
        long currentTimeMillis = System.currentTimeMillis();
        // 前回の時刻より1分以上戻っている場合は例外
        if (currentTimeMillis < this.lastTimeMillis - 60000) {
            throw new TurnBackTimeException();
        }
        this.lastTimeMillis = currentTimeMillis;
        return currentTimeMillis;
    }

    // 対応するパラメータが含まれていない変更イベントを取り除く
    private synchronized void removeStaleEvents(Map params) {
        // addQosParams has already recorded each event in lastEventValues, so an event dropped
        // here is not offered again until a new timestamp is set. Any exception is caught, and
        // params keeps whatever removals happened before it.
        try {
            if (params.containsKey("qos")) {
                Object qosObj = params.get("qos");
                if (qosObj instanceof Map) {
                    Map qos = (Map) qosObj;
                    if (qos.containsKey("events")) {
                        Object eventsObj = qos.get("events");
                        if (eventsObj instanceof Map) {
                            Map events = (Map) eventsObj;

                            if (events.containsKey("volumechange") && !params.containsKey("volume")) {
                                events.remove("volumechange");
                            }
                            // durationchange survives with either duration, which comes from
                            // content playback, or adDuration, which comes from ad playback.
                            if (events.containsKey("durationchange") && !params.containsKey("duration") && !params.containsKey("adDuration")) {
                                events.remove("durationchange");
                            }
                            if (events.containsKey("visibilitychange") && !params.containsKey("background")) {
                                events.remove("visibilitychange");
                            }
                            if (events.containsKey("renditionswitch") && !params.containsKey("rendition")) {
                                events.remove("renditionswitch");
                            }
                            if (events.isEmpty()) {
                                qos.remove("events");
                            }
                        }
                    }
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Without last-sent tracking, every key with a non-null value appears in each payload.
     */
    private void addParams(String[] keys, Map params) {
        addTrackedParams(keys, params, null);
    }

    /**
     * events is filled through addTrackedParams against lastEventValues. bandwidth and frames are
     * compared through isEqualValue, so Integer[][] values match by content and frames match only
     * by identity.
     */
    private void addQosParams(Map params) {
        for (String key : qosDetailKeys) {
            if ("events".equals(key)) {
                Map events = new HashMap();

                addTrackedParams(eventKeys, events, lastEventValues);
                if (!events.isEmpty()) {
                    params.put(key, events);
                }
            } else {
                Object value = values.get(key);
                if (value != null) {
                    Object lastValue = lastQosValues.get(key);
                    // A key never sent before is always included.
                    if (lastValue == null) {
                        params.put(key, value);
                        lastQosValues.put(key, value);
                    } else {
                        boolean isEqual = isEqualValue(key, value, lastValue);
                        if (!isEqual) {
                            params.put(key, value);

                            lastQosValues.put(key, value);
                        }
                    }
                }
            }
        }
    }

    // 時刻が戻っていた場合も全パラメータを設定した後で例外を投げる
    private void addSessionParams(Map params) {
        // The loop still fills seq and project after a rejected time, and that reading is written
        // as time anyway. Every builder except buildPlayerParams lets the exception escape, which
        // discards the filled map even though seq has already advanced.
        TurnBackTimeException exception = null;
        for (String key : sessionKeys) {
            switch (key) {
                case "time":
                    try {
                        Object object = Long.valueOf(nextTimeMillis());
                        params.put("time", object);
                    } catch (TurnBackTimeException e) {
                        exception = e;
                        Long currentTimeMillis = Long.valueOf(System.currentTimeMillis());
                        params.put("time", currentTimeMillis);
                    }
                    break;
                case "seq":
                    Integer sequence = nextSequence();
                    params.put("seq", sequence);
                    break;
                default:
                    // session and project come from values and are left out when null.
                    Object value = values.get(key);
                    if (value == null) {
                        break;
                    }
                    params.put(key, value);
            }

        }
        if (exception != null) {
            throw exception;
        }
    }

    /**
     * Content payload: playback values on every call, player values only when they changed.
     */
    private void addPlaybackStateParams(Map params) {
        addParams(playbackKeys, params);
        addChangedParams(playerKeys, params);
    }

    /**
     * Ad payload: ad playback values on every call, compact player values only when they changed.
     */
    private void addPlaybackParams(Map params) {
        addParams(adPlaybackKeys, params);
        addChangedParams(compactPlayerKeys, params);
    }

    public Map buildAdBreakParams() {
        Map params = new HashMap();

        addSessionParams(params);
        addParams(adKeys, params);
        return params;
    }

    public Map buildAdParams() {
        Map params = new HashMap();

        addSessionParams(params);
        addParams(adBreakKeys, params);
        return params;
    }

    public Map buildAdErrorParams() {
        Map params = new HashMap();

        addSessionParams(params);
        addParams(adErrorKeys, params);
        // Error payloads also carry the full commonKeys set, read without change tracking.
        addParams(commonKeys, params);
        return params;
    }

    public Map buildBasicParams() {
        Map params = new HashMap();

        addSessionParams(params);
        // Same key lists as buildCommonParams.
        addParams(commonKeys, params);
        return params;
    }

    public Map buildBreakParams() {
        Map params = new HashMap();

        addSessionParams(params);
        addParams(breakKeys, params);
        return params;
    }

    public Map buildBufferParams() {
        Map params = new HashMap();

        addSessionParams(params);
        addParams(bufferKeys, params);
        // bufferSeq is added after the session block, so a TurnBackTimeException leaves it
        // unadvanced.
        params.put("bufferSeq", nextBufferSequence());
        return params;
    }

    /**
     * Periodic payload, synchronized like the sequence counters. Example: buffering true and
     * adPlaying false gives session values, bufferDuration, playback values and changed player
     * values. Stale events are pruned last, once every top-level key that decides them is in
     * place.
     */
    public synchronized Map buildParams(boolean buffering, boolean adPlaying) {
        Map params = new HashMap();

        addSessionParams(params);
        if (buffering) {
            addParams(bufferDurationKeys, params);
        }
        if (adPlaying) {
            addPlaybackParams(params);
        } else {
            addPlaybackStateParams(params);
        }
        removeStaleEvents(params);
        return params;
    }

    public Map buildCommonParams() {
        Map params = new HashMap();

        addSessionParams(params);
        addParams(commonKeys, params);
        return params;
    }

    public Map buildContentParams() {
        Map params = new HashMap();

        addSessionParams(params);
        addParams(contentKeys, params);
        return params;
    }

    public Map buildErrorParams() {
        Map params = new HashMap();

        addSessionParams(params);
        addParams(errorKeys, params);
        addParams(commonKeys, params);
        return params;
    }

    public Map buildJoinParams() {
        Map params = new HashMap();

        addSessionParams(params);
        addParams(joinKeys, params);
        return params;
    }

    public Map buildPauseParams() {
        Map params = new HashMap();

        addSessionParams(params);
        addPlaybackStateParams(params);
        // A pause payload also consumes pending player and qos changes, because
        // addPlaybackStateParams updates the last-sent maps.
        addParams(pauseKeys, params);
        return params;
    }

    public Map buildPlayerParams() {
        Map params = new HashMap();

        // The only builder that swallows TurnBackTimeException; its payload keeps the fallback
        // time.
        try {
            addSessionParams(params);
        } catch (TurnBackTimeException unused) {
        }
        addPlaybackStateParams(params);
        return params;
    }

    public Map buildPlayheadParams() {
        Map params = new HashMap();

        addSessionParams(params);
        addParams(playheadKeys, params);
        return params;
    }

    public Map buildSeekParams() {
        Map params = new HashMap();

        addSessionParams(params);
        addParams(seekKeys, params);
        return params;
    }

    /**
     * Both null counts as equal. frames compares by reference, so a new frames object counts as a
     * change even when its contents match. Two Integer[][] values compare element by element.
     * Anything else uses equals, so a null first value never equals a non-null second.
     */
    private boolean isEqualValue(String key, Object v1, Object v2) {
        if (v1 == null && v2 == null) {
            return true;
        }
        if ("frames".equals(key)) {
            return v1 == v2;
        }
        if (!(v1 instanceof Integer[][]) || !(v2 instanceof Integer[][])) {
            return v1 != null && v1.equals(v2);
        }
        Integer[][] arr1 = (Integer[][]) v1;
        return Arrays.deepEquals(arr1, (Integer[][]) v2);
    }

    /**
     * The next payloads send every set value again and accept any clock reading; values, seq and
     * bufferSeq are kept.
     */
    public void reset() {
        lastValues.clear();
        lastRenditionValues.clear();
        lastEventValues.clear();
        lastQosValues.clear();
        lastTimeMillis = -1;
    }

    /**
     * With a last-sent map, adds only new or changed values and records them. With null, as
     * addParams passes, adds every non-null value and records nothing.
     */
    private void addTrackedParams(String[] keys, Map params, Map lastValues) {
        for (String key : keys) {
            Object value = values.get(key);
            if (value != null) {
                Object lastValue;
                if (lastValues != null) {
                    lastValue = lastValues.get(key);
                    if (lastValue == null || !lastValue.equals(value)) {
                        params.put(key, value);

                        lastValues.put(key, value);
                    }
                } else {
                    params.put(key, value);
                }
            }
        }
    }

    /**
     * Stores without comparison. A null or empty name is ignored, and a null value is stored but
     * treated as absent by the builders.
     */
    public void setParam(String name, Object value) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        values.put(name, value);
    }

    /**
     * Always stores the value and returns whether it differs from the stored one under
     * isEqualValue. A name not yet stored counts as changed. Example: with volume stored as 50,
     * putIfChanged("volume", 50) returns false and 40 returns true.
     */
    public boolean putIfChanged(String name, Object value) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        boolean isEqual = false;
        if (values.containsKey(name)) {
            Object current = values.get(name);
            isEqual = isEqualValue(name, value, current);
        }
        values.put(name, value);
        return !isEqual;
    }
}
